/*
 * Maps one product shown in a live room to and from JSON. fromJson reads each field with the
 * org.json opt getter for its type plus a nested PHOTO for the image, and toJson writes the same
 * keys back. Absent keys become defaults instead of errors. Each raw price sits beside its
 * formatted string, which is copied as given and never recomputed from the number.
 */
package com.telnotix.hamster.live.model;

import com.telnotix.hamster.model.PHOTO;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LIVE_GOODS implements Serializable {

    private int stream_id;//流ID
    private int store_id;//店铺ID
    private String room_id;//房间ID
    private int goods_id;//商品ID
    private String goods_name;//商品名称
    private String goods_sn;//商品编号
    private double shop_price;//商品原价格
    private String formatted_shop_price;//商品原价格【格式化】
    private double live_price;//直播间商品价格
    private String formatted_live_price;//直播间商品价格【格式化】
    private int stock;//当前可用库存
    private boolean is_speeched;//是否已讲解
    private boolean is_best;//是否精品
    private boolean is_new;//是否新品
    private boolean is_hot;//是否热销
    private int live_sales_volume;//直播间销量
    private PHOTO img;//商品图片

    public static LIVE_GOODS fromJson(JSONObject paramh) throws JSONException {
        if (paramh == null) {
            return null;
        }
        LIVE_GOODS telnoTixLiveGoods = new LIVE_GOODS();
        // optInt gives 0 for a missing or non-numeric key, parses a numeric string such as "7" to
        // 7, and truncates fractions, so 12.9 becomes 12.
        telnoTixLiveGoods.stream_id = paramh.optInt("stream_id");
        telnoTixLiveGoods.store_id = paramh.optInt("store_id");
        // optString gives "" for a missing key, so a string field read here is not null.
        telnoTixLiveGoods.room_id = paramh.optString("room_id");
        telnoTixLiveGoods.goods_id = paramh.optInt("goods_id");
        telnoTixLiveGoods.goods_name = paramh.optString("goods_name");
        telnoTixLiveGoods.goods_sn = paramh.optString("goods_sn");
        // optDouble gives NaN, not 0, for a missing or non-numeric price, so a price absent from
        // the JSON reads as NaN.
        telnoTixLiveGoods.shop_price = paramh.optDouble("shop_price");
        telnoTixLiveGoods.formatted_shop_price = paramh.optString("formatted_shop_price");
        telnoTixLiveGoods.live_price = paramh.optDouble("live_price");
        telnoTixLiveGoods.formatted_live_price = paramh.optString("formatted_live_price");
        telnoTixLiveGoods.stock = paramh.optInt("stock");
        // optBoolean is true only for JSON true or the string "true" in any letter case; anything
        // else, including 1, reads false.
        telnoTixLiveGoods.is_speeched = paramh.optBoolean("is_speeched");
        telnoTixLiveGoods.is_best = paramh.optBoolean("is_best");
        telnoTixLiveGoods.is_new = paramh.optBoolean("is_new");
        telnoTixLiveGoods.is_hot = paramh.optBoolean("is_hot");
        telnoTixLiveGoods.live_sales_volume = paramh.optInt("live_sales_volume");
        // optJSONObject returns null when img is absent or not an object, and that null goes
        // straight to PHOTO.fromJson.
        telnoTixLiveGoods.img = PHOTO.fromJson(paramh.optJSONObject("img"));

        return telnoTixLiveGoods;
    }

    public String getFormatted_live_price() {
        return this.formatted_live_price;
    }

    public String getFormatted_shop_price() {
        return this.formatted_shop_price;
    }

    public int getGoods_id() {
        return this.goods_id;
    }

    public String getGoods_name() {
        return this.goods_name;
    }

    public String getGoods_sn() {
        return this.goods_sn;
    }

    public PHOTO getImg() {
        return this.img;
    }

    public double getLive_price() {
        return this.live_price;
    }

    public int getLive_sales_volume() {
        return this.live_sales_volume;
    }

    public String getRoom_id() {
        return this.room_id;
    }

    public double getShop_price() {
        return this.shop_price;
    }

    public int getStock() {
        return this.stock;
    }

    public int getStore_id() {
        return this.store_id;
    }

    public int getStream_id() {
        return this.stream_id;
    }

    public boolean isIs_best() {
        return this.is_best;
    }

    public boolean isIs_hot() {
        return this.is_hot;
    }

    public boolean isIs_new() {
        return this.is_new;
    }

    public boolean isIs_speeched() {
        return this.is_speeched;
    }

    public void setFormatted_live_price(String paramString) {
        this.formatted_live_price = paramString;
    }

    public void setFormatted_shop_price(String paramString) {
        this.formatted_shop_price = paramString;
    }

    public void setGoods_id(int paramInt) {
        this.goods_id = paramInt;
    }

    public void setGoods_name(String paramString) {
        this.goods_name = paramString;
    }

    public void setGoods_sn(String paramString) {
        this.goods_sn = paramString;
    }

    public void setImg(PHOTO paramPHOTO) {
        this.img = paramPHOTO;
    }

    public void setIs_best(boolean paramBoolean) {
        this.is_best = paramBoolean;
    }

    public void setIs_hot(boolean paramBoolean) {
        this.is_hot = paramBoolean;
    }

    public void setIs_new(boolean paramBoolean) {
        this.is_new = paramBoolean;
    }

    public void setIs_speeched(boolean paramBoolean) {
        this.is_speeched = paramBoolean;
    }

    public void setLive_price(double paramDouble) {
        this.live_price = paramDouble;
    }

    public void setLive_sales_volume(int paramInt) {
        this.live_sales_volume = paramInt;
    }

    public void setRoom_id(String paramString) {
        this.room_id = paramString;
    }

    public void setShop_price(double paramDouble) {
        this.shop_price = paramDouble;
    }

    public void setStock(int paramInt) {
        this.stock = paramInt;
    }

    public void setStore_id(int paramInt) {
        this.store_id = paramInt;
    }

    public void setStream_id(int paramInt) {
        this.stream_id = paramInt;
    }

    /**
     * Every scalar is written, zeros and false included, under the same keys fromJson reads; a
     * String field set to null through its setter is dropped by put.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localh = new JSONObject();
        localh.put("stream_id", this.stream_id);
        localh.put("store_id", this.store_id);
        localh.put("room_id", this.room_id);
        localh.put("goods_id", this.goods_id);
        localh.put("goods_name", this.goods_name);
        localh.put("goods_sn", this.goods_sn);
        // put with a double throws JSONException for NaN or infinity, so a good whose shop_price
        // or live_price was missing in its source JSON cannot be written back.
        localh.put("shop_price", this.shop_price);
        localh.put("formatted_shop_price", this.formatted_shop_price);
        localh.put("live_price", this.live_price);
        localh.put("formatted_live_price", this.formatted_live_price);
        localh.put("stock", this.stock);
        localh.put("is_speeched", this.is_speeched);
        localh.put("is_best", this.is_best);
        localh.put("is_new", this.is_new);
        localh.put("is_hot", this.is_hot);
        localh.put("live_sales_volume", this.live_sales_volume);
        // A good without img is written without the key.
        if (this.img != null) {
            localh.put("img", this.img.toJson());
        }

        return localh;
    }
}
