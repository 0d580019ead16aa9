/*
 * Main Flutter host for a signed-in shop user. Besides loading the intent route and registering
 * the app plugins, it starts background services, runs the pelvador initialisation for the current
 * account, offers gesture or fingerprint lock setup, and forwards a notification launch to a
 * separate activity. onCreate drives these steps in a fixed order after storing the
 * TelnoTixApplication instance in app, because initPelvaDor and handlePushRoute read and reset
 * flags on that shared object. EventBus delivers MessageEvent2 to onEvent between the registration
 * in onCreate and the unregister in onDestroy. The dialog field is shared between the fingerprint
 * prompt and its authentication callback.
 */
package com.telnotix.flutter.host;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.permission.PermissionActivity;
import app.presenter.ShopConfig;
import app.flutter.plugin.ImagePickerPlugin;
import app.flutter.plugin.SharePlugin;
import app.flutter.plugin.PageRouterPlugin;
import app.flutter.plugin.UtilsPlugin;
import app.flutter.plugin.SystemNavigationPlugin;
import app.flutter.plugin.FlutterRefreshPlugin;
import app.util.RouteBuilder;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.FlutterNotificationActivity;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.service.NetworkStateService;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.live.model.LIVE_USER_INFO;
import com.telnotix.hamster.lock.LockStore;
import com.telnotix.hamster.lock.SetLockActivity;
import com.telnotix.hamster.model.ADMIN;
import com.telnotix.hamster.model.LOCAL_LOCK;
import com.telnotix.push.ForegroundService;
import com.telnotix.util.FingerprintHelper;
import com.telnotix.util.LogUtils;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.MessageEvent2;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;

import org.json.JSONException;

public class TelnoTixFlutterMainActivity extends PermissionActivity {

    /**
     * Holds only the prompts created in showRationaleDialog; the dialogs in showLockDialog are
     * locals that shadow this field, so the authentication callback dismisses the most recent
     * fingerprint prompt.
     */
    private ConfirmDialog dialog;
    /**
     * Set in onCreate and null before that, so every helper that reads it must run after that
     * assignment.
     */
    private TelnoTixApplication app;
    /**
     * Stays empty until onCreate copies the intent extra, and getStringExtra gives null when the
     * extra is absent.
     */
    private String initialRoute = "";

