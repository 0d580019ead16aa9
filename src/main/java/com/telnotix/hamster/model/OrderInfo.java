/*
 * Holds one order as parsed from a JSON object, along with its nested consignee record,
 * sub-orders, goods lines, action log entries and invoice numbers. The static fromJson builds a
 * fresh instance by reading snake_case keys straight into the private fields, and it hands nested
 * objects and array elements to the fromJson of ConsigneeItem, SubOrder, ORDER_GOODS and ACTION.
 * Accessors then expose each field one by one. Raw amounts, their formated counterparts and the
 * top-level address fields are stored independently, so setting one never updates another. The
 * four list fields start empty, fromJson appends to them in source order, and their getters hand
 * out the live lists.
 */
package com.telnotix.hamster.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder with no validation. Every field is filled by fromJson and can be overwritten
 * through its setter, and nothing keeps related fields consistent with each other.
 */
public class OrderInfo  {

	/**
	 * Money fields are kept as the text fromJson reads, not as numbers. A JSON value of 12.5 under
	 * "goods_amount" is stored as "12.5", and a missing key is stored as "". Any arithmetic needs
	 * parsing first, and that parsing must handle "".
	 */
	private String goodsAmount;
	private String discount;
	private String tax;
	private String shippingFee;
	private String insureFee;
	private String payFee;
	private String packFee;
	private String cardFee;
	private String moneyPaid;
	private String surplus;
	private String integral;
	private String integralMoney;
	private String bonus;
	private String orderAmount;

	private String verifyCode;
	private String status;
	private String labelOrderSource;
	private String labelOrderStatus;
	private String orderStatusCode;
	/**
	 * The only int field. It is read with optInt, so a missing or non-numeric "is_grab" becomes 0,
	 * while "1" or 1 becomes 1.
	 */
	private int isGrab;

	/**
	 * Filled from the nested "consignee_item" object. It is null when that key is absent or is not
	 * an object, so callers must check it before use.
	 */
	private ConsigneeItem consigneeItem;// 收货人信息
	private String userId;
	private String userName;
	/**
	 * The formated* strings come from their own "formated_*" keys and are never derived from the
	 * matching raw amounts. If "formated_order_amount" is missing, formatedOrderAmount is "" even
	 * when orderAmount has a value.
	 */
	private String formatedGoodsAmount;
	private String formatedDiscount;
	private String formatedTax;
	private String formatedShippingFee;
	private String formatedInsureFee;
	private String formatedPayFee;
	private String formatedPackFee;
	private String formatedCardFee;
	private String formatedTotalFee;
	private String formatedMoneyPaid;
	private String formatedBonus;
	private String formatedIntegralMoney;
	private String formatedSurplus;
	private String formatedOrderAmount;
	private String formatedAddTime;// 添加时间
	private String formatedPayTime;
	private String expectShippingTime;
	private String extensionCode;
	private String isSeparate;
	private String parentId;
	private String extensionId;
	private String orderId;
	private String mainOrderId;
	private String orderSn;
	private String agencyId;
	private String orderStatus;
	private String shippingStatus;
	private String payStatus;
	/**
	 * These top-level consignee and address fields are read from the order object itself,
	 * separately from consigneeItem. The two copies can differ, and changing one does not change
	 * the other.
	 */
	private String consignee;
	private String country;
	private String province;
	private String city;
	private String district;
	private String address;
	private String zipcode;
	private String tel;
	private String mobile;
	private String email;
	private String bestTime;
	private String signBuilding;
	private String postscript;
	private String shippingId;
	private String shippingName;
	private String payId;
	private String payName;
	private String howOos;
	private String howSurplus;
	private String packName;
	private String cardName;
	private String cardMessage;
	private String invPayee;
	private String invContent;

	private String packId;
	private String cardId;
	private String bonusId;
	/**
	 * Initialised empty so fromJson can append without a null check. It stays empty when
	 * "invoice_no" is missing or not an array.
	 */
	private ArrayList<String> invoiceNos = new ArrayList<>();

	private String isDelete;
	private String isSettlement;
	private String signTime;
	private String isSingle;
	private String invType;// 发票类型
	private String invTaxNo;
	private String invTitleType;

