package com.telnotix.b2b2c.shopkeeper;

import android.app.Application;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnotix.hamster.model.ADMIN;
import com.telnotix.push.PushConfig;
import com.telnotix.util.ActivityLifecycleTracker;
import com.telnotix.util.ContextUtil;
import com.telnotix.util.ImageLoaderHelper;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.TrustAllImageDownloader;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;

import app.core.ContextProvider;

/**
 * The app's Application: the API address (setting/CURRENT_API), the signed-in user's state, and
 * what only an Application starts (image loader, activity tracker, language, push).
 */
public class TelnoTixApplication extends Application {
    public static final String DEFAULT_API = "https://api-one.example/sites/storeapi/";

    private static TelnoTixApplication instance;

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
        instance = this;
        ContextProvider.init(this);
        ContextUtil.initDefaultLanguage(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        ImageLoaderHelper.init(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new TrustAllImageDownloader(this)).build());
        UMConfigure.init(this, PushConfig.APP_KEY, PushConfig.CHANNEL_NAME, UMConfigure.DEVICE_TYPE_PHONE, PushConfig.MESSAGE_SECRET);
    }

    public String getApiUrl() {
        String api = SharedPrefsUtil.getString(this, "setting", "CURRENT_API");
        return TextUtils.isEmpty(api) ? DEFAULT_API : api;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getShopModules() {
        Object modules = SharedPrefsUtil.getObject(this, "sk_shopInfo", "shop_module");
        return modules instanceof ArrayList ? (ArrayList<String>) modules : new ArrayList<String>();
    }

    public ADMIN getUserInfo() {
        Object admin = SharedPrefsUtil.getObject(this, "sk_userInfo", "userInfo");
        return admin instanceof ADMIN ? (ADMIN) admin : new ADMIN();
    }
}
