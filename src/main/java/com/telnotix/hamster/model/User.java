/*
 * User profile parsed from a JSON object by fromJson, with a getter and setter for each value.
 * Text values, including money, times and the avatar image, are kept as the strings the JSON held;
 * only points and bonus count are numeric. The class has no toJson, so it converts only from JSON.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	private String id;
	private String name;
	private String rankName;
	private String email;
	private String mobilePhone;
	/**
	 * userMoney and formattedUserMoney come from separate keys and are not derived from each other
	 * here.
	 */
	private String userMoney;
	private String formattedUserMoney;
	/**
	 * A long read with optLong, so point totals beyond the int range still fit; a missing
	 * user_points gives 0.
	 */
	private long userPoints;
	/**
	 * Stored as sent; the class does not parse it into a date.
	 */
	private String regTime;
	private String lastLogin;
	/**
	 * Read with optInt; a missing user_bonus_count gives 0, the same as a real count of zero.
	 */
	private int userBonusCount;
	private String address;
	private String avatarImg;

	public void setUserPoints(long userPoints) {
		this.userPoints = userPoints;
	}

	public String getAvatarImg() {
		return avatarImg;
	}


	public String getEmail() {
		return email;
	}

	public String getFormattedUserMoney() {
		return formattedUserMoney;
	}

	public String getId() {
		return id;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getName() {
		return name;
	}

	public String getRankName() {
		return rankName;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}

	public String getUserMoney() {
		return userMoney;
	}


	public long getUserPoints() {
		return userPoints;
	}

	public String getAddress() {
		return address;
	}

	public void setAvatarImg(String avatarImg) {
		this.avatarImg = avatarImg;
	}


	public void setEmail(String email) {
		this.email = email;
	}

	public void setFormattedUserMoney(String formattedUserMoney) {
		this.formattedUserMoney = formattedUserMoney;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public int getUserBonusCount() {
		return userBonusCount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setUserBonusCount(int userBonusCount) {
		this.userBonusCount = userBonusCount;
	}


	/**
	 * Returns null for null input. Missing string keys give the empty string rather than null, so
	 * getters such as getEmail return "" for absent values.
	 */
	public static User fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		User user = new User();

		user.setId(jsonObject.optString("id"));
		user.setName(jsonObject.optString("name"));
		user.setRankName(jsonObject.optString("rank_name"));
		user.setEmail(jsonObject.optString("email"));
		user.setMobilePhone(jsonObject.optString("mobile_phone"));
		user.setUserMoney(jsonObject.optString("user_money"));
		user.setFormattedUserMoney(jsonObject.optString("formatted_user_money"));
		user.setUserPoints(jsonObject.optLong("user_points"));
		user.setUserBonusCount(jsonObject.optInt("user_bonus_count"));
		user.setRegTime(jsonObject.optString("reg_time"));
		user.setLastLogin(jsonObject.optString("last_login"));
		user.setAddress(jsonObject.optString("address"));
		user.setAvatarImg(jsonObject.optString("avatar_img"));

		return user;
	}

}
