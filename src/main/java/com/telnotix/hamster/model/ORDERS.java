package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the order lists (admin/orders/list, admin/orders/today). The keys are those of the
 * order detail. Amounts stay strings as received; order_amount, surplus and money_paid are parsed
 * by the list adapter, so the server sends them as numbers.
 */
public class ORDERS implements Serializable {
	private String id;
	private String sn;
	private String time;
	private String mobile;
	private String label_order_status;
	private String order_status_code;
	private int is_grab;
	private String order_amount;
	private String formated_order_amount;
	private String surplus;
	private String formated_surplus;
	private String money_paid;
	private String formated_money_paid;
	/** Number of goods, as a string. */
	private String number;
	private String total;
	private String payment;
	/** Starts empty; the live list is handed out, so callers may add to it. */
	private ArrayList<GOODS> goodslist = new ArrayList<GOODS>();

	public String getId() {
		return id;
	}

	public String getSn() {
		return sn;
	}

	public String getTime() {
		return time;
	}

	public String getMobile() {
		return mobile;
	}

	public String getLabel_order_status() {
		return label_order_status;
	}

	public String getOrder_status_code() {
		return order_status_code;
	}

	public int getIs_grab() {
		return is_grab;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getFormated_order_amount() {
		return formated_order_amount;
	}

	public String getSurplus() {
		return surplus;
	}

	public String getFormated_surplus() {
		return formated_surplus;
	}

	public String getMoney_paid() {
		return money_paid;
	}

	public String getFormated_money_paid() {
		return formated_money_paid;
	}

	public String getNumber() {
		return number;
	}

	public String getTotal() {
		return total;
	}

	public String getPayment() {
		return payment;
	}

	public ArrayList<GOODS> getGoodslist() {
		return goodslist;
	}

	/**
	 * Returns null for a null object. Each goods_items element goes through GOODS.fromJson.
	 */
	public static ORDERS fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ORDERS order = new ORDERS();
		// Missing keys give "" through optString, never null. Field names differ from the keys: id
		// is order_id, sn is order_sn, time is formated_add_time.
		order.id = json.optString("order_id");
		order.sn = json.optString("order_sn");
		order.time = json.optString("formated_add_time");
		order.mobile = json.optString("mobile");
		order.label_order_status = json.optString("label_order_status");
		order.order_status_code = json.optString("order_status_code");
		// optInt gives 0 when is_grab is missing or not a number, and also reads a numeric string
		// such as "1".
		order.is_grab = json.optInt("is_grab");
		order.order_amount = json.optString("order_amount");
		order.formated_order_amount = json.optString("formated_order_amount");
		order.surplus = json.optString("surplus");
		order.formated_surplus = json.optString("formated_surplus");
		order.money_paid = json.optString("money_paid");
		order.formated_money_paid = json.optString("formated_money_paid");
		order.number = json.optString("goods_number");
		// total holds the formatted total fee as display text, not a raw amount.
		order.total = json.optString("formated_total_fee");
		order.payment = json.optString("pay_name");
		// A missing or non-array goods_items leaves goodslist empty rather than null.
		JSONArray goods = json.optJSONArray("goods_items");
		if (goods != null) {
			for (int i = 0; i < goods.length(); i++) {
				// Elements keep the server's order. An element that is not an object reaches
				// GOODS.fromJson as null.
				order.goodslist.add(GOODS.fromJson(goods.optJSONObject(i)));
			}
		}
		return order;
	}
}
