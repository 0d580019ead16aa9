package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单统计: the data object of admin/stats/orders, kept as received. Its keys are not read one by one
 * here, because nothing in the app reads single values of it yet.
 */
public class OrderStats {
	/**
	 * Null only on an instance made with the public constructor and never filled by fromJson.
	 */
	private JSONObject data;

	public OrderStats() {
	}

	/**
	 * A null object gives null rather than an exception.
	 */
	public static OrderStats fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		OrderStats stats = new OrderStats();
		// The received object itself is kept, not a copy, so later changes to it show here.
		stats.data = json;
		return stats;
	}
}
