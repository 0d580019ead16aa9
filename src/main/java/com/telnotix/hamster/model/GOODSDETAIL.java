package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.f;
import org.json.h;

/**
 * Goods detail record that converts to and from the server's JSON keys. The selection flags choose
 * and checked exist only in memory: toJson never writes them and fromJson never reads them, so a
 * JSON round trip resets both to false.
 */
public class GOODSDETAIL implements Serializable{
    private String goodsId;          //商品id
    private String name;          //商品名字
    private String unformattedShopPrice;
    private String marketPrice;          //市场价格
    private String shopPrice;          //商品价格
    private String clicks;
    private String unformattedPromotePrice;
    private String integral;
    private String rankIntegral;
    private String giveIntegral;
    private String promoteEndDate;          //结束时间
    private String promoteStartDate;          //开始时间
    private String promotePrice;          //优惠价
    private String unformattedMarketPrice;
    private int isPromote;    //状态
    private int isBest;    //状态
    private int isHot;    //状态
    private int isNew;    //状态
    private int isShipping;    //状态
    
    private String stock;              //库存
    private String lastUpdatetime;
    private String goodsWeight;
    
    private String salesVolume;
    private String goodsDesc;
    private String promoteStatus;        //推广状态
    private String labelPromoteStatus;        //推广状态标签
    private PHOTO img;
    /**
     * Every list starts out empty and non-null. fromJson only appends to these lists, and toJson
     * calls size() on each one. If a setter stores null here, toJson throws a
     * NullPointerException.
     */
    private ArrayList<CATEGORY> category = new ArrayList<CATEGORY>();
    private ArrayList<CATEGORY> merchantCategory = new ArrayList<CATEGORY>();

    private ArrayList<USERRANK> userRank = new ArrayList<USERRANK>();
    private ArrayList<VOLUME> volumeNumber = new ArrayList<VOLUME>();
    private ArrayList<PROPERTY> properties = new ArrayList<PROPERTY>();
    private ArrayList<PICTURE> pictures = new ArrayList<PICTURE>();
    private boolean choose;
    private boolean checked;
    
    private String goodsSn; //商品货号
    private String brandName;//商品品牌名
    private String categoryId;//商品分类id
    private String categoryName;//商品分类名称
    private String merchantCategroyId;//店里分类id
    private String merchantCategoryName;//店里分类名称
    private String ruId;//店铺id
    private int isOnSale;//是否上架
    private int isAloneSale;//是否单独销售
    
    private String goodsShippingType;//配送方式
    private String goodsShippingFee;//物流费
    private String formatedGoodsShippingFee;//格式化的物流费
    
    private String templateId;//配送模板ID
    private String templateName;//配送模板名称
    

