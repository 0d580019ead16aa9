/*
 * Signs the admin user out through apiClient and clears the held user once the server reports
 * success. The answer comes back through onResponse, which calls dismissDialog and passes the url,
 * raw body, parsed status and NativeCall to onResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.NativeCall;
import com.telnotix.hamster.model.USER;
import com.telnotix.util.LogUtils;

import org.json.JSONException;

/**
 * 用户相关
 */
public class UserPresenter extends BaseController {

    public USER user;

    public UserPresenter(Context context) {
        super(context);
        apiClient.registerListener(this);
    }

    @Override
    public void onResponse(String url, String response, NativeCall nativeCall) {
        super.onResponse(url, response, nativeCall);
        try {
            org.json.JSONObject resp = new org.json.JSONObject(response);
            LogUtils.logDebug("===" + url + "返回===" + resp.toString());
            ApiResult status = ApiResult.fromJson(resp.optJSONObject("status"));
            int id = -1;
            switch (url) {
                case "admin/user/signout":
                    id = 0;
                    break;
            }
            switch (id) {
                case 0:
                    // A failed sign-out leaves user as it was.
                    if (status.getSucceed() == 1) {
                        user = null;
                    }
                    break;
            }

            dismissDialog();
            onResult(url, response, status, nativeCall);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" + response);
            // A body that is not JSON goes to showDataLost; neither onResult nor dismissDialog is
            // called on this path.
            showDataLost(response);
        }
    }

    /**
     * 退出登录
     */
    public void signOut() {
        NativeCall nativeCall = new NativeCall();
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            // Only the session token is sent, and the NativeCall carries no parameters.
            parmas.put("token", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.request("admin/user/signout", parmas.toString(), nativeCall);
        // Cancelling the progress dialog closes it and drops the sign-out request by its url; this
        // method does not show the dialog itself.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                apiClient.cancelRequest("admin/user/signout");
            }
        });
    }
}
