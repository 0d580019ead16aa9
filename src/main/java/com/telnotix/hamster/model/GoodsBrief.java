/*
 * Brief goods record built from JSON. The id, name, serial number and both prices are stored as
 * the strings the JSON held, and the nested img object is handed to PHOTO.fromJson.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBrief {

	private String id;
	private String goodsSn;
	private String name;

	/**
	 * Prices stay strings such as "12.50"; no arithmetic or formatting is done here.
	 */
	private String shopPrice;
	private String marketPrice;
	private PHOTO photo;

	public String getGoodsSn() {
		return goodsSn;
	}

	public String getId() {
		return id;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public String getName() {
		return name;
	}

	public void setShopPrice(String shopPrice) {
		this.shopPrice = shopPrice;
	}

	public String getShopPrice() {
		return shopPrice;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PHOTO getPhoto() {
		return photo;
	}

	public void setPhoto(PHOTO photo) {
		this.photo = photo;
	}

	public static GoodsBrief fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		GoodsBrief goods = new GoodsBrief();

		goods.setId(jsonObject.optString("id"));
		goods.setName(jsonObject.optString("name"));
		goods.setGoodsSn(jsonObject.optString("goods_sn"));

		goods.setShopPrice(jsonObject.optString("shop_price"));
		goods.setMarketPrice(jsonObject.optString("market_price"));

		// optJSONObject yields null when img is missing or not an object, and that null is passed
		// on unchanged to PHOTO.fromJson.
		goods.setPhoto( PHOTO.fromJson( jsonObject.optJSONObject("img") ) );

		return goods;
	}
}
