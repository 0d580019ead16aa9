/*
 * Sends the order screen requests (detail, close with a reason, confirm payment, change price) and
 * hands each reply to the listeners. Each method shows the loading dialog and posts a body with
 * the device and the session from UserSession.getInstance(); it then installs a cancel handler for
 * its path. onResponse maps the path to a small index, and only the detail reply is parsed and
 * kept, for getOrder to return. OrderCancelRequest reuses this response handling through super.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.hamster.model.OrderInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.order.changeprice.ChangePriceModel;
import com.telnotix.hamster.order.close.CloseOrderModel;
import com.telnotix.hamster.order.surepay.SurePayModel;
import com.telnotix.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理请求
 */
public class OrderRequest extends BaseRequest implements CloseOrderModel, SurePayModel, ChangePriceModel {
    /**
     * Null until a successful admin/orders/detail reply. Each later successful reply replaces it,
     * and it is kept when a reply fails.
     */
    private ORDER_DETAIL orderDetail;

    public OrderRequest(Context context) {
        super(context);
        this.requester.setResponseListener(this);
    }

    /**
     * 订单详情
     *
     * @param order_id 订单ID
     */
    @Override
    public void requestOrder(String order_id) {
        // The order is sent as id here, while the operate paths below send it as order_id.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("device", device.toJson());
            params.put("session", UserSession.getInstance().toJson());
            params.put("id", order_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post("admin/orders/detail", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/orders/detail");
            }
        });
    }

    /**
     * 取消订单
     *
     * @param order_id     订单ID
     * @param cancel_note 取消原因
     */
    @Override
    public void requestClose(String order_id, String cancel_note) {
        // Cancels through the operate path, sending the reason as cancel_note. Nothing from the
        // reply is stored.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("device", device.toJson());
            params.put("session", UserSession.getInstance().toJson());
            params.put("order_id", order_id);
            params.put("cancel_note", cancel_note);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post("admin/order/operate/cancel", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/order/operate/cancel");
            }
        });
    }

    /**
     * 确认付款
     *
     * @param order_id     订单ID
     * @param action_note 操作备注
     */
    @Override
    public void submitPayment(String order_id, String action_note) {
        // Nothing from the payment reply is stored; listeners read the outcome from the status.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("device", device.toJson());
            params.put("session", UserSession.getInstance().toJson());
            params.put("order_id", order_id);
            params.put("action_note", action_note);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post("admin/order/operate/pay", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/order/operate/pay");
            }
        });
    }

    /**
     * 订单改价
     *
     * @param order_id     订单ID
     * @param order_amount 商品金额
     * @param discount     配送费用
     */
    @Override
    public void changePrice(String order_id, String order_amount, String discount) {
        // order_amount is sent as goods_amount and discount as shipping_fee, both as the strings
        // given.
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("device", device.toJson());
            params.put("session", UserSession.getInstance().toJson());
            params.put("order_id", order_id);
            params.put("goods_amount", order_amount);
            params.put("shipping_fee", discount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.post("admin/order/operate/money", params.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/order/operate/money");
            }
        });
    }

    //请求返回结果
    @Override
    public void onResponse(String path, String params) {
        super.onResponse(path, params);
        try {
            JSONObject json = new JSONObject(params);
            LogUtils.logDebug("==="+path+"返回===" + json.toString());
            // Turns JSON nulls followed by a comma into empty strings in the text passed to
            // listeners, so "note":null, becomes "note":"",. A null followed by a closing brace is
            // left as is. The parsed json was built before this step, so it still holds the nulls.
            params = params.replace(":null,", ":\"\",");
            ApiResult status = ApiResult.fromJson(json.optJSONObject("status"));
            // Stays -1 for any path not listed; that falls to the default case and nothing is
            // stored. Only index 0 is acted on.
            int i = -1;
            switch (path) {
                case "admin/orders/detail":
                    i = 0;
                    break;
                case "admin/orders/cancel":
                    i = 1;
                    break;
                case "admin/order/operate/money":
                    i = 2;
                    break;
                case "admin/order/operate/pay":
                    i = 3;
                    break;
                case "admin/order/operate/cancel":
                    i = 4;
                    break;
                default:
                    break;
            }
            switch (i) {
                case 0:
                    if (status.getSucceed() == 1) {
                        // The data object is read through OrderInfo and then turned into
                        // ORDER_DETAIL. A missing data member passes null to OrderInfo.fromJson.
                        orderDetail= ORDER_DETAIL.fromBean(OrderInfo.fromJson(json.optJSONObject("data")));
                    }                   break;
                default:
                    break;
            }
            closeDialog();
            // Listeners receive the text with nulls replaced, not the body as received.
            onPromotionResult(path, params, status);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("==="+path+"返回===" + params);
            showDataLostTips(params);
        }
    }

    /**
     * Returns the last stored detail, or null before any successful detail reply.
     */
    @Override
    public ORDER_DETAIL getOrder() {
        return orderDetail;
    }
}
