/*
 * Carries one product's id, name, raw price, display-formatted shop price and image as strings. It
 * converts them to and from a JSON object with the keys "id", "name", "price",
 * "formatted_shop_price" and "image". toJson and fromJson use the same keys, so an object written
 * by one can be read back by the other.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;

/**
 * 商品对象
 */
public class Goods {

    private String goodsId;     //商品id
    private String goodsName;
    private String price;
    private String formattedShopPrice;
    private String image;

    public Goods() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImage() {
        return image;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getFormattedShopPrice() {
        return formattedShopPrice;
    }

    public String getPrice() {
        return price;
    }


    public Goods(String goodsId, String goodsName, String price, String formattedShopPrice, String image) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.price = price;
        this.formattedShopPrice = formattedShopPrice;
        this.image = image;
    }


    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setFormattedShopPrice(String formattedShopPrice) {
        this.formattedShopPrice = formattedShopPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public org.json.JSONObject toJson() throws JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        new org.json.JSONArray();
        // In org.json, putting a null value removes the key, so an unset field is left out of the
        // output rather than written as null.
        json.put("id", this.goodsId);
        json.put("name", this.goodsName);
        json.put("price", this.price);
        json.put("formatted_shop_price", this.formattedShopPrice);
        json.put("image", this.image);
        return json;
    }

    /**
     * Returns null for null input. Any absent key reads as an empty string through optString, so a
     * round trip of a Goods whose name is null gives back a name of "" rather than null.
     */
    public static Goods fromJson(org.json.JSONObject jsonR) throws JSONException {
        org.json.JSONObject json;
        if (jsonR == null) {
            return null;
        }
        json = jsonR;
        Goods goods = new Goods();
        goods.setGoodsId(json.optString("id"));
        goods.setGoodsName(json.optString("name"));
        goods.setPrice(json.optString("price"));
        goods.setFormattedShopPrice(json.optString("formatted_shop_price"));
        goods.setImage(json.optString("image"));
        return goods;
    }
}
