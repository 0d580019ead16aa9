/*
 * Builds JSON requests for the coupon and favourable-activity admin calls, sends them through the
 * inherited requester and parses the replies into public fields that the screens read. Each public
 * call starts from baseParams, adds its own keys and goes through send, which may show a
 * cancellable loading dialog. onResponse picks its handling from the reply's path. On success it
 * refills the matching lists in place or replaces couponDetail or promotionInfo, then closes the
 * dialog and passes the path, raw body and status to onPromotionResult. An edit-save depends on
 * load having run first, because save reads the actId that load stored.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ACT;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.Goods;
import com.telnotix.hamster.model.USERRANK;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coupon and favourable-activity calls of the add, edit and copy forms and their pickers: coupon
 * detail/add/update/delete, favourable info/add/update/delete, member ranks and the region list.
 * Every reply is parsed here and then handed to the registered PromotionListeners with its path.
 */
public class CouponPresenter extends BaseRequest {

    /**
     * Status of the most recent reply. Each onResponse overwrites it before using it, so it only
     * describes the reply being handled.
     */
    private ApiResult status;

    /** Loaded by getCouponDetail; never null. */
    public CouponDetail couponDetail = new CouponDetail();
    /** Items of the loaded coupon's use range and claim range (each list under both its names). */
    public ArrayList<CATEGORY> usableCategories = new ArrayList<CATEGORY>();
    /**
     * Each "List" field is the same ArrayList object as the field above it, not a copy.
     * readCategories and readGoods clear and refill in place so both names keep seeing the loaded
     * items; assigning a new list to one name would split them.
     */
    public ArrayList<CATEGORY> usableCategoryList = usableCategories;
    public ArrayList<GOODS> usableGoods = new ArrayList<GOODS>();
    public ArrayList<GOODS> usableGoodsList = usableGoods;
    public ArrayList<CATEGORY> receiveCategories = new ArrayList<CATEGORY>();
    /**
     * voucherCategoryList aliases receiveCategories, the claim-range categories read from
     * get_category_list.
     */
    public ArrayList<CATEGORY> voucherCategoryList = receiveCategories;
    public ArrayList<GOODS> receiveGoods = new ArrayList<GOODS>();
    /**
     * voucherGoodsList aliases receiveGoods, the claim-range goods read from get_goods_list.
     */
    public ArrayList<GOODS> voucherGoodsList = receiveGoods;

    /** Loaded by load; never null. */
    public PromotionInfo promotionInfo = new PromotionInfo();
    /** Items of the loaded favourable activity's range. */
    public ArrayList<CATEGORY> categoryList = new ArrayList<CATEGORY>();
    /**
     * Filled only from brand_list of admin/favourable/info, cleared on each successful info reply.
     */
    public ArrayList<Brand> brandList = new ArrayList<Brand>();
    public ArrayList<GOODS> goodsList = new ArrayList<GOODS>();

    /** Member ranks from getUserRank; filled in place, so an adapter may hold this list. */
    public ArrayList<USERRANK> rankList = new ArrayList<USERRANK>();
    /** Areas with their regions from loadAreas(); filled in place. */
    public ArrayList<ADDRESS> areas = new ArrayList<ADDRESS>();

    /** The favourable activity loaded by load, updated by save when editing. */
    private int actId;

    /** Tag value of load/save/delete that marks editing an existing favourable activity. */
    public static final int TAG_EDIT = 1;

    public CouponPresenter(Context context) {
        super(context);
    }

