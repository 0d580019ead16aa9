/*
 * Builds a flat, serializable view of one order from an OrderInfo bean and can turn that view into
 * a JSON object. fromBean copies the scalar fields one by one and formats three second-based
 * timestamps as text. It also assembles an ADDRESS from the consignee item, copies the goods,
 * sub-order and action lists, and sums item quantities into goods_number. Most getters return
 * fields as stored, but a few supply defaults for empty money values, create the shipping number
 * list on demand, or derive the invoice text. toJson writes the stored fields out and serializes
 * the consignee and every list element through their own toJson.
 */
package com.telnotix.hamster.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

public class ORDER_DETAIL implements Serializable {

	/**
	 * Amounts and labels are kept as the strings the source bean supplies, and most money values
	 * come in pairs: a raw value and a formatted_ display value.
	 */
	private String user_id;
	private String order_id;
	private String order_sn;
	private String order_status;
	private String order_status_lable;
	private String total_fee;
	private String formatted_total_fee;
	private String goods_amount;
	private String formatted_goods_amount;
	/**
	 * Not copied from the source; fromBean derives it by summing goods_number over goodslist,
	 * starting from the int default of 0.
	 */
	private int goods_number;
	private String discount;
	private String formatted_discount;
	private String shipping_fee;
	private String formatted_shipping_fee;
	private String invoice_fee;
	private String formatted_invoice_fee;
	private String invoice_content;
	private String invoice_type;
	private String invoice_payee;
	
	private String tax_fee;
	private String formatted_tax_fee;
	private String integral_fee;
	private String formatted_integral_fee;
	private String bonus_fee;
	private String formatted_bonus_fee;
	private String paid_fee;
	private String formatted_paid_fee;
	private String surplus_fee;
	private String formatted_surplus_fee;
	
	private String order_amount;
	private String formatted_order_amount;
	private String postscript;
	private String pay_status;
	private String pay_name;
	private String shipping_status;
	private String shipping_name;
	/**
	 * Can stay null until getShipping_no is first called, which replaces null with an empty list.
	 */
	private ArrayList<String> shipping_no;
	private String order_origin;
	private String create_time;
	private String pay_time;
	private String shipping_time;
	private String finish_time;
	private String expect_shipping_time;
	
	private String formated_add_time;
	private String formated_pay_time;
	
	/**
	 * Becomes true only when the source reports getIsGrab() == 1; any other value leaves it false.
	 */
	private boolean grap = false;
	
	private ADDRESS consignee_detail;
	/**
	 * These three lists start empty so fromBean can addAll into them and toJson can iterate them
	 * without null checks, as long as the setters are never given null.
	 */
	private ArrayList<ORDER_GOODS> goodslist = new ArrayList<ORDER_GOODS>();
	private ArrayList<ACTION> actions = new ArrayList<ACTION>();
	private ArrayList<SubOrder> suborderses = new ArrayList<SubOrder>();
	/**
	 * Not filled by fromBean; getNeed_invoice recomputes and stores it on every call.
	 */
	private String need_invoice;
	private String inv_tax_no;
	private String inv_title_type;

	
	/**
	 * fromBean fills this from the same getOrderStatus() value as order_status, so the two start
	 * out equal.
	 */
	private String order_status_code;

	private String reserved;
	
	
	
