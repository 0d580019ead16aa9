/*
 * Holds number, price and product fields plus an attribute's type, name, value, id and image, all
 * as strings. It also holds two lists of ATTR entries read from "attr" and "attr_list". fromJson
 * builds it from a JSON object, and toJson writes the same keys back, handing each list element to
 * ATTR's own conversion. The list getters return the live lists, so edits made through them change
 * what toJson later writes.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VOLUME implements Serializable {
	private String number;
	private String price;
	private String productId;
	private String productSn;
	private String shopPrice;
	private String promotePrice;
	private String productNumber;
	private String attrType;
	private String attrName;
	private String attrValue;
	private String attrId;
	private String attrImg;
	/**
	 * Starts as an empty list so fromJson can append without a null check. toJson calls size() on
	 * it, so a list passed to setAttr_list must not be null.
	 */
	private ArrayList<ATTR> attrList = new ArrayList<ATTR>();
	/**
	 * Follows the same rule as attrList: it starts empty and must stay non-null for toJson.
	 */
	private ArrayList<ATTR> attr = new ArrayList<ATTR>();
	
	public ArrayList<ATTR> getAttr() {
		return attr;
	}

	public String getAttr_id() {
		return attrId;
	}

	public String getAttr_img() {
		return attrImg;
	}

	public ArrayList<ATTR> getAttr_list() {
		return attrList;
	}

	public String getAttr_name() {
		return attrName;
	}

	public String getAttr_type() {
		return attrType;
	}

	public String getAttr_value() {
		return attrValue;
	}

	public String getNumber() {
		return number;
	}

	public String getPrice() {
		return price;
	}

	public String getProduct_id() {
		return productId;
	}

	public String getProduct_number() {
		return productNumber;
	}

	public String getProduct_sn() {
		return productSn;
	}

	public String getPromote_price() {
		return promotePrice;
	}

	public String getShop_price() {
		return shopPrice;
	}

	public void setAttr(ArrayList<ATTR> attr) {
		this.attr = attr;
	}

	public void setAttr_id(String attr_id) {
		this.attrId = attr_id;
	}

	public void setAttr_img(String attr_img) {
		this.attrImg = attr_img;
	}

	public void setAttr_list(ArrayList<ATTR> attr_list) {
		this.attrList = attr_list;
	}

	public void setAttr_name(String attr_name) {
		this.attrName = attr_name;
	}

	public void setAttr_type(String attr_type) {
		this.attrType = attr_type;
	}

	public void setAttr_value(String attr_value) {
		this.attrValue = attr_value;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProduct_id(String product_id) {
		this.productId = product_id;
	}

	public void setProduct_number(String product_number) {
		this.productNumber = product_number;
	}

	public void setProduct_sn(String product_sn) {
		this.productSn = product_sn;
	}

	public void setPromote_price(String promote_price) {
		this.promotePrice = promote_price;
	}

	public void setShop_price(String shop_price) {
		this.shopPrice = shop_price;
	}

	public static VOLUME fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		VOLUME volume = new VOLUME();

		// optString never returns null for a missing key; it gives an empty string instead. A
		// number such as 12.5 under "price" becomes the text "12.5", so no numeric parsing happens
		// here.
		volume.number = json.optString("number");
		volume.price = json.optString("price");
		volume.productId = json.optString("product_id");
		volume.productSn = json.optString("product_sn");
		volume.shopPrice = json.optString("shop_price");
		volume.promotePrice = json.optString("promote_price");
		volume.productNumber = json.optString("product_number");
		volume.attrType = json.optString("attr_type");
		volume.attrName = json.optString("attr_name");
		volume.attrValue = json.optString("attr_value");
		volume.attrId = json.optString("attr_id");
		volume.attrImg = json.optString("attr_img");

		// optJSONArray returns null when the key is absent or not an array, and the list then
		// stays empty. getJSONObject throws JSONException if any element is not an object, which
		// aborts the whole parse rather than skipping that entry.
		JSONArray attArr = json.optJSONArray("attr");
		if (attArr != null) {
			for (int i = 0; i < attArr.length(); i++) {
				ATTR attr = ATTR.fromJson(attArr.getJSONObject(i));
				volume.attr.add(attr);
			}
		}

		JSONArray attrListArr = json.optJSONArray("attr_list");
		if (attrListArr != null) {
			for (int i = 0; i < attrListArr.length(); i++) {
				ATTR attr = ATTR.fromJson(attrListArr.getJSONObject(i));
				volume.attrList.add(attr);
			}
		}
		return volume;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray jsonarr = new JSONArray();
		
		json.put("number", number);
		json.put("price", price);
		json.put("product_id", productId);
		json.put("product_sn", productSn);
		json.put("shop_price", shopPrice);
		json.put("promote_price", promotePrice);
		json.put("product_number", productNumber);
		json.put("attr_type", attrType);
		json.put("attr_name", attrName);
		json.put("attr_value", attrValue);
		json.put("attr_id", attrId);
		json.put("attr_img", attrImg);

		for (int i = 0; i < attr.size(); i++) {
			jsonarr.put(attr.get(i).toJson());
		}
		// The array is always written, even when empty, so the output holds "attr": [] rather than
		// dropping the key. Element order follows the list.
		json.put("attr", jsonarr);
		
		// A separate array is built for attr_list. Reusing jsonarr would append these entries
		// after the attr ones and mix both lists into one.
		JSONArray attrListArr = new JSONArray();
		for (int i = 0; i < attrList.size(); i++) {
			attrListArr.put(attrList.get(i).toJson());
		}
		json.put("attr_list", attrListArr);

		return json;
	}
}
