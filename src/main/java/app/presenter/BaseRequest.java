/*
 * Base for the request classes: it builds the shared state each network call needs and passes
 * results on to registered listeners. The constructor reads the stored sid and uid, creates one
 * HttpRequester and one loading dialog, fills in the DEVICE values if any of them is missing, and
 * makes this object the requester's response listener. Subclasses post through requester and
 * override onResponse. Their onResponse ends by calling onPromotionResult, which hands path, raw
 * body and status to each listener in the order the listeners were added.
 */
package app.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;

import app.base.ItemListener;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.ProgressDialog;
import com.telnotix.consts.AppResources;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.DEVICE;
import com.telnotix.util.DeviceUtil;
import com.telnotix.util.HttpRequester;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

public class BaseRequest implements ItemListener, ResponseListener, PromotionListener {
    public DEVICE device;
    protected Context context;
    public String userId;
    public String sessionId;
    public ProgressDialog loadingDialog;
    protected SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public HttpRequester requester; //访问网络
    public TelnoTixApplication app;
    public Resources resources;

    /**
     * Screens waiting for results. addListener keeps each listener at most once, using equals. A
     * listener must not add or remove listeners from inside its callback, because
     * onPromotionResult iterates this list while the callbacks run.
     */
    protected ArrayList<PromotionListener> listeners = new ArrayList<>();

    public BaseRequest(Context context) {
        this.context = context;
        resources = AppResources.getResources(context);
        requester = new HttpRequester();
        loadingDialog = ProgressDialog.create(context);
        loadingDialog.setMessage(resources.getString(R.string.loading));
        // Mode 0 is the private mode. sid and uid default to empty strings when nothing has been
        // saved. They are copied into fields once here, so later changes to the preferences are
        // not seen by this object.
        preferences = context.getSharedPreferences("userInfo", 0);
        editor = preferences.edit();
        sessionId = preferences.getString("sid", "");
        userId = preferences.getString("uid", "");
        // This cast fails if the application object is not an TelnoTixApplication.
        app = (TelnoTixApplication) context.getApplicationContext();
        device = DEVICE.getInstance();
        // If any one of the three values is empty, all three are set together. The udid comes from
        // DeviceUtil.
        if (TextUtils.isEmpty(device.getUdid()) || TextUtils.isEmpty(device.getClient()) || TextUtils.isEmpty(device.getCode())) {
            device.setUdid(DeviceUtil.getDeviceId(this.context));
            device.setClient("android");
            device.setCode("5001");
        }
        requester.setResponseListener(this);
    }

    @Override
    public void addListener(PromotionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    /** The names the screens register their listener under. */
    public void addResponseListener(PromotionListener listener) {
        addListener(listener);
    }

    public void setListener(PromotionListener listener) {
        addListener(listener);
    }

    public void setPromotionListener(PromotionListener listener) {
        addListener(listener);
    }

    @Override
    public void removeListener(PromotionListener listener) {
        listeners.remove(listener);
    }

    /**
     * 取消对话框
     */
    public void closeDialog() {
        LogUtils.logInfo("===closeDialog===");
        // Exceptions from dismiss are printed and not rethrown, so callers can close the dialog on
        // any response path without guarding.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //请求返回结果
    @Override
    public void onResponse(String data, String params) {}

    public void showDataLostTips(String response) {
        // Closes the loading dialog first, then shows a centred toast.
        closeDialog();
        CustomToast toast = new CustomToast(context, R.string.data_lost_tips);//获取自定义吐司
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void clear() {
        listeners.clear();
    }

    @Override
    public void onPromotionResult(String path,String result, ApiResult status) {
        for (PromotionListener listener : listeners) {
            listener.onPromotionResult(path,result, status);
        }
    }
}
