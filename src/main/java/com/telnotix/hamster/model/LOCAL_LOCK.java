/*
 * Holds a per-user record made of an id, a name, a token, a pattern and an api value, plus three
 * boolean switches. It converts to and from a JSON object with matching keys, so a round trip
 * restores the same values, except that a null string comes back empty.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LOCAL_LOCK implements Serializable{
    private boolean isProtect;
    private String userId;
    private String userName;
    private String token;
    private String pattern;
    private String api;
    private boolean isLock;
    private boolean isFingerOpen;

    /**
     * Returns null for a null input. Missing string keys become empty strings and missing boolean
     * keys become false, so an empty object gives a record with all three flags off.
     */
    public static LOCAL_LOCK fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) return null;
        LOCAL_LOCK record = new LOCAL_LOCK();
        record.api = jsonObject.optString("api");
        record.userId = jsonObject.optString("user_id");
        record.userName = jsonObject.optString("user_name");
        record.token = jsonObject.optString("token");
        record.pattern = jsonObject.optString("pattern");
        record.isProtect = jsonObject.optBoolean("is_protect");
        record.isLock = jsonObject.optBoolean("is_lock");
        record.isFingerOpen = jsonObject.optBoolean("is_finger_open");
        
        
        return record;
    }

    /**
     * The three booleans are always written. A null string field leaves its key out, and fromJson
     * reads that absent key back as an empty string.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("api",api);
        jsonObject.put("user_id",userId);
        jsonObject.put("user_name",userName);
        jsonObject.put("token",token);
        jsonObject.put("pattern",pattern);
        jsonObject.put("is_protect",isProtect);
        jsonObject.put("is_lock",isLock);
        jsonObject.put("is_finger_open",isFingerOpen);
        return jsonObject;
    }

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getUser_id() {
		return userId;
	}

	public void setUser_id(String user_id) {
		this.userId = user_id;
	}

	public String getUser_name() {
		return userName;
	}

	public void setUser_name(String user_name) {
		this.userName = user_name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public boolean isIs_lock() {
		return isLock;
	}

	public void setIs_lock(boolean is_lock) {
		this.isLock = is_lock;
	}

	public boolean isIs_finger_open() {
		return isFingerOpen;
	}

	public void setIs_finger_open(boolean is_finger_open) {
		this.isFingerOpen = is_finger_open;
	}

	public boolean isIs_protect() {
		return isProtect;
	}

	public void setIs_protect(boolean is_protect) {
		this.isProtect = is_protect;
	}


}
