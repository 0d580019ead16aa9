/*
 * Same shape as PHOTO plus an img_id string: fromJson returns null for a null object and otherwise
 * copies the four keys img_id, small, thumb and url, and toJson writes them back under the same
 * names.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PICTURE implements Serializable {
	private String img_id;
	private String small;
	private String thumb;
	private String url;

	public static PICTURE fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;

		PICTURE tmp = new PICTURE();
		tmp.img_id = json.optString("img_id");
		tmp.small = json.optString("small");
		tmp.thumb = json.optString("thumb");
		tmp.url = json.optString("url");
		return tmp;
	}

	public String getImg_id() {
		return img_id;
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

	public void setImg_id(String img_id) {
		this.img_id = img_id;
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

	/**
	 * org.json drops a key whose value is null, so a field left null through a setter is absent
	 * from the output rather than written as JSON null.
	 */
	public JSONObject toJson()
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("img_id", img_id);
		json.put("small", small);
		json.put("thumb", thumb);
		json.put("url", url);
		return json;
	}
}