    /**
     * Builds a record from one object. A null argument returns null rather than throwing. Scalar
     * fields are copied key by key, and each list keeps the element order of its source array.
     */
    public static GOODSDETAIL fromJson(h jsonObject) throws JSONException {
        if (jsonObject == null) return null;
        GOODSDETAIL record = new GOODSDETAIL();
        record.goodsId = jsonObject.r("goods_id");
        record.name = jsonObject.r("name");
        record.unformattedShopPrice = jsonObject.r("unformatted_shop_price");
        record.marketPrice = jsonObject.r("market_price");
        record.shopPrice = jsonObject.r("shop_price");
        record.clicks = jsonObject.r("clicks");
        record.promotePrice = jsonObject.r("promote_price");
        record.promoteStartDate = jsonObject.r("promote_start_date");
        record.promoteEndDate = jsonObject.r("promote_end_date");
        record.unformattedMarketPrice = jsonObject.r("unformatted_market_price");
        record.giveIntegral = jsonObject.r("give_integral");
        record.rankIntegral = jsonObject.r("rank_integral");
        record.integral = jsonObject.r("integral");
        record.unformattedPromotePrice = jsonObject.r("unformatted_promote_price");
        record.isPromote = jsonObject.n("is_promote");
        record.isBest = jsonObject.n("is_best");
        record.isHot = jsonObject.n("is_hot");
        record.isNew = jsonObject.n("is_new");
        record.isShipping = jsonObject.n("is_shipping");
        record.stock = jsonObject.r("stock");
        record.lastUpdatetime = jsonObject.r("last_updatetime");
        record.goodsWeight = jsonObject.r("goods_weight");
        record.salesVolume = jsonObject.r("sales_volume");
        record.goodsDesc = jsonObject.r("goods_desc");
        record.promoteStatus = jsonObject.r("promote_status");
        record.labelPromoteStatus = jsonObject.r("label_promote_status");
        record.img = PHOTO.fromJson(jsonObject.p("img"));
        record.goodsSn =jsonObject.r("goods_sn");
        record.brandName=jsonObject.r("brand_name");
        record.categoryId=jsonObject.r("category_id");
        record.categoryName=jsonObject.r("category_name");
        // The key "merchant_categroy_id" must be spelled identically here and in toJson. Otherwise
        // the value is dropped on a round trip.
        record.merchantCategroyId=jsonObject.r("merchant_categroy_id");
        record.merchantCategoryName=jsonObject.r("merchant_category_name");
        record.ruId=jsonObject.r("ru_id");
        record.isOnSale=jsonObject.n("is_on_sale");
        record.isAloneSale=jsonObject.n("is_alone_sale");
        record.goodsShippingType=jsonObject.r("goods_shipping_type");
        record.goodsShippingFee=jsonObject.r("goods_shipping_fee");
        record.formatedGoodsShippingFee=jsonObject.r("formated_goods_shipping_fee");
        record.templateId=jsonObject.r("template_id");
        record.templateName=jsonObject.r("template_name");
        // Each of the six arrays is optional. When the lookup gives null, the matching list stays
        // empty instead of failing, and the remaining arrays are still read.
        f rankArray = jsonObject.o("user_rank");
        if (rankArray != null) {
            for (int i = 0; i < rankArray.a(); i++) {
            	USERRANK user_rank = USERRANK.fromJson(rankArray.f(i));
                record.userRank.add(user_rank);
            }
        }
        f volumeArray = jsonObject.o("volume_number");
        if (volumeArray != null) {
            for (int i = 0; i < volumeArray.a(); i++) {
            	VOLUME volume = VOLUME.fromJson(volumeArray.f(i));
                record.volumeNumber.add(volume);
            }
        }
        f propertiesArray = jsonObject.o("properties");
        if (propertiesArray != null) {
            for (int i = 0; i < propertiesArray.a(); i++) {
            	PROPERTY propertie = PROPERTY.fromJson(propertiesArray.f(i));
                record.properties.add(propertie);
            }
        }
        
        f pictureArray = jsonObject.o("pictures");
        if (pictureArray != null) {
            for (int i = 0; i < pictureArray.a(); i++) {
            	PICTURE picture = PICTURE.fromJson(pictureArray.f(i));
                record.pictures.add(picture);
            }
        }
        f categoryArray = jsonObject.o("category");
        if (categoryArray != null) {
            for (int i = 0; i < categoryArray.a(); i++) {
            	CATEGORY category = CATEGORY.fromJson(categoryArray.f(i));
                record.category.add(category);
            }
        }
        f merchant_categoryArray = jsonObject.o("merchant_category");
        if (merchant_categoryArray != null) {
            for (int i = 0; i < merchant_categoryArray.a(); i++) {
            	CATEGORY category = CATEGORY.fromJson(merchant_categoryArray.f(i));
                record.merchantCategory.add(category);
            }
        }
        return record;
    }

