/*
 * Loads the admin list of order returns page by page and sends the receive and agree actions for a
 * single return. List calls post the device, token, type, optional keywords and pagination; the
 * two actions post the device, the whole user session and the return id. Answers come back through
 * onResponse, which parses data only for the list url and hands every answer that parses to
 * onPromotionResult. The reset flag set by loadReturns or loadMoreReturns decides whether a list
 * answer replaces or extends returnList.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.DEVICE;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.OrderReturn;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;

public class ReturnsPresenter extends BaseRequest {
    /**
     * Items per page, and also the divisor that turns the held count into the next page number.
     */
    private final int pageSize = 10;
    public ListSummary pagination;
    private ApiResult status;
    /**
     * Written by the call that starts a list request and read by onResponse; true clears
     * returnList before the new rows are added.
     */
    private boolean reset;
    public ArrayList<OrderReturn> returnList = new ArrayList<>();

    public ReturnsPresenter(Context context) {
        super(context);
        requester.setResponseListener(this);
    }

    /**
     * Starts again from page 1; isShowDialog lets a refresh run without the loading dialog, while
     * the cancel listener is set either way.
     */
    public void loadReturns(String type, String keywords, boolean isShowDialog) {
        reset = true;
        if (isShowDialog) {
            loadingDialog.show();
        }
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("device", DEVICE.getInstance().toJson());
            parmas.put("token", sessionId);
            // Keywords are sent only when non-null and non-empty, so a blank search is the same as
            // no search.
            if (!TextUtils.isEmpty(keywords)) {
                parmas.put("keywords", keywords);
            }
            parmas.put("type", type);
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPage(1);
            pageInfo.setCount(pageSize);
            parmas.put("pagination", pageInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post("admin/order/return/list", parmas.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/order/return/list");
            }
        });
    }

    /**
     * Posts the receive action for one return; the answer is not parsed here, only passed on
     * through onPromotionResult.
     */
    public void receiveReturn(String returnId) {
        loadingDialog.show();
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("device", device.toJson());
            parmas.put("session", UserSession.getInstance().toJson());
            parmas.put("return_id", returnId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post("admin/order/return/operate/receive", parmas.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/order/return/operate/receive");
            }
        });
    }

    /**
     * Same body as receiveReturn, posted to the agree action.
     */
    public void agreeReturn(String returnId) {
        loadingDialog.show();
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("device", device.toJson());
            parmas.put("session", UserSession.getInstance().toJson());
            parmas.put("return_id", returnId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post("admin/order/return/operate/agree", parmas.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/order/return/operate/agree");
            }
        });
    }

    @Override
    public void onResponse(String url, String response) {
        super.onResponse(url, response);
        try {
            org.json.JSONObject resp = new org.json.JSONObject(response);
            LogUtils.logDebug("===" + url + "返回===" + resp.toString());
            // The replacement changes only the string passed on to onPromotionResult; resp was
            // already parsed from the unchanged text.
            response = response.replace(":null,", ":\"\",");
            status = ApiResult.fromJson(resp.optJSONObject("status"));
            // The list branch runs whatever the status: with reset set, returnList is cleared
            // first, then any rows in data are appended.
            if (url == "admin/order/return/list") {
                if (reset) {
                    returnList.clear();
                }
                pagination = ListSummary.fromJson(resp.optJSONObject("paginated"));
                JSONArray data = resp.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    int size = data.length();
                    for (int i = 0; i < size; i++) {
                        // A data entry that is not an object gives null from optJSONObject, and
                        // that null is handed to OrderReturn.fromJson.
                        returnList.add(OrderReturn.fromJson(data.optJSONObject(i)));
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

    public void loadMoreReturns(String type, String keywords) {
        reset = false;
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("device", DEVICE.getInstance().toJson());
            parmas.put("token", sessionId);
            if (!TextUtils.isEmpty(keywords)) {
                parmas.put("keywords", keywords);
            }
            parmas.put("type", type);
            PageInfo pageInfo = new PageInfo();
            // With 30 rows held, 30 / 10 + 1 asks for page 4.
            pageInfo.setPage(returnList.size() / pageSize + 1);
            pageInfo.setCount(pageSize);
            parmas.put("pagination", pageInfo.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post("admin/order/return/list", parmas.toString());
    }
}