	private String supplierId;
	private String totalFee;
	private String toBuyer;
	private String payNote;
	/**
	 * The four time fields are longs read with optLong, so a missing or unparseable key yields 0.
	 * A caller that needs "not set" has to treat 0 that way. formatedAddTime and formatedPayTime
	 * are separate strings that are not computed from these values.
	 */
	private long payTime;
	private long shippingTime;
	private long confirmTime;
	private long addTime;
	private String autoDeliveryTime;

	/**
	 * Also starts empty. fromJson adds one ACTION per element of "action_logs", in array order.
	 */
	private ArrayList<ACTION> actionLogs = new ArrayList<>();

	/**
	 * Built from "goods_items" with one ORDER_GOODS per element. It keeps the array order and
	 * never skips an element.
	 */
	private ArrayList<ORDER_GOODS> goodsItems = new ArrayList<>();
	/**
	 * Built from "sub_orders" with one SubOrder per element, in array order.
	 */
	private ArrayList<SubOrder> subOrders = new ArrayList<>();

	private String referer;
	private String fromAd;


	public String getFormatedDiscount() {
		return formatedDiscount;
	}


	public String getPostscript() {
		return postscript;
	}


	public String getFormatedGoodsAmount() {
		return formatedGoodsAmount;
	}


	public String getProvince() {
		return province;
	}


	public String getFormatedInsureFee() {
		return formatedInsureFee;
	}


	public String getReferer() {
		return referer;
	}


	public void setFormatedPayFee(String formatedPayFee) {
		this.formatedPayFee = formatedPayFee;
	}


	public String getShippingFee() {
		return shippingFee;
	}


	public void setFormatedPayTime(String formatedPayTime) {
		this.formatedPayTime = formatedPayTime;
	}


	public String getShippingId() {
		return shippingId;
	}


	public void setFormatedShippingFee(String formatedShippingFee) {
		this.formatedShippingFee = formatedShippingFee;
	}


	public void setTel(String tel) {
		this.tel = tel;
	}


	public String getFormatedPackFee() {
		return formatedPackFee;
	}


	public String getShippingStatus() {
		return shippingStatus;
	}


	public void setFormatedTax(String formatedTax) {
		this.formatedTax = formatedTax;
	}


	public long getShippingTime() {
		return shippingTime;
	}


	public String getFormatedPayTime() {
		return formatedPayTime;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}


	public void setFromAd(String fromAd) {
		this.fromAd = fromAd;
	}


