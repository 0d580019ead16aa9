/*
 * Holds the one Application instance for static access and, at start-up, wires up the app-wide
 * services: locale, activity tracking, image loading and push. The API base address, the saved
 * shop modules and the saved user are read back from shared preferences on each call, with a
 * default when nothing usable is stored. The push handlers pass state to the rest of the app
 * through the public fields openType and openedFromNotification, which a tapped notification sets.
 */
package com.telnotix.b2b2c.shopkeeper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnotix.hamster.model.ADMIN;
import com.telnotix.push.PushConfig;
import com.telnotix.util.ActivityLifecycleTracker;
import com.telnotix.util.ContextUtil;
import com.telnotix.util.ImageLoaderHelper;
import com.telnotix.util.LogUtils;
import com.telnotix.util.SharedPrefsUtil;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;

import app.core.ContextProvider;

/**
 * The app's Application: the API address (setting/CURRENT_API), the signed-in user's state, and
 * what only an Application starts (image loader, activity tracker, language, push).
 */
public class TelnoTixApplication extends Application {
    public static final String DEFAULT_API = "https://api-one.example/sites/storeapi/";

    /**
     * Set in onCreate, so getAppContext returns null until the Application has been created.
     */
    private static TelnoTixApplication instance;
    /**
     * Registered in onCreate; the push message handler asks it whether any screen of the app is
     * currently resumed.
     */
    private final ActivityLifecycleTracker activityTracker = new ActivityLifecycleTracker();

    public int status;
    public int isMerchant;
    public String openType;
    public boolean openedFromNotification;
    public boolean syncEnabled;
    public boolean wakeEnabled;

    public static TelnoTixApplication getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and the context provider are set first so that everything started below can
        // already reach the application; the push SDK is configured before registerPush takes its
        // agent.
        instance = this;
        ContextProvider.init(this);
        ContextUtil.initDefaultLanguage(this);
        registerActivityLifecycleCallbacks(activityTracker);
        ImageLoaderHelper.init(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this)).build());
        UMConfigure.init(this, PushConfig.APP_KEY, PushConfig.CHANNEL_NAME, UMConfigure.DEVICE_TYPE_PHONE, PushConfig.MESSAGE_SECRET);
        registerPush();
    }

    /**
     * A message arriving while a screen of the app is in front also shows the banner
     * (NotificationActivity); a tapped notification marks the launch for the main host, which then
     * opens the message centre (handlePushRoute).
     */
    private void registerPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                // The superclass's default handling runs first for every message; the extra banner
                // screen is started only while an activity is resumed.
                if (activityTracker.hasResumedActivity()) {
                    Intent intent = new Intent(context, NotificationActivity.class);
                    // The context here need not be an activity, and starting an activity from a
                    // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("umessage_str", msg.getRaw().toString());
                    context.startActivity(intent);
                }
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                // Both fields are set before the default launch, so they are already in place when
                // the launched screen reads them; openType is an empty string when the message
                // carries no extras at all.
                openedFromNotification = true;
                openType = msg.extra == null ? "" : msg.extra.get("open_type");
                super.launchApp(context, msg);
            }
        });
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.logInfo("===push-register===" + deviceToken);
            }

            @Override
            public void onFailure(String code, String description) {
                LogUtils.logWarn("===push-register-failed===" + code + " " + description);
            }
        });
    }

    public String getApiUrl() {
        String api = SharedPrefsUtil.getString(this, "setting", "CURRENT_API");
        // An empty or missing preference falls back to DEFAULT_API.
        return TextUtils.isEmpty(api) ? DEFAULT_API : api;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getShopModules() {
        Object modules = SharedPrefsUtil.getObject(this, "sk_shopInfo", "shop_module");
        // Anything other than an ArrayList, including nothing stored, yields a new empty list that
        // is not saved back.
        return modules instanceof ArrayList ? (ArrayList<String>) modules : new ArrayList<String>();
    }

    public ADMIN getUserInfo() {
        Object admin = SharedPrefsUtil.getObject(this, "sk_userInfo", "userInfo");
        // Likewise a fresh ADMIN when no user object is stored, so callers never get null.
        return admin instanceof ADMIN ? (ADMIN) admin : new ADMIN();
    }
}
