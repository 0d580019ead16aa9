/*
 * Builds the JSON request string passed to Flutter, combining a route and caller params with
 * session, app, device, screen and server details. commonParams reads the token, locale and store
 * id from shared preferences. buildRequestJson extends that map with the other sections and
 * serializes it with Gson.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.consts.ServerConfig;
import com.telnotix.hamster.model.DEVICE;
import com.telnotix.hamster.model.ServerInfo;
import com.telnotix.util.DeviceUtil;
import com.telnotix.util.LogUtils;
import com.telnotix.util.ScreenUtil;
import com.telnotix.util.SharedPrefsUtil;
import com.google.gson.Gson;
import com.umeng.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建路由
 */

public class RouteBuilder {

    public static String buildRequestJson(Context context, String path, Map<String, Object> params) {
        // The cast requires the context's application to be this app's application class; any
        // other class throws ClassCastException.
        TelnoTixApplication application = (TelnoTixApplication) context.getApplicationContext();

        Map<String, Object> obj = commonParams(context);
        Map<String, Object> obj_dev = new HashMap<>();
        Map<String, Object> obj_native = new HashMap<>();
        Map<String, Object> obj_app = new HashMap<>();
        List<Map<String, Object>> obj_list = new ArrayList<Map<String, Object>>();

        // When no device object is stored this is null, and the "device" section stays an empty
        // map.
        DEVICE deviceInfo = (DEVICE) SharedPrefsUtil.readObject(context, "deviceInfo", "device");
        obj.put("route", path);

        obj_native.put("status_bar_height", ScreenUtil.getStatusBarHeight(context));
        obj_native.put("screen_width", ScreenUtil.getScreenWidth(context));
        obj_native.put("screen_height", ScreenUtil.getScreenHeight(context));
        LogUtils.logInfo("===pass_screen_height===");
        obj_native.put("density", ScreenUtil.getDensity(context));

        obj.put("api", application.getApiUrl());

        //app信息
        obj_app.put("app_name", context.getResources().getString(R.string.app_name));
        obj_app.put("app_package_name", context.getPackageName());
        // The package name is a fallback, replaced below by versionCode whenever package info is
        // found.
        obj_app.put("app_build", context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package with flags 0. On NameNotFoundException packageInfo
            // stays null and app_version is left out.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            obj_app.put("app_version", packageInfo.versionName);
            obj_app.put("app_build", "" + packageInfo.versionCode);
        }

        obj.put("app_info", obj_app);

        //api列表
        List<ServerInfo> listApi = ServerConfig.getServerList(context);
        // One entry per configured server, in the list's order, each carrying URL, version, title
        // and key.
        for (ServerInfo serverInfo : listApi) {
            Map<String, Object> objApi = new HashMap<>();
            objApi.put("api_url", serverInfo.getApiUrl());
            objApi.put("api_version", serverInfo.getApiVersion());
            objApi.put("api_title", serverInfo.getApiTitle());
            objApi.put("api_key", serverInfo.getApiKey());
            obj_list.add(objApi);
        }

        obj.put("api_list", obj_list);
        obj.put("api_version", "2.32.0");
        obj.put("debug", false);

        if (deviceInfo != null) {
            obj_dev.put("device_client", deviceInfo.getClient());
            obj_dev.put("device_code", deviceInfo.getCode());
            obj_dev.put("device_udid", deviceInfo.getUdid());
            obj_dev.put("device_name", DeviceUtil.getDeviceName());
            obj_dev.put("device_os", DeviceUtil.getDeviceOs());
            obj_dev.put("device_type", DeviceUtil.getDeviceType());

            // The Flutter shared_preferences plugin stores its keys in this file with a "flutter."
            // prefix, so this reads the token the Dart side saved as "device_token".
            String device_token = SharedPrefsUtil.getString(context, "FlutterSharedPreferences", "flutter.device_token");
            obj_dev.put("device_token", device_token);
        }

        obj.put("device", obj_dev);
        // Gson's default settings leave out null map values, so a null params map produces no
        // "params" key.
        obj.put("params", params);
        obj.put("native", obj_native);

        Gson gson = new Gson();
        // Key order in the JSON follows HashMap iteration, so it is not fixed.
        String mapStr = gson.toJson(obj);

        // Object map map 改为json
        LogUtils.logInfo("===map.toString()===");

        return mapStr;
    }

    /**
     * Flutter通用参数
     */
    public static Map<String, Object> commonParams(Context context) {
        Map<String, Object> obj = new HashMap<>();

        Map<String, String> objLocale = new HashMap<>();

        String storeIdText = SharedPrefsUtil.getString(context, "sk_shopInfo", "store_id");
        // A missing store id becomes -1, which keeps it apart from the 0 that parseIntSafe returns
        // for non-numeric text.
        int storeId = TextUtils.isEmpty(storeIdText) ? -1 : ParamUtils.parseIntSafe(storeIdText);
        SharedPreferences userInfo = context.getSharedPreferences("userInfo", 0);
        // Mode 0 is MODE_PRIVATE; a missing "sid" gives an empty token rather than null.
        String token = userInfo.getString("sid" , "");

        String language = SharedPrefsUtil.getString(context, "setting", "language");
        String countryCode = SharedPrefsUtil.getString(context, "setting", "language_country");

        // Language and country are passed as stored, without defaults.
        objLocale.put("languageCode", language);
        objLocale.put("countryCode", countryCode);

        obj.put("token", token);
        obj.put("locale", objLocale);
        obj.put("store_id", storeId);

        return obj;
    }
}
