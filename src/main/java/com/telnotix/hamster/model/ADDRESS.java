/*
 * Holds one consignee address, or one area with its regions, and converts it to and from org.json
 * objects. fromJson fills every field with optString or optInt, so a missing key reads as "" or 0
 * rather than null. It builds region_list by passing each array element to ACT.fromJson. toJson
 * writes the same fields back under the keys they came from, plus the region list as an array.
 * Between parsing and toJson, the setters change single fields.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A consignee address (admin/order/consignee/list, consignee_detail of the order and return
 * models) or an area with its regions (admin/area/list). country, province, city and district hold
 * the region ids ("*_id" keys), the *_name fields their names. fromJson and toJson use the same
 * keys. area is a selection flag of the region screens and is not part of the JSON.
 */
public class ADDRESS implements Serializable {
	/**
	 * 0 when the JSON has no "id" or the value is not a number; toJson always writes it back.
	 */
	private int id;
	private String consignee;
	private String mobile;
	private String address;
	/**
	 * Region ids are kept as text, so both "12" and 12 in the JSON read as "12".
	 */
	private String country;
	private String province;
	private String city;
	private String district;
	private String country_name;
	private String province_name;
	private String city_name;
	private String district_name;

	private String area_name;
	/**
	 * Created with the object, so getRegion_list never returns null; it returns this list itself,
	 * and changes made through it show up in later toJson output.
	 */
	private ArrayList<ACT> region_list = new ArrayList<ACT>();
	/**
	 * Starts false and changes only through setArea; toJson does not write it, so a JSON round
	 * trip resets it to false.
	 */
	private boolean area;

	public int getId() {
		return id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public ArrayList<ACT> getRegion_list() {
		return region_list;
	}

	public boolean isArea() {
		return area;
	}

	public void setArea(boolean area) {
		this.area = area;
	}

	/**
	 * Returns null for a null object. A missing region_list leaves the list empty.
	 */
	public static ADDRESS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ADDRESS address = new ADDRESS();
		address.id = json.optInt("id");
		address.consignee = json.optString("consignee");
		address.mobile = json.optString("mobile");
		address.address = json.optString("address");
		// The "*_id" keys fill the plain country to district fields, and toJson maps them back to
		// the same keys, so the ids survive a round trip.
		address.country = json.optString("country_id");
		address.province = json.optString("province_id");
		address.city = json.optString("city_id");
		address.district = json.optString("district_id");
		address.country_name = json.optString("country_name");
		address.province_name = json.optString("province_name");
		address.city_name = json.optString("city_name");
		address.district_name = json.optString("district_name");
		address.area_name = json.optString("area_name");
		// A missing or non-array region_list is skipped. An element that is not an object reaches
		// ACT.fromJson as null.
		JSONArray regions = json.optJSONArray("region_list");
		if (regions != null) {
			for (int i = 0; i < regions.length(); i++) {
				address.region_list.add(ACT.fromJson(regions.optJSONObject(i)));
			}
		}
		return address;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("consignee", consignee);
		json.put("mobile", mobile);
		json.put("address", address);
		json.put("country_id", country);
		json.put("province_id", province);
		json.put("city_id", city);
		json.put("district_id", district);
		json.put("country_name", country_name);
		json.put("province_name", province_name);
		json.put("city_name", city_name);
		json.put("district_name", district_name);
		// When the object came from fromJson, area_name is written even for a consignee address,
		// as "" when the reply had none.
		json.put("area_name", area_name);
		// The array is always written, and is empty when there are no regions, so fromJson on this
		// output gives an empty list again.
		JSONArray regions = new JSONArray();
		for (int i = 0; i < region_list.size(); i++) {
			regions.put(region_list.get(i).toJson());
		}
		json.put("region_list", regions);
		return json;
	}
}
