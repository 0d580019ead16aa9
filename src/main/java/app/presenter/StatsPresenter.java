/*
 * Fetches the admin statistics: totals for sales, orders and visitors over a date range, and a
 * paged list of sales detail records. Each load method posts the device, session, start date and
 * end date, and the detail calls add pagination. onResponse picks the target by url and replaces
 * the matching stats object only on success. Detail records build up in salesDetails, with reset
 * deciding whether an answer replaces or extends them. Every answer that parses then reaches
 * closeDialog and onPromotionResult; a body that is not JSON goes to showDataLostTips.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.OrderStats;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.hamster.model.SalesStats;
import com.telnotix.hamster.model.StatsRecord;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.model.VisitorStats;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;

//数据统计
public class StatsPresenter extends BaseRequest {

    /**
     * The three stats objects start as empty instances, so readers see an instance rather than
     * null before the first successful answer; a successful answer replaces it with what fromJson
     * returns.
     */
    public SalesStats salesStats = new SalesStats();
    public OrderStats orderStats = new OrderStats();
    public VisitorStats visitorStats = new VisitorStats();
    /**
     * Public and static, so callers can use it without an instance; detail requests ask for 20
     * rows.
     */
    public static final int pageSize = 20;
    public ArrayList<StatsRecord> salesDetails = new ArrayList<>();
    public ListSummary pagination;
    private ApiResult status;
    /**
     * True when the latest detail request was a first-page load; read when a detail answer
     * arrives.
     */
    private boolean reset;

    public StatsPresenter(Context context) {
        super(context);
        requester.setResponseListener(this);
    }

    //获取订单统计
    public void loadOrderStats(UserSession session, String startDate, String endDate, String periodCode) {
        loadingDialog.show();
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("device", device.toJson());
            parmas.put("session", session.toJson());
            parmas.put("start_date", startDate);
            parmas.put("end_date", endDate);
        } catch (JSONException e) {
        }
        requester.post("admin/stats/orders", parmas.toString());
        // Cancelling the dialog closes it and drops this request by its url; each totals loader
        // sets the same kind of listener for its own url.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/stats/orders");
            }
        });
    }

    public void loadMoreSalesDetails(
            UserSession session, String startDate, String endDate, String periodCode) {
        PageInfo pageInfo = new PageInfo();
        // Rounds the held count up to whole pages: 40 rows gives ceil(2.0) + 1 = 3, and 45 rows
        // gives ceil(2.25) + 1 = 4.
        pageInfo.setPage((int) Math.ceil(salesDetails.size() * 1.0 / pageSize) + 1);
        pageInfo.setCount(pageSize);
        // This method neither shows the dialog nor sets a cancel listener.
        reset = false;

        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("session", session.toJson());
            parmas.put("pagination", pageInfo.toJson());
            parmas.put("device", device.toJson());
            parmas.put("start_date", startDate);
            parmas.put("end_date", endDate);
        } catch (JSONException e) {
        }
        requester.post("admin/stats/sales_details", parmas.toString());
    }

    //获取销售统计
    public void loadSalesStats(UserSession session, String startDate, String endDate, String periodCode) {
        loadingDialog.show();
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("device", device.toJson());
            parmas.put("session", session.toJson());
            parmas.put("start_date", startDate);
            parmas.put("end_date", endDate);
        } catch (JSONException e) {
        }
        requester.post("admin/stats/sales", parmas.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/stats/sales");
            }
        });
    }

    //获取访客统计
    public void loadVisitorStats(UserSession session, String startDate, String endDate, String periodCode) {
        loadingDialog.show();
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("device", device.toJson());
            parmas.put("session", session.toJson());
            parmas.put("start_date", startDate);
            parmas.put("end_date", endDate);
        } catch (JSONException e) {
        }
        requester.post("admin/stats/visitor", parmas.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/stats/visitor");
            }
        });
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);
        try {
            org.json.JSONObject res = new org.json.JSONObject(response);
            LogUtils.logDebug("===" + url + "返回===" + res.toString());
            status = ApiResult.fromJson(res.optJSONObject("status"));
            // Each totals answer replaces its object only on success; a failure keeps the previous
            // figures.
            if (url == "admin/stats/sales") {
                if (status.getSucceed() == 1)
                    salesStats = SalesStats.fromJson(res.optJSONObject("data"));
            } else if (url == "admin/stats/orders") {
                if (status.getSucceed() == 1)
                    orderStats = OrderStats.fromJson(res.optJSONObject("data"));
            } else if (url == "admin/stats/visitor") {
                if (status.getSucceed() == 1)
                    visitorStats = VisitorStats.fromJson(res.optJSONObject("data"));
            } else if (url == "admin/stats/sales_details") {
                // pagination is taken before the status check, so even a failed detail answer
                // updates it.
                pagination = ListSummary.fromJson(res.optJSONObject("paginated"));
                if (status.getSucceed() == 1) {
                    JSONArray data = res.optJSONArray("data");
                    // The clear sits inside the success check, so a failed first-page answer keeps
                    // the old rows.
                    if (reset) {
                        salesDetails.clear();
                    }
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            // getJSONObject throws on an entry that is not an object; control then
                            // jumps to the catch, skipping closeDialog and onPromotionResult, and
                            // rows already appended stay in salesDetails.
                            StatsRecord statsRecord = StatsRecord.fromJson(data.getJSONObject(i));
                            salesDetails.add(statsRecord);
                        }
                    }
                }
            }

            closeDialog();
            onPromotionResult(url, response, status);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" + response);
            showDataLostTips(response);
        }
    }

    public void loadSalesDetails(
            UserSession session, String startDate, String endDate, String periodCode, boolean isShowDialog) {
        // isShowDialog lets a refresh run without the dialog; the cancel listener is set either
        // way.
        if (isShowDialog) {
            loadingDialog.show();
        }
        // First-page load: a successful answer replaces salesDetails.
        reset = true;
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPage(1);
        pageInfo.setCount(pageSize);

        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("session", session.toJson());
            parmas.put("pagination", pageInfo.toJson());
            parmas.put("device", device.toJson());
            parmas.put("start_date", startDate);
            parmas.put("end_date", endDate);
        } catch (JSONException e) {
        }
        requester.post("admin/stats/sales_details", parmas.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/stats/sales_details");
            }
        });
    }
}
