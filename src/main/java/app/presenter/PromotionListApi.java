/*
 * Loads paged lists of favourable activities and coupons into one shared items list. A request
 * either fetches a fresh first page or fetches the next page to append to what is already held.
 * The load methods set a per-kind refresh flag and send a page request. onResponse uses that flag
 * to decide whether to clear items before adding the parsed CouponActivity entries, and it stores
 * the reply's paging summary. Both kinds share items and pagination, so one instance should not
 * interleave the two kinds.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CouponActivity;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionListApi extends BaseRequest {
    private ApiResult resultStatus;
    /**
     * Page size for every request, and also the divisor used to derive the next page number from
     * items.size().
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Paging summary of the last successful list reply of either kind.
     */
    public ListSummary pagination;
    public ArrayList<CouponActivity> items = new ArrayList<>();
    /**
     * Set true by the first-page loads and false by the load-more calls; onResponse reads them to
     * choose between replacing and appending.
     */
    private boolean refreshFavourable;
    private boolean refreshCoupon;

    public PromotionListApi(Context context) {
        super(context);
        requester.addResponseListener(this);
    }

    /**
     * Always requests page 1 and marks the next favourable reply as a refresh. The dialog is shown
     * only when showingDialog is true, but the cancel listener is attached either way.
     */
    public void loadFavourableList(String activityStatus, String categoryType, String activityType, boolean showingDialog) {
        if (showingDialog)
            loadingDialog.show();
        refreshFavourable = true;
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPage(1);
        pageInfo.setCount(PAGE_SIZE);
        JSONObject totalParams = new JSONObject();
        try {
            totalParams.put("token", sessionId);
            totalParams.put("status", activityStatus);
            totalParams.put("activity_type", activityType);
            totalParams.put("pagination", pageInfo.toJson());
        } catch (JSONException e) {
        }
        requester.sendRequest("admin/favourable/list",totalParams.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/favourable/list");
            }
        });
    }

    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            LogUtils.logDebug("===" + url + "返回===" + jsonObject.toString());
            resultStatus = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            if (url == "admin/favourable/list"){
                if (resultStatus.getSucceed() == 1){
                    pagination = ListSummary.fromJson(jsonObject.optJSONObject("paginated"));
                    JSONArray data = jsonObject.optJSONArray("data");
                    // A refresh clears items only once a successful reply has arrived, so the old
                    // list stays in place while loading and after a failed reply.
                    if (refreshFavourable) {
                        items.clear();
                    }
                    // A missing or empty data array adds nothing; after a refresh this leaves
                    // items empty.
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            CouponActivity item = CouponActivity.fromJson(data.optJSONObject(i));
                            items.add(item);
                        }
                    }
                }
            }else if (url == "admin/coupon/list"){
                if (resultStatus.getSucceed() == 1){
                    pagination = ListSummary.fromJson(jsonObject.optJSONObject("paginated"));
                    JSONArray data = jsonObject.optJSONArray("data");
                    // Same replace-or-append rule as the favourable branch, keyed on the coupon
                    // flag instead.
                    if (refreshCoupon) {
                        items.clear();
                    }
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            CouponActivity item = CouponActivity.fromJson(data.optJSONObject(i));
                            items.add(item);
                        }
                    }
                }
            }
            // Runs for either list after parsing; a JSONException skips it and calls
            // showDataLostTips instead.
            closeDialog();
            onPromotionResult(url, content, resultStatus);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" + content);
            showDataLostTips(content);
        }
    }

    /**
     * The next page is derived from how many items are held: ceil(size / PAGE_SIZE) + 1. For
     * example, 20 items gives page 3, and 25 items gives ceil(2.5) + 1 = 4. No dialog or cancel
     * listener is used when paging.
     */
    public void loadMoreFavourable(String activityStatus, String categoryType, String activityType) {
        refreshFavourable = false;
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPage((int) Math.ceil((items.size() * 1.0 / PAGE_SIZE))  + 1);
        pageInfo.setCount(PAGE_SIZE);
        JSONObject totalParams = new JSONObject();
        try {
            totalParams.put("token", sessionId);
            totalParams.put("status", activityStatus);
            totalParams.put("activity_type", activityType);
            totalParams.put("pagination", pageInfo.toJson());
        } catch (JSONException e) {
        }
        requester.sendRequest("admin/favourable/list",totalParams.toString());
    }

    /**
     * Uses the same page rule as loadMoreFavourable over the shared items list, so the page number
     * only fits when items holds coupons alone.
     */
    public void loadMoreCoupons(String couponStatus, String couponType) {
        refreshCoupon = false;
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPage((int) Math.ceil((items.size() * 1.0 / PAGE_SIZE))  + 1);
        pageInfo.setCount(PAGE_SIZE);
        JSONObject totalParams = new JSONObject();
        try {
            totalParams.put("token", sessionId);
            totalParams.put("coupon_status", couponStatus);
            totalParams.put("coupon_type", couponType);
            totalParams.put("pagination", pageInfo.toJson());
        } catch (JSONException e) {
        }
        requester.sendRequest("admin/coupon/list",totalParams.toString());
    }

    /**
     * Fetches the first page of coupons. The filters go out as coupon_status and coupon_type, not
     * the status and activity_type keys of the favourable list.
     */
    public void loadCoupons(String couponStatus, String couponType,boolean showingDialog) {
        if (showingDialog)
            loadingDialog.show();
        refreshCoupon = true;
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPage(1);
        pageInfo.setCount(PAGE_SIZE);
        JSONObject totalParams = new JSONObject();
        try {
            totalParams.put("token", sessionId);
            totalParams.put("coupon_status", couponStatus);
            totalParams.put("coupon_type", couponType);
            totalParams.put("pagination", pageInfo.toJson());
        } catch (JSONException e) {
        }
        requester.sendRequest("admin/coupon/list",totalParams.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/coupon/list");
            }
        });
    }
}
