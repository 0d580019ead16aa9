/*
 * Holds a flat copy of a user profile: id, name, rank, phone, money, avatar, points and bonus
 * count. It is filled either from a User bean through fromBean or field by field through the
 * setters. Being Serializable, it can go through Java serialization.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;

public class USER implements Serializable {
	private String address;
	private String formattedUserMoney;
	private String id;
	private String mobile;
	private String rankName;
	/**
	 * Set in fromBean from getUserBonusCount, so it holds a count.
	 */
	private int userBonus;
	private String userImg;
	private String userMoney;
	/**
	 * Held as a long. fromBean copies getUserPoints without any range check.
	 */
	private long userPoints;
	private String username;

	/**
	 * Copies profile fields from a User. A null bean gives null rather than an exception. The
	 * address field is never filled here and stays null until setAddress is called.
	 */
	public static USER fromBean(User user)
			throws JSONException {
		if (user == null)
			return null;
		USER userInfo = new USER();

		// Each value is copied exactly as the bean returns it, with no trimming, parsing or
		// defaulting. A null string from a User getter therefore stays null here.
		userInfo.id = user.getId();
		userInfo.username = user.getName();
		userInfo.rankName = user.getRankName();
		userInfo.mobile = user.getMobilePhone();
		// userMoney and formattedUserMoney come from two separate getters. Neither is derived from
		// the other in this method.
		userInfo.userMoney = user.getUserMoney();
		userInfo.formattedUserMoney = user.getFormattedUserMoney();
		userInfo.userImg = user.getAvatarImg();
		userInfo.userPoints = user.getUserPoints();
		userInfo.userBonus = user.getUserBonusCount();

		return userInfo;
	}

	public String getAddress() {
		return this.address;
	}

	public String getFormatted_user_money() {
		return this.formattedUserMoney;
	}

	public String getId() {
		return this.id;
	}

	public String getMobile() {
		return this.mobile;
	}

	public String getRank_name() {
		return this.rankName;
	}

	public int getUser_bonus() {
		return this.userBonus;
	}

	public String getUser_img() {
		return this.userImg;
	}

	public String getUser_money() {
		return this.userMoney;
	}

	public long getUser_points() {
		return this.userPoints;
	}

	public String getUsername() {
		return this.username;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setFormatted_user_money(String formattedUserMoney) {
		this.formattedUserMoney = formattedUserMoney;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRank_name(String rankName) {
		this.rankName = rankName;
	}

	public void setUser_bonus(int userBonus) {
		this.userBonus = userBonus;
	}

	public void setUser_img(String userImg) {
		this.userImg = userImg;
	}

	public void setUser_money(String userMoney) {
		this.userMoney = userMoney;
	}

	public void setUser_points(long userPoints) {
		this.userPoints = userPoints;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