    /**
     * Common start of every request: the session token and the device as nested JSON. A
     * JSONException here reaches the caller's catch, which only prints it, so no request is sent.
     */
    private JSONObject baseParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("token", sessionId);
        params.put("device", device.toJson());
        return params;
    }

    /**
     * With showDialog the dialog is shown and given a cancel listener before the request goes out.
     * Cancelling it closes the dialog and cancels the request by the same path string, so the path
     * must match the one passed to sendRequest.
     */
    private void send(final String path, JSONObject params, boolean showDialog) {
        if (showDialog) {
            loadingDialog.show();
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closeDialog();
                    requester.cancelRequest(path);
                }
            });
        }
        // The body is the JSON text of params; the reply comes back through onResponse with this
        // path.
        requester.sendRequest(path, params.toString());
    }

    // ---- coupons ----

    public void getCouponDetail(int couponId) {
        // couponId is put as a JSON number here, while updateCoupon and deleteCoupon send it as a
        // string.
        try {
            JSONObject params = baseParams();
            params.put("coupon_id", couponId);
            // The reply fills couponDetail and the four range lists in onResponse.
            send("admin/coupon/detail", params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addCoupon(String couponType, String couponName, String couponTitle, String couponTotal, String userLimit,
                          String couponMoney, String requestMinAmount, String startDate, String endDate, String usableRange,
                          String usableRangeIds, String getMinAmount, String getRange, String getRangeIds, String rankIds,
                          String notFreeshipArea, String remark) {
        // A null couponId tells sendCoupon to leave out coupon_id, which is what makes this an
        // add.
        sendCoupon("admin/coupon/add", null, couponType, couponName, couponTitle, couponTotal, userLimit, couponMoney,
                requestMinAmount, startDate, endDate, usableRange, usableRangeIds, getMinAmount, getRange, getRangeIds,
                rankIds, notFreeshipArea, remark);
    }

    /** Saves the copy form: the coupon is always stored as a new one. */
    public void saveCoupon(String couponType, String couponName, String couponTitle, String couponTotal, String userLimit,
                           String couponMoney, String requestMinAmount, String startDate, String endDate, String usableRange,
                           String usableRangeIds, String getMinAmount, String getRange, String getRangeIds, String rankIds,
                           String notFreeshipArea, String remark) {
        // Same path and body as addCoupon; nothing from the loaded coupon is reused, so copying
        // relies on the form passing every field.
        addCoupon(couponType, couponName, couponTitle, couponTotal, userLimit, couponMoney, requestMinAmount, startDate,
                endDate, usableRange, usableRangeIds, getMinAmount, getRange, getRangeIds, rankIds, notFreeshipArea, remark);
    }

    public void updateCoupon(String couponType, String couponId, String couponName, String couponTitle, String couponTotal,
                             String userLimit, String couponMoney, String requestMinAmount, String startDate, String endDate,
                             String usableRange, String usableRangeIds, String getMinAmount, String getRange, String getRangeIds,
                             String rankIds, String notFreeshipArea, String remark) {
        // Passing couponId makes sendCoupon include coupon_id; the parameter order differs from
        // addCoupon, with couponType first and couponId second.
        sendCoupon("admin/coupon/update", couponId, couponType, couponName, couponTitle, couponTotal, userLimit, couponMoney,
                requestMinAmount, startDate, endDate, usableRange, usableRangeIds, getMinAmount, getRange, getRangeIds,
                rankIds, notFreeshipArea, remark);
    }

    private void sendCoupon(String path, String couponId, String couponType, String couponName, String couponTitle,
                            String couponTotal, String userLimit, String couponMoney, String requestMinAmount, String startDate,
                            String endDate, String usableRange, String usableRangeIds, String getMinAmount, String getRange,
                            String getRangeIds, String rankIds, String notFreeshipArea, String remark) {
        try {
            JSONObject params = baseParams();
            // Only updates carry coupon_id; for an add the key is absent rather than empty.
            if (couponId != null) {
                params.put("coupon_id", couponId);
            }
            params.put("coupon_type", couponType);
            params.put("coupon_name", couponName);
            params.put("coupon_title", couponTitle);
            params.put("coupon_total", couponTotal);
            params.put("user_limit", userLimit);
            params.put("coupon_money", couponMoney);
            params.put("request_min_amount", requestMinAmount);
            // start_date and end_date are sent under these keys, while CouponDetail reads them
            // back from formatted_start_date and formatted_end_date.
            params.put("start_date", startDate);
            params.put("end_date", endDate);
            params.put("usable_range", usableRange);
            params.put("usable_range_ids", usableRangeIds);
            params.put("get_min_amount", getMinAmount);
            params.put("get_range", getRange);
            params.put("get_range_ids", getRangeIds);
            // The member rank ids go under the key user_rank, not rank_ids.
            params.put("user_rank", rankIds);
            params.put("not_freeship_area", notFreeshipArea);
            params.put("remark", remark);
            send(path, params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void deleteCoupon(String couponId) {
        try {
            JSONObject params = baseParams();
            // Sent as a string, unlike the number used by getCouponDetail.
            params.put("coupon_id", couponId);
            send("admin/coupon/delete", params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ---- favourable activities ----

    /** Loads one favourable activity; it is kept as the one a later edit-save updates. */
    public <T> void load(int actId, T tag) {
        // Stored before the request, whatever the reply, so save with TAG_EDIT targets this id
        // even if the info call later fails.
        this.actId = actId;
        try {
            JSONObject params = baseParams();
            params.put("act_id", actId);
            // The reply fills promotionInfo, categoryList, brandList and goodsList in onResponse.
            send("admin/favourable/info", params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a favourable activity, or updates the loaded one when the tag is TAG_EDIT (a copy or a
     * new activity is always added).
     */
    public <T> void save(String actName, String startTime, String endTime, String rankIds, int actRange, String rangeIds,
                         String minAmount, String maxAmount, int actType, String actTypeExt, ArrayList<Goods> gifts, T tag) {
        // Update needs all three: an Integer tag equal to TAG_EDIT and a stored actId above 0.
        // Example: tag 1 with actId 7 updates activity 7; tag 1 with actId 0 (nothing loaded)
        // adds; a String tag "1" fails instanceof and adds.
        boolean update = tag instanceof Integer && (Integer) tag == TAG_EDIT && actId > 0;
        try {
            JSONObject params = baseParams();
            if (update) {
                // act_id only appears in update requests; adds leave it out.
                params.put("act_id", actId);
            }
            params.put("act_name", actName);
            params.put("start_time", startTime);
            params.put("end_time", endTime);
            params.put("user_rank", rankIds);
            params.put("act_range", actRange);
            // Range 0 sends an empty act_range_ext whatever rangeIds holds; other ranges send
            // rangeIds as given.
            params.put("act_range_ext", actRange == 0 ? "" : rangeIds);
            params.put("min_amount", minAmount);
            params.put("max_amount", maxAmount);
            params.put("act_type", actType);
            params.put("act_type_ext", actTypeExt);
            JSONArray giftArray = new JSONArray();
            // Gifts are only collected for actType 0; any other type, or null gifts, still sends
            // "gift" as an empty array.
            if (actType == 0 && gifts != null) {
                for (int i = 0; i < gifts.size(); i++) {
                    giftArray.put(gifts.get(i).toJson());
                }
            }
            params.put("gift", giftArray);
            // The path alone selects add or update on the server, matching the act_id choice
            // above.
            send(update ? "admin/favourable/update" : "admin/favourable/add", params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public <T> void delete(int actId, T tag) {
        try {
            JSONObject params = baseParams();
            // Sends only the given id; the tag is not read.
            params.put("act_id", actId);
            send("admin/favourable/delete", params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ---- pickers ----

    /** Member ranks for a coupon (type "1") or a favourable activity (type "2"). */
    public void getUserRank(String shopApi, String type) {
        try {
            JSONObject params = baseParams();
            // shopApi and type are both sent as given; type is "1" for coupons or "2" for
            // favourable activities.
            params.put("shop_api", shopApi);
            params.put("type", type);
            send("admin/user/rank", params, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Areas and their regions, for the not-free-shipping picker. */
    public void loadAreas() {
        try {
            // Needs nothing beyond the token and device.
            send("admin/area/list", baseParams(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String path, String content) {
        // The base handling runs first; the parsing below then works on the same content.
        super.onResponse(path, content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Logs the reply re-serialised from the parsed object.
            LogUtils.logDebug("===" + path + "返回===" + jsonObject.toString());
            status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            // Data is only read on success; a failed status skips parsing but still closes the
            // dialog and reaches the listener below.
            if (status.getSucceed() == 1) {
                if ("admin/coupon/detail".equals(path)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Missing data yields a CouponDetail built from an empty object: every string
                    // "" and both ranges "all".
                    couponDetail = CouponDetail.fromJson(data == null ? new JSONObject() : data);
                    // Each list is cleared even when data is null, so a reply without data leaves
                    // them empty rather than stale.
                    readCategories(data, "usable_category_list", usableCategories);
                    readGoods(data, "usable_goods_list", usableGoods);
                    readCategories(data, "get_category_list", receiveCategories);
                    readGoods(data, "get_goods_list", receiveGoods);
                } else if ("admin/favourable/info".equals(path)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    promotionInfo = PromotionInfo.fromJson(data == null ? new JSONObject() : data);
                    readCategories(data, "category_list", categoryList);
                    // Cleared before reading, as readCategories does, so a missing brand_list
                    // leaves the list empty.
                    brandList.clear();
                    JSONArray brands = data == null ? null : data.optJSONArray("brand_list");
                    if (brands != null) {
                        for (int i = 0; i < brands.length(); i++) {
                            brandList.add(Brand.fromJson(brands.getJSONObject(i)));
                        }
                    }
                    readGoods(data, "goods_list", goodsList);
                } else if ("admin/user/rank".equals(path)) {
                    // Cleared and refilled in place so an adapter holding rankList sees the new
                    // ranks.
                    rankList.clear();
                    JSONArray data = jsonObject.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            rankList.add(USERRANK.fromJson(data.getJSONObject(i)));
                        }
                    }
                } else if ("admin/area/list".equals(path)) {
                    // Same in-place refill as rankList.
                    areas.clear();
                    JSONArray data = jsonObject.optJSONArray("data");
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            areas.add(ADDRESS.fromJson(data.getJSONObject(i)));
                        }
                    }
                }
            }
            // Reached for every path, including ones not handled above and unsuccessful statuses.
            closeDialog();
            // Hands over the raw body, so a listener can read keys not parsed here.
            onPromotionResult(path, content, status);
        } catch (JSONException e) {
            // A non-JSON body, or an array element that is not an object, lands here. Lists
            // cleared or partly filled before the error stay that way, and the listener is not
            // called.
            e.printStackTrace();
            // Logs the raw content, since it could not be parsed.
            LogUtils.logDebug("===" + path + "返回===" + content);
            showDataLostTips(content);
        }
    }

    /**
     * Clears first, then appends one CATEGORY per array element. A null data or a missing key
     * leaves the list empty.
     */
    private static void readCategories(JSONObject data, String key, ArrayList<CATEGORY> into) throws JSONException {
        into.clear();
        JSONArray array = data == null ? null : data.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                into.add(CATEGORY.fromJson(array.getJSONObject(i)));
            }
        }
    }

    /**
     * Same as readCategories, for GOODS.
     */
    private static void readGoods(JSONObject data, String key, ArrayList<GOODS> into) throws JSONException {
        into.clear();
        JSONArray array = data == null ? null : data.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                into.add(GOODS.fromJson(array.getJSONObject(i)));
            }
        }
    }

    /**
     * Returns a new list, unlike readCategories, because its callers fill freshly built objects.
     */
    private static ArrayList<USERRANK> readRanks(JSONObject json) throws JSONException {
        ArrayList<USERRANK> list = new ArrayList<USERRANK>();
        // A missing user_rank_list gives an empty list, never null.
        JSONArray array = json.optJSONArray("user_rank_list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(USERRANK.fromJson(array.getJSONObject(i)));
            }
        }
        return list;
    }

    /**
     * Parses gift_items into new Goods; a missing key gives an empty list.
     */
    private static ArrayList<Goods> readGifts(JSONObject json) throws JSONException {
        ArrayList<Goods> list = new ArrayList<Goods>();
        JSONArray array = json.optJSONArray("gift_items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(Goods.fromJson(array.getJSONObject(i)));
            }
        }
        return list;
    }

    /**
     * A coupon as admin/coupon/detail returns it. Strings are never null (a missing key gives
     * ""), lists are never null.
     */
    public static class CouponDetail {
        /**
         * Defaults keep a never-loaded detail usable: empty strings and "all" for both ranges.
         */
        private String coupon_id = "", coupon_name = "", coupon_title = "", coupon_total = "", user_limit = "",
                coupon_money = "", act_name = "", request_min_amount = "", get_min_amount = "", remark = "",
                start_date = "", end_date = "", act_type = "", act_type_ext = "", min_amount = "", max_amount = "",
                usable_range = "all", get_range = "all";
        private ArrayList<USERRANK> user_rank_list = new ArrayList<USERRANK>();
        private ArrayList<Goods> gift_items = new ArrayList<Goods>();
        private ArrayList<ACT> not_freeship_list = new ArrayList<ACT>();

        public String getCoupon_id() { return coupon_id; }
        public String getCoupon_name() { return coupon_name; }
        public String getCoupon_title() { return coupon_title; }
        public String getCoupon_total() { return coupon_total; }
        public String getUser_limit() { return user_limit; }
        public String getCoupon_money() { return coupon_money; }
        public String getAct_name() { return act_name; }
        public String getRequest_min_amount() { return request_min_amount; }
        public String getGet_min_amount() { return get_min_amount; }
        public String getRemark() { return remark; }
        public String getStart_date() { return start_date; }
        public String getEnd_date() { return end_date; }
        public String getAct_type() { return act_type; }
        public String getAct_type_ext() { return act_type_ext; }
        public String getMin_amount() { return min_amount; }
        public String getMax_amount() { return max_amount; }
        public String getUsable_range() { return usable_range; }
        public String getGet_range() { return get_range; }
        public ArrayList<USERRANK> getUser_rank_list() { return user_rank_list; }
        public ArrayList<Goods> getGift_items() { return gift_items; }
        public ArrayList<ACT> getNot_freeship_list() { return not_freeship_list; }

        /**
         * Builds a new object each time, so screens holding the old couponDetail keep the old
         * values.
         */
        public static CouponDetail fromJson(JSONObject json) throws JSONException {
            CouponDetail d = new CouponDetail();
            d.coupon_id = json.optString("coupon_id");
            d.coupon_name = json.optString("coupon_name");
            d.coupon_title = json.optString("coupon_title");
            d.coupon_total = json.optString("coupon_total");
            d.user_limit = json.optString("user_limit");
            d.coupon_money = json.optString("coupon_money");
            d.act_name = json.optString("act_name");
            d.request_min_amount = json.optString("request_min_amount");
            d.get_min_amount = json.optString("get_min_amount");
            d.remark = json.optString("remark");
            // the forms show and the date sheet reads yyyy-MM-dd HH:mm
            d.start_date = json.optString("formatted_start_date");
            d.end_date = json.optString("formatted_end_date");
            d.act_type = json.optString("act_type");
            d.act_type_ext = json.optString("act_type_ext");
            d.min_amount = json.optString("min_amount");
            d.max_amount = json.optString("max_amount");
            // Missing or empty usable_range falls back to "all"; any non-empty value is kept as
            // sent.
            d.usable_range = TextUtils.isEmpty(json.optString("usable_range")) ? "all" : json.optString("usable_range");
            // Same fallback as usable_range.
            d.get_range = TextUtils.isEmpty(json.optString("get_range")) ? "all" : json.optString("get_range");
            d.user_rank_list = readRanks(json);
            d.gift_items = readGifts(json);
            // Appended to the new object's empty list, so no clear is needed.
            JSONArray regions = json.optJSONArray("not_freeship_list");
            if (regions != null) {
                for (int i = 0; i < regions.length(); i++) {
                    d.not_freeship_list.add(ACT.fromJson(regions.getJSONObject(i)));
                }
            }
            return d;
        }
    }

    /**
     * A favourable activity as admin/favourable/info returns it. Strings are never null, lists
     * are never null, act_range is 0 (all goods) to 3 (goods).
     */
    public static class PromotionInfo {
        private String act_name = "", formatted_start_time = "", formatted_end_time = "", min_amount = "",
                max_amount = "", act_type = "", act_type_ext = "";
        private int act_range;
        private ArrayList<USERRANK> user_rank_list = new ArrayList<USERRANK>();
        private ArrayList<Goods> gift_items = new ArrayList<Goods>();

        public String getAct_name() { return act_name; }
        public String getFormatted_start_time() { return formatted_start_time; }
        public String getFormatted_end_time() { return formatted_end_time; }
        public String getMin_amount() { return min_amount; }
        public String getMax_amount() { return max_amount; }
        public String getAct_type() { return act_type; }
        public String getAct_type_ext() { return act_type_ext; }
        public int getAct_range() { return act_range; }
        public ArrayList<USERRANK> getUser_rank_list() { return user_rank_list; }
        public ArrayList<Goods> getGift_items() { return gift_items; }

        public static PromotionInfo fromJson(JSONObject json) throws JSONException {
            PromotionInfo info = new PromotionInfo();
            info.act_name = json.optString("act_name");
            info.formatted_start_time = json.optString("formatted_start_time");
            info.formatted_end_time = json.optString("formatted_end_time");
            info.min_amount = json.optString("min_amount");
            info.max_amount = json.optString("max_amount");
            info.act_type = json.optString("act_type");
            info.act_type_ext = json.optString("act_type_ext");
            // Clamped into 0..3: 5 becomes 3, -1 becomes 0, and a missing or non-numeric value
            // gives 0 from optInt.
            info.act_range = Math.max(0, Math.min(3, json.optInt("act_range")));
            info.user_rank_list = readRanks(json);
            info.gift_items = readGifts(json);
            return info;
        }
    }
}