    /**
     * Created in onCreate before showLockDialog reads the stored lock; the fingerprint callback
     * reuses it to save the updated lock.
     */
    private LockStore lockManager;

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // A null route is sent to the engine as the empty string instead.
        flutterEngine.getNavigationChannel().setInitialRoute(initialRoute == null ? "" : initialRoute);
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        flutterEngine.getPlugins().add(new ImagePickerPlugin(this));
        flutterEngine.getPlugins().add(new SystemNavigationPlugin(this));
        flutterEngine.getPlugins().add(new PageRouterPlugin(this));
        flutterEngine.getPlugins().add(new UtilsPlugin(this));
        flutterEngine.getPlugins().add(new SharePlugin(this));
        flutterEngine.getPlugins().add(new FlutterRefreshPlugin());
    }

    private void initPelvaDor() {
        // The service start and both shop configuration requests run on every call, ahead of the
        // account check below.
        startService(new Intent(this, NetworkStateService.class));
        ShopConfig.init(this.app);
        ShopConfig.getInstance().requestShopConfig();
        ShopConfig.getInstance().requestShopModules();
        // Prefixes the uid with the account kind: with status 0 and uid "42" the id is "admin42",
        // and any other status gives "merchant42".
        String id = (this.app.status == 0 ? "admin" : "merchant") + SharedPrefsUtil.readString(this, "sk_userInfo", "uid");
        String oldId = SharedPrefsUtil.readString(this, "sk_userInfo", "pelvador_uid");
        LogUtils.logInfo("===LIVE-id===" + id);
        LogUtils.logInfo("===LIVE-old_id===" + oldId);
        // The logged value is the negation of wakeEnabled, so it is true while this process has
        // not yet run the init.
        LogUtils.logInfo("===LIVE-!mApp.isVHallInit===" + !this.app.wakeEnabled);
        // Re-initialise only when the account changed since the last init (the saved pelvador_uid
        // differs) or this process has not yet run the init. Both conditions are reset below so
        // later launches skip this block.
        if (!id.equals(oldId) || !this.app.wakeEnabled) {
            // Without a saved admin profile, the user info step is skipped, but the init and the
            // saved id below still run.
            ADMIN mAdminUser = (ADMIN) SharedPrefsUtil.readObject(this, "sk_userInfo", "userInfo");
            if (mAdminUser != null) {
                LIVE_USER_INFO liveUserInfo = new LIVE_USER_INFO();
                liveUserInfo.setThird_party_user_id(id);
                liveUserInfo.setNick_name(mAdminUser.getUsername());
                liveUserInfo.setAvatar(mAdminUser.getAvator_img());
                try {
                    com.pelvador.framework.c_2.h().c(liveUserInfo.toJson().toString());
                    LogUtils.logInfo("===LIVE-setUserInfo===" + liveUserInfo.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            com.pelvador.framework.c_2.h().a(getApplicationContext(), "YOUR_PELVADOR_APP_KEY", id);
            LogUtils.logInfo("===LIVE-init===");
            // Both markers are written only after the init call returns, so if that call throws,
            // they stay unset.
            this.app.wakeEnabled = true;
            SharedPrefsUtil.save(this, "sk_userInfo", "pelvador_uid", id);
        }
    }

    private void showLockDialog() {
        //显示锁屏提示框
        LOCAL_LOCK localLock = lockManager.getLock();
        // A "lockclear" extra takes priority, so the user is asked to set a new gesture lock
        // whatever is stored.
        if (getIntent().getBooleanExtra("lockclear", false)) {
            //进入设置手势密码页面
            final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.tip), getString(R.string.gestruelock_clear));
            dialog.positiveText.setText(getString(R.string.set_now));
            dialog.negativeButton.setOnClickListener(view -> dialog.dismissDialog());
            dialog.positiveButton.setOnClickListener(view -> {
                dialog.dismissDialog();
                startActivity(new Intent(TelnoTixFlutterMainActivity.this, SetLockActivity.class));
            });
            dialog.showDialog();
        } else {
            // An empty or null api on the stored lock means no gesture lock is saved, so the guide
            // to create one is shown.
            if (TextUtils.isEmpty(localLock.getApi())) {
                //进入设置手势密码页面
                final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.sk_gestruelock2), getString(R.string.sk_gestruelock_guide));
                dialog.positiveText.setText(getString(R.string.set_now));
                dialog.negativeButton.setOnClickListener(view -> dialog.dismissDialog());
                dialog.positiveButton.setOnClickListener(view -> {
                    dialog.dismissDialog();
                    startActivity(new Intent(TelnoTixFlutterMainActivity.this, SetLockActivity.class));
                });
                dialog.showDialog();
            } else {
                // With a gesture lock present, fingerprint unlock is offered only while it is
                // still off; if it is already on, no dialog appears at all.
                if (!localLock.isIs_finger_open()) {
                    final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.sk_fingerprint_lock), getString(R.string.sk_fingerprint_lock_tips));
                    dialog.positiveText.setText(getString(R.string.sk_set_agree));
                    dialog.negativeButton.setOnClickListener(view -> dialog.dismissDialog());
                    dialog.positiveButton.setOnClickListener(view -> {
                        // Agreeing leads to the hardware and enrolment checks before any scan
                        // starts.
                        showRationaleDialog();
                        dialog.dismissDialog();
                    });
                    dialog.showDialog();
                }
            }
        }
    }

    private void handlePushRoute() {
        // Acts only on a launch from a notification with a non-empty open type, and every such
        // type leads to the same notification screen.
        if (app.openedFromNotification && !TextUtils.isEmpty(app.openType)) {
            switch (app.openType) {
                case "message":
                case "admin_message":
                    break;
            }
            Intent intent = new Intent(this, FlutterNotificationActivity.class);
            HashMap params = new HashMap();
            // The route is built for "notification" with an empty parameter map and passed under
            // "route", the same key this activity reads its own route from.
            String routePath = RouteBuilder.buildRequestJson(this, "notification", params);
            intent.putExtra("route", routePath);
            startActivity(intent);
        }
        // Both flags are reset after every call, handled or not, so a recreated activity does not
        // open the notification screen again.
        app.openedFromNotification = false;
        app.openType = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        // Read before super.onCreate, so the route is already stored if the engine is configured
        // during that call.
        initialRoute = getIntent().getStringExtra("route");
        LogUtils.logInfo("===routeStr===" + initialRoute);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Matches MainActivity's bar setup, except that the navigation bar and its divider are
        // black and no light-icon flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除状态栏半透明模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setNavigationBarColor(Color.parseColor("#000000"));
                window.setNavigationBarDividerColor(Color.parseColor("#000000"));
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Must be assigned before initPelvaDor and handlePushRoute, because both of them
        // dereference app.
        this.app = (TelnoTixApplication) getApplication();
        this.app.syncEnabled = false;
        Intent intent = new Intent(this, ForegroundService.class);
        startService(intent);
        // Pairs with the unregister in onDestroy; until that call, onEvent receives every posted
        // MessageEvent2.
        EventBus.getDefault().register(this);

        lockManager = new LockStore(this);
        //初始化VHall直播
        this.initPelvaDor();
        // Lock prompts and the notification forward run after initialisation, and handlePushRoute
        // may start another activity on top of this one.
        showLockDialog();
        handlePushRoute();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls public onEvent methods by name for matching event types. Both "exit" and
     * "API_CHANGE" close this screen, and any other message is ignored.
     */
    public void onEvent(MessageEvent2 event) {
        if ("exit".equals(event.getMessage())) {
            this.finish();
        } else if ("API_CHANGE".equals(event.getMessage())) {
            this.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        openAppSettings();//关闭软键盘
        //关闭窗体动画显示
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private static void registerPlugins(ShimPluginRegistry registry) {
        ImagePickerPlugin.registerWith(registry.registrarFor(ImagePickerPlugin.channelName));
        SystemNavigationPlugin.registerWith(registry.registrarFor(SystemNavigationPlugin.channelName));
        PageRouterPlugin.registerWith(registry.registrarFor(PageRouterPlugin.CHANNEL_NAME));
        UtilsPlugin.registerWith(registry.registrarFor(UtilsPlugin.CHANNEL_NAME));
        SharePlugin.registerWith(registry.registrarFor(SharePlugin.channelName));
    }

    /**
     * Starts a scan whose result arrives later through the callback; on success, fingerprint
     * unlock is switched on in the stored lock.
     */
    private void startFingerprintAuth() {
        FingerprintHelper.authenticate(new FingerprintHelper.FingerprintCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                new CustomToast(TelnoTixFlutterMainActivity.this, R.string.sk_fingerprint_lock_succeed).show();
                // The lock is read again and saved with only is_finger_open changed, so the other
                // stored lock values are kept.
                LOCAL_LOCK localLock = lockManager.getLock();
                localLock.setIs_finger_open(true);
                lockManager.saveLock(localLock);
                // Dismisses whatever prompt the dialog field holds, which is the one
                // showRationaleDialog creates right after starting the scan.
                dialog.dismissDialog();
            }

            @Override
            public void onAuthenticationFailed() {
                // A failed match only shows a toast; the prompt stays open.
                new CustomToast(TelnoTixFlutterMainActivity.this, R.string.sk_fingerprint_lock_failed).show();
            }

            @Override
            public void onAuthenticationHelp(int errMsgId, CharSequence errString) {
                LogUtils.logDebug("===onAuthenticationHelp===" + errString);
            }

            @Override
            public void onAuthenticationStart() {
                // 开始验证
                LogUtils.logDebug("===onAuthenticationStart===");

            }

        });
    }

    private void showRationaleDialog() {
        // Three outcomes: no sensor gives a toast; a sensor with no enrolled fingerprints sends
        // the user to system settings; otherwise the scan starts with a cancel prompt.
        if (!FingerprintHelper.isHardwareDetected()) {
            new CustomToast(this, R.string.sk_fingerprint_hardware_not_support).show();
        } else if (!FingerprintHelper.hasEnrolledFingerprints()) {
            dialog = new ConfirmDialog(this, getString(R.string.sk_fingerprint_lock), getString(R.string.sk_fingerprint_not_set));
            dialog.positiveText.setText(R.string.set_now);
            dialog.setPositiveButtonListener(view -> {
                // Opens the top-level system settings screen, where the user can enrol a
                // fingerprint.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                dialog.dismissDialog();
            });
            dialog.setNegativeButtonListener(view -> dialog.dismissDialog());
            dialog.showDialog();
        } else {
            // The scan starts before the prompt exists; the callback reads dialog only when a
            // result arrives.
            startFingerprintAuth();
            dialog = new ConfirmDialog(this, getString(R.string.sk_fingerprint_lock), getString(R.string.sk_fingerprint_lock_use_tips));
            dialog.setButtonMode(1);
            dialog.singleText.setText(R.string.dialog_cancel);
            dialog.setSingleButtonListener(view -> {
                dialog.dismissDialog();
            });
            dialog.showDialog();
            // Closing the prompt by any path, whether by cancel or by the dismiss on success,
            // stops the scan through FingerprintHelper.cancel.
            dialog.setDismissListener(dialog1 -> FingerprintHelper.cancel());
        }
    }

    /**
     * 隐藏系统键盘
     */
    protected void openAppSettings() {
        // The window token comes from the focused view, so with nothing focused this does nothing;
        // HIDE_NOT_ALWAYS keeps a keyboard that was opened with SHOW_FORCED.
        if (getCurrentFocus() != null) {  //判断当前是否有焦点在某个组件上，如果有的化关闭软键盘
            ((InputMethodManager) getSystemService
                    (Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow
                            (getCurrentFocus().getWindowToken(), InputMethodManager
                                    .HIDE_NOT_ALWAYS);
        }
    }


}
