/*
 * Holds one ordered goods line and converts it from and to a JSON object. fromJson reads each key
 * with org.json's lenient opt accessors and hands the image to PHOTO.fromJson, while toJson writes
 * the same keys back and serializes the image through PHOTO's own toJson.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;

public class ORDER_GOODS implements Serializable
{
	
	private String id;
	private String name;
	private int goods_number;
	private String subtotal;
	private String goods_attr;
	private String formated_shop_price;
    /**
     * Not read by fromJson or written by toJson, so it keeps only in-memory state and resets to
     * false on a JSON round trip.
     */
    private boolean selected;
	private PHOTO img;

	/**
	 * Returns null for a null object. Missing keys fall back to org.json's opt defaults, "" for
	 * strings and 0 for goods_number, so a sparse object still yields an instance.
	 */
	public static ORDER_GOODS fromJson(org.json.JSONObject item) throws JSONException{
		if (item == null) {
			return null;
		}
		ORDER_GOODS goodsinfo = new ORDER_GOODS();
		goodsinfo.setId(item.optString("id"));
		goodsinfo.setName(item.optString("name"));
		// ORDER_DETAIL.fromBean sums this value across its goods list to get the order's item
		// count.
		goodsinfo.setGoods_number(item.optInt("goods_number"));
		goodsinfo.setSubtotal(item.optString("subtotal"));
		goodsinfo.setGoods_attr(item.optString("goods_attr"));
		goodsinfo.setFormated_shop_price(item.optString("formated_shop_price"));
		goodsinfo.setImg(PHOTO.fromJson(item.optJSONObject("img")));
			
		return goodsinfo;
	}

	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

	public String getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public String getGoods_attr() {
		return goods_attr;
	}

	public void setGoods_attr(String goods_attr) {
		this.goods_attr = goods_attr;
	}

	public String getFormated_shop_price() {
		return formated_shop_price;
	}

	public void setFormated_shop_price(String formated_shop_price) {
		this.formated_shop_price = formated_shop_price;
	}

	public PHOTO getImg() {
		return img;
	}

	public void setImg(PHOTO img) {
		this.img = img;
	}

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

	public org.json.JSONObject toJson() throws JSONException {
		org.json.JSONObject item = new org.json.JSONObject();
		item.put("id", id);
		item.put("name", name);
		item.put("goods_number", goods_number);
		item.put("subtotal", subtotal);
		item.put("goods_attr", goods_attr);
		item.put("goods_number", goods_number);
		item.put("formated_shop_price", formated_shop_price);
		// img must be non-null here; fromJson stores whatever PHOTO.fromJson returns for the "img"
		// key.
		item.put("img", img.toJson());
		
		return item;
	}
	
}
