/*
 * Holds a shipment's order summary, consignee address and list of SEND_GOODS, built from and
 * written to org.json. fromJson reads a flat object: order and shipping fields directly, the
 * consignee fields into a new ADDRESS, and each element of the "order_goods" array through
 * SEND_GOODS.fromJson. toJson writes the same order fields but nests the address under
 * "consignee_detail" through ADDRESS.toJson, so its output does not carry the flat consignee keys
 * that fromJson reads.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class SEND_DETAIL implements Serializable {
	private String add_time;
	private ADDRESS consignee_detail;
	private int deliveryed_number;
	private ArrayList<SEND_GOODS> goodslist;
	private String order_id;
	private String order_sn;
	private String pay_time;
	private String shipping_id;
	private String shipping_name;

	/**
	 * Starts with an empty list so fromJson can add to it, and getGoodslist does not return null
	 * unless setGoodslist replaces the list with null.
	 */
	public SEND_DETAIL() {
		goodslist = new ArrayList<SEND_GOODS>();
	}


	public static SEND_DETAIL fromJson(JSONObject localJSONObject) throws JSONException {
		if (localJSONObject == null) return null;
		SEND_DETAIL shippingInfo = new SEND_DETAIL();
		shippingInfo.order_id = localJSONObject.optString("order_id");
		shippingInfo.order_sn = localJSONObject.optString("order_sn");
		shippingInfo.shipping_id = localJSONObject.optString("shipping_id");
		shippingInfo.shipping_name = localJSONObject.optString("shipping_name");
		shippingInfo.add_time = localJSONObject.optString("add_time");
		// optInt gives 0 when the key is missing.
		shippingInfo.deliveryed_number = localJSONObject.optInt("deliveryed_number");
		shippingInfo.pay_time= localJSONObject.optString("pay_time");
		ADDRESS consigneeDetail = new ADDRESS();
		// Each place is read twice: the plain key (e.g. "city") goes to the name setter and the
		// "_id" key ("city_id") to the id setter.
		consigneeDetail.setConsignee(localJSONObject.optString("consignee"));
		consigneeDetail.setCountry_name(localJSONObject.optString("country"));
		consigneeDetail.setCountry(localJSONObject.optString("country_id"));
		consigneeDetail.setProvince_name(localJSONObject.optString("province"));
		consigneeDetail.setProvince(localJSONObject.optString("province_id"));
		consigneeDetail.setCity_name(localJSONObject.optString("city"));
		consigneeDetail.setCity(localJSONObject.optString("city_id"));
		consigneeDetail.setDistrict_name(localJSONObject.optString("district"));
		consigneeDetail.setDistrict(localJSONObject.optString("district_id"));
		consigneeDetail.setAddress(localJSONObject.optString("address"));
		consigneeDetail.setMobile(localJSONObject.optString("mobile"));
		shippingInfo.consignee_detail = consigneeDetail;
		JSONArray localJSONArray = localJSONObject.optJSONArray("order_goods");
		// A missing or empty array leaves goodslist empty. An element that is not a JSON object
		// gives null from optJSONObject, SEND_GOODS.fromJson returns null for it, and that null is
		// added to the list.
		if ((localJSONArray != null) && (localJSONArray.length() > 0)) {
			for (int i = 0; i < localJSONArray.length(); i++) {
				SEND_GOODS goods = SEND_GOODS.fromJson(localJSONArray.optJSONObject(i));
				shippingInfo.goodslist.add(goods);
			}
		}
		return shippingInfo;
	}

	public String getAdd_time() {
		return add_time;
	}

	public ADDRESS getConsignee_detail() {
		return consignee_detail;
	}

	public int getDeliveryed_number() {
		return deliveryed_number;
	}

	public ArrayList<SEND_GOODS> getGoodslist() {
		return goodslist;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getShipping_id() {
		return shipping_id;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setConsignee_detail(ADDRESS consignee_detail) {
		this.consignee_detail = consignee_detail;
	}

	public void setDeliveryed_number(int deliveryed_number) {
		this.deliveryed_number = deliveryed_number;
	}

	public void setGoodslist(ArrayList<SEND_GOODS> goodslist) {
		this.goodslist = goodslist;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setShipping_id(String shipping_id) {
		this.shipping_id = shipping_id;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}



	/**
	 * consignee_detail and every goodslist element must be non-null, or a NullPointerException is
	 * thrown; an empty list writes an empty "order_goods" array.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localJSONObject = new JSONObject();
		JSONArray localJSONArray = new JSONArray();
		localJSONObject.put("order_id", order_id);
		localJSONObject.put("order_sn", order_sn);
		localJSONObject.put("shipping_id", shipping_id);
		localJSONObject.put("shipping_name", shipping_name);
		localJSONObject.put("deliveryed_number", deliveryed_number);
		localJSONObject.put("add_time", add_time);
		localJSONObject.put("pay_time", pay_time);
		localJSONObject.put("consignee_detail", consignee_detail.toJson());
		for (int i = 0; i < goodslist.size(); i++) {
			localJSONArray.put(goodslist.get(i).toJson());
		}
		// Written under the same "order_goods" key fromJson reads, so the goods list round-trips.
		localJSONObject.put("order_goods",localJSONArray);
		return localJSONObject;
	}
}
