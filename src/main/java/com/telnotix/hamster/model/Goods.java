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

    /**
     * Writes all five fields under the same keys fromJson reads, so a Goods survives a toJson then
     * fromJson round trip unchanged.
     */
    public org.json.h toJson() throws JSONException {
        org.json.h json = new org.json.h();
        // This array is built and dropped; nothing from it reaches the returned object.
        new org.json.f();
        json.c("id", this.goodsId);
        json.c("name", this.goodsName);
        json.c("price", this.price);
        json.c("formatted_shop_price", this.formattedShopPrice);
        json.c("image", this.image);
        return json;
    }

    /**
     * Returns null for a null input instead of throwing, so callers must null-check the result;
     * otherwise every field is copied as a string.
     */
    public static Goods fromJson(org.json.h jsonR) throws JSONException {
        org.json.h json;
        if (jsonR == null) {
            return null;
        }
        json = jsonR;
        Goods goods = new Goods();
        goods.setGoodsId(json.r("id"));
        goods.setGoodsName(json.r("name"));
        goods.setPrice(json.r("price"));
        goods.setFormattedShopPrice(json.r("formatted_shop_price"));
        goods.setImage(json.r("image"));
        return goods;
    }
}
