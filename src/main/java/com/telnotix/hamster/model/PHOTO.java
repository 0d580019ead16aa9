package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.h;

public class PHOTO implements Serializable {
	private String small;
	private String thumb;
	private String url;

	/**
	 * A null input yields null rather than an empty PHOTO, so callers must check the result before
	 * use.
	 */
	public static PHOTO fromJson(h json)
			throws JSONException {
		if (json == null)
			return null;

		PHOTO tmp = new PHOTO();
		tmp.small = json.r("small");
		tmp.thumb = json.r("thumb");
		tmp.url = json.r("url");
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

	/**
	 * Writes the same three keys that fromJson reads, so a PHOTO can go to JSON and back.
	 */
	public h toJson()
			throws JSONException {
		h json = new h();
		json.c("small", small);
		json.c("thumb", thumb);
		json.c("url", url);
		return json;
	}
}
