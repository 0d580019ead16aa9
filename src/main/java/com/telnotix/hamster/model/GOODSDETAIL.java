/*
 * Holds one product's detail record as string and int fields plus six nested lists and an image
 * object. fromJson builds a record from a JSON object, and toJson writes it back under the same
 * key names, so a parsed record that is serialized again keeps its keys. Scalar values are read
 * with the lenient opt accessors, so a missing key becomes an empty string or 0 instead of an
 * error. Each nested array is parsed element by element through its item type's own fromJson. The
 * getters and setters pass the stored fields and lists in and out directly without copying, and
 * the two selection flags exist only in memory, never in the JSON.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Serializable, so a whole record, including the choose and checked flags and the
 * nested lists, can go through Java serialization. For that to succeed, the item types held in the
 * lists must be serializable too, because ArrayList serializes each of its elements.
 */
public class GOODSDETAIL implements Serializable{
    private String goodsId;          //商品id
    private String name;          //商品名字
    /**
     * Prices, counts and dates are kept as the strings the JSON supplied, and nothing in this
     * class parses or formats them. The formatted and unformatted variants are therefore separate
     * fields, each filled from its own key.
     */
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
    /**
     * These flag fields are read with optInt, so a missing or non-numeric key gives 0 and a
     * numeric string such as "1" becomes 1. They are written back as plain integers.
     */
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
    /**
     * Single image object that may be null. toJson leaves out the img key when it is null.
     */
    private PHOTO img;
    /**
     * The lists start empty rather than null. That lets fromJson add to them straight away and
     * lets toJson always emit an array, which is empty when nothing was parsed.
     */
    private ArrayList<CATEGORY> category = new ArrayList<CATEGORY>();
    private ArrayList<CATEGORY> merchantCategory = new ArrayList<CATEGORY>();

    private ArrayList<USERRANK> userRank = new ArrayList<USERRANK>();
    private ArrayList<VOLUME> volumeNumber = new ArrayList<VOLUME>();
    private ArrayList<PROPERTY> properties = new ArrayList<PROPERTY>();
    private ArrayList<PICTURE> pictures = new ArrayList<PICTURE>();
    /**
     * Selection state only. fromJson never reads these two flags and toJson never writes them, so
     * they are lost on a JSON round trip but kept by Java serialization.
     */
    private boolean choose;
    private boolean checked;
    
    private String goodsSn; //商品货号
    private String brandName;//商品品牌名
    private String categoryId;//商品分类id
    private String categoryName;//商品分类名称
    private String merchantCategroyId;//店里分类id
    private String merchantCategoryName;//店里分类名称
    private String ruId;//店铺id
    /**
     * Read and written as an int like the other flags, and 0 when the key is absent.
     */
    private int isOnSale;//是否上架
    private int isAloneSale;//是否单独销售
    
    private String goodsShippingType;//配送方式
    private String goodsShippingFee;//物流费
    private String formatedGoodsShippingFee;//格式化的物流费
    
    private String templateId;//配送模板ID
    private String templateName;//配送模板名称
    

