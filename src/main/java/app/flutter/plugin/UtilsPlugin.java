/*
 * Connects a Flutter method channel to Android host features: a scan screen, a goods editor, a
 * lock screen, login and shop data kept in shared preferences, cache size and cleanup,
 * notification status, language switching and phone calls. Each incoming call's reply object is
 * kept in one shared field, so replies that arrive later go to whichever call came in last. Those
 * later replies come from activity results, permission callbacks, or the main-thread handler after
 * a worker thread. Calls that need a permission check for it first and request it if missing, and
 * onRequestPermissionsResult maps the request code back to the action. The plugin is wired either
 * through the embedding callbacks or through the static registerWith.
 */
package app.flutter.plugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.consts.ServerConfig;
import com.telnotix.flutter.host.MainActivity;
import com.telnotix.flutter.other.GoodsEditorActivity;
import com.telnotix.hamster.activity.StartActivity;
import com.telnotix.hamster.lock.LockActivity;
import com.telnotix.hamster.lock.LockStore;
import com.telnotix.hamster.model.ADMIN;
import com.telnotix.hamster.model.SHOPINFO;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.activity.AppConfig;
import com.telnotix.push.PushHelper;
import com.telnotix.util.CacheSizeUtil;
import com.telnotix.util.ContextUtil;
import com.telnotix.util.CacheCleaner;
import com.telnotix.util.LogUtils;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.MessageEvent2;

import app.util.RouteBuilder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的插件
 */
