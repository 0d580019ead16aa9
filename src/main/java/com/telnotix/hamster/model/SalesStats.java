package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售统计: the data object of admin/stats/sales, kept as received. Its keys are not read one by one
 * here, because nothing in the app reads single values of it yet.
 */
public class SalesStats {
	/**
	 * Null only on an instance made with the public constructor and never filled by fromJson.
	 */
	private JSONObject data;

	public SalesStats() {
	}

	/**
	 * A null object gives null rather than an exception.
	 */
	public static SalesStats fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		SalesStats stats = new SalesStats();
		// The received object itself is kept, not a copy, so later changes to it show here.
		stats.data = json;
		return stats;
	}
}
