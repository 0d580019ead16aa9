/*
 * Bundles the url, version, title and key that describe one target server. An instance is built
 * either with the four-argument constructor or from JSON, and is written back to JSON under api_*
 * keys.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择目标服务器连接上本APP的参数Model
 *
 */
public class ServerInfo {
	
	private String apiUrl;
	private String apiVersion;
	private String apiTitle;
	private String apiKey;
	
	public String getApiKey() {
		return apiKey;
	}
	public String getApiTitle() {
		return apiTitle;
	}
	public String getApiUrl() {
		return apiUrl;
	}
	public String getApiVersion() {
		return apiVersion;
	}

	/**
	 * A null field is left out of the output, because put removes the key for a null value.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("api_url", apiUrl);
		json.put("api_version", apiVersion);
		json.put("api_title", apiTitle);
		json.put("api_key", apiKey);
		return json;
	}
	
	/**
	 * Leaves all four fields null. fromJson starts from this state and then fills each field.
	 */
	public ServerInfo() {
		super();
	}
	
	public ServerInfo(String apiUrl, String apiVersion, String apiTitle,
			String apiKey) {
		super();
		this.apiUrl = apiUrl;
		this.apiVersion = apiVersion;
		this.apiTitle = apiTitle;
		this.apiKey = apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setApiTitle(String apiTitle) {
		this.apiTitle = apiTitle;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}
	
	/**
	 * Each missing key gives an empty string. So an object read here never holds a null field,
	 * unlike one made with the no-argument constructor.
	 */
	public static ServerInfo fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		ServerInfo server = new ServerInfo();

		server.apiUrl = json.optString("api_url");
		server.apiVersion = json.optString("api_version");
		server.apiTitle = json.optString("api_title");
		server.apiKey = json.optString("api_key");

		return server;
	}

}