    /**
     * Returns null for a null input, and every scalar key is otherwise optional. getJSONObject
     * throws JSONException when an element of one of the six arrays is not a JSON object. That
     * exception leaves the method, so no partly filled record is returned.
     */
    public static GOODSDETAIL fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) return null;
        GOODSDETAIL record = new GOODSDETAIL();
        // optString gives an empty string for an absent key, so every string field of a record
        // built here is non-null.
        record.goodsId = jsonObject.optString("goods_id");
        record.name = jsonObject.optString("name");
        record.unformattedShopPrice = jsonObject.optString("unformatted_shop_price");
        record.marketPrice = jsonObject.optString("market_price");
        record.shopPrice = jsonObject.optString("shop_price");
        record.clicks = jsonObject.optString("clicks");
        record.promotePrice = jsonObject.optString("promote_price");
        record.promoteStartDate = jsonObject.optString("promote_start_date");
        record.promoteEndDate = jsonObject.optString("promote_end_date");
        record.unformattedMarketPrice = jsonObject.optString("unformatted_market_price");
        record.giveIntegral = jsonObject.optString("give_integral");
        record.rankIntegral = jsonObject.optString("rank_integral");
        record.integral = jsonObject.optString("integral");
        record.unformattedPromotePrice = jsonObject.optString("unformatted_promote_price");
        record.isPromote = jsonObject.optInt("is_promote");
        record.isBest = jsonObject.optInt("is_best");
        record.isHot = jsonObject.optInt("is_hot");
        record.isNew = jsonObject.optInt("is_new");
        record.isShipping = jsonObject.optInt("is_shipping");
        record.stock = jsonObject.optString("stock");
        record.lastUpdatetime = jsonObject.optString("last_updatetime");
        record.goodsWeight = jsonObject.optString("goods_weight");
        record.salesVolume = jsonObject.optString("sales_volume");
        record.goodsDesc = jsonObject.optString("goods_desc");
        record.promoteStatus = jsonObject.optString("promote_status");
        record.labelPromoteStatus = jsonObject.optString("label_promote_status");
        // optJSONObject gives null when "img" is absent or is not an object, and PHOTO.fromJson
        // receives that value as it is.
        record.img = PHOTO.fromJson(jsonObject.optJSONObject("img"));
        record.goodsSn =jsonObject.optString("goods_sn");
        record.brandName=jsonObject.optString("brand_name");
        record.categoryId=jsonObject.optString("category_id");
        record.categoryName=jsonObject.optString("category_name");
        record.merchantCategroyId=jsonObject.optString("merchant_categroy_id");
        record.merchantCategoryName=jsonObject.optString("merchant_category_name");
        record.ruId=jsonObject.optString("ru_id");
        record.isOnSale=jsonObject.optInt("is_on_sale");
        record.isAloneSale=jsonObject.optInt("is_alone_sale");
        record.goodsShippingType=jsonObject.optString("goods_shipping_type");
        record.goodsShippingFee=jsonObject.optString("goods_shipping_fee");
        record.formatedGoodsShippingFee=jsonObject.optString("formated_goods_shipping_fee");
        record.templateId=jsonObject.optString("template_id");
        record.templateName=jsonObject.optString("template_name");
        // optJSONArray returns null when the key is missing or holds something other than an
        // array. Each array block is then skipped and its list stays empty. Elements are appended
        // in source order; for example, a user_rank array of three objects yields three USERRANK
        // entries at indexes 0, 1 and 2.
        JSONArray rankArray = jsonObject.optJSONArray("user_rank");
        if (rankArray != null) {
            for (int i = 0; i < rankArray.length(); i++) {
            	USERRANK user_rank = USERRANK.fromJson(rankArray.getJSONObject(i));
                record.userRank.add(user_rank);
            }
        }
        JSONArray volumeArray = jsonObject.optJSONArray("volume_number");
        if (volumeArray != null) {
            for (int i = 0; i < volumeArray.length(); i++) {
            	VOLUME volume = VOLUME.fromJson(volumeArray.getJSONObject(i));
                record.volumeNumber.add(volume);
            }
        }
        JSONArray propertiesArray = jsonObject.optJSONArray("properties");
        if (propertiesArray != null) {
            for (int i = 0; i < propertiesArray.length(); i++) {
            	PROPERTY propertie = PROPERTY.fromJson(propertiesArray.getJSONObject(i));
                record.properties.add(propertie);
            }
        }
        
        JSONArray pictureArray = jsonObject.optJSONArray("pictures");
        if (pictureArray != null) {
            for (int i = 0; i < pictureArray.length(); i++) {
            	PICTURE picture = PICTURE.fromJson(pictureArray.getJSONObject(i));
                record.pictures.add(picture);
            }
        }
        // category and merchant_category both parse into CATEGORY lists but are kept apart, so an
        // element of one never lands in the other.
        JSONArray categoryArray = jsonObject.optJSONArray("category");
        if (categoryArray != null) {
            for (int i = 0; i < categoryArray.length(); i++) {
            	CATEGORY category = CATEGORY.fromJson(categoryArray.getJSONObject(i));
                record.category.add(category);
            }
        }
        JSONArray merchant_categoryArray = jsonObject.optJSONArray("merchant_category");
        if (merchant_categoryArray != null) {
            for (int i = 0; i < merchant_categoryArray.length(); i++) {
            	CATEGORY category = CATEGORY.fromJson(merchant_categoryArray.getJSONObject(i));
                record.merchantCategory.add(category);
            }
        }
        // The record owns fresh lists created with the instance, so parsing one JSON object never
        // adds items to another record's lists.
        return record;
    }

    /**
     * Writes the same keys fromJson reads. Integer flags are always written. A null string field
     * leaves its key out, because put with a null value removes the mapping. That can only happen
     * for records built or changed through setters, since fromJson never stores null strings.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // All six arrays are created up front and always attached, so the output carries every
        // array key even when its list is empty.
        JSONArray rankArray = new JSONArray();
        JSONArray volumeArray = new JSONArray();
        JSONArray propertieArray = new JSONArray();
        JSONArray pictureArray = new JSONArray();
        JSONArray categoryArray = new JSONArray();
        JSONArray merchantCategoryArray = new JSONArray();
        
        jsonObject.put("goods_id",goodsId);
        jsonObject.put("name",name);
        jsonObject.put("market_price",marketPrice);
        jsonObject.put("shop_price",shopPrice);
        jsonObject.put("clicks",clicks);
        jsonObject.put("unformatted_shop_price",unformattedShopPrice);
        jsonObject.put("promote_price",promotePrice);
        jsonObject.put("promote_start_date",promoteStartDate);
        jsonObject.put("promote_end_date",promoteEndDate);
        jsonObject.put("unformatted_market_price",unformattedMarketPrice);
        jsonObject.put("give_integral",giveIntegral);
        jsonObject.put("rank_integral",rankIntegral);
        jsonObject.put("integral",integral);
        jsonObject.put("unformatted_promote_price",unformattedPromotePrice);
        jsonObject.put("is_promote",isPromote);
        jsonObject.put("is_hot",isHot);
        jsonObject.put("is_best",isBest);
        jsonObject.put("is_new",isNew);
        jsonObject.put("is_shipping",isShipping);
        jsonObject.put("sales_volume",salesVolume);
        jsonObject.put("stock",stock);
        jsonObject.put("last_updatetime",lastUpdatetime);
        jsonObject.put("goods_weight",goodsWeight);
        jsonObject.put("goods_desc",goodsDesc);
        
        jsonObject.put("goods_sn",goodsSn);
        jsonObject.put("brand_name",brandName);
        jsonObject.put("category_id",categoryId);
        jsonObject.put("category_name",categoryName);
        // This key must stay identical to the one in fromJson, spelling included, or the id will
        // not survive a round trip.
        jsonObject.put("merchant_categroy_id",merchantCategroyId);
        jsonObject.put("merchant_category_name",merchantCategoryName);
        jsonObject.put("ru_id",ruId);
        jsonObject.put("is_on_sale",isOnSale);
        jsonObject.put("is_alone_sale",isAloneSale);
        jsonObject.put("label_promote_status",labelPromoteStatus);
        // The order of the puts has no effect on the result, because JSONObject keys are
        // unordered.
        jsonObject.put("promote_status",promoteStatus);
        
        jsonObject.put("goods_shipping_type",goodsShippingType);
        jsonObject.put("goods_shipping_fee",goodsShippingFee);
        jsonObject.put("formated_goods_shipping_fee",formatedGoodsShippingFee);
        jsonObject.put("template_id",templateId);
        jsonObject.put("template_name",templateName);
        
        // When img is null it is skipped, so a record without an image produces no img key instead
        // of failing on img.toJson().
        if (img != null) jsonObject.put("img",img.toJson());
        // Each list must be non-null when this runs, because size() is called on it. Elements are
        // written in list order, so their positions match the order fromJson produced.
        for (int i = 0; i < userRank.size();i++){
        	rankArray.put(userRank.get(i).toJson());
        }
        jsonObject.put("user_rank",rankArray);
        
        for (int i = 0; i < volumeNumber.size();i++){
        	volumeArray.put(volumeNumber.get(i).toJson());
        }
        jsonObject.put("volume_number",volumeArray);
        
        for (int i = 0; i < properties.size();i++){
        	propertieArray.put(properties.get(i).toJson());
        }
        jsonObject.put("properties",propertieArray);
        
        for (int i = 0; i < pictures.size();i++){
        	pictureArray.put(pictures.get(i).toJson());
        }
        jsonObject.put("pictures",pictureArray);
        
        for (int i = 0; i < category.size();i++){
        	categoryArray.put(category.get(i).toJson());
        }
        jsonObject.put("category",categoryArray);
        
        for (int i = 0; i < merchantCategory.size();i++){
        	merchantCategoryArray.put(merchantCategory.get(i).toJson());
        }
        jsonObject.put("merchant_category",merchantCategoryArray);
        
        return jsonObject;
    }

    /**
     * Getters return the stored objects themselves. For the list getters this means a caller that
     * adds or removes items changes this record and what toJson writes next.
     */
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
     * setIsChoose and setChoose both assign the same choose field and behave identically.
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
     * List setters keep the passed reference rather than copying it, so changes the caller later
     * makes through that list show up here. A null argument makes toJson fail when it reaches that
     * list.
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
