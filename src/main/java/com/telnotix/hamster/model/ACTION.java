package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of an order's action log (action_logs of admin/orders/detail). fromJson and toJson use
 * the same keys, so ORDER_DETAIL.toJson output reads back here.
 */
public class ACTION implements Serializable {
	private String action_time;
	private String log_description;

	public String getAction_time() {
		return action_time;
	}

	public String getLog_description() {
		return log_description;
	}

	/**
	 * Returns null for a null object.
	 */
	public static ACTION fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ACTION action = new ACTION();
		// optString gives "" for a missing key, so a parsed entry never holds null.
		action.action_time = json.optString("action_time");
		action.log_description = json.optString("log_description");
		return action;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// put with a null value leaves the key out. That only happens for an entry not built by
		// fromJson.
		json.put("action_time", action_time);
		json.put("log_description", log_description);
		return json;
	}
}
