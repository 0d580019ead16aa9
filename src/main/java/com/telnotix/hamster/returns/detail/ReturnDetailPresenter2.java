/*
 * Sends the return-order requests for the shop back end and keeps what their replies carry: the
 * detail of one return and a paged list of returns. Each request method shows the loading dialog,
 * builds a JSON body with the device and the user session, sends it with the endpoint path as its
 * tag, and then points the dialog's cancel listener at that same tag. Replies come back through
 * onResponse, which fills returnDetail or the returns list by tag, closes the dialog and forwards
 * the tag, text and status to the registered listeners. reloadDetail and operateReturn share the
 * loadingMore flag, which decides whether a list reply replaces or extends the list. isValid reads
 * the paging summary of the last list reply.
 */
package com.telnotix.hamster.returns.detail;

import android.content.Context;
import android.content.DialogInterface;

import app.presenter.BaseRequest;
import app.presenter.Validator;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.DEVICE;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.OrderReturn;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.hamster.model.ReturnDetailParser;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.returns.finished.ReturnOperationView;
import com.telnotix.hamster.returns.payback.PayBackModel;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnDetailPresenter2 extends BaseRequest implements Validator, ReturnDetailModel, ReturnOperateModel, ReturnOperationView, PayBackModel {

    /**
     * Status parsed from the most recent reply, whatever its tag; every response overwrites it.
     */
    private ApiResult responseStatus;

    /**
     * Paging summary from the last list reply; it is null until one arrives, and while it is null
     * isValid returns false.
     */
    private ListSummary pagination;

    /**
     * Set only when a detail reply succeeds; after a failed one it keeps its last value, or null.
     */
    public RETURN_DETAIL returnDetail;

    /**
     * Page length that operateReturn uses to turn the list size into a page number.
     */
    private final int pageSize = 8;

    /**
     * True while an appending list request is out. When it is false, onResponse clears the list
     * before adding; every list reply resets it to false.
     */
    boolean loadingMore = false;

    public String returnId;

    /**
     * Collects returns across list pages: a list reply to reloadDetail clears it first, one to
     * operateReturn appends to it.
     */
    public ArrayList<OrderReturn> returns = new ArrayList<OrderReturn>();

    public ReturnDetailPresenter2(Context context) {
        super(context);
        // Registers this object with the requester so its replies reach onResponse.
        requester.addListener(this);
    }


    @Override
    public void loadDetail(String order_id) {
        // Sends the id under return_id with the session as a JSON object. If a put throws, the
        // error is printed and the body is sent with only the fields added before it.
        loadingDialog.show();

        JSONObject object = new JSONObject();
        try {
            object.put("device", device.toJson());
            object.put("session", UserSession.getInstance().toJson());
            object.put("return_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.sendRequest("admin/order/return/detail", object.toString());

        // The cancel listener is set after the send and replaces any earlier one on the shared
        // dialog, so cancelling cancels only the most recently started tag.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                closeDialog();
                requester.cancelRequest("admin/order/return/detail");
            }
        });

    }

    @Override
    public void reloadDetail(String status) {
        loadingDialog.show();
        loadingMore = false;
        UserSession sessionInstance = UserSession.getInstance();
        JSONObject tReqApp = new JSONObject();
        try {
            tReqApp.put("device", DEVICE.getInstance().toJson());
            tReqApp.put("token", sessionInstance.getSessionId());
            tReqApp.put("return_type", status );
            PageInfo pageInfo=new PageInfo();
            pageInfo.setPage(1);
            pageInfo.setCount(8);
            tReqApp.put("pagination", pageInfo.toJson());
            LogUtils.logDebug("=====getReturnList传参=====" + tReqApp.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.sendRequest("admin/order/return/list", tReqApp.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                closeDialog();
                requester.cancelRequest("admin/order/return/list");
            }
        });
    }

    @Override
    public void operateReturn(String return_type) {
        loadingDialog.show();
        loadingMore = true;
        UserSession sessionInstance = UserSession.getInstance();
        JSONObject tReqApp = new JSONObject();
        try {
            tReqApp.put("device", DEVICE.getInstance().toJson());
            tReqApp.put("token", sessionInstance.getSessionId());
            tReqApp.put("return_type", return_type );
            PageInfo pageInfo=new PageInfo();
            pageInfo.setPage( returns.size() / pageSize + 1  );
            pageInfo.setCount(pageSize);
            tReqApp.put("pagination", pageInfo.toJson());
            LogUtils.logDebug("======getReturnListMore传参=====" + tReqApp.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.sendRequest("admin/order/return/list", tReqApp.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                closeDialog();
                requester.cancelRequest("admin/order/return/list");
            }
        });
    }

    @Override
    public void agreeReturn(String return_id) {

        loadingDialog.show();

        JSONObject object = new JSONObject();
        try {
            object.put("device", device.toJson());
            object.put("session", UserSession.getInstance().toJson());
            object.put("return_id", return_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.sendRequest("admin/order/return/operate/agree", object.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                closeDialog();
                requester.cancelRequest("admin/order/return/operate/agree");
            }
        });

    }

    @Override
    public void receiveGoods(String return_id) {

        loadingDialog.show();

        JSONObject object = new JSONObject();
        try {
            object.put("device", device.toJson());
            object.put("session", UserSession.getInstance().toJson());
            object.put("return_id", return_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.sendRequest("admin/order/return/operate/receive", object.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                closeDialog();
                requester.cancelRequest("admin/order/return/operate/receive");
            }
        });

    }

    @Override
    public RETURN_DETAIL getReturnDetail() {
        return returnDetail;
    }

    @Override
    public void finishReturn(String return_id, String remark) {
        loadingDialog.show();
        UserSession sessionInstance = UserSession.getInstance();
        JSONObject tReqApp = new JSONObject();
        try {
            tReqApp.put("device", DEVICE.getInstance().toJson());
            tReqApp.put("token", sessionInstance.getSessionId());
            tReqApp.put("return_id",return_id );
            tReqApp.put("action_note",remark );
            LogUtils.logDebug("======退款传参=====" + tReqApp.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.sendRequest("admin/order/return/operate/finished", tReqApp.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                closeDialog();
                requester.cancelRequest("admin/order/return/operate/finished");
            }
        });
    }

    @Override
    public void deliverReturn(String return_id, String remark) {
        loadingDialog.show();
        UserSession sessionInstance = UserSession.getInstance();
        JSONObject tReqApp = new JSONObject();
        try {
            tReqApp.put("device", DEVICE.getInstance().toJson());
            tReqApp.put("token", sessionInstance.getSessionId());
            tReqApp.put("return_id",return_id );
            tReqApp.put("action_note",remark );
            LogUtils.logDebug("======退款传参=====" + tReqApp.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.sendRequest("admin/order/return/operate/delivery", tReqApp.toString());

        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                closeDialog();
                requester.cancelRequest("admin/order/return/operate/delivery");
            }
        });
    }

    @Override
    public void submitRefund(String return_id, String refund_type, String refund_amount, String shipping_fee, String remark) {
        loadingDialog.show();
        UserSession sessionInstance = UserSession.getInstance();
        JSONObject tReqApp = new JSONObject();
        try {
            tReqApp.put("device", DEVICE.getInstance().toJson());
            tReqApp.put("token", sessionInstance.getSessionId());
            tReqApp.put("return_id",return_id );
            tReqApp.put("refund_type", refund_type);
            tReqApp.put("refund_amount",refund_amount );
            tReqApp.put("shipping_fee",shipping_fee );
            tReqApp.put("action_note", remark);
            LogUtils.logDebug("======退款传参=====" + tReqApp.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.sendRequest("admin/order/return/operate/refund", tReqApp.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                closeDialog();
                requester.cancelRequest("admin/order/return/operate/refund");
            }
        });
    }

    @Override
    public void onResponse(String tag, String result) {
        super.onResponse(tag, result);
        try {
            // A reply that is not a JSON object throws here and goes to the catch, which logs the
            // raw text and calls showDataLostTips; listeners are not notified on that path.
            JSONObject hjson_result = new JSONObject(result);
            LogUtils.logDebug("==="+tag+"返回==="+hjson_result.toString());
            // Only the forwarded text changes: each :null, becomes :"", in the string passed to
            // onPromotionResult, while the parsing below uses the object built above.
            result = result.replace(":null,", ":\"\",");
            responseStatus = ApiResult.fromJson(hjson_result.optJSONObject("status"));

            if (tag == "admin/order/return/detail") {

                if (responseStatus.getSucceed() == 1) {

                    returnDetail = RETURN_DETAIL.fromBean(ReturnDetailParser.fromJson(hjson_result.optJSONObject("data")));

                }

            } else if (tag == "admin/order/return/list") {

                // A list reply started by reloadDetail replaces the list; one started by
                // operateReturn appends to it.
                if (!loadingMore) {
                    returns.clear();
                }

                loadingMore = false;

                pagination = ListSummary.fromJson(hjson_result.optJSONObject("paginated"));
                JSONArray data = hjson_result.optJSONArray("data");
                // A missing or empty data array adds nothing, so a reload with no results ends
                // with an empty list.
                if (data != null && data.length() > 0) {
                    for (int i = 0, count = data.length(); i < count; i++) {
                        returns.add(OrderReturn.fromJson(data.optJSONObject(i)));
                    }
                }

            }

            // Reached by every parsed reply, including failed statuses and tags not matched above,
            // so listeners also get the status of the operate requests.
            closeDialog();
            onPromotionResult(tag, result, responseStatus);

        } catch ( JSONException e ) {
            e.printStackTrace();
            LogUtils.logDebug("==="+tag+"返回==="+result);
            showDataLostTips(result);
        }
    }

    @Override
    public boolean isValid() {
        if ( pagination == null ) {
            return false;
        } else {
            return pagination.getMore() == 1;
        }
    }
}
