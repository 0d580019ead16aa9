/*
 * Sets up the shared state each screen controller needs: resources, an API client, one loading
 * dialog, the stored session and user ids, and the device identity. The constructor registers the
 * controller with its ApiClient as a ResponseListener2. Subclasses override onResponse to parse a
 * reply, then call onResult. onResult forwards every result to the registered LiveView listeners
 * in the order they were added.
 */
package app.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.ProgressDialog;
import com.telnotix.consts.AppResources;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.DEVICE;
import com.telnotix.hamster.model.NativeCall;
import com.telnotix.util.ApiClient;
import com.telnotix.util.DeviceUtil;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

public class BaseController implements ResponseListener2, LiveView {
    protected Context context;

    /**
     * Kept free of duplicates by addListener, and walked in insertion order by onResult.
     */
    protected ArrayList<LiveView> listeners = new ArrayList<>();
    public SharedPreferences.Editor editor;
    protected SharedPreferences preferences;
    public TelnoTixApplication app;
    public DEVICE device;
    public String sessionId;
    public String userId;
    public ApiClient apiClient;
    public Resources resources;
    public ProgressDialog loadingDialog;
    public ProgressDialog progressDialog;

    public BaseController(Context context) {
        this.context = context;
        resources = AppResources.getResources(context);

        this.apiClient = new ApiClient();
        this.loadingDialog = ProgressDialog.createDialog(context);
        loadingDialog.setLoadingText(resources.getString(R.string.loading));
        // progressDialog points at the same dialog object as loadingDialog, so showing or
        // dismissing through either name affects both.
        progressDialog = loadingDialog;

        // sid and uid are copied into fields once, at construction, and default to an empty string
        // when absent. A value written to preferences later is not seen by an existing controller.
        preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = preferences.edit();
        sessionId = preferences.getString("sid", "");
        userId = preferences.getString("uid", "");

        app = (TelnoTixApplication) context.getApplicationContext();
        device = DEVICE.getInstance();
        // The device comes from DEVICE.getInstance(). All three defaults are written together
        // whenever any one of udid, client or code is empty.
        if (TextUtils.isEmpty(device.getUdid()) || TextUtils.isEmpty(device.getClient()) || TextUtils.isEmpty(device.getCode())) {
            device.setUdid(DeviceUtil.getDeviceId(this.context));
            device.setClient("android");
            device.setCode("5001");
        }
        this.apiClient.registerListener(this);
    }


    /**
     * Dismisses the loading dialog first, then shows the fixed data-lost tip as a centred toast.
     */
    public void showDataLost(String str) {
        dismissDialog();
        CustomToast local = new CustomToast(this.context, R.string.data_lost_tips);
        local.setGravity(17, 0, 0);
        local.show();
    }

    public void removeListener(LiveView listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    /**
     * Dismisses only when the dialog exists and is showing. Any exception from dismiss is printed
     * and swallowed, so callers in reply paths carry on.
     */
    public void dismissDialog() {
        LogUtils.logInfo("===closeDialog===");
        try {
            if ((loadingDialog != null) && (loadingDialog.isShowing())) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding the same listener twice has no effect, so it receives each result once.
     */
    public void addListener(LiveView listener) {
        if (!listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Delegates to addListener, so it appends to the list rather than replacing earlier listeners.
     */
    public void setLiveView(LiveView listener) {
        addListener(listener);
    }

    @Override
    public void onResult(String path, String result, ApiResult apiResult, NativeCall nativeCall) {
        for (LiveView listener : listeners) {
            listener.onResult(path, result, apiResult, nativeCall);
        }
    }

    /**
     * Empty here. Subclasses parse the reply in an override and then call onResult.
     */
    @Override
    public void onResponse(String path, String result, NativeCall nativeCall) {

    }
}