public class UtilsPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
    /**
     * The Dart side must use this exact name; both onAttachedToEngine and registerWith create the
     * channel with it.
     */
    public static String CHANNEL_NAME = "com.telnotix.shopkeeper/utils";
    /**
     * Static, so each registration replaces the reference held from any earlier one.
     */
    static MethodChannel channel;

    /**
     * Request codes for started activities and permission prompts must stay distinct, because both
     * result callbacks switch on them and hand back false for any code they do not know.
     */
    private static final int REQUEST_SCAN = 4001; // 扫一扫页面
    private static final int REQUEST_GOODS_EDITOR = 4002; // 商品详情编辑
    private static final int REQUEST_CAMERA_PERMISSION = 4011;
    private static final int REQUEST_CALL_PERMISSION = 4012;
    private static final int REQUEST_LOCK = 4005; // 数字加锁页面
    /**
     * Extra key that onActivityResult reads the scanned number from.
     */
    public static final String SCAN_NUM_EXTRA = "SCAN_NUM";

    /**
     * Wraps the permission check and request around the stored activity; it is built in the
     * constructor.
     */
    private PermissionHelper permissionHelper;
    // 当前方法调用的结果回调
    private MethodChannel.Result result;
    /**
     * Holds the number between the PhoneNumber call and the permission grant, so callPhone can
     * still dial it after the prompt returns.
     */
    private String phoneNumber;


    private Activity activity;
    /**
     * The cast requires the host application to be this subclass; any other application class
     * makes construction throw ClassCastException.
     */
    private TelnoTixApplication app;
    private SharedPreferences prefs;
    /**
     * One editor is reused for every write to the "userInfo" file, and each change is made durable
     * by commit, which writes synchronously.
     */
    private SharedPreferences.Editor prefsEditor;

    public UtilsPlugin(Activity activity) {
        this.activity = activity;
        app = (TelnoTixApplication) this.activity.getApplication();
        prefs = this.activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Both methods use the activity given to the constructor, so checks and prompts belong to
        // that activity.
        this.permissionHelper = new PermissionHelper() {

            @Override
            public boolean hasPermission(String permission) {
                // Any state other than PERMISSION_GRANTED counts as missing.
                return ContextCompat.checkSelfPermission(UtilsPlugin.this.activity, permission) == PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public void requestPermission(String permission, int requestCode) {
                // Asks for a single permission; the answer comes back asynchronously to
                // onRequestPermissionsResult with the same request code.
                ActivityCompat.requestPermissions(UtilsPlugin.this.activity, new String[]{permission}, requestCode);
            }

        };
    }

    /**
     * Turns results from the started screens into replies on the stored result, and returns true
     * for the three known codes even when nothing is sent.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_SCAN:
                // Only an OK result that carries data is answered; a cancelled scan sends no
                // reply.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String number = data.getStringExtra(SCAN_NUM_EXTRA);
                    result.success(number);
                }
                return true;
            case REQUEST_GOODS_EDITOR:
                // The edited text comes back under RESULT_PARAM, which is a different key from the
                // CONTENT_PARAM it was sent with.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String content = data.getStringExtra("RESULT_PARAM");
                    result.success(content);
                }
                return true;
            case REQUEST_LOCK:
                // The lock screen's code picks the reply: -1 (the value of RESULT_OK) gives
                // "succeed", 100 gives "close", and 200 gives "clear". Any other code, such as 0
                // for a cancel, sends nothing.
                switch (resultCode) {
                    case -1:
                        result.success("succeed");
                        break;
                    case 100:
                        result.success("close");
                        break;
                    case 200:
                        result.success("clear");
                        break;
                }
                return true;

        }
        // Returning false for codes this plugin did not start leaves them to other listeners.
        return false;
    }


    /**
     * With no Looper argument, the handler binds to the looper of the thread that builds the
     * plugin, so cache replies from the worker threads are delivered back on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only CleanCache sets arg1 to 100, and it does so after both deletes and the
            // re-measure succeed. A successful clean replies true, while CurrentCache replies with
            // its size string.
            if (msg.arg1 == 100) {
                result.success(true);
            } else {
                // If the size lookup threw, obj was never set, and an error is sent back instead.
                if (msg.obj == null) {
                    result.error("CACHE_ERROR", "cache size unavailable", null);
                } else {
                    // obj holds the text made by CacheSizeUtil.formatSize from the summed byte
                    // count.
                    result.success(msg.obj.toString());
                }
            }
        }
    };


    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        // Path used by the current embedding; registerWith does the same job through a registrar.
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Without these two registrations, the scan, editor, lock and permission-gated calls would
        // never receive their later replies.
        binding.addActivityResultListener(this);
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onDetachedFromActivity() {

    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    /**
     * Dispatches on the method name; the cases that open a screen or prompt leave the reply to a
     * later callback.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result rr) {

        LogUtils.logInfo("===call.method===" + call.method);

        // Overwritten on every call, so a reply that is still pending goes to the newest caller.
        result = rr;


        switch (call.method) {
            case "MyCapture":
                // When the camera permission is missing, capture is started from
                // onRequestPermissionsResult only if the user grants it.
                if (!permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
                    permissionHelper.requestPermission(Manifest.permission.CAMERA, REQUEST_CAMERA_PERMISSION);
                } else {
                    startCapture();
                }

                break;
            case "WorldPress":
                // Both arguments may be null when Dart omits them; they travel as extras to the
                // editor screen.
                String desc = call.argument("desc");
                String goodsId = call.argument("goodsId");
                Intent intent = new Intent(activity, GoodsEditorActivity.class);
                intent.putExtra("CONTENT_PARAM", desc);
                intent.putExtra("goods_id", goodsId);
                activity.startActivityForResult(intent, REQUEST_GOODS_EDITOR);
                break;
            // When the lock is off, "succeed" is sent back to the Dart caller at once.
            case "CheckLock":
                // The lock state is read fresh on each check; when the lock is on, the reply comes
                // from onActivityResult under REQUEST_LOCK.
                LockStore lockStore = new LockStore(activity);
                if (lockStore.getLock().isIs_lock()) {
                    Intent lockintent = new Intent(activity, LockActivity.class);
                    activity.startActivityForResult(lockintent, REQUEST_LOCK);
                } else {
                    result.success("succeed");
                }
                break;
            case "LoginClear":
                // The user name is blanked in both stores, and the avatar in the second one, while
                // uid and sid are left in place.
                prefsEditor.putString("uname", "");
                prefsEditor.commit();

                SharedPrefsUtil.putString(activity, "sk_userInfo", "uname", "");
                SharedPrefsUtil.putString(activity, "sk_userInfo", "user_avatar", "");
                result.success(true);
                break;
            case "LoginSync":
                // Dart sends both maps; they are turned into JSON objects and parsed by the model
                // classes.
                Map sessionMap = (Map) call.argument("session");
                Map userinfo = (Map) call.argument("userinfo");

                LogUtils.logInfo("===sessionMap===" + sessionMap);
                LogUtils.logInfo("===userMap===" + userinfo);

                // If either map is missing, the method returns early without calling the result.
                if (sessionMap == null || userinfo == null) {
                    return;
                }

                LogUtils.logInfo("===LoginSync===");

                UserSession userSession = null;
                ADMIN adminUser = null;
                try {
                    userSession = UserSession.fromJson(new JSONObject(sessionMap));
                    adminUser = ADMIN.fromFlutterJson(new JSONObject(userinfo));

                    if (adminUser != null) {
                        // The merchant flag is stored on the application before AppConfig.sync
                        // runs.
                        app.status = adminUser.getIs_merchant();
                        AppConfig.sync();
                        LogUtils.logInfo("===mApp.is_merchant===" + app.status);
                    }

                    prefsEditor.putString("uid", userSession.userId);
                    prefsEditor.putString("sid", userSession.sessionId);
                    prefsEditor.putString("uname", adminUser.getUsername());
                    prefsEditor.commit();

                    // The old uid must be read before it is overwritten below. For example, an old
                    // value of "12" with a new value of "34" clears shop_info, so MerchantInfo
                    // cannot return the previous user's shop, while "12" to "12" keeps it.
                    String old_uid = SharedPrefsUtil.getString(activity, "sk_userInfo", "uid");
                    String curr_uid = userSession.userId;

                    if (!old_uid.equals(curr_uid)) {
                        SharedPrefsUtil.putString(activity, "sk_shopInfo", "shop_info", null);
                    }

                    SharedPrefsUtil.putString(activity, "sk_userInfo", "uid", userSession.userId);
                    SharedPrefsUtil.putString(activity, "sk_userInfo", "sid", userSession.sessionId);
                    SharedPrefsUtil.putString(activity, "sk_userInfo", "uname", adminUser.getUsername());
                    // Saved here so InvalidSession can later prefill the login route with the name
                    // and avatar.
                    SharedPrefsUtil.putString(activity, "sk_userInfo", "user_avatar", adminUser.getAvator_img());

                    SharedPrefsUtil.putObject(activity, "sk_userInfo", "userInfo", adminUser);
                    // The action list is stored as a string and returned later by
                    // FunctionPermission.
                    SharedPrefsUtil.putString(activity, "sk_userInfo", "user_permission", adminUser.getAction_list());

                    result.success(true);
                } catch (JSONException e) {
                    // A parse failure is only printed, and the stored result gets no reply.
                    e.printStackTrace();
                }

                break;
            case "MerchantInfoSync":
                Map merchantInfo = (Map) call.argument("merchant_info");

                LogUtils.logInfo("===merchantInfo===" + merchantInfo);

                if (merchantInfo == null) {
                    return;
                }
                SHOPINFO shopInfo = null;
                try {

                    // The parsed shop replaces the saved one and is read back by MerchantInfo.
                    shopInfo = SHOPINFO.fromJson(new JSONObject(merchantInfo));

                    SharedPrefsUtil.putObject(activity, "sk_shopInfo", "shop_info", shopInfo);

                    result.success(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "InvalidSession":
                LockStore lockStores = new LockStore(activity);
                // The lock saved for the current API URL is removed before leaving.
                lockStores.removeLock(app.getApiUrl());

                // The "exit" event is posted on the default EventBus, and then the host restarts
                // at the login route with the saved name and avatar.
                de.greenrobot.event.EventBus.getDefault().post(new MessageEvent2("exit"));
                Map<String, Object> exitArgs = new HashMap<>();
                exitArgs.put("username", SharedPrefsUtil.getString(activity, "sk_userInfo", "uname"));
                exitArgs.put("user_avatar", SharedPrefsUtil.getString(activity, "sk_userInfo", "user_avatar"));
                Intent exitintent = new Intent(activity, MainActivity.class);
                exitintent.putExtra("route", RouteBuilder.buildRequestJson(activity, "login", exitArgs));
                activity.startActivity(exitintent);
                // Finishing the current activity leaves the relaunched MainActivity on top.
                activity.finish();

                break;
            case "CurrentAPPInfo":

                boolean appChanged = false;
                String currentAPI = "";
                String app_Version = "";
                // The server name is only reported when the package id matches the hard-coded one.
                String package_name = activity.getPackageName();
                // The server name is only reported for this one package id. For any other package,
                // current_api stays "" and telnotix_app stays false.
                if (package_name.equals("com.telnotix.b2b2c.shopkeeper")) {
                    appChanged = true;
                    currentAPI = ServerConfig.getServerName(activity, app.getApiUrl());
                }

                PackageManager packageManager = activity.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    // If the lookup fails, app_version stays "".
                    packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo != null) {
                    app_Version = packageInfo.versionName;
                }
                Map<String, Object> app_map = new HashMap<>();
                app_map.put("current_api", currentAPI);
                app_map.put("app_version", app_Version);
                app_map.put("telnotix_app", appChanged);
                // Always reported as true.
                app_map.put("is_multilanguage_enable", true);

                result.success(app_map);
                break;
            case "ChangeLanguage":

                String language = call.argument("language");

                // A null or empty language returns without replying.
                if (TextUtils.isEmpty(language)) {
                    return;
                }

                ContextUtil.changeLanguage(activity, language);


                // After the locale changes, StartActivity is restarted with CLEAR_TOP and the
                // current screen is finished, so the UI is rebuilt under the new language.
                Intent intents = new Intent();
                intents.setClass(activity, StartActivity.class);
                intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intents);
                activity.finish();

                break;
            case "CurrentCache":
                // Measuring folder size reads from disk, so it runs on a new thread, and the
                // handler sends the reply.
                new Thread() {
                    public void run() {
                        // A new Message has arg1 of 0, so the handler treats it as a size request.
                        Message msg = new Message();
                        try {
                            // 本地磁盘缓存 + 数据库缓存
                            msg.obj = CacheSizeUtil.formatSize(CacheSizeUtil.getFolderSize(String.valueOf(activity.getExternalCacheDir()))
                                    + CacheSizeUtil.getFileSize(activity.getDatabasePath("telnotix_http.db")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent even when the size lookup threw; obj then stays null and the
                        // handler answers with CACHE_ERROR.
                        handler.sendMessage(msg);

                    }

                }.start();
                break;
            case "CleanCache":
                // Cleanup also runs off the main thread, and it measures the cache again
                // afterwards.
                new Thread() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        try {
                            /** 清除数据库缓存 */
                            CacheCleaner.deleteFile(String.valueOf(activity.getExternalCacheDir()), false);
                            // The database file path is resolved through getDatabasePath, the same
                            // path that the size calculation reads.
                            CacheCleaner.deleteFile(activity.getDatabasePath("telnotix_http.db").getPath(), true);
                            /** 清除文件缓存 */
                            CacheCleaner.deleteFile(String.valueOf(activity.getExternalCacheDir()), false);
                            // 本地磁盘缓存 + 数据库缓存
                            msg.obj = CacheSizeUtil.formatSize(CacheSizeUtil.getFolderSize(String.valueOf(activity.getExternalCacheDir()))
                                    + CacheSizeUtil.getFileSize(activity.getDatabasePath("telnotix_http.db")));
                            // Set only after the deletes and the re-measure all succeeded. A
                            // failure leaves arg1 at 0 and obj null, which gives CACHE_ERROR.
                            msg.arg1 = 100;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendMessage(msg);
                    }
                }.start();
                break;
            case "FunctionPermission":
                // Combines the shop modules from the application with the permission string saved
                // by LoginSync.
                Map<String, Object> permission = new HashMap<>();
                permission.put("modules", app.getShopModules());
                permission.put("permission", SharedPrefsUtil.getString(activity, "sk_userInfo", "user_permission"));

                result.success(permission);
                break;
            case "MerchantInfo":

                // Replies false when no shop has been saved or when LoginSync cleared it for a new
                // user.
                SHOPINFO shopinfo = (SHOPINFO) SharedPrefsUtil.getObject(activity, "sk_shopInfo", "shop_info");

                if (shopinfo != null) {
                    result.success(shopinfo.toMap());
                } else {
                    result.success(false);
                }
                break;
            case "UserInfo":
                // The admin object written by LoginSync is read back and sent as a map, or false
                // if none is stored.
                ADMIN adminInfo = (ADMIN) SharedPrefsUtil.getObject(activity, "sk_userInfo", "userInfo");

                if (adminInfo != null) {
                    result.success(adminInfo.toMap());
                } else {
                    result.success(false);
                }
                break;
            case "areNotificationsEnabled":

                result.success(NotificationManagerCompat.from(activity).areNotificationsEnabled());

                break;
            case "setNotificationsEnabled":

                // Opens the system settings screen and answers true.
                PushHelper.openNotificationSettings(activity);
                // Replies true as soon as the settings screen is opened, before the user changes
                // anything, so the real state has to be read again through
                // areNotificationsEnabled.
                result.success(true);

                break;
            case "PhoneNumber":

                // Kept in a field because dialing may only happen after an asynchronous permission
                // grant.
                phoneNumber = call.argument("phone");

                if (!permissionHelper.hasPermission(Manifest.permission.CALL_PHONE)) {
                    permissionHelper.requestPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION);
                } else {
                    callPhone();
                }

                break;
            default:
                // Tells Dart that the method name is not handled here.
                result.notImplemented();
        }
    }

    /**
     * Separates the permission check and request from the onMethodCall logic.
     */
    interface PermissionHelper {
        boolean hasPermission(String permission);

        void requestPermission(String permission, int requestCode);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // An empty grantResults array, which happens when a request is interrupted, counts as
        // denied, as does a first entry of PERMISSION_DENIED.
        boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                if (permissionGranted) {
                    startCapture();
                }
                break;
            case REQUEST_CALL_PERMISSION:
                if (permissionGranted) {
                    callPhone();
                }
                break;
            default:
                // Codes that this plugin did not request return false, so other listeners can
                // handle them.
                return false;
        }
        return true;
    }

    /**
     * Registrar-based wiring: it takes the activity from the registrar and attaches the same
     * instance for results, permissions and calls.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);

        final UtilsPlugin instance = new UtilsPlugin(registrar.activity());
        registrar.addActivityResultListener(instance);
        registrar.addRequestPermissionsResultListener(instance);

        channel.setMethodCallHandler(instance);
    }


    /**
     * Called from MyCapture when the camera permission is already held, and from
     * onRequestPermissionsResult once it is granted.
     */
    private void startCapture() {
    }

    /**
     * ACTION_CALL dials without confirmation, which needs CALL_PHONE; both callers check that
     * permission first. For example, a number of 5551234 becomes tel:5551234.
     */
    @SuppressLint("MissingPermission")
    private void callPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }

}