	/**
	 * Returns null for a null bean; otherwise it fills a new instance field by field. The ADDRESS
	 * and goods_number are derived rather than copied directly. Source lists that are null are
	 * skipped, so the result's lists are at worst empty. The list elements are the source's own
	 * objects, added into this instance's own ArrayLists.
	 */
	public static ORDER_DETAIL fromBean(OrderInfo orderInfo) {
		if(orderInfo == null){
			return null;
		}
		ORDER_DETAIL build = new ORDER_DETAIL();
		build.setUser_id(orderInfo.getUserId());
		build.setOrder_id(orderInfo.getOrderId());
		build.setOrder_sn(orderInfo.getOrderSn());
		build.setOrder_status(orderInfo.getOrderStatus());
		build.setOrder_status_lable(orderInfo.getLabelOrderStatus());
		build.setTotal_fee(orderInfo.getTotalFee());
		build.setFormatted_total_fee(orderInfo.getFormatedTotalFee());
		build.setGoods_amount(orderInfo.getGoodsAmount());
		build.setFormatted_goods_amount(orderInfo.getFormatedGoodsAmount());
		build.setDiscount(orderInfo.getDiscount());
		build.setFormatted_discount(orderInfo.getFormatedDiscount());
		build.setShipping_fee(orderInfo.getShippingFee());
		build.setFormatted_shipping_fee(orderInfo.getFormatedShippingFee());
		// invoice_fee and tax_fee both take getTax(), and both formatted variants take
		// getFormatedTax(), so the pairs hold identical values.
		build.setInvoice_fee(orderInfo.getTax());
		build.setFormatted_invoice_fee(orderInfo.getFormatedTax());
		build.setInvoice_content(orderInfo.getInvContent());
		build.setInvoice_type(orderInfo.getInvType());
		build.setInvoice_payee(orderInfo.getInvPayee());
		build.setTax_fee(orderInfo.getTax());
		build.setFormatted_tax_fee(orderInfo.getFormatedTax());
		build.setIntegral_fee(orderInfo.getIntegralMoney());
		build.setFormatted_integral_fee(orderInfo.getFormatedIntegralMoney());
		build.setFormatted_bonus_fee(orderInfo.getFormatedBonus());
		build.setBonus_fee(orderInfo.getBonus());
		build.setPaid_fee(orderInfo.getMoneyPaid());
		build.setFormatted_paid_fee(orderInfo.getFormatedMoneyPaid());
		build.setSurplus_fee(orderInfo.getSurplus());
		build.setFormatted_surplus_fee(orderInfo.getFormatedSurplus());
		build.setOrder_amount(orderInfo.getOrderAmount());
		build.setFormatted_order_amount(orderInfo.getFormatedOrderAmount());
		build.setPostscript(orderInfo.getPostscript());
		build.setPay_status(orderInfo.getPayStatus());
		build.setOrder_status_code(orderInfo.getOrderStatus());
		build.setPay_name(orderInfo.getPayName());
		build.setShipping_status(orderInfo.getShippingStatus());
		build.setShipping_name(orderInfo.getShippingName());
		build.setShipping_no(orderInfo.getInvoiceNos());
		build.setOrder_origin(orderInfo.getLabelOrderSource());
		// create_time and formated_add_time are both set from getFormatedAddTime().
		build.setCreate_time(orderInfo.getFormatedAddTime());
		build.setExpect_shipping_time(orderInfo.getExpectShippingTime());
		build.setInv_title_type(orderInfo.getInvTitleType());
		build.setInv_tax_no(orderInfo.getInvTaxNo());
		build.setFormated_add_time(orderInfo.getFormatedAddTime());
		build.setFormated_pay_time(orderInfo.getFormatedPayTime());
		build.setGrap(orderInfo.getIsGrab() == 1? true:false);
		// A new formatter on each call, using the device's default time zone and locale, so the
		// same timestamp can print differently on devices set to different zones.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The three conversions share one try block, so if one throws, the ones after it are
		// skipped and their fields stay null. Multiplying by 1000L forces long arithmetic, so a
		// large second count cannot overflow int; for example, 1500 seconds becomes 1,500,000
		// milliseconds. A zero timestamp is still formatted rather than left empty.
		try {
			// timestamps arrive in seconds
			build.setPay_time(sdf.format(new Date(orderInfo.getPayTime() * 1000L)));
			build.setShipping_time(sdf.format(new Date(orderInfo.getShippingTime() * 1000L)));
			build.setFinish_time(sdf.format(new Date(orderInfo.getConfirmTime() * 1000L)));
		} catch (Exception e) {
			// The exception is only printed; the partly filled object is still returned below.
			e.printStackTrace();
		}
		// Names and ids come from the consignee item, while the street address and mobile are read
		// directly from orderInfo.
		ADDRESS address = new ADDRESS();
		address.setConsignee(orderInfo.getConsigneeItem().getConsignee());
		address.setCountry_name(orderInfo.getConsigneeItem().getCountry());
		address.setProvince_name(orderInfo.getConsigneeItem().getProvince());
		address.setCity_name(orderInfo.getConsigneeItem().getCity());
		address.setDistrict_name(orderInfo.getConsigneeItem().getDistrict());
		address.setCountry(orderInfo.getConsigneeItem().getCountryId());
		address.setProvince(orderInfo.getConsigneeItem().getProvinceId());
		address.setCity(orderInfo.getConsigneeItem().getCityId());
		address.setDistrict(orderInfo.getConsigneeItem().getDistrictId());
		address.setAddress(orderInfo.getAddress());
		address.setMobile(orderInfo.getMobile());
		build.setConsignee_detail(address);
		// A null list from the source leaves the matching list empty instead of replacing it with
		// null.
		if (orderInfo.getGoodsItems() != null) {
			build.getGoodslist().addAll(orderInfo.getGoodsItems());
		}
		if (orderInfo.getSubOrders() != null) {
			build.getSuborderses().addAll(orderInfo.getSubOrders());
		}
		if (orderInfo.getActionLogs() != null) {
			build.getActions().addAll(orderInfo.getActionLogs());
		}
		
		// Adds each line's quantity onto goods_number; for example, lines with quantities 2 and 3
		// give 0 + 2 + 3 = 5.
		for (int i = 0; i < build.getGoodslist().size(); i++) {
			build.setGoods_number(build.getGoods_number()
					+ build.getGoodslist().get(i).getGoods_number());
		}
		
		return build;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_status_lable() {
		return order_status_lable;
	}

	public void setOrder_status_lable(String order_status_lable) {
		this.order_status_lable = order_status_lable;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getFormatted_total_fee() {
		return formatted_total_fee;
	}

	public void setFormatted_total_fee(String formatted_total_fee) {
		this.formatted_total_fee = formatted_total_fee;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getFormatted_goods_amount() {
		return formatted_goods_amount;
	}

	public void setFormatted_goods_amount(String formatted_goods_amount) {
		this.formatted_goods_amount = formatted_goods_amount;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getFormatted_discount() {
		return formatted_discount;
	}

	public void setFormatted_discount(String formatted_discount) {
		this.formatted_discount = formatted_discount;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public String getFormatted_shipping_fee() {
		return formatted_shipping_fee;
	}

	public void setFormatted_shipping_fee(String formatted_shipping_fee) {
		this.formatted_shipping_fee = formatted_shipping_fee;
	}

	public String getInvoice_fee() {
		return invoice_fee;
	}

	public void setInvoice_fee(String invoice_fee) {
		this.invoice_fee = invoice_fee;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty. The default is written back into the
	 * field, so it also appears in later toJson output.
	 */
	public String getFormatted_invoice_fee() {
		if (TextUtils.isEmpty(formatted_invoice_fee)) {
			formatted_invoice_fee = "￥0.00";
		}
		return formatted_invoice_fee;
	}

	public void setFormatted_invoice_fee(String formatted_invoice_fee) {
		this.formatted_invoice_fee = formatted_invoice_fee;
	}

	public String getInvoice_content() {
		return invoice_content;
	}

	public void setInvoice_content(String invoice_content) {
		this.invoice_content = invoice_content;
	}

	public String getTax_fee() {
		return tax_fee;
	}

	public void setTax_fee(String tax_fee) {
		this.tax_fee = tax_fee;
	}

	public String getFormatted_tax_fee() {
		return formatted_tax_fee;
	}

	public void setFormatted_tax_fee(String formatted_tax_fee) {
		this.formatted_tax_fee = formatted_tax_fee;
	}

	public String getIntegral_fee() {
		return integral_fee;
	}

	public void setIntegral_fee(String integral_fee) {
		this.integral_fee = integral_fee;
	}

	public String getFormatted_integral_fee() {
		return formatted_integral_fee;
	}

	public void setFormatted_integral_fee(String formatted_integral_fee) {
		this.formatted_integral_fee = formatted_integral_fee;
	}

	public String getBonus_fee() {
		return bonus_fee;
	}

	public void setBonus_fee(String bonus_fee) {
		this.bonus_fee = bonus_fee;
	}

	public String getFormatted_bonus_fee() {
		return formatted_bonus_fee;
	}

	public void setFormatted_bonus_fee(String formatted_bonus_fee) {
		this.formatted_bonus_fee = formatted_bonus_fee;
	}

	public String getPaid_fee() {
		// Unlike the invoice fee getter, this default is only returned and never stored, so toJson
		// still writes the raw, possibly empty, field.
		if (TextUtils.isEmpty(paid_fee)) {
			return "0.00";
		}
		return paid_fee;
	}

	public void setPaid_fee(String paid_fee) {
		this.paid_fee = paid_fee;
	}

	public String getFormatted_paid_fee() {
		return formatted_paid_fee;
	}

	public void setFormatted_paid_fee(String formatted_paid_fee) {
		this.formatted_paid_fee = formatted_paid_fee;
	}

	public String getSurplus_fee() {
		// Same return-only default as getPaid_fee; the field itself is left unchanged.
		if (TextUtils.isEmpty(surplus_fee)) {
			return "0.00";
		}
		return surplus_fee;
	}

	public void setSurplus_fee(String surplus_fee) {
		this.surplus_fee = surplus_fee;
	}

	public String getFormatted_surplus_fee() {
		return formatted_surplus_fee;
	}

	public void setFormatted_surplus_fee(String formatted_surplus_fee) {
		this.formatted_surplus_fee = formatted_surplus_fee;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getFormatted_order_amount() {
		return formatted_order_amount;
	}

	public void setFormatted_order_amount(String formatted_order_amount) {
		this.formatted_order_amount = formatted_order_amount;
	}

	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getPay_name() {
		return pay_name;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public String getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public String getOrder_origin() {
		return order_origin;
	}

	public void setOrder_origin(String order_origin) {
		this.order_origin = order_origin;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getFormated_add_time() {
		return formated_add_time;
	}

	public void setFormated_add_time(String formated_add_time) {
		this.formated_add_time = formated_add_time;
	}

	public String getFormated_pay_time() {
		return formated_pay_time;
	}

	public void setFormated_pay_time(String formated_pay_time) {
		this.formated_pay_time = formated_pay_time;
	}

	public ADDRESS getConsignee_detail() {
		return consignee_detail;
	}

	public void setConsignee_detail(ADDRESS consignee_detail) {
		this.consignee_detail = consignee_detail;
	}

	public void setShipping_no(ArrayList<String> shipping_no) {
		this.shipping_no = shipping_no;
	}

	public String getOrder_status_code() {
		return order_status_code;
	}

	public void setOrder_status_code(String order_status_code) {
		this.order_status_code = order_status_code;
	}

	/**
	 * Stores the new empty list in the field, so later calls return that same instance and items a
	 * caller adds to it are kept.
	 */
	public ArrayList<String> getShipping_no() {
		if (shipping_no == null) {
			return (shipping_no = new ArrayList<String>());
		} else {
			return shipping_no;
		}
	}

	public ArrayList<ORDER_GOODS> getGoodslist() {
		return goodslist;
	}

	public void setGoodslist(ArrayList<ORDER_GOODS> goodslist) {
		this.goodslist = goodslist;
	}

	public int getGoods_number() {
		return goods_number;
	}

	public void setGoods_number(int goods_number) {
		this.goods_number = goods_number;
	}

	public ArrayList<ACTION> getActions() {
		return actions;
	}

	public void setActions(ArrayList<ACTION> actions) {
		this.actions = actions;
	}

	public String getExpect_shipping_time() {
		return expect_shipping_time;
	}

	public void setExpect_shipping_time(String expect_shipping_time) {
		this.expect_shipping_time = expect_shipping_time;
	}

	public ArrayList<SubOrder> getSuborderses() {
		return suborderses;
	}

	public void setSuborderses(ArrayList<SubOrder> suborderses) {
		this.suborderses = suborderses;
	}

	public String getInv_title_type() {
		return inv_title_type;
	}

	public void setInv_title_type(String inv_title_type) {
		this.inv_title_type = inv_title_type;
	}

	public String getInv_tax_no() {
		return inv_tax_no;
	}

	public void setInv_tax_no(String inv_tax_no) {
		this.inv_tax_no = inv_tax_no;
	}

	public String getShipping_time() {
		return shipping_time;
	}

	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	/**
	 * Derived on every call and written into need_invoice, overwriting any value passed to
	 * setNeed_invoice.
	 */
	public String getNeed_invoice() {
		
		// A payee holding the literal text "null" counts as absent, the same as null or empty.
		// Otherwise the result is the payee followed directly by the type; for payee "A" and type
		// "B" it is "AB".
		if(!TextUtils.isEmpty(invoice_payee)&& !"null".equals(invoice_payee) ){
			need_invoice = invoice_payee + invoice_type;
		} else {
			// Fallback text used when no usable payee is present.
			need_invoice = "无需发票";
		}
		
		return need_invoice;
	}

	public void setNeed_invoice(String need_invoice) {
		this.need_invoice = need_invoice;
	}

	public String getInvoice_type() {
		return invoice_type;
	}

	public void setInvoice_type(String invoice_type) {
		this.invoice_type = invoice_type;
	}

	public String getInvoice_payee() {
		return invoice_payee;
	}

	public void setInvoice_payee(String invoice_payee) {
		this.invoice_payee = invoice_payee;
	}

	public boolean isGrap() {
		return grap;
	}

	public void setGrap(boolean grap) {
		this.grap = grap;
	}

	/**
	 * Writes the stored fields directly rather than through their getters, so the defaults some
	 * getters supply do not appear unless they were stored earlier. Nested objects go through
	 * their own toJson, and their JSONException propagates to the caller.
	 */
	public org.json.JSONObject toJson() throws JSONException {
		org.json.JSONObject item = new org.json.JSONObject();
		org.json.JSONArray arr = new org.json.JSONArray();
		org.json.JSONArray log = new org.json.JSONArray();
		org.json.JSONArray orders = new org.json.JSONArray();
		item.put("user_id", user_id);
		item.put("order_id", order_id);
		item.put("order_sn", order_sn);
		item.put("order_status", order_status);
		item.put("order_status_lable", order_status_lable);
		item.put("total_fee", total_fee);
		item.put("formatted_total_fee", formatted_total_fee);
		item.put("goods_amount", goods_amount);
		item.put("formatted_goods_amount", formatted_goods_amount);
		item.put("goods_number", goods_number);
		item.put("discount", discount);
		item.put("formatted_discount", formatted_discount);
		item.put("shipping_fee", shipping_fee);
		item.put("formatted_shipping_fee", formatted_shipping_fee);
		item.put("invoice_fee", invoice_fee);
		// Raw field: it holds the default only if getFormatted_invoice_fee was called earlier and
		// stored it.
		item.put("formatted_invoice_fee", formatted_invoice_fee);
		item.put("invoice_content", invoice_content);

		item.put("invoice_type", invoice_type);
		item.put("invoice_payee", invoice_payee);

		item.put("tax_fee", tax_fee);
		item.put("formatted_tax_fee", formatted_tax_fee);
		item.put("integral_fee", integral_fee);
		item.put("formatted_integral_fee", formatted_integral_fee);
		item.put("bonus_fee", bonus_fee);
		item.put("formatted_bonus_fee", formatted_bonus_fee);
		item.put("paiy_fee", paid_fee);
		item.put("formatted_paiy_fee", formatted_paid_fee);
		item.put("surplus_fee", surplus_fee);
		item.put("formatted_surplus_fee", formatted_surplus_fee);
		item.put("postscript", postscript);
		item.put("pay_status", pay_status);
		item.put("pay_name", pay_name);
		item.put("shipping_status", shipping_status);
		item.put("shipping_name", shipping_name);
		// Written as currently stored, which is the value from the last getNeed_invoice or
		// setNeed_invoice call, or null if neither has run.
		item.put("need_invoice", need_invoice);
		item.put("order_origin", order_origin);

		item.put("create_time", create_time);
		item.put("pay_time", pay_time);
		item.put("formated_add_time", formated_add_time);
		item.put("formated_pay_time", formated_pay_time);
		item.put("shipping_time", shipping_time);
		item.put("finish_time", finish_time);
		item.put("expect_shipping_time", expect_shipping_time);

		item.put("inv_title_type", inv_title_type);
		item.put("inv_tax_no", inv_tax_no);

		// consignee_detail must be non-null here; fromBean always sets it, but an instance created
		// another way needs setConsignee_detail first.
		item.put("consignee_detail", consignee_detail.toJson());

		// Each list is written in its existing order, so list positions match between the object
		// and its JSON.
		for (int i = 0; i < goodslist.size(); i++) {
			ORDER_GOODS order_goods = goodslist.get(i);
			arr.put(order_goods.toJson());
		}
		item.put("goods_list", arr);

		for (int i = 0; i < actions.size(); i++) {
			ACTION action = actions.get(i);
			log.put(action.toJson());
		}

		item.put("action_logs", log);

		// Sub-orders are written the same way as goods and actions, one JSON element per entry.
		for (int i = 0; i < suborderses.size(); i++) {
			SubOrder suborders = suborderses.get(i);
			orders.put(suborders.toJson());
		}
		item.put("sub_orders", orders);

		return item;
	}

}
