/*
 * Reads the return-detail JSON object into flat string fields, two lists and one nested goods
 * line, and hands them out only through getters. Within this class the fields are set only by
 * fromJson: it copies each flat key with optString, walks the return_images and return_log arrays
 * into the lists, and builds the nested GoodsItem, whose own fromJson reads the goods line and
 * hands its "img" object to PHOTO.fromJson. After parsing, the object changes only through the
 * live lists its getters return.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data object of admin/order/return/detail as sent: flat keys, except the returned goods
 * under "goods", the image URLs under "return_images" and the log under "return_log".
 * RETURN_DETAIL.fromBean turns it into the view model.
 */
public class ReturnDetailParser implements Serializable {
	private String user_id;
	private String return_id;
	private String return_sn;
	private String return_type;
	private String return_status;
	private String label_return_status;
	private String label_return_reason;
	private String return_description;
	private String apply_time;
	/**
	 * The raw amount string; formatted_refund_price below is the display form, and neither is
	 * parsed here. Its key is spelled with two t's, unlike the formated_ keys of the order list.
	 */
	private String refund_price;
	private String formatted_refund_price;
	private String order_sn;
	private String order_id;
	private String shipping_name;
	private String total_fee;
	private String pay_name;
	private String shipping_fee;
	private String invoice_content;
	private String invoice_title;
	private String order_from;
	private String create_time;
	private String consignee;
	private String mobile;
	private String country_name;
	private String province_name;
	private String city_name;
	private String district_name;
	private String address;
	/**
	 * Both lists are created with the object, so a reply without return_images or return_log still
	 * gives callers an empty list, never null.
	 */
	private ArrayList<String> return_images = new ArrayList<String>();
	private ArrayList<RETURN_LOG> return_log = new ArrayList<RETURN_LOG>();
	/**
	 * Stays null when "goods" is missing or is not an object, because optJSONObject then gives
	 * null and GoodsItem.fromJson returns null for it.
	 */
	private GoodsItem goods;

	public String getUser_id() {
		return user_id;
	}

	public String getReturn_id() {
		return return_id;
	}

	public String getReturn_sn() {
		return return_sn;
	}

	public String getReturn_type() {
		return return_type;
	}

	public String getReturn_status() {
		return return_status;
	}

	public String getLabel_return_status() {
		return label_return_status;
	}

	public String getLabel_return_reason() {
		return label_return_reason;
	}

	public String getReturn_description() {
		return return_description;
	}

	public String getApply_time() {
		return apply_time;
	}

	public String getRefund_price() {
		return refund_price;
	}

	public String getFormatted_refund_price() {
		return formatted_refund_price;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getPay_name() {
		return pay_name;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public String getInvoice_content() {
		return invoice_content;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	public String getOrder_from() {
		return order_from;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCountry_name() {
		return country_name;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Hands out the list itself, not a copy, so anything a caller adds or removes shows up in this
	 * object; getReturn_log below works the same way.
	 */
	public ArrayList<String> getReturn_images() {
		return return_images;
	}

	public ArrayList<RETURN_LOG> getReturn_log() {
		return return_log;
	}

	public GoodsItem getGoods() {
		return goods;
	}

	/**
	 * Returns null for a null object. Absent image or log arrays leave the lists empty; an absent
	 * "goods" leaves getGoods() null.
	 */
	public static ReturnDetailParser fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ReturnDetailParser parser = new ReturnDetailParser();
		// optString gives an empty string for a missing key, so none of these string fields is
		// null after parsing.
		parser.user_id = json.optString("user_id");
		parser.return_id = json.optString("return_id");
		parser.return_sn = json.optString("return_sn");
		parser.return_type = json.optString("return_type");
		parser.return_status = json.optString("return_status");
		parser.label_return_status = json.optString("label_return_status");
		parser.label_return_reason = json.optString("label_return_reason");
		parser.return_description = json.optString("return_description");
		parser.apply_time = json.optString("apply_time");
		parser.refund_price = json.optString("refund_price");
		parser.formatted_refund_price = json.optString("formatted_refund_price");
		parser.order_sn = json.optString("order_sn");
		parser.order_id = json.optString("order_id");
		parser.shipping_name = json.optString("shipping_name");
		parser.total_fee = json.optString("total_fee");
		parser.pay_name = json.optString("pay_name");
		parser.shipping_fee = json.optString("shipping_fee");
		parser.invoice_content = json.optString("invoice_content");
		parser.invoice_title = json.optString("invoice_title");
		parser.order_from = json.optString("order_from");
		parser.create_time = json.optString("create_time");
		parser.consignee = json.optString("consignee");
		parser.mobile = json.optString("mobile");
		parser.country_name = json.optString("country_name");
		parser.province_name = json.optString("province_name");
		parser.city_name = json.optString("city_name");
		parser.district_name = json.optString("district_name");
		parser.address = json.optString("address");
		// optJSONArray gives null both for a missing key and for a value that is not an array; the
		// null check then leaves the list empty.
		JSONArray images = json.optJSONArray("return_images");
		if (images != null) {
			for (int i = 0; i < images.length(); i++) {
				// optString(i) turns a non-string element into its text form, so a number in the
				// array still lands as a string.
				parser.return_images.add(images.optString(i));
			}
		}
		JSONArray logs = json.optJSONArray("return_log");
		if (logs != null) {
			for (int i = 0; i < logs.length(); i++) {
				// optJSONObject(i) gives null for an element that is not an object, and that null
				// is passed on to RETURN_LOG.fromJson as it is.
				parser.return_log.add(RETURN_LOG.fromJson(logs.optJSONObject(i)));
			}
		}
		// Unlike the two arrays, this read needs no guard here, since GoodsItem.fromJson checks
		// for null itself.
		parser.goods = GoodsItem.fromJson(json.optJSONObject("goods"));
		return parser;
	}

	/**
	 * The returned goods line.
	 */
	public static class GoodsItem implements Serializable {
		private String goods_name;
		private String goods_price;
		private String goods_attr;
		/**
		 * The only int among the goods fields; the price stays a string as sent.
		 */
		private int goods_number;
		private PHOTO img;

		public String getGoods_name() {
			return goods_name;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public String getGoods_attr() {
			return goods_attr;
		}

		public int getGoods_number() {
			return goods_number;
		}

		public PHOTO getImg() {
			return img;
		}

		/**
		 * Returns null for a null object.
		 */
		public static GoodsItem fromJson(JSONObject json) throws JSONException {
			if (json == null) {
				return null;
			}
			GoodsItem goods = new GoodsItem();
			goods.goods_name = json.optString("goods_name");
			goods.goods_price = json.optString("goods_price");
			goods.goods_attr = json.optString("goods_attr");
			// optInt gives 0 when the key is missing or its value is not numeric; a numeric string
			// such as "2" reads as 2.
			goods.goods_number = json.optInt("goods_number");
			// The image is parsed by PHOTO.fromJson from the "img" object, or from null when that
			// key is missing or not an object.
			goods.img = PHOTO.fromJson(json.optJSONObject("img"));
			return goods;
		}
	}
}
