package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in admin as shown on the admin detail screen. The keys are those of ADMIN, so an
 * ADMIN's JSON reads here as well.
 */
public class ServiceInfo implements Serializable {
	private String name;
	private String role;
	private String email;
	private String loginTime;

	public String getName() {
		return name;
	}

	public String getRole() {
		return role;
	}

	public String getEmail() {
		return email;
	}

	public String getLoginTime() {
		return loginTime;
	}

	/**
	 * Returns null for a null object.
	 */
	public static ServiceInfo fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ServiceInfo info = new ServiceInfo();
		// Field names differ from the keys: name is username, role is role_name, loginTime is
		// last_login. All are kept as sent, with "" for a missing key.
		info.name = json.optString("username");
		info.role = json.optString("role_name");
		info.email = json.optString("email");
		info.loginTime = json.optString("last_login");
		return info;
	}
}
