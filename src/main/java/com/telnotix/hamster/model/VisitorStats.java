package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客统计: the data object of admin/stats/visitor, kept as received. Its keys are not read one by one
 * here, because nothing in the app reads single values of it yet.
 */
public class VisitorStats {
	private JSONObject data;

	public VisitorStats() {
	}

	/**
	 * A null object gives null rather than an exception.
	 */
	public static VisitorStats fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		VisitorStats stats = new VisitorStats();
		// The received object itself is kept, not a copy, so later changes to it show here.
		stats.data = json;
		return stats;
	}
}