    /**
     * Writes every field back under the same keys that fromJson reads, except the choose and
     * checked flags. Unlike fromJson, it always emits all six arrays, empty ones included. A list
     * left empty because fromJson saw null is therefore written as an empty array, not left out.
     */
    public h toJson() throws JSONException {
        h jsonObject = new h();
        f rankArray = new f();
        f volumeArray = new f();
        f propertieArray = new f();
        f pictureArray = new f();
        f categoryArray = new f();
        f merchantCategoryArray = new f();
        
        jsonObject.c("goods_id",goodsId);
        jsonObject.c("name",name);
        jsonObject.c("market_price",marketPrice);
        jsonObject.c("shop_price",shopPrice);
        jsonObject.c("clicks",clicks);
        jsonObject.c("unformatted_shop_price",unformattedShopPrice);
        jsonObject.c("promote_price",promotePrice);
        jsonObject.c("promote_start_date",promoteStartDate);
        jsonObject.c("promote_end_date",promoteEndDate);
        jsonObject.c("unformatted_market_price",unformattedMarketPrice);
        jsonObject.c("give_integral",giveIntegral);
        jsonObject.c("rank_integral",rankIntegral);
        jsonObject.c("integral",integral);
        jsonObject.c("unformatted_promote_price",unformattedPromotePrice);
        jsonObject.b("is_promote",isPromote);
        jsonObject.b("is_hot",isHot);
        jsonObject.b("is_best",isBest);
        jsonObject.b("is_new",isNew);
        jsonObject.b("is_shipping",isShipping);
        jsonObject.c("sales_volume",salesVolume);
        jsonObject.c("stock",stock);
        jsonObject.c("last_updatetime",lastUpdatetime);
        jsonObject.c("goods_weight",goodsWeight);
        jsonObject.c("goods_desc",goodsDesc);
        
        jsonObject.c("goods_sn",goodsSn);
        jsonObject.c("brand_name",brandName);
        jsonObject.c("category_id",categoryId);
        jsonObject.c("category_name",categoryName);
        jsonObject.c("merchant_categroy_id",merchantCategroyId);
        jsonObject.c("merchant_category_name",merchantCategoryName);
        jsonObject.c("ru_id",ruId);
        jsonObject.b("is_on_sale",isOnSale);
        jsonObject.b("is_alone_sale",isAloneSale);
        jsonObject.c("label_promote_status",labelPromoteStatus);
        jsonObject.c("promote_status",promoteStatus);
        
        jsonObject.c("goods_shipping_type",goodsShippingType);
        jsonObject.c("goods_shipping_fee",goodsShippingFee);
        jsonObject.c("formated_goods_shipping_fee",formatedGoodsShippingFee);
        jsonObject.c("template_id",templateId);
        jsonObject.c("template_name",templateName);
        
        // img is the only value that is left out entirely when null. Every list key below is
        // written even when the list has no elements.
        if (img != null) jsonObject.c("img",img.toJson());
        // Each element's own toJson is called here, so a null entry in any of the lists throws
        // before the object is finished.
        for (int i = 0; i < userRank.size();i++){
        	rankArray.a(userRank.get(i).toJson());
        }
        jsonObject.c("user_rank",rankArray);
        
        for (int i = 0; i < volumeNumber.size();i++){
        	volumeArray.a(volumeNumber.get(i).toJson());
        }
        jsonObject.c("volume_number",volumeArray);
        
        for (int i = 0; i < properties.size();i++){
        	propertieArray.a(properties.get(i).toJson());
        }
        jsonObject.c("properties",propertieArray);
        
        for (int i = 0; i < pictures.size();i++){
        	pictureArray.a(pictures.get(i).toJson());
        }
        jsonObject.c("pictures",pictureArray);
        
        for (int i = 0; i < category.size();i++){
        	categoryArray.a(category.get(i).toJson());
        }
        jsonObject.c("category",categoryArray);
        
        for (int i = 0; i < merchantCategory.size();i++){
        	merchantCategoryArray.a(merchantCategory.get(i).toJson());
        }
        jsonObject.c("merchant_category",merchantCategoryArray);
        
        return jsonObject;
    }

    public String getGoods_id() {
        return goodsId;
    }
    public String getName() {
        return name;
    }
    public String getUnformatted_shop_price() {
        return unformattedShopPrice;
    }
    public String getMarket_price() {
        return marketPrice;
    }
    public String getShop_price() {
        return shopPrice;
    }
    public String getClicks() {
        return clicks;
    }
    public String getUnformatted_promote_price() {
        return unformattedPromotePrice;
    }
    public String getIntegral() {
        return integral;
    }
    public String getRank_integral() {
        return rankIntegral;
    }
    public String getGive_integral() {
        return giveIntegral;
    }
    public String getPromote_end_date() {
        return promoteEndDate;
    }
    public String getPromote_start_date() {
        return promoteStartDate;
    }
    public String getPromote_price() {
        return promotePrice;
    }
    
    public String getUnformatted_market_price() {
        return unformattedMarketPrice;
    }
    public int getIs_promote() {
        return isPromote;
    }
    public int getIs_best() {
        return isBest;
    }
    public int getIs_hot() {
        return isHot;
    }
    public int getIs_new() {
        return isNew;
    }
    public int getIs_shipping() {
        return isShipping;
    }
    public String getStock() {
        return stock;
    }
    public String getLast_updatetime() {
        return lastUpdatetime;
    }
    public String getGoods_weight() {
        return goodsWeight;
    }
    public String getSales_volume() {
        return salesVolume;
    }
    public String getGoods_desc() {
        return goodsDesc;
    }
    
    public String getPromote_status() {
        return promoteStatus;
    }
    public String getLabel_promote_status() {
        return labelPromoteStatus;
    }
    
    public PHOTO getImg() {
        return img;
    }
    /**
     * Returns the backing list itself. Changes made by the caller alter what toJson writes later.
     */
    public ArrayList<USERRANK> getUser_rank(){
    	return userRank;
    }
    public ArrayList<VOLUME> getVolume_number(){
    	return volumeNumber;
    }
    public ArrayList<PROPERTY> getProperties(){
    	return properties;
    }
    public ArrayList<PICTURE> getPictures(){
    	return pictures;
    }
    public ArrayList<CATEGORY> getCategory(){
    	return category;
    }
    public ArrayList<CATEGORY> getMerchant_category(){
    	return merchantCategory;
    }
    
    
    /**
     * Has the same effect as setChoose; both write the single choose flag.
     */
    public void setIsChoose(boolean b) {
    	choose =b;
        
    }
    public boolean isChoose() {
        return choose;
    }
    
    public void setChoose(boolean b) {
    	choose =b;
     
    }
    public void setChecked(boolean b) {
    	checked =b;
     
    }
    public boolean isChecked() {
        return checked;
    }
    
