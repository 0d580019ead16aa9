package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of admin/shop/config. Only "domain" is read: the shop's own domain, which decides
 * whether the customer-service URL may carry the app's login. Not to be confused with the
 * presenter app.presenter.ShopConfig, which requests it.
 */
public class ShopConfig {
	private String domain;

	public String getDomain() {
		return domain;
	}

	/**
	 * A null object gives null rather than an exception.
	 */
	public static ShopConfig fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		ShopConfig config = new ShopConfig();
		// "" when the key is absent, never null after fromJson. A check for a missing domain must
		// test for empty.
		config.domain = json.optString("domain");
		return config;
	}
}
