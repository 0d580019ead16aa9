package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods brand. The id comes from "brand_id" (or "id" when that key is missing) and is returned by
 * both getId and getBrandId; the name comes from "brand_name" and is returned by both getName and
 * getBrandName. letter is the index text the brand list is sorted and grouped by: "letter" from
 * the JSON, or the brand name when the JSON has none (BrandPresenter turns it into pinyin).
 * getSortKey and getSortLetters return that same field. checked is memory only, read through
 * both isChecked and isSelected.
 */
public class Brand implements Serializable {
	private int brandId;
	private String brandName;
	private String letter;
	/** 是否被选中 */
	private boolean checked;

	public int getId() {
		return brandId;
	}

	public int getBrandId() {
		return brandId;
	}

	public String getName() {
		return brandName;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getSortKey() {
		return letter;
	}

	public String getSortLetters() {
		return letter;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isSelected() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * A null object gives null rather than an exception.
	 */
	public static Brand fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		Brand brand = new Brand();
		// Falls back to "id" only when "brand_id" is absent. A "brand_id" that is not a number
		// gives 0 rather than the "id" value.
		brand.brandId = json.has("brand_id") ? json.optInt("brand_id") : json.optInt("id");
		brand.brandName = json.optString("brand_name");
		// The name is used only when "letter" is missing. For example,
		// {"brand_id":7,"brand_name":"Acme"} gives letter "Acme".
		brand.letter = json.optString("letter", brand.brandName);
		return brand;
	}

	/**
	 * Writes the keys fromJson reads, so the pickers can pass brands on as JSON.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("brand_id", brandId);
		json.put("brand_name", brandName);
		// Writes letter as held now, so a value changed by setLetter is what reads back.
		json.put("letter", letter);
		return json;
	}
}
