/*
 * One name/value property with template id and template name strings and a boolean flag, converted
 * to and from org.json; fromJson and toJson use the same five keys, so a round trip keeps the
 * values.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PROPERTY implements Serializable {
	private boolean istype;
	private String name;
	private String template_id;
	private String template_name;
	private String value;

	public static PROPERTY fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;

		PROPERTY tmp = new PROPERTY();
		tmp.name = json.optString("name");
		tmp.value = json.optString("value");
		tmp.template_id = json.optString("template_id");
		tmp.template_name = json.optString("template_name");
		tmp.istype = json.optBoolean("Istype");
		return tmp;
	}

	public String getName() {
		return name;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public String getTemplate_name() {
		return template_name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The flag's getter is istype(), not isIstype(); setIstype writes the same field.
	 */
	public boolean istype() {
		return istype;
	}

	public void setIstype(boolean istype) {
		this.istype = istype;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public void setTemplate_name(String template_name) {
		this.template_name = template_name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public JSONObject toJson()
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("value", value);
		json.put("template_id", template_id);
		json.put("template_name", template_name);
		json.put("Istype", istype );
		return json;
	}
}
