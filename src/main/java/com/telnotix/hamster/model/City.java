/*
 * Represents one city node with an id, a parent id, a level and a have flag, converted to and from
 * JSON. The selected flag is kept only in memory.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市Model
 */
public class City {
	private int id;
	private String name;
	private int parentId;
	private int level;
	/**
	 * Stored under the "have" key. fromJson reads a missing key as false.
	 */
	private boolean have;
	
	private boolean selected;// 是否被选中

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setHave(boolean have) {
		this.have = have;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the same field as getName.
	 */
	public String getCityName() {
		return name;
	}

	public int getParentId() {
		return parentId;
	}

	public boolean isSelected() {
		return selected;
	}
	
	public boolean isHave() {
		return have;
	}


	/**
	 * Writes the five stored fields but not selected, so selected is back to false after a round
	 * trip through fromJson.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray jsonarr = new JSONArray();
		json.put("name", name);
		json.put("id", id);
		json.put("parent_id", parentId);
		json.put("level", level);
		json.put("have", have);

		return json;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getId() {
		return id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	
	/**
	 * optInt turns missing numeric keys into 0, so a city read without parent_id reports parent 0.
	 * A missing name becomes an empty string.
	 */
	public static City fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		City city = new City();
		city.name = json.optString("name");
		city.id = json.optInt("id");
		city.parentId = json.optInt("parent_id");
		city.level = json.optInt("level");
		city.have = json.optBoolean("have");

		return city;
	}
}
