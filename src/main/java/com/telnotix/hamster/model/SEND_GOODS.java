/*
 * One line item of a shipment, read from and written to org.json. fromJson copies the string
 * fields and count, parses the nested "img" object through PHOTO.fromJson, and marks the item
 * selected; toJson writes the same keys back but omits selected, so the selection flag is not kept
 * across a JSON round trip.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SEND_GOODS implements Serializable {
	private String goods_attr;
	private String goods_id;
	private String goods_name;
	private int goods_number;
	private PHOTO img;
	private String rec_id;
	private String goods_price;
	private String product_id;
	private boolean selected;

	/**
	 * Leaves selected at its default false, so an item built here starts unselected while one from
	 * fromJson starts selected.
	 */
	public SEND_GOODS() {

	}



	public static SEND_GOODS fromJson(JSONObject goods) throws JSONException {
		if (goods == null) return null;
		SEND_GOODS sendGoods = new SEND_GOODS();
		sendGoods.rec_id = goods.optString("rec_id");
		sendGoods.goods_id = goods.optString("goods_id");
		sendGoods.goods_name = goods.optString("goods_name");
		sendGoods.product_id = goods.optString("product_id");
		// A missing goods_number reads as 0.
		sendGoods.goods_number = goods.optInt("goods_number");
		sendGoods.goods_price = goods.optString("goods_price");
		sendGoods.goods_attr = goods.optString("goods_attr");
		// optJSONObject returns null when "img" is missing or not an object, and PHOTO.fromJson
		// then returns null, so img may be null.
		sendGoods.img = PHOTO.fromJson(goods.optJSONObject("img"));
		// Every parsed item starts selected; setSelected is the only other writer of this flag.
		sendGoods.selected = true;
		return sendGoods;
	}

	public String getGoods_attr() {
		return goods_attr;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public PHOTO getImg() {
		return img;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getRec_id() {
		return rec_id;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setGoods_attr(String goods_attr) {
		this.goods_attr = goods_attr;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setImg(PHOTO photo) {
		this.img = photo;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("rec_id", rec_id);
		json.put("goods_id", goods_id);
		json.put("goods_name", goods_name);
		json.put("product_id", product_id);
		json.put("goods_number", goods_number);
		json.put("goods_price", goods_price);
		json.put("goods_attr", goods_attr);
		// img is written only when present, so an item parsed without an image has no "img"
		// key.
		if (img != null) {
			json.put("img", img.toJson());
		}
		return json;
	}
}
