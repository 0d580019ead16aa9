/*
 * Fetches an order's shipment packages from the admin/order/express endpoint and keeps them for
 * the presenter. requestExpress shows the loading dialog, sends the device, session and order id,
 * and makes cancelling the dialog abort the call. onResponse parses the status, rebuilds the
 * package list on success, closes the dialog and notifies listeners through onPromotionResult.
 * getPackages returns the same list object that each success refills.
 */
package com.telnotix.hamster.order.expressinfo;

import android.content.Context;
import android.content.DialogInterface;

import app.presenter.BaseRequest;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.OrderPreview;
import com.telnotix.hamster.model.ShippingInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressInfoModel extends BaseRequest implements ExpressInfoModelApi {
    /**
     * Empty until the first successful response, then cleared and refilled on each one.
     */
    private ArrayList<OrderPreview> packages = new ArrayList<>();

    private ApiResult status;

    public ExpressInfoModel(Context context) {
        super(context);
        requester.addResponseListener(this);
    }

    @Override
    public ArrayList<OrderPreview> getPackages() {
        return packages;
    }

    @Override
    public void onResponse(String api, String result) {
        super.onResponse(api, result);
        try {
            JSONObject root = new JSONObject(result);
            LogUtils.logDebug("===" + api + "返回===" + root.toString());
            // null values become empty strings in the forwarded response
            result = result.replace(":null,", ":\"\",");
            status = ApiResult.fromJson(root.optJSONObject("status"));
            if (api == "admin/order/express" && status.getSucceed() == 1) {
                // Old packages are dropped first, so a repeated request does not append
                // duplicates.
                packages.clear();
                JSONArray dataArray = root.optJSONArray("data");
                // A missing or empty data array leaves the list empty, and the screen then shows
                // its error view.
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each data entry is parsed into a ShippingInfo and then turned into an
                        // OrderPreview, keeping the server's order.
                        packages.add(OrderPreview.fromShipping(ShippingInfo.fromJson(dataArray.optJSONObject(i))));
                    }
                }
            }
            // The dialog closes on every parsed response, success or not, before listeners are
            // notified.
            closeDialog();
            onPromotionResult(api, result, status);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + api + "返回===" + result);
            showDataLostTips(result);
        }
    }

    @Override
    public void requestExpress(String orderId) {
        loadingDialog.show();
        JSONObject json = new JSONObject();
        // A failing put is only logged, and the request is still sent with the fields added so
        // far.
        try {
            json.put("device", device.toJson());
            json.put("session", UserSession.getInstance().toJson());
            json.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.request("admin/order/express", json.toString());
        // Cancelling the loading dialog closes it and cancels the pending call by its API name.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancel("admin/order/express");
            }
        });
    }
}
