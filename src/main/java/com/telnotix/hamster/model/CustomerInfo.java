/*
 * Reads a buyer's profile from one JSON object into read-only fields. There are no setters and no
 * toJson, so fromJson is the only way values get in.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A buyer's profile as shown on the customer detail screen. The keys are those of User; sex is
 * "1" or "2" as sent.
 */
public class CustomerInfo implements Serializable {
	private String avatar;
	private String userName;
	private String level;
	private String balance;
	/**
	 * Read with optInt, so a missing or non-numeric count is 0; balance and integral stay as the
	 * text that was sent.
	 */
	private int orderCount;
	private int bonusCount;
	private String integral;
	private String mobile;
	private String email;
	private String sex;

	public String getAvatar() {
		return avatar;
	}

	public String getUserName() {
		return userName;
	}

	public String getLevel() {
		return level;
	}

	public String getBalance() {
		return balance;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public int getBonusCount() {
		return bonusCount;
	}

	public String getIntegral() {
		return integral;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * Returns null for a null object.
	 */
	public static CustomerInfo fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		CustomerInfo customer = new CustomerInfo();
		// Field names differ from the keys: avatar comes from avatar_img, userName from name,
		// level from rank_name, and mobile from mobile_phone.
		customer.avatar = json.optString("avatar_img");
		customer.userName = json.optString("name");
		customer.level = json.optString("rank_name");
		customer.balance = json.optString("formatted_user_money");
		customer.orderCount = json.optInt("order_count");
		customer.bonusCount = json.optInt("user_bonus_count");
		customer.integral = json.optString("user_points");
		customer.mobile = json.optString("mobile_phone");
		customer.email = json.optString("email");
		customer.sex = json.optString("sex");
		return customer;
	}
}
