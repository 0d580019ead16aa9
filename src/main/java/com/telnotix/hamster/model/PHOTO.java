/*
 * Holds three image URL strings, small, thumb and url, and converts them to and from an org.json
 * object under those same three keys, so toJson output read back by fromJson gives the same
 * values.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PHOTO implements Serializable {
	private String small;
	private String thumb;
	private String url;

	public static PHOTO fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;

		PHOTO tmp = new PHOTO();
		// optString yields an empty string for a missing key, so an absent size reads as "" rather
		// than null.
		tmp.small = json.optString("small");
		tmp.thumb = json.optString("thumb");
		tmp.url = json.optString("url");
		return tmp;
	}

	public String getSmall() {
		return small;
	}

	public String getThumb() {
		return thumb;
	}

	public String getUrl() {
		return url;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public JSONObject toJson()
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("small", small);
		json.put("thumb", thumb);
		json.put("url", url);
		return json;
	}
}
