package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods category (platform or shop). cat_id, cat_name, parent_id (0 = top level) and level come
 * from and go to JSON under the same keys. pinyin, all_parent (the ancestors' names joined with
 * ">"), have_child and choose are filled by the screens and presenters and never leave memory.
 */
public class CATEGORY implements Serializable {
	private int catId;
	private String catName;
	private int parentId;
	private int level;
	/** 名称的拼音, 用于排序和字母索引 */
	private String pinyin;
	/** 上级分类路径 */
	private String allParent;
	/** 是否有子分类 */
	private boolean haveChild;
	/** 是否被选中 */
	private boolean choose;

	public int getCat_id() {
		return catId;
	}

	public String getCat_name() {
		return catName;
	}

	public int getParent_id() {
		return parentId;
	}

	public int getLevel() {
		return level;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getAll_parent() {
		return allParent;
	}

	public void setAll_parent(String all_parent) {
		this.allParent = all_parent;
	}

	public boolean isHave_child() {
		return haveChild;
	}

	public void setHave_child(boolean have_child) {
		this.haveChild = have_child;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	/**
	 * A null object gives null. Only the four JSON keys are read; the local fields keep their
	 * defaults.
	 */
	public static CATEGORY fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		CATEGORY category = new CATEGORY();
		// Missing keys give 0 and "", so a category without parent_id reads as top level.
		category.catId = json.optInt("cat_id");
		category.catName = json.optString("cat_name");
		category.parentId = json.optInt("parent_id");
		category.level = json.optInt("level");
		return category;
	}

	/**
	 * Writes the same keys fromJson reads, so a category survives a round trip through JSON.
	 */
	public JSONObject toJson() throws JSONException {
		// The local fields are not written, so after a round trip pinyin and all_parent are null
		// and have_child and choose are false.
		JSONObject json = new JSONObject();
		json.put("cat_id", catId);
		json.put("cat_name", catName);
		json.put("parent_id", parentId);
		json.put("level", level);
		return json;
	}
}
