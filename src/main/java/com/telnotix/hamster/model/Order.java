/*
 * Order summary parsed from JSON. It holds display-ready strings for creation time, total fee and
 * status, plus a list of GOODS built from the goods_items array. fromJson appends to the list that
 * each new Order starts with.
 */
package com.telnotix.hamster.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order {

	private String orderId;
	private String orderSn;

	private String formattedTotalFee;

	private String formattedCreateTime;
	private String formattedOrderStatus;

	/**
	 * Starts as an empty list, so getGoodsList is non-null unless setGoodsList is given null;
	 * fromJson adds to this instance directly.
	 */
	private ArrayList<GOODS> goodsList = new ArrayList<>();

	public String getFormattedCreateTime() {
		return formattedCreateTime;
	}

	public String getFormattedOrderStatus() {
		return formattedOrderStatus;
	}

	public String getFormattedTotalFee() {
		return formattedTotalFee;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setFormattedCreateTime(String formattedCreateTime) {
		this.formattedCreateTime = formattedCreateTime;
	}

	public void setFormattedOrderStatus(String formattedOrderStatus) {
		this.formattedOrderStatus = formattedOrderStatus;
	}

	public void setFormattedTotalFee(String formattedTotalFee) {
		this.formattedTotalFee = formattedTotalFee;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes the order.
	 */
	public ArrayList<GOODS> getGoodsList() {
		return goodsList;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public void setGoodsList(ArrayList<GOODS> goodsList) {
		this.goodsList = goodsList;
	}

	public static Order fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		Order order = new Order();

		order.setOrderId(jsonObject.optString("order_id"));
		order.setOrderSn(jsonObject.optString("order_sn"));
		order.setFormattedCreateTime(jsonObject.optString("formatted_create_time"));
		order.setFormattedTotalFee(jsonObject.optString("formatted_total_fee"));
		order.setFormattedOrderStatus(jsonObject.optString("formatted_order_status"));

		// A missing, non-array or empty goods_items leaves the list empty.
		JSONArray orderlist = jsonObject.optJSONArray("goods_items");
		if (orderlist != null && orderlist.length() > 0) {
			for (int i = 0; i < orderlist.length(); i++) {
				// One entry is added per array element, in order, whatever GOODS.fromJson returns,
				// so three elements give a list of three. An element that is not an object reaches
				// GOODS.fromJson as null from optJSONObject.
				order.getGoodsList().add( GOODS.fromJson( orderlist.optJSONObject(i) ) );
			}
		}

		return order;
	}
}
