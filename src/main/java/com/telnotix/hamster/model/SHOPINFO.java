package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop (merchant) profile, as admin/merchant/info and the Flutter side's MerchantInfoSync send
 * it. It is stored whole in the prefs (sk_shopInfo/shop_info), hence Serializable. fromJson
 * and toMap use the same keys; id is an int, review_status a string ("1" not audited, "2"
 * failed, "3" passed).
 */
public class SHOPINFO implements Serializable {
	/**
	 * 0 when "id" is missing or not numeric. The server's id is never 0 only if the key is always
	 * sent.
	 */
	private int id;
	private String sellerName;
	private String sellerLogo;
	private String sellerTelephone;
	private String sellerProvince;
	private String sellerCity;
	private String sellerAddress;
	private String sellerCategory;
	private String sellerDescription;
	/** 审核状态 */
	private String reviewStatus;
	/** 客服地址 */
	private String kefuUrl;

	public int getId() {
		return id;
	}

	/**
	 * Getters keep the JSON key spelling while the fields use camel case.
	 */
	public String getSeller_name() {
		return sellerName;
	}

	public String getSeller_logo() {
		return sellerLogo;
	}

	public String getSeller_telephone() {
		return sellerTelephone;
	}

	public String getSeller_province() {
		return sellerProvince;
	}

	public String getSeller_city() {
		return sellerCity;
	}

	public String getSeller_address() {
		return sellerAddress;
	}

	public String getSeller_category() {
		return sellerCategory;
	}

	public String getSeller_description() {
		return sellerDescription;
	}

	/**
	 * Compared as a string. The number 3 sent by the server would read as "3" through optString.
	 */
	public String getReview_status() {
		return reviewStatus;
	}

	public String getKefu_url() {
		return kefuUrl;
	}

	/**
	 * A null object gives null. Missing keys give the JSON getters' defaults ("" and 0).
	 */
	public static SHOPINFO fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		SHOPINFO info = new SHOPINFO();
		// optInt also accepts a numeric string such as "12".
		info.id = json.optInt("id");
		info.sellerName = json.optString("seller_name");
		info.sellerLogo = json.optString("seller_logo");
		info.sellerTelephone = json.optString("seller_telephone");
		info.sellerProvince = json.optString("seller_province");
		info.sellerCity = json.optString("seller_city");
		info.sellerAddress = json.optString("seller_address");
		info.sellerCategory = json.optString("seller_category");
		info.sellerDescription = json.optString("seller_description");
		info.reviewStatus = json.optString("review_status");
		info.kefuUrl = json.optString("kefu_url");
		return info;
	}

	/**
	 * The same keys as fromJson, for a reply to the Flutter side; id is an Integer, the rest strings.
	 */
	public Map<String, Object> toMap() {
		// After fromJson no string value is null. On an instance built with the default
		// constructor they are null and go into the map as null, which HashMap allows.
		Map<String, Object> map = new HashMap<String, Object>();
		// Autoboxed to Integer, so the receiver gets a number, not a string.
		map.put("id", id);
		map.put("seller_name", sellerName);
		map.put("seller_logo", sellerLogo);
		map.put("seller_telephone", sellerTelephone);
		map.put("seller_province", sellerProvince);
		map.put("seller_city", sellerCity);
		map.put("seller_address", sellerAddress);
		map.put("seller_category", sellerCategory);
		map.put("seller_description", sellerDescription);
		map.put("review_status", reviewStatus);
		map.put("kefu_url", kefuUrl);
		return map;
	}
}
