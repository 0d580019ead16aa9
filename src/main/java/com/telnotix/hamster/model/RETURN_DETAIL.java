/*
 * Holds one return request: its ids and status labels, refund amounts, image list, a log of
 * RETURN_LOG entries, and three nested parts, a ReturnOrder with order and invoice fields, an
 * ADDRESS for the consignee and a ReturnGoods for the returned item. fromBean is the builder here;
 * it copies a flat ReturnDetailParser into these nested objects, taking the address and order
 * fields from the parser's top level and the goods fields from its getGoods() object. seller_id,
 * seller_name and service_phone are not filled by fromBean and stay null until their setters run.
 */
package com.telnotix.hamster.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RETURN_DETAIL implements Serializable {
	private ADDRESS consignee_detail;
	private String apply_time;
	private ReturnGoods goods;
	private ReturnOrder order;
	/**
	 * Starts empty and is replaced as a whole by fromBean or setReturn_images.
	 */
	private ArrayList<String> return_images;
	private ArrayList<RETURN_LOG> return_log;
	private String return_description;
	private String return_id;
	private String return_sn;
	private String return_status;
	private String return_type;
	private String user_id;
	private String label_return_status;
	private String label_return_reason;
	/**
	 * refund_price and formatted_refund_price are both copied as strings from the parser; this
	 * class does no formatting of its own.
	 */
	private String refund_price;
	private String formatted_refund_price;
	private String service_phone;
	private String seller_name;
	private String seller_id;

	/**
	 * Starts both lists empty so getReturn_images and getReturn_log on a new instance return an
	 * empty list, not null.
	 */
	public RETURN_DETAIL() {
		return_images = new ArrayList<String>();
		return_log = new ArrayList<RETURN_LOG>();
	}

	/**
	 * tmp must be non-null, and so must tmp.getGoods(), which is called once per goods field;
	 * either being null throws NullPointerException.
	 */
	public static RETURN_DETAIL fromBean(ReturnDetailParser tmp) {
		RETURN_DETAIL rd = new RETURN_DETAIL();
		rd.user_id = tmp.getUser_id();
		rd.return_id = tmp.getReturn_id();
		rd.return_sn = tmp.getReturn_sn();
		rd.return_type = tmp.getReturn_type();
		rd.return_status = tmp.getReturn_status();
		rd.label_return_status = tmp.getLabel_return_status();
		rd.label_return_reason = tmp.getLabel_return_reason();
		rd.return_description = tmp.getReturn_description();
		rd.apply_time = tmp.getApply_time();
		// Replaces the constructor's empty lists with whatever the parser's getters return.
		rd.return_images = tmp.getReturn_images();
		rd.return_log = tmp.getReturn_log();
		rd.refund_price = tmp.getRefund_price();
		rd.formatted_refund_price = tmp.getFormatted_refund_price();
		// The outer class writes ReturnOrder's private fields directly, which Java allows between
		// a class and its nested classes. Ten of the fourteen fields are copied; invoice_type,
		// invoice_text, refund_amount and order_amount stay null, so their getters fall back to
		// "", "0.00" or a computed value.
		ReturnOrder order = new ReturnOrder();
		order.order_sn = tmp.getOrder_sn();
		order.order_id = tmp.getOrder_id();
		order.shipping_name = tmp.getShipping_name();
		order.total_fee = tmp.getTotal_fee();
		order.pay_name = tmp.getPay_name();
		order.shipping_fee = tmp.getShipping_fee();
		order.invoice_content = tmp.getInvoice_content();
		order.invoice_title = tmp.getInvoice_title();
		order.order_from = tmp.getOrder_from();
		order.create_time = tmp.getCreate_time();
		rd.order = order;
		// The address gets only the consignee, mobile, street address and place names; its
		// country, province, city and district id fields are left unset.
		ADDRESS address = new ADDRESS();
		address.setConsignee(tmp.getConsignee());
		address.setMobile(tmp.getMobile());
		address.setCountry_name(tmp.getCountry_name());
		address.setProvince_name(tmp.getProvince_name());
		address.setCity_name(tmp.getCity_name());
		address.setDistrict_name(tmp.getDistrict_name());
		address.setAddress(tmp.getAddress());
		rd.consignee_detail = address;
		ReturnGoods goods = new ReturnGoods();
		goods.goods_name = tmp.getGoods().getGoods_name();
		goods.goods_price = tmp.getGoods().getGoods_price();
		goods.goods_attr = tmp.getGoods().getGoods_attr();
		goods.goods_number = tmp.getGoods().getGoods_number();
		goods.img = tmp.getGoods().getImg();
		rd.goods = goods;
		return rd;
	}

	public String getApply_time() {
		return apply_time;
	}

	/**
	 * Named getConsigneeDetail while the field is consignee_detail; it returns the ADDRESS built
	 * by fromBean or given to setConsigneeDetail.
	 */
	public ADDRESS getConsigneeDetail() {
		return consignee_detail;
	}

	public String getFormatted_refund_price() {
		return formatted_refund_price;
	}

	public ReturnGoods getGoods() {
		return goods;
	}

	public String getLabel_return_reason() {
		return label_return_reason;
	}

	public String getLabel_return_status() {
		return label_return_status;
	}

	public ReturnOrder getOrder() {
		return order;
	}

	public String getRefund_price() {
		return refund_price;
	}

	public String getReturn_description() {
		return return_description;
	}

	public String getReturn_id() {
		return return_id;
	}

	public ArrayList<String> getReturn_images() {
		return return_images;
	}

	public ArrayList<RETURN_LOG> getReturn_log() {
		return return_log;
	}

	public String getReturn_sn() {
		return return_sn;
	}

	public String getReturn_status() {
		return return_status;
	}

	public String getReturn_type() {
		return return_type;
	}


	public String getSeller_id() {
		return seller_id;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public String getService_phone() {
		return service_phone;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public void setConsigneeDetail(ADDRESS consignee_detail) {
		this.consignee_detail = consignee_detail;
	}

	public void setFormatted_refund_price(String formatted_refund_price) {
		this.formatted_refund_price = formatted_refund_price;
	}

	public void setGoods(ReturnGoods goods) {
		this.goods = goods;
	}

	public void setLabel_return_reason(String label_return_reason) {
		this.label_return_reason = label_return_reason;
	}

	public void setLabel_return_status(String label_return_status) {
		this.label_return_status = label_return_status;
	}

	public void setOrder(ReturnOrder order) {
		this.order = order;
	}

	public void setRefund_price(String refund_price) {
		this.refund_price = refund_price;
	}

	public void setReturn_description(String return_description) {
		this.return_description = return_description;
	}

	public void setReturn_id(String return_id) {
		this.return_id = return_id;
	}

	public void setReturn_images(ArrayList<String> return_images) {
		this.return_images = return_images;
	}

	public void setReturn_log(ArrayList<RETURN_LOG> return_log) {
		this.return_log = return_log;
	}

	public void setReturn_sn(String return_sn) {
		this.return_sn = return_sn;
	}

	public void setReturn_status(String return_status) {
		this.return_status = return_status;
	}

	public void setReturn_type(String return_type) {
		this.return_type = return_type;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public void setService_phone(String service_phone) {
		this.service_phone = service_phone;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Filled only by fromBean in the outer class. This nested class is Serializable like the
	 * outer class.
	 */
	public static class ReturnGoods implements Serializable {
		private PHOTO img;
		private String goods_name;
		private int goods_number;
		private String goods_price;
		private String goods_attr;

		public PHOTO getImg() {
			return img;
		}

		public int getGoods_number() {
			return goods_number;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public String getGoods_attr() {
			return goods_attr;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public void setGoods_attr(String goods_attr) {
			this.goods_attr = goods_attr;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public void setGoods_number(int goods_number) {
			this.goods_number = goods_number;
		}

		public void setImg(PHOTO img) {
			this.img = img;
		}

		/** Same as getGoods_name(). */
		public String getName() {
			return goods_name;
		}

		/** Same as getGoods_number(). */
		public int getNumber() {
			return goods_number;
		}

		/** Same as getGoods_price(). */
		public String getPrice() {
			return goods_price;
		}
	}

	/**
	 * Order-side fields for the return, written by fromBean. Several getters normalize on read:
	 * the amount getters substitute "0.00" for null or empty, and the invoice getters rewrite a
	 * null, empty or literal "null" field to "" in place, so after one call the stored value is ""
	 * rather than null.
	 */
	public static class ReturnOrder implements Serializable {
		private String order_sn;
		private String order_id;
		private String shipping_name;
		private String pay_name;
		private String total_fee;
		private String invoice_title;
		private String invoice_type;
		private String invoice_content;
		private String invoice_text;
		private String shipping_fee;
		private String refund_amount;
		private String order_amount;
		private String order_from;
		private String create_time;

		public String getOrder_sn() {
			return order_sn;
		}

		public String getPay_name() {
			return pay_name;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public String getOrder_amount() {
			// Example: order_amount null or "" returns "0.00", while "12.50" is returned
			// unchanged; unlike the invoice getters, the field itself is not changed.
			if (TextUtils.isEmpty(order_amount)) return "0.00";
			return order_amount;
		}

		public String getRefund_amount() {
			// Same fallback as getOrder_amount, e.g. refund_amount null gives "0.00"; fromBean
			// never sets this field, so without setRefund_amount it reads "0.00".
			if (TextUtils.isEmpty(refund_amount)) return "0.00";
			return refund_amount;
		}

		public String getInvoice_title() {
			// Assigns "" back to the field, so a later direct read or serialization of this object
			// sees "" instead of null or the text "null".
			if (TextUtils.isEmpty(invoice_title) || "null".equals(invoice_title)) invoice_title = "";
			return invoice_title;
		}

		public String getInvoice_content() {
			if (TextUtils.isEmpty(invoice_content) || "null".equals(invoice_content)) invoice_content = "";
			return invoice_content;
		}

		public String getInvoice_type() {
			// Normalized the same way; getInvoice_text relies on this so a missing type adds
			// nothing to the content.
			if (TextUtils.isEmpty(invoice_type) || "null".equals(invoice_type)) invoice_type = "";
			return invoice_type;
		}

		public String getInvoice_text() {
			// Tests invoice_content, not invoice_type: with no usable content the field is set to
			// a fixed message, otherwise it becomes the content followed by the normalized type,
			// e.g. content "Office" with type null gives "Office". Each call overwrites
			// invoice_text, so a value from setInvoice_text is replaced on the next read.
			if (TextUtils.isEmpty(invoice_content) || "null".equals(invoice_content)) invoice_text = "无需发票";
			else {
				invoice_text = invoice_content + getInvoice_type();
			}
			return invoice_text;
		}


		public String getOrder_id() {
			return order_id;
		}

		public String getShipping_fee() {
			return shipping_fee;
		}

		public String getShipping_name() {
			return shipping_name;
		}

		public void setOrder_sn(String order_sn) {
			this.order_sn = order_sn;
		}

		public void setPay_name(String pay_name) {
			this.pay_name = pay_name;
		}

		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public void setShipping_fee(String shipping_fee) {
			this.shipping_fee = shipping_fee;
		}

		public void setShipping_name(String shipping_name) {
			this.shipping_name = shipping_name;
		}

		public void setOrder_amount(String order_amount) {
			this.order_amount = order_amount;
		}

		public void setRefund_amount(String refund_amount) {
			this.refund_amount = refund_amount;
		}

		public void setInvoice_title(String invoice_title) {
			this.invoice_title = invoice_title;
		}

		public void setInvoice_content(String invoice_content) {
			this.invoice_content = invoice_content;
		}

		public void setInvoice_type(String invoice_type) {
			this.invoice_type = invoice_type;
		}

		public void setInvoice_text(String invoice_text) {
			this.invoice_text = invoice_text;
		}

		/** Same as getOrder_sn(). */
		public String getOrderSn() {
			return order_sn;
		}

		/** Same as getPay_name(). */
		public String getPayName() {
			return pay_name;
		}

		/** Same as getShipping_name(). */
		public String getShippingName() {
			return shipping_name;
		}

		/** The invoice payee, that is getInvoice_title(). */
		public String getInvPayee() {
			return getInvoice_title();
		}

		/** Same as getInvoice_content(). */
		public String getInvContent() {
			return getInvoice_content();
		}

		/** Where the order was placed. */
		public String getOrderFrom() {
			return order_from;
		}

		/**
		 * create_time and order_from have no setters, so outside fromBean they stay null.
		 */
		public String getCreateTime() {
			return create_time;
		}
	}

}