    public void setGoods_id(String s) {
        goodsId = s;
    }
    public void setName(String s) {
        name = s;
    }
    public void setUnformatted_shop_price(String s) {
        unformattedShopPrice = s;
    }
    public void setMarket_price(String s) {
        marketPrice = s;
    }
    public void setShop_price(String s) {
        shopPrice = s;
    }
    public void setClicks(String s) {
        clicks = s;
    }
    public void setPromote_price(String s) {
    	promotePrice = s;
    }
    public void setIntegral(String s) {
        integral = s;
    }
    public void setRank_integral(String s) {
        rankIntegral = s;
    }
    public void setGive_integral(String s) {
        giveIntegral = s;
    }
    public void setPromote_end_date(String s) {
        promoteEndDate = s;
    }
    public void setPromote_start_date(String s) {
    	promoteStartDate = s;
    }
    public void setUnformatted_market_price(String s) {
    	unformattedMarketPrice = s;
    }
    public void setIs_promote(int s) {
        isPromote = s;
    }
    public void setIs_best(int s) {
        isBest = s;
    }
    public void setIs_hot(int s) {
        isHot = s;
    }
    public void setIs_new(int s) {
        isNew = s;
    }
    public void setIs_shipping(int s) {
        isShipping = s;
    }
    public void setStock(String s) {
    	stock = s;
    }
    public void setLast_updatetime(String s) {
    	lastUpdatetime = s;
    }
    public void setGoods_weight(String s) {
    	goodsWeight = s;
    }
    public void setUnformatted_promote_price(String s) {
    	unformattedPromotePrice = s;
    }
    public void setSales_volume(String s) {
    	salesVolume = s;
    }
    public void setGoods_desc(String s) {
        goodsDesc = s;
    }
    public void setPromote_status(String s) {
    	promoteStatus = s;
    }
    public void setLabel_promote_status(String s) {
    	labelPromoteStatus = s;
    }
    public void setImg(PHOTO s) {
    	 img =s;
    }
    
    
    /**
     * Stores the caller's list itself, not a copy. Later changes to that list show up in this
     * record, and passing null breaks toJson.
     */
    public  void setUser_rank(ArrayList<USERRANK> s){
    	userRank =s;
    }
    public void setVolume_number(ArrayList<VOLUME> s){
    	volumeNumber =s;
    }
    
    public void setProperties(ArrayList<PROPERTY> s){
    	properties =s;
    }
    public void setPictures(ArrayList<PICTURE> s){
    	pictures =s;
    }
    public void setCategory(ArrayList<CATEGORY> s){
    	category =s;
    }
    
    public void setMerchant_category(ArrayList<CATEGORY> s){
    	merchantCategory =s;
    }
    public String getGoods_sn() {
        return goodsSn;
    }
    public void setGoods_sn(String s) {
        goodsSn= s;
    }
    public String getBrand_name() {
        return brandName;
    }
    public void setBrand_name(String s) {
        brandName= s;
    }
    public String getCategory_id() {
        return categoryId;
    }
    public void setCategory_id(String s) {
        categoryId= s;
    }
    
    public String getMerchant_categroy_id() {
        return merchantCategroyId;
    }
    public void setMerchant_categroy_id(String s) {
        merchantCategroyId= s;
    }
    
    public String getCategory_name() {
        return categoryName;
    }
    public void setCategory_name(String s) {
        categoryName= s;
    }
    public String getMerchant_category_name() {
        return merchantCategoryName;
    }
    public void setMerchant_category_name(String s) {
        merchantCategoryName= s;
    }
    public String getRu_id() {
        return ruId;
    }
    public void setRu_id(String s) {
        ruId= s;
    }
    
    public int getIs_on_sale() {
        return isOnSale;
    }
    public void setIs_on_sale(int i) {
        isOnSale= i;
    }
    public int getIs_alone_sale() {
        return isAloneSale;
    }
    public void setIs_alone_sale(int i) {
        isAloneSale= i;
    }
    public String getGoods_shipping_type() {
        return goodsShippingType;
    }
    public void setGoods_shipping_type(String s) {
        goodsShippingType= s;
    }
    public String getGoods_shipping_fee() {
        return goodsShippingFee;
    }
    public void setGoods_shipping_fee(String s) {
        goodsShippingFee= s;
    }
    public String getFormated_goods_shipping_fee() {
        return formatedGoodsShippingFee;
    }
    public void setFormated_goods_shipping_fee(String s) {
        formatedGoodsShippingFee= s;
    }
    public String getTemplate_id() {
        return templateId;
    }
    public void setTemplate_id(String s) {
        templateId= s;
    }
    public String getTemplate_name() {
        return templateName;
    }
    public void setTemplate_name(String s) {
        templateName= s;
    }
    
}
