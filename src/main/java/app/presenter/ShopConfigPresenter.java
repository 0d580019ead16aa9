/*
 * Fetches the shop configuration through apiClient and keeps the last successfully parsed copy in
 * shopConfig. The request carries a NativeCall holding the caller's parameter string, which comes
 * back in onResponse and is handed to onResult along with the status, so callers can tell their
 * requests apart.
 */
package app.presenter;

import android.content.Context;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.NativeCall;
import com.telnotix.hamster.model.ShopConfig;
import com.telnotix.util.LogUtils;

import org.json.JSONException;

/**
 * 商家信息presenter
 */

public class ShopConfigPresenter extends BaseController {

    public ShopConfig shopConfig;

    public ShopConfigPresenter(Context context) {
        super(context);
        apiClient.registerListener(this);
    }

    /**
     * 加载商店配置
     *
     * @param shopConfigParam 商店配置参数
     */
    public void loadShopConfig(String shopConfigParam) {
        NativeCall nativeCall = new NativeCall();
        nativeCall.setStringParams(shopConfigParam);
        nativeCall.setNoNetErrorCallback(true);
        // The body is an empty JSON object; the caller's parameter string travels as the third
        // argument and inside nativeCall.
        org.json.JSONObject parmas = new org.json.JSONObject();
        apiClient.request("admin/shop/config", parmas.toString(), shopConfigParam, nativeCall);
        progressDialog.setOnCancelListener(dialog -> {
            dismissDialog();
            apiClient.cancelRequest("admin/shop/config");
        });
    }

    @Override
    public void onResponse(String url, String response, NativeCall nativeCall) {
        super.onResponse(url, response, nativeCall);
        try {
            org.json.JSONObject resp = new org.json.JSONObject(response);
            LogUtils.logDebug("===" + nativeCall.getStringParams() + url + "返回===" + resp.toString());
            ApiResult status = ApiResult.fromJson(resp.optJSONObject("status"));
            int id = -1;
            // An unknown url keeps id -1 and stores nothing, but it still reaches onResult.
            switch (url) {
                //获取商店设置
                case "admin/shop/config":
                    id = 0;
                    break;
            }
            switch (id) {
                case 0:
                    // shopConfig is replaced only on success, so a failed answer leaves the
                    // previous config in place.
                    if (status.getSucceed() == 1) {
                        shopConfig = ShopConfig.fromJson(resp.optJSONObject("data"));
                    }
                    break;
            }
            dismissDialog();
            onResult(url, response, status, nativeCall);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" + response);
            // Not an API reply (a wrong server): the caller still gets a failure.
            onResult(url, response, new ApiResult(), nativeCall);
        }
    }
}
