package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member rank. is_checked is kept as the server's string, "1" for checked and "0" for not;
 * isChecked and setChecked read and write that same field.
 */
public class USERRANK implements Serializable {
	private String rankId;
	private String rankName;
	private String isChecked;

	public String getRank_id() {
		return rankId;
	}

	public String getRank_name() {
		return rankName;
	}

	public String getIs_checked() {
		return isChecked;
	}

	public boolean isChecked() {
		// Anything but exactly "1" reads as unchecked, including "" from a missing key or null.
		return "1".equals(isChecked);
	}

	public void setChecked(boolean checked) {
		// Writes the string form, so toJson sends "1" or "0" back as strings.
		this.isChecked = checked ? "1" : "0";
	}

	/**
	 * A null object gives null rather than an exception.
	 */
	public static USERRANK fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		USERRANK rank = new USERRANK();
		rank.rankId = json.optString("rank_id");
		rank.rankName = json.optString("rank_name");
		rank.isChecked = json.optString("is_checked");
		return rank;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("rank_id", rankId);
		json.put("rank_name", rankName);
		json.put("is_checked", isChecked);
		return json;
	}
}
