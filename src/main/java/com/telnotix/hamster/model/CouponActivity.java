/*
 * Carries one coupon activity record, parsed from a JSON object by fromJson and exposed through
 * getters and setters. Almost every value, amounts and dates included, is kept as the string the
 * JSON held, with no parsing or checks, so callers that need numbers must convert them. Raw values
 * and their formatted or label counterparts arrive under separate keys and are stored side by
 * side; nothing here derives one from the other. Only actId is numeric, and the two rank lists are
 * copied from JSON arrays into String arrays.
 */
package com.telnotix.hamster.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity {

    private String storeId;

    private String storeName;

    /**
     * fromJson leaves this null unless the user_rank array is present and non-empty, so callers
     * must handle null rather than a zero-length array.
     */
    private String[] userRanks;

    /**
     * Read with optInt, so a missing or non-numeric act_id becomes 0.
     */
    private int actId;
    private String actName;
    private String labelActType;

    /**
     * Filled by fromJson from rank_name in array order; like userRanks, it stays null for an
     * absent or empty array.
     */
    private String[] rankNames;

    /**
     * Kept as the raw string; for example, a JSON number 100 is stored as "100" through optString.
     */
    private String maxAmount;
    private String formattedStartTime;
    private String formattedEndTime;
    private String sellerId;

    private String sellerName;
    private String couponId;
    private String couponName;
    private String couponType;
    private String couponTypeName;
    /**
     * The raw and formatted amounts come from separate keys and are stored independently; changing
     * one with a setter does not change the other.
     */
    private String couponMoney;
    private String formattedCouponMoney;
    private String requestAmount;
    private String formattedRequestAmount;
    private String labelRequestAmount;
    private String startDate;
    private String endDate;
    private String formattedStartDate;
    private String formattedEndDate;
    private String couponMode;
    private String labelCouponMode;
    /**
     * Stored as sent under available_goodsrange and not interpreted by this class.
     */
    private String availableGoodsRange;


    public String getSellerName() {
        return sellerName;
    }

    public String getStoreName() {
        return storeName;
    }


    /**
     * Returns the internal array itself, so writes through the result change this object; fromJson
     * relies on this to fill the array after setUserRanks.
     */
    public String[] getUserRanks() {
        return userRanks;
    }

    public int getActId() {
        return actId;
    }

    public void setUserRanks(String[] userRanks) {
        this.userRanks = userRanks;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setFormattedCouponMoney(String formattedCouponMoney) {
        this.formattedCouponMoney = formattedCouponMoney;
    }

    public String getFormattedCouponMoney() {
        return formattedCouponMoney;
    }

    public void setFormattedEndDate(String formattedEndDate) {
        this.formattedEndDate = formattedEndDate;
    }

    public String getFormattedEndDate() {
        return formattedEndDate;
    }

    public void setFormattedEndTime(String formattedEndTime) {
        this.formattedEndTime = formattedEndTime;
    }

    public String getFormattedEndTime() {
        return formattedEndTime;
    }

    public void setFormattedRequestAmount(String formattedRequestAmount) {
        this.formattedRequestAmount = formattedRequestAmount;
    }

    public String getFormattedRequestAmount() {
        return formattedRequestAmount;
    }

    public void setFormattedStartDate(String formattedStartDate) {
        this.formattedStartDate = formattedStartDate;
    }

    public String getFormattedStartDate() {
        return formattedStartDate;
    }

    public void setFormattedStartTime(String formattedStartTime) {
        this.formattedStartTime = formattedStartTime;
    }

    public String getFormattedStartTime() {
        return formattedStartTime;
    }

    public void setLabelActType(String labelActType) {
        this.labelActType = labelActType;
    }

    public String getLabelActType() {
        return labelActType;
    }

    public void setLabelCouponMode(String labelCouponMode) {
        this.labelCouponMode = labelCouponMode;
    }

    public String getLabelCouponMode() {
        return labelCouponMode;
    }

    public void setLabelRequestAmount(String labelRequestAmount) {
        this.labelRequestAmount = labelRequestAmount;
    }

    public String getLabelRequestAmount() {
        return labelRequestAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setRequestAmount(String requestAmount) {
        this.requestAmount = requestAmount;
    }

    /**
     * Returns the stored array, not a copy; fromJson fills the elements through this getter after
     * allocating the array.
     */
    public String[] getRankNames() {
        return rankNames;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getRequestAmount() {
        return requestAmount;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public void setAvailableGoodsRange(String availableGoodsRange) {
        this.availableGoodsRange = availableGoodsRange;
    }

    public String getAvailableGoodsRange() {
        return availableGoodsRange;
    }

    public void setCouponMode(String couponMode) {
        this.couponMode = couponMode;
    }

    public String getCouponMode() {
        return couponMode;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActName() {
        return actName;
    }

    public void setRankNames(String[] rankNames) {
        this.rankNames = rankNames;
    }

    /**
     * Builds a record from the server JSON, or returns null for null input. Each string field uses
     * optString, so a missing key yields the empty string rather than null; only the two rank
     * arrays can end up null.
     */
    public static CouponActivity fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        CouponActivity couponActivity = new CouponActivity();
        // A string value such as "7" is also accepted here, since optInt converts numeric strings.
        couponActivity.setActId(jsonObject.optInt("act_id"));
        couponActivity.setActName(jsonObject.optString("act_name"));
        couponActivity.setLabelActType(jsonObject.optString("label_act_type"));
        // optJSONArray gives null when rank_name is missing or not an array; both cases, and an
        // empty array, skip allocation.
        JSONArray rankNames = jsonObject.optJSONArray("rank_name");
        if (rankNames != null && rankNames.length() > 0) {
            // The array is sized first and then filled index by index; for ["A","B"] this
            // allocates length 2 and stores "A" at 0 and "B" at 1.
            couponActivity.setRankNames(new String[rankNames.length()]);
            for (int i = 0; i < rankNames.length(); i++) {
                couponActivity.getRankNames()[i] = rankNames.optString(i);
            }
        }
        // Same copy as for rank_name, applied to user_rank with its own length.
        JSONArray userRanks = jsonObject.optJSONArray("user_rank");
        if (userRanks != null && userRanks.length() > 0) {
            couponActivity.setUserRanks(new String[userRanks.length()]);
            for (int j = 0; j < userRanks.length(); j++) {
                couponActivity.getUserRanks()[j] = userRanks.optString(j);
            }
        }
        // The remaining keys map one to one onto setters, and their order does not matter because
        // none reads another field.
        couponActivity.setMaxAmount(jsonObject.optString("max_amount"));
        couponActivity.setFormattedStartTime(jsonObject.optString("formatted_start_time"));
        couponActivity.setFormattedEndTime(jsonObject.optString("formatted_end_time"));
        couponActivity.setSellerId(jsonObject.optString("seller_id"));
        couponActivity.setSellerName(jsonObject.optString("seller_name"));
        couponActivity.setCouponId(jsonObject.optString("coupon_id"));
        couponActivity.setCouponName(jsonObject.optString("coupon_name"));
        couponActivity.setCouponType(jsonObject.optString("coupon_type"));
        couponActivity.setCouponTypeName(jsonObject.optString("coupon_type_name"));
        couponActivity.setCouponMoney(jsonObject.optString("coupon_money"));
        couponActivity.setFormattedCouponMoney(jsonObject.optString("formatted_coupon_money"));
        couponActivity.setRequestAmount(jsonObject.optString("request_amount"));
        couponActivity.setFormattedRequestAmount(jsonObject.optString("formatted_request_amount"));
        couponActivity.setLabelRequestAmount(jsonObject.optString("label_request_amount"));
        couponActivity.setStartDate(jsonObject.optString("start_date"));
        couponActivity.setEndDate(jsonObject.optString("end_date"));
        couponActivity.setFormattedStartDate(jsonObject.optString("formatted_start_date"));
        couponActivity.setFormattedEndDate(jsonObject.optString("formatted_end_date"));
        couponActivity.setCouponMode(jsonObject.optString("coupon_mode"));
        couponActivity.setLabelCouponMode(jsonObject.optString("label_coupon_mode"));
        couponActivity.setStoreId(jsonObject.optString("store_id"));
        couponActivity.setStoreName(jsonObject.optString("store_name"));
        // The JSON key is available_goodsrange, with no underscore between goods and range;
        // changing the spelling here would silently leave the field empty.
        couponActivity.setAvailableGoodsRange(jsonObject.optString("available_goodsrange"));
        return couponActivity;
    }
}
