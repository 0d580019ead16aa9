/*
 * Parses a shipping record from JSON into name, number and status strings plus two lists. The list
 * of Trace entries comes from the content array, and the list of GoodsItem entries comes from
 * goods_items. Each goods item's image is handed to PHOTO.fromJson. Trace and GoodsItem are static
 * nested value classes with their own fromJson. Only Trace also has a toJson, so a whole
 * ShippingInfo is read from JSON but not written back.
 */
package com.telnotix.hamster.model;

import java.util.ArrayList;

import org.json.JSONException;

public class ShippingInfo {

	private String shippingName;
	private String shippingNumber;
	/**
	 * Both lists start empty and fromJson appends to them, so the getters return an empty list
	 * rather than null unless a setter replaces the list.
	 */
	private ArrayList<Trace> traces = new ArrayList<>();
	private ArrayList<GoodsItem> goodsItems = new ArrayList<>();
	private String labelShippingStatus;


	public void setLabelShippingStatus(String labelShippingStatus) {
		this.labelShippingStatus = labelShippingStatus;
	}

	public void setShippingName(String shippingName) {
		this.shippingName = shippingName;
	}

	public void setShippingNumber(String shippingNumber) {
		this.shippingNumber = shippingNumber;
	}

	public String getShippingName() {
		return shippingName;
	}

	public String getShippingNumber() {
		return shippingNumber;
	}

	public ArrayList<Trace> getTraces() {
		return traces;
	}

	public ArrayList<GoodsItem> getGoodsItems() {
		return goodsItems;
	}

	public String getLabelShippingStatus() {
		return labelShippingStatus;
	}

	public void setTraces(ArrayList<Trace> traces) {
		this.traces = traces;
	}

	public void setGoodsItems(ArrayList<GoodsItem> goodsItems) {
		this.goodsItems = goodsItems;
	}

	public static ShippingInfo fromJson(org.json.JSONObject json) throws JSONException {
		ShippingInfo shippingInfo = new ShippingInfo();
		shippingInfo.shippingName = json.optString("shipping_name");
		shippingInfo.shippingNumber = json.optString("shipping_number");
		shippingInfo.labelShippingStatus = json.optString("label_shipping_status");

		// Entries become traces in array order. optJSONObject gives null for an element that is
		// not an object, and Trace.fromJson turns that into a null entry, so the list can contain
		// nulls.
		org.json.JSONArray content = json.optJSONArray("content");
		if (content != null && content.length() > 0) {
			for (int i = 0; i < content.length(); i++) {
				Trace trace = Trace.fromJson(content.optJSONObject(i));
				shippingInfo.traces.add(trace);
			}
		}

		// Same pattern as the traces: a non-object element becomes a null GoodsItem in the list,
		// and a missing or empty array leaves the list empty.
		org.json.JSONArray goodsItems = json.optJSONArray("goods_items");
		if (goodsItems != null && goodsItems.length() > 0) {
			for (int i = 0; i < goodsItems.length(); i++) {
				GoodsItem goodsItem = GoodsItem.fromJson(goodsItems.optJSONObject(i));
				shippingInfo.goodsItems.add(goodsItem);
			}
		}
		return shippingInfo;
	}


	/**
	 * One tracking step, with time, context and location strings copied one-to-one to and from
	 * JSON keys of the same names.
	 */
	public static class Trace {

		private String context;
		private String location;
		private String time;

		public String getContext() {
			return context;
		}

		public String getLocation() {
			return location;
		}

		public String getTime() {
			return time;
		}

		public org.json.JSONObject toJson() throws JSONException {
			org.json.JSONObject json = new org.json.JSONObject();
			json.put("time", this.time);
			json.put("context", this.context);
			json.put("location", this.location);
			return json;
		}

		public void setContext(String context) {
			this.context = context;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setTime(String time) {
			this.time = time;
		}

		/**
		 * Returns null for null input, which is how a non-object array element ends up as a null
		 * trace.
		 */
		public static Trace fromJson(org.json.JSONObject json) throws JSONException {
			if (json == null)
				return null;
			Trace trace = new Trace();
			trace.time = json.optString("time");
			trace.context = json.optString("context");
			trace.location = json.optString("location");
			return trace;
		}
	}

	/**
	 * One goods line in the shipment: id, name, goods_sn, an int number and an image object.
	 */
	public static class GoodsItem{

		private String goodsSn;
		private String id;
		private PHOTO img;
		private String name;
		private int number;

		public String getGoodsSn() {
			return goodsSn;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public PHOTO getImg() {
			return img;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getNumber() {
			return number;
		}

		public void setGoodsSn(String goodsSn) {
			this.goodsSn = goodsSn;
		}

		public void setImg(PHOTO img) {
			this.img = img;
		}

		public void setNumber(int number) {
			this.number = number;
		}

		public static GoodsItem fromJson(org.json.JSONObject json) throws JSONException {
			if (json == null)
				return null;
			GoodsItem goodsItem = new GoodsItem();
			goodsItem.id = json.optString("id");
			goodsItem.name = json.optString("name");
			goodsItem.goodsSn = json.optString("goods_sn");
			// A missing or non-numeric number reads as 0.
			goodsItem.number = json.optInt("number");
			// optJSONObject gives null when img is absent or not an object, and that null is
			// passed straight on to PHOTO.fromJson.
			goodsItem.img = PHOTO.fromJson(json.optJSONObject("img"));
			return goodsItem;
		}

	}

}
