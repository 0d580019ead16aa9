/*
 * Carries one store's id, name, phone and address, together with an integer checked flag. It
 * converts them to and from JSON under matching snake_case keys, and being Serializable it can
 * also go through Java serialization.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STORE implements Serializable {
	private String storeId;
	private String storeName;
	private String mobile;
	private String storeAddress;
	/** 店铺是否被选中 */
	private int isChecked;
	
	/**
	 * Returns the raw int. No mapping to a boolean is done here, so callers compare the value
	 * themselves.
	 */
	public int getIs_checked() {
		return isChecked;
	}

	public String getMobile() {
		return mobile;
	}

	public String getStore_address() {
		return storeAddress;
	}

	public String getStore_id() {
		return storeId;
	}

	public String getStore_name() {
		return storeName;
	}

	public void setIs_checked(int is_checked) {
		this.isChecked = is_checked;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setStore_address(String store_address) {
		this.storeAddress = store_address;
	}

	public void setStore_id(String store_id) {
		this.storeId = store_id;
	}

	public void setStore_name(String store_name) {
		this.storeName = store_name;
	}

	public static STORE fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		STORE store = new STORE();

		store.storeId = json.optString("store_id");
		store.storeName = json.optString("store_name");
		store.mobile = json.optString("mobile");
		store.storeAddress = json.optString("store_address");
		// optInt gives 0 when is_checked is missing. It also converts a numeric string such as "1"
		// to 1.
		store.isChecked = json.optInt("is_checked");

		return store;
	}
	
	/**
	 * All five fields are written, so toJson and fromJson mirror each other. A null string field
	 * is omitted, because put removes the key for null, and fromJson then reads it back as an
	 * empty string.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray jsonarr = new JSONArray();

		json.put("store_id", storeId);
		json.put("store_name", storeName);
		json.put("mobile", mobile);
		json.put("store_address", storeAddress);
		json.put("is_checked", isChecked);

		return json;
	}
}