	public String getSignTime() {
		return signTime;
	}


	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}


	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}


	public void setHowOos(String howOos) {
		this.howOos = howOos;
	}


	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}


	public void setHowSurplus(String howSurplus) {
		this.howSurplus = howSurplus;
	}


	public String getSupplierId() {
		return supplierId;
	}


	public void setInsureFee(String insureFee) {
		this.insureFee = insureFee;
	}


	public String getSurplus() {
		return surplus;
	}


	public String getGoodsAmount() {
		return goodsAmount;
	}


	public String getTax() {
		return tax;
	}


	public void setIntegralMoney(String integralMoney) {
		this.integralMoney = integralMoney;
	}


	public String getTel() {
		return tel;
	}


	public String getHowOos() {
		return howOos;
	}


	public String getToBuyer() {
		return toBuyer;
	}


	public String getHowSurplus() {
		return howSurplus;
	}


	public String getTotalFee() {
		return totalFee;
	}


	public void setInvTaxNo(String invTaxNo) {
		this.invTaxNo = invTaxNo;
	}


	public String getUserId() {
		return userId;
	}


	public void setInvTitleType(String invTitleType) {
		this.invTitleType = invTitleType;
	}


	public String getUserName() {
		return userName;
	}


	public String getIntegralMoney() {
		return integralMoney;
	}


	public String getVerifyCode() {
		return verifyCode;
	}


	public String getInvContent() {
		return invContent;
	}


	public String getZipcode() {
		return zipcode;
	}


	public String getInvPayee() {
		return invPayee;
	}


	public String getInvTaxNo() {
		return invTaxNo;
	}


	public String getInvTitleType() {
		return invTitleType;
	}


	public void setLabelOrderSource(String labelOrderSource) {
		this.labelOrderSource = labelOrderSource;
	}


	/**
	 * Stores the value unchanged. fromJson leaves it at 0 when "is_grab" is missing.
	 */
	public void setIsGrab(int isGrab) {
		this.isGrab = isGrab;
	}


	public void setLabelOrderStatus(String labelOrderStatus) {
		this.labelOrderStatus = labelOrderStatus;
	}


	/**
	 * Returns 0 when the order was parsed without "add_time" or with a value optLong could not
	 * convert.
	 */
	public long getAddTime() {
		return addTime;
	}


	public void setMainOrderId(String mainOrderId) {
		this.mainOrderId = mainOrderId;
	}


	public String getAddress() {
		return address;
	}


	public int getIsGrab() {
		return isGrab;
	}


	public void setBestTime(String bestTime) {
		this.bestTime = bestTime;
	}


	public void setMoneyPaid(String moneyPaid) {
		this.moneyPaid = moneyPaid;
	}


	public void setBonus(String bonus) {
		this.bonus = bonus;
	}


	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}


	public String getBestTime() {
		return bestTime;
	}


	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


	public void setCardFee(String cardFee) {
		this.cardFee = cardFee;
	}


	public String getLabelOrderSource() {
		return labelOrderSource;
	}


	public void setCardId(String cardId) {
		this.cardId = cardId;
	}


	public String getLabelOrderStatus() {
		return labelOrderStatus;
	}


	public void setCardMessage(String cardMessage) {
		this.cardMessage = cardMessage;
	}


	public void setOrderStatusCode(String orderStatusCode) {
		this.orderStatusCode = orderStatusCode;
	}


	public void setCardName(String cardName) {
		this.cardName = cardName;
	}


	public String getMobile() {
		return mobile;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public String getMoneyPaid() {
		return moneyPaid;
	}


	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}


	public void setPackName(String packName) {
		this.packName = packName;
	}


	public void setCountry(String country) {
		this.country = country;
	}


	public String getOrderId() {
		return orderId;
	}


	public long getConfirmTime() {
		return confirmTime;
	}


	public String getOrderSn() {
		return orderSn;
	}


	public String getConsignee() {
		return consignee;
	}


	public String getOrderStatus() {
		return orderStatus;
	}


	public ConsigneeItem getConsigneeItem() {
		return consigneeItem;
	}


	public String getOrderStatusCode() {
		return orderStatusCode;
	}


	public void setExpectShippingTime(String expectShippingTime) {
		this.expectShippingTime = expectShippingTime;
	}


	public String getPackFee() {
		return packFee;
	}


	public void setExtensionCode(String extensionCode) {
		this.extensionCode = extensionCode;
	}


	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}


	public String getDistrict() {
		return district;
	}


	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}


	public String getEmail() {
		return email;
	}


	public void setProvince(String province) {
		this.province = province;
	}


	public String getExpectShippingTime() {
		return expectShippingTime;
	}


	public String getPayFee() {
		return payFee;
	}


	public String getExtensionCode() {
		return extensionCode;
	}


	public String getPayId() {
		return payId;
	}


	public String getExtensionId() {
		return extensionId;
	}


	public void setShippingId(String shippingId) {
		this.shippingId = shippingId;
	}


	public void setFormatedGoodsAmount(String formatedGoodsAmount) {
		this.formatedGoodsAmount = formatedGoodsAmount;
	}


	public void setShippingName(String shippingName) {
		this.shippingName = shippingName;
	}


	public void setFormatedInsureFee(String formatedInsureFee) {
		this.formatedInsureFee = formatedInsureFee;
	}


	public void setShippingStatus(String shippingStatus) {
		this.shippingStatus = shippingStatus;
	}


	public String getFormatedCardFee() {
		return formatedCardFee;
	}


	public void setSignBuilding(String signBuilding) {
		this.signBuilding = signBuilding;
	}


	public void setFormatedMoneyPaid(String formatedMoneyPaid) {
		this.formatedMoneyPaid = formatedMoneyPaid;
	}


	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}


	public void setFormatedOrderAmount(String formatedOrderAmount) {
		this.formatedOrderAmount = formatedOrderAmount;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public void setFormatedPackFee(String formatedPackFee) {
		this.formatedPackFee = formatedPackFee;
	}


	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}


	public String getFormatedIntegralMoney() {
		return formatedIntegralMoney;
	}


	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}


	public String getFormatedMoneyPaid() {
		return formatedMoneyPaid;
	}


	public void setTax(String tax) {
		this.tax = tax;
	}


	public String getFormatedOrderAmount() {
		return formatedOrderAmount;
	}


	public String getShippingName() {
		return shippingName;
	}


	public void setFormatedSurplus(String formatedSurplus) {
		this.formatedSurplus = formatedSurplus;
	}


	public void setToBuyer(String toBuyer) {
		this.toBuyer = toBuyer;
	}


	public String getFormatedPayFee() {
		return formatedPayFee;
	}


	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}


	public void setFormatedTotalFee(String formatedTotalFee) {
		this.formatedTotalFee = formatedTotalFee;
	}


	public String getSignBuilding() {
		return signBuilding;
	}


	public String getFormatedShippingFee() {
		return formatedShippingFee;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getFormatedSurplus() {
		return formatedSurplus;
	}


	public String getStatus() {
		return status;
	}


	public String getFormatedTax() {
		return formatedTax;
	}


	/**
	 * Returns the field itself, not a copy. Adding or removing through the result changes this
	 * order. After setSubOrders(null) this returns null.
	 */
	public ArrayList<SubOrder> getSubOrders() {
		return subOrders;
	}


	public String getFormatedTotalFee() {
		return formatedTotalFee;
	}


	public String getFromAd() {
		return fromAd;
	}


	public void setIntegral(String integral) {
		this.integral = integral;
	}


	/**
	 * Returns the live list. Changes made by the caller are visible to every other holder of this
	 * OrderInfo, and after setGoodsItems(null) it returns null.
	 */
	public ArrayList<ORDER_GOODS> getGoodsItems() {
		return goodsItems;
	}


	public void setInvContent(String invContent) {
		this.invContent = invContent;
	}


	public void setInvPayee(String invPayee) {
		this.invPayee = invPayee;
	}


	public String getInsureFee() {
		return insureFee;
	}


	public String getIntegral() {
		return integral;
	}


	public void setInvType(String invType) {
		this.invType = invType;
	}


	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}


	public void setIsSeparate(String isSeparate) {
		this.isSeparate = isSeparate;
	}


	public void setIsSettlement(String isSettlement) {
		this.isSettlement = isSettlement;
	}


	public void setIsSingle(String isSingle) {
		this.isSingle = isSingle;
	}


	public String getInvType() {
		return invType;
	}


	/**
	 * Replaces the whole nested record. Passing null is allowed and makes getConsigneeItem return
	 * null, the same as when fromJson found no "consignee_item" object.
	 */
	public void setConsigneeItem(ConsigneeItem consigneeItem) {
		this.consigneeItem = consigneeItem;
	}


	/**
	 * Returns the live list filled by fromJson, in the same order as the "invoice_no" array.
	 */
	public ArrayList<String> getInvoiceNos() {
		return invoiceNos;
	}


	public void setConfirmTime(long confirmTime) {
		this.confirmTime = confirmTime;
	}


	public String getIsDelete() {
		return isDelete;
	}


	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}


	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	public void setShippingTime(long shippingTime) {
		this.shippingTime = shippingTime;
	}


	public String getIsSeparate() {
		return isSeparate;
	}


	public String getAutoDeliveryTime() {
		return autoDeliveryTime;
	}


	public String getIsSettlement() {
		return isSettlement;
	}


	public void setBonusId(String bonusId) {
		this.bonusId = bonusId;
	}


	public String getIsSingle() {
		return isSingle;
	}


	public String getBonus() {
		return bonus;
	}


	public String getBonusId() {
		return bonusId;
	}


	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}


	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}


	public String getCardFee() {
		return cardFee;
	}


	public String getMainOrderId() {
		return mainOrderId;
	}


	public String getCardId() {
		return cardId;
	}


	public void setPackFee(String packFee) {
		this.packFee = packFee;
	}


	public String getCardMessage() {
		return cardMessage;
	}


	public void setPackId(String packId) {
		this.packId = packId;
	}


	public String getCardName() {
		return cardName;
	}


	public String getOrderAmount() {
		return orderAmount;
	}


	public String getCity() {
		return city;
	}


	public void setParentId(String parentId) {
		this.parentId = parentId;
	}


	public void setDiscount(String discount) {
		this.discount = discount;
	}


	public void setPayFee(String payFee) {
		this.payFee = payFee;
	}


	public void setDistrict(String district) {
		this.district = district;
	}


	public void setPayId(String payId) {
		this.payId = payId;
	}


	public void setEmail(String email) {
		this.email = email;
	}


	public void setPayName(String payName) {
		this.payName = payName;
	}


	public String getCountry() {
		return country;
	}


	public void setPayNote(String payNote) {
		this.payNote = payNote;
	}


	public String getDiscount() {
		return discount;
	}


	public String getPackId() {
		return packId;
	}


	public void setExtensionId(String extensionId) {
		this.extensionId = extensionId;
	}


	public String getPackName() {
		return packName;
	}


	public void setFormatedAddTime(String formatedAddTime) {
		this.formatedAddTime = formatedAddTime;
	}


	public String getParentId() {
		return parentId;
	}


	public void setFormatedBonus(String formatedBonus) {
		this.formatedBonus = formatedBonus;
	}


	public void setReferer(String referer) {
		this.referer = referer;
	}


	public void setFormatedCardFee(String formatedCardFee) {
		this.formatedCardFee = formatedCardFee;
	}


	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}


	public void setFormatedDiscount(String formatedDiscount) {
		this.formatedDiscount = formatedDiscount;
	}


	public String getPayName() {
		return payName;
	}


	public String getFormatedAddTime() {
		return formatedAddTime;
	}


	public String getPayNote() {
		return payNote;
	}


	public String getFormatedBonus() {
		return formatedBonus;
	}


	public String getPayStatus() {
		return payStatus;
	}


	public void setFormatedIntegralMoney(String formatedIntegralMoney) {
		this.formatedIntegralMoney = formatedIntegralMoney;
	}


	public long getPayTime() {
		return payTime;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}


	public void setAutoDeliveryTime(String autoDeliveryTime) {
		this.autoDeliveryTime = autoDeliveryTime;
	}


	public String getAgencyId() {
		return agencyId;
	}


	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}


	/**
	 * Replaces the list reference, so items parsed by fromJson are dropped. Passing null makes
	 * getGoodsItems return null.
	 */
	public void setGoodsItems(ArrayList<ORDER_GOODS> goodsItems) {
		this.goodsItems = goodsItems;
	}


	/**
	 * Swaps in the caller's list as is. Later changes the caller makes to that list show through
	 * getInvoiceNos.
	 */
	public void setInvoiceNos(ArrayList<String> invoiceNos) {
		this.invoiceNos = invoiceNos;
	}


	/**
	 * Replaces the parsed sub-orders entirely. The list is stored as given, with no copy made.
	 */
	public void setSubOrders(ArrayList<SubOrder> subOrders) {
		this.subOrders = subOrders;
	}


	/**
	 * Returns the live list. Code that appends here modifies this order's action log directly.
	 */
	public ArrayList<ACTION> getActionLogs() {
		return actionLogs;
	}


	/**
	 * Stores the reference as passed, null included, and getActionLogs returns it unchanged.
	 */
	public void setActionLogs(ArrayList<ACTION> actionLogs) {
		this.actionLogs = actionLogs;
	}


	/**
	 * Reads every field of the class from one JSON object and returns a new instance. Scalar
	 * fields use optString, optLong and optInt, so a missing key gives "" or 0 rather than an
	 * exception. Nested data goes through the element types' own fromJson methods, and whatever
	 * those throw propagates from here.
	 */
	public static OrderInfo fromJson(JSONObject json) throws JSONException {

		// A null input gives a null result rather than an empty order, so callers must check the
		// return value.
		if (json == null) {
			return null;
		}
		// The new instance already holds empty lists, which the array loops below append to
		// directly.
		OrderInfo orderInfo = new OrderInfo();

		// optString turns non-string values into text. An "order_id" of 123 becomes "123", and a
		// missing key becomes "".
		orderInfo.orderId = json.optString("order_id");
		orderInfo.mainOrderId = json.optString("main_order_id");
		orderInfo.orderSn = json.optString("order_sn");
		orderInfo.userId = json.optString("user_id");
		orderInfo.orderStatus = json.optString("order_status");
		orderInfo.labelOrderStatus = json.optString("label_order_status");
		orderInfo.shippingStatus = json.optString("shipping_status");
		orderInfo.payStatus = json.optString("pay_status");
		orderInfo.consignee = json.optString("consignee");
		orderInfo.country=json.optString("country");
		orderInfo.province=json.optString("province");
		orderInfo.city=json.optString("city");
		orderInfo.district=json.optString("district");
		orderInfo.address = json.optString("address");
		orderInfo.zipcode=json.optString("zipcode");
		orderInfo.tel = json.optString("tel");
		orderInfo.mobile = json.optString("mobile");
		orderInfo.email = json.optString("email");
		orderInfo.bestTime = json.optString("best_time");
		orderInfo.signBuilding = json.optString("sign_building");
		orderInfo.postscript = json.optString("postscript");
		orderInfo.shippingId = json.optString("shipping_id");
		orderInfo.shippingName = json.optString("shipping_name");
		orderInfo.payId = json.optString("pay_id");
		orderInfo.payName = json.optString("pay_name");
		orderInfo.howOos = json.optString("how_oos");
		orderInfo.howSurplus = json.optString("how_surplus");
		orderInfo.packName = json.optString("pack_name");
		orderInfo.cardName = json.optString("card_name");
		orderInfo.cardMessage = json.optString("card_message");
		orderInfo.invPayee = json.optString("inv_payee");
		orderInfo.invContent = json.optString("inv_content");
		orderInfo.goodsAmount = json.optString("goods_amount");
		orderInfo.shippingFee = json.optString("shipping_fee");
		orderInfo.insureFee = json.optString("insure_fee");
		orderInfo.payFee = json.optString("pay_fee");
		orderInfo.packFee = json.optString("pack_fee");
		orderInfo.cardFee = json.optString("card_fee");
		orderInfo.moneyPaid = json.optString("money_paid");
		orderInfo.surplus = json.optString("surplus");
		orderInfo.integral = json.optString("integral");
		orderInfo.integralMoney = json.optString("integral_money");
		orderInfo.bonus = json.optString("bonus");
		orderInfo.orderAmount = json.optString("order_amount");
		orderInfo.fromAd = json.optString("from_ad");
		orderInfo.referer = json.optString("referer");
		// optLong accepts numbers or numeric strings. Both 42 and "42" give 42, while a missing
		// key or text like "abc" gives 0.
		orderInfo.addTime = json.optLong("add_time");
		orderInfo.confirmTime = json.optLong("confirm_time");
		orderInfo.payTime = json.optLong("pay_time");
		orderInfo.shippingTime = json.optLong("shipping_time");
		orderInfo.autoDeliveryTime = json.optString("auto_delivery_time");
		orderInfo.packId = json.optString("pack_id");
		orderInfo.cardId = json.optString("card_id");
		orderInfo.bonusId = json.optString("bonus_id");
		// Stored as a string, unlike the four long time fields above.
		orderInfo.expectShippingTime=json.optString("expect_shipping_time");

		// optJSONArray returns null when the key is missing or its value is not an array. A single
		// string under "invoice_no" therefore leaves invoiceNos empty instead of holding one
		// entry.
		JSONArray  invoice_no_jarr=json.optJSONArray("invoice_no");
		// The null check avoids a NullPointerException when the array is absent, and a zero-length
		// array adds nothing.
		if (null!=invoice_no_jarr&&invoice_no_jarr.length()>0) {
			for (int i = 0; i < invoice_no_jarr.length(); i++) {
				
				// Each element is converted to text and kept in position. ["A","B"] gives
				// invoiceNos ["A","B"], and a numeric element 7 becomes "7".
				orderInfo.invoiceNos.add(invoice_no_jarr.optString(i));
			}
		}

		orderInfo.extensionCode = json.optString("extension_code");
		orderInfo.invTitleType = json.optString("inv_title_type");
		orderInfo.invTaxNo = json.optString("inv_tax_no");
		// Read independently of payTime, so the two can disagree or one can be empty while the
		// other is set.
		orderInfo.formatedPayTime = json.optString("formated_pay_time");
		orderInfo.extensionId = json.optString("extension_id");
		orderInfo.toBuyer = json.optString("to_buyer");
		orderInfo.payNote = json.optString("pay_note");
		orderInfo.agencyId = json.optString("agency_id");
		orderInfo.invType = json.optString("inv_type");
		orderInfo.tax = json.optString("tax");
		orderInfo.isSeparate = json.optString("is_separate");
		orderInfo.parentId = json.optString("parent_id");
		orderInfo.discount = json.optString("discount");
		orderInfo.isDelete = json.optString("is_delete");
		orderInfo.isSettlement = json.optString("is_settlement");
		orderInfo.signTime = json.optString("sign_time");
		orderInfo.isSingle = json.optString("is_single");
		orderInfo.supplierId = json.optString("supplier_id");
		orderInfo.totalFee = json.optString("total_fee");
		orderInfo.formatedGoodsAmount = json.optString("formated_goods_amount");
		orderInfo.formatedDiscount = json.optString("formated_discount");
		orderInfo.formatedTax = json.optString("formated_tax");
		orderInfo.formatedShippingFee = json.optString("formated_shipping_fee");
		orderInfo.formatedInsureFee = json.optString("formated_insure_fee");
		orderInfo.formatedPayFee = json.optString("formated_pay_fee");
		orderInfo.formatedPackFee = json.optString("formated_pack_fee");
		orderInfo.formatedCardFee = json.optString("formated_card_fee");
		orderInfo.formatedTotalFee = json.optString("formated_total_fee");
		orderInfo.formatedMoneyPaid = json.optString("formated_money_paid");
		orderInfo.formatedBonus = json.optString("formated_bonus");
		orderInfo.formatedIntegralMoney = json.optString("formated_integral_money");
		orderInfo.formatedSurplus = json.optString("formated_surplus");
		orderInfo.formatedOrderAmount = json.optString("formated_order_amount");
		orderInfo.formatedAddTime = json.optString("formated_add_time");
		orderInfo.verifyCode = json.optString("verify_code");
		orderInfo.userName = json.optString("user_name");
		orderInfo.status = json.optString("status");
		orderInfo.labelOrderSource=json.optString("label_order_source");
		orderInfo.orderStatusCode=json.optString("order_status_code");

		// optInt parses numeric strings, so "1" and 1 both give 1. A missing or non-numeric value
		// gives 0.
		orderInfo.isGrab=json.optInt("is_grab");

		// optJSONObject yields null for a missing or non-object value, and ConsigneeItem.fromJson
		// then returns null, leaving consigneeItem null.
		orderInfo.consigneeItem=ConsigneeItem.fromJson(json.optJSONObject("consignee_item"));

		 // Null when "sub_orders" is missing or not an array, in which case subOrders stays empty.
		 JSONArray sub_orders_jarr = json.optJSONArray("sub_orders");

		if (null != sub_orders_jarr && sub_orders_jarr.length() > 0) {
			for (int i = 0; i < sub_orders_jarr.length(); i++) {
				 // An element that is not a JSON object reaches SubOrder.fromJson as null, and
				 // whatever that call returns is added, so the list length always equals the array
				 // length.
				 orderInfo.subOrders.add(SubOrder.fromJson(sub_orders_jarr.optJSONObject(i)));
			}
		}
		
		 // The same pattern as sub_orders. A missing key or a non-array value leaves goodsItems
		 // empty.
		 JSONArray  goods_jarr=json.optJSONArray("goods_items");
		if (null!=goods_jarr&&goods_jarr.length()>0) {
			for (int i = 0; i < goods_jarr.length(); i++) {
				// optJSONObject(i) passes null to ORDER_GOODS.fromJson for a non-object element,
				// and the result is added without any check.
				ORDER_GOODS goods=ORDER_GOODS.fromJson(goods_jarr.optJSONObject(i));
				orderInfo.goodsItems.add(goods);
			}
		}
		
		 // A missing or non-array "action_logs" leaves actionLogs empty.
		 JSONArray action_logs_jarr = json.optJSONArray("action_logs");
		 if (null!=action_logs_jarr&&action_logs_jarr.length()>0) {
			for (int i = 0; i < action_logs_jarr.length(); i++) {
				// One ACTION is added per element, whatever ACTION.fromJson returns for it, which
				// keeps positions aligned with the source array.
				orderInfo.actionLogs.add(ACTION.fromJson(action_logs_jarr.optJSONObject(i)));
			}
		 }
		 
		// The result is never null here. Only a null argument produces null.
		return orderInfo;
	}


	/**
	 * Static nested holder for the "consignee_item" object. It carries both place names and their
	 * ids, and it is built only by its own fromJson or filled through its setters.
	 */
	public static class ConsigneeItem    {
		private String country;
		private String province;
		private String city;
		private String district;

		/**
		 * The ids come from separate "*_id" keys and are never looked up from the names. A
		 * province name with a missing "province_id" leaves provinceId as "".
		 */
		private String provinceId;
		private String districtId;
		private String cityId;
		private String countryId;

		private String address;
		private String zipcode;
		private String tel;
		private String mobile;
		private String email;
		private String bestTime;
		private String signBuilding;
		private String consignee;

		public String getAddress() {
			return address;
		}

		public String getBestTime() {
			return bestTime;
		}

		public String getCity() {
			return city;
		}

		public String getCityId() {
			return cityId;
		}

		public String getConsignee() {
			return consignee;
		}

		public String getCountry() {
			return country;
		}

		public String getCountryId() {
			return countryId;
		}

		public String getDistrict() {
			return district;
		}

		public String getDistrictId() {
			return districtId;
		}

		public String getEmail() {
			return email;
		}

		public String getMobile() {
			return mobile;
		}

		public String getProvince() {
			return province;
		}

		public String getProvinceId() {
			return provinceId;
		}

		public String getSignBuilding() {
			return signBuilding;
		}

		public String getTel() {
			return tel;
		}

		public String getZipcode() {
			return zipcode;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setBestTime(String bestTime) {
			this.bestTime = bestTime;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public void setCountryId(String countryId) {
			this.countryId = countryId;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public void setDistrictId(String districtId) {
			this.districtId = districtId;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}

		public void setSignBuilding(String signBuilding) {
			this.signBuilding = signBuilding;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public void setZipcode(String zipcode) {
			this.zipcode = zipcode;
		}

		/**
		 * Copies each consignee key into its field with optString, so every field ends up as a
		 * string: text for present keys and "" for missing ones.
		 */
		public static ConsigneeItem fromJson(JSONObject json) throws JSONException {
			// A missing nested object maps to a null ConsigneeItem, which is how
			// OrderInfo.fromJson ends up with a null consigneeItem.
			if (json == null) {
				return null;
			}
			ConsigneeItem consigneeItem = new ConsigneeItem();
			// The keys match the top-level order keys, but they are read from the nested object,
			// so the values can differ from OrderInfo's own consignee and address fields.
			consigneeItem.consignee = json.optString("consignee");
			consigneeItem.country = json.optString("country");
			consigneeItem.province = json.optString("province");
			consigneeItem.city = json.optString("city");
			consigneeItem.district = json.optString("district");
			consigneeItem.address = json.optString("address");
			consigneeItem.zipcode = json.optString("zipcode");
			consigneeItem.tel = json.optString("tel");
			consigneeItem.mobile = json.optString("mobile");
			consigneeItem.email = json.optString("email");
			consigneeItem.bestTime = json.optString("best_time");
			consigneeItem.signBuilding = json.optString("sign_building");
			// Numeric ids are turned into text. A "country_id" of 1 is stored as "1".
			consigneeItem.countryId = json.optString("country_id");
			consigneeItem.provinceId = json.optString("province_id");
			consigneeItem.cityId = json.optString("city_id");
			consigneeItem.districtId = json.optString("district_id");

			return consigneeItem;
		}
	}

}
