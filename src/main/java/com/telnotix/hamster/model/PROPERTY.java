package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.h;

public class PROPERTY implements Serializable {
	private boolean istype;
	private String name;
	private String template_id;
	private String template_name;
	private String value;

	/**
	 * Returns null for null input. The flag is read from the key "Istype" with a capital I, unlike
	 * the lowercase field name.
	 */
	public static PROPERTY fromJson(h json)
			throws JSONException {
		if (json == null)
			return null;

		PROPERTY tmp = new PROPERTY();
		tmp.name = json.r("name");
		tmp.value = json.r("value");
		tmp.template_id = json.r("template_id");
		tmp.template_name = json.r("template_name");
		tmp.istype = json.l("Istype");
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
	 * The boolean getter is named istype, not isIstype.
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

	public h toJson()
			throws JSONException {
		h json = new h();
		json.c("name", name);
		json.c("value", value);
		json.c("template_id", template_id);
		json.c("template_name", template_name);
		// Uses "Istype" to match fromJson, so the flag survives a round trip.
		json.b("Istype", istype );
		return json;
	}
}
