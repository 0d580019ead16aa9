package com.telnotix.hamster.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.f;
import org.json.h;

/**
 * Shipment view model. The consignee fields arrive flat in the JSON and are grouped into an
 * ADDRESS here.
 */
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
	 * goodslist starts empty so fromJson can add to it and toJson can loop over it.
	 */
	public SEND_DETAIL() {
		goodslist = new ArrayList<SEND_GOODS>();
	}


	public static SEND_DETAIL fromJson(h localJSONObject) throws JSONException {
		if (localJSONObject == null) return null;
		SEND_DETAIL shippingInfo = new SEND_DETAIL();
		shippingInfo.order_id = localJSONObject.r("order_id");
		shippingInfo.order_sn = localJSONObject.r("order_sn");
		shippingInfo.shipping_id = localJSONObject.r("shipping_id");
		shippingInfo.shipping_name = localJSONObject.r("shipping_name");
		shippingInfo.add_time = localJSONObject.r("add_time");
		// deliveryed_number is read as an int, unlike the other fields, which are strings.
		shippingInfo.deliveryed_number = localJSONObject.n("deliveryed_number");
		shippingInfo.pay_time= localJSONObject.r("pay_time");
		// Both names and ids are read, such as "country" and "country_id", and stored in separate
		// ADDRESS fields.
		ADDRESS consigneeDetail = new ADDRESS();
		consigneeDetail.setConsignee(localJSONObject.r("consignee"));
		consigneeDetail.setCountry_name(localJSONObject.r("country"));
		consigneeDetail.setCountry(localJSONObject.r("country_id"));
		consigneeDetail.setProvince_name(localJSONObject.r("province"));
		consigneeDetail.setProvince(localJSONObject.r("province_id"));
		consigneeDetail.setCity_name(localJSONObject.r("city"));
		consigneeDetail.setCity(localJSONObject.r("city_id"));
		consigneeDetail.setDistrict_name(localJSONObject.r("district"));
		consigneeDetail.setDistrict(localJSONObject.r("district_id"));
		consigneeDetail.setAddress(localJSONObject.r("address"));
		consigneeDetail.setMobile(localJSONObject.r("mobile"));
		shippingInfo.consignee_detail = consigneeDetail;
		f localJSONArray = localJSONObject.o("order_goods");
		// A missing or empty "order_goods" array leaves goodslist empty. A null element gives a
		// null entry in the list.
		if ((localJSONArray != null) && (localJSONArray.a() > 0)) {
			for (int i = 0; i < localJSONArray.a(); i++) {
				SEND_GOODS goods = SEND_GOODS.fromJson(localJSONArray.o(i));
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
	 * The address is written as a nested "consignee_detail" object, not as the flat keys fromJson
	 * reads, so output does not round-trip through fromJson. A null consignee_detail throws
	 * NullPointerException.
	 */
	public h toJson() throws JSONException {
		h localJSONObject = new h();
		f localJSONArray = new f();
		localJSONObject.c("order_id", order_id);
		localJSONObject.c("order_sn", order_sn);
		localJSONObject.c("shipping_id", shipping_id);
		localJSONObject.c("shipping_name", shipping_name);
		localJSONObject.b("deliveryed_number", deliveryed_number);
		localJSONObject.c("add_time", add_time);
		localJSONObject.c("pay_time", pay_time);
		localJSONObject.c("consignee_detail", consignee_detail.toJson());
		for (int i = 0; i < goodslist.size(); i++) {
			localJSONArray.a(goodslist.get(i).toJson());
		}
		localJSONObject.c("order_goods",localJSONArray);
		return localJSONObject;
	}
}
