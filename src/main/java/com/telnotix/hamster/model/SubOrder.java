package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sub-order of an order (sub_orders of admin/orders/detail). orderStatus is the status label
 * shown to the user. fromJson and toJson use the same keys.
 */
public class SubOrder implements Serializable {
	private String orderId;
	private String orderStatus;
	private ArrayList<GOODS> goodsList = new ArrayList<GOODS>();

	public String getOrderId() {
		return orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public ArrayList<GOODS> getGoodsList() {
		return goodsList;
	}

	/**
	 * Returns null for a null object. Each goods_items element goes through GOODS.fromJson.
	 */
	public static SubOrder fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		SubOrder subOrder = new SubOrder();
		subOrder.orderId = json.optString("order_id");
		subOrder.orderStatus = json.optString("label_order_status");
		JSONArray goods = json.optJSONArray("goods_items");
		if (goods != null) {
			for (int i = 0; i < goods.length(); i++) {
				subOrder.goodsList.add(GOODS.fromJson(goods.optJSONObject(i)));
			}
		}
		return subOrder;
	}

	/**
	 * Writes the keys fromJson reads. goods_items is always written, as [] when the list is empty.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// JSONObject.put with a null value drops the key, so a sub-order not built by fromJson can
		// lose order_id here.
		json.put("order_id", orderId);
		json.put("label_order_status", orderStatus);
		JSONArray goods = new JSONArray();
		for (int i = 0; i < goodsList.size(); i++) {
			goods.put(goodsList.get(i).toJson());
		}
		json.put("goods_items", goods);
		return json;
	}
}
