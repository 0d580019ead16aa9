/*
 * Posts an order cancellation under the admin/orders/cancel path and reports the reply's status to
 * the listeners. It extends OrderRequest, so each reply also goes through that class's response
 * handling.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单取消
 */
public class OrderCancelRequest extends OrderRequest {
    private ApiResult status;

    public OrderCancelRequest(Context context) {
        super(context);
        this.requester.setResponseListener(this);
    }

    /**
     * 取消订单
     *
     */
    public void requestOrderCancel(UserSession session, String orderId,String note) {
        // Sends the order as id, together with the session object passed in rather than the
        // UserSession instance used by OrderRequest.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("device", device.toJson());
            params.put("session", session.toJson());
            params.put("id", orderId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post("admin/orders/cancel", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/orders/cancel");
            }
        });
    }

    //请求返回结果
    @Override
    public void onResponse(String path, String params) {
        // The super call runs OrderRequest.onResponse first, which parses the same body, closes
        // the dialog and calls the listeners with its own status. The steps below then parse the
        // body again and call the listeners with this class's status field.
        super.onResponse(path, params);
        try {
            JSONObject json = new JSONObject(params);
            LogUtils.logDebug("==="+path+"返回===" + json.toString());
            status = ApiResult.fromJson(json.optJSONObject("status"));
            closeDialog();
            onPromotionResult(path, params, status);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("==="+path+"返回===" + params);
            showDataLostTips(params);
        }
    }

    @Override
    public void requestOrder(String order_id) {

    }


    @Override
    public void requestClose(String order_id, String cancel_note) {

    }


    @Override
    public ORDER_DETAIL getOrder() {
        return null;
    }


}
