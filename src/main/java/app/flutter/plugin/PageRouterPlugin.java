/*
 * Routes each method call arriving on its channel to a native screen, usually by starting an
 * activity with a slide-in transition, and answers some calls later rather than immediately. Every
 * call's result is stored in pendingResult, and onActivityResult completes it when a screen
 * started for a result returns RESULT_OK (-1). Camera and microphone access go through a
 * PermissionChecker, and onRequestPermissionsResult resumes the step that asked for access. For a
 * live stream, the parameters are saved in fields and requestLivePermissions asks for one
 * permission at a time, calling itself again after each grant until openLivePush can run. Engine
 * attachment creates the static channel and makes this instance its handler, activity attachment
 * registers both listeners, and registerWith performs both steps for the older embedding.
 */
package app.flutter.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


import app.util.ParamUtils;
import app.util.RouteBuilder;

import cn.itguy.zxingportrait.R;

import com.telnotix.b2b2c.shopkeeper.FlutterNotificationActivity;
import com.telnotix.component.view.CustomToast;
import com.telnotix.consts.OrderType;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;
import com.telnotix.flutter.host.MainActivity;
import com.telnotix.hamster.activity.APPInfoActivity;
import com.telnotix.hamster.activity.CouponListActivity;
import com.telnotix.hamster.activity.CustomerCenterActivity;
import com.telnotix.hamster.activity.DiscountListActivity;
import com.telnotix.hamster.activity.DispatchOrdersActivity;
import com.telnotix.hamster.activity.TelnoTixApiChangeActivity;
import com.telnotix.hamster.activity.TelnoTixMyCaptureActivity;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.activity.PromotionListActivity;
import com.telnotix.hamster.activity.SendGoodsActivity;
import com.telnotix.hamster.activity.SettingOuterActivity;
import com.telnotix.hamster.activity.ShopActivity;
import com.telnotix.hamster.activity.StartActivity;
import com.telnotix.hamster.activity.WebViewActivity;
import com.telnotix.hamster.activity.WebViewCookieActivity;
import com.telnotix.hamster.live.LivePushActivity;
import com.telnotix.hamster.model.ADMIN;
import com.telnotix.hamster.model.SHOPINFO;
import com.telnotix.hamster.model.ShopConfig;
import com.telnotix.hamster.order.actionlist.ActionListActivity;
import com.telnotix.hamster.order.changeprice.ChangePriceActivity;
import com.telnotix.hamster.order.close.CloseOrderActivity;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.hamster.order.expressinfo.ExpressInfoActivity;
import com.telnotix.hamster.order.surepay.SurePayActivity;
import com.telnotix.hamster.order.today.TodayOrdersActivity;
import com.telnotix.hamster.userinfo.UserInfoActivity;
import com.telnotix.util.LogUtils;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bridges the "com.telnotix.shopkeeper/plugin" method channel to native screens. Each Flutter method
 * name maps to one activity, and some of those activities report back through the stored pending
 * result.
 */
public class PageRouterPlugin implements FlutterPlugin,
        ActivityAware, MethodChannel.MethodCallHandler,
        PluginRegistry.ActivityResultListener,
        PluginRegistry.RequestPermissionsResultListener {

    /**
     * The Dart side must open a channel with this same name for its calls to reach onMethodCall.
     */
    public static String CHANNEL_NAME = "com.telnotix.shopkeeper/plugin";
    // 扫码
    private static final int REQUEST_SCAN = 1001;
    /**
     * onActivityResult answers this code with the RESULT_PARAM string extra.
     */
    private static final int REQUEST_RESULT_PARAM = 1002;
    // 订单操作的返回值
    private static final int REQUEST_ORDER_OPERATE = 1005;
    /**
     * Request codes must differ from one another because onActivityResult and
     * onRequestPermissionsResult dispatch on them alone; this one shares its handling with
     * REQUEST_ORDER_OPERATE.
     */
    private static final int REQUEST_LIVE_PUSH = 1;
    /**
     * The live-stream arguments are kept in fields because a permission grant arrives in a later
     * callback, after onMethodCall has returned.
     */
    private int streamId;
    private String roomId;
    private String accessToken;
    private String channelId;
    /**
     * Holds the reply for the most recent call; each new call overwrites it, so an older call
     * still waiting on a screen loses its reply.
     */
    private MethodChannel.Result pendingResult;
    /**
     * Static, so each attach or registerWith replaces it.
     */
    static MethodChannel channel;
    /**
     * Supplied by the constructor; every intent, transition, preference read and permission
     * request in this class goes through it.
     */
    private Activity activity;
    /**
     * Extra key holding the scanned value that a REQUEST_SCAN result hands back to Flutter.
     */
    public static final String SCAN_NUM_KEY = "SCAN_NUM";
    private PermissionChecker permissionChecker;
    private static final int REQUEST_CODE_1003 = 1003;
    /**
     * Used for both the camera and the audio request, so the callback cannot tell them apart and
     * simply reruns the whole check chain.
     */
    private static final int REQUEST_PERMISSION_LIVE = 1004;

    /**
     * Binds the plugin to one activity. The checker reads the activity field each time it is
     * called, not when it is created.
     */
    public PageRouterPlugin(Activity activity) {
        this.activity = activity;
        permissionChecker = new PermissionChecker() {
            @Override
            public boolean hasPermission(String permission) {
                // A permission counts as held only when the platform reports PERMISSION_GRANTED
                // for this activity.
                return ContextCompat.checkSelfPermission(PageRouterPlugin.this.activity, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public void requestPermission(String permission, int requestCode) {
                // Asks for a single permission; the answer comes back through
                // onRequestPermissionsResult only if this plugin has been registered as a
                // permissions listener.
                ActivityCompat.requestPermissions(PageRouterPlugin.this.activity,
                        new String[]{permission}, requestCode);
            }
        };
    }
    /**
     * Camera permission request made for the QR scanner; a grant opens the scanner from the
     * permission callback.
     */
    private static final int REQUEST_CODE_1011 = 1011;
    /**
     * Result code of the scanner screen; its result reaches Flutter as a map.
     */
    private static final int REQUEST_QR_SCAN = 1012;

    /**
     * Passes the four stored live-stream values to the push screen. Starting it for a result lets
     * an OK return complete pendingResult with true.
     */
    private void openLivePush() {
        Intent intent = new Intent(activity, LivePushActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("access_token", accessToken);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("channel_id", channelId);
        activity.startActivityForResult(intent, REQUEST_LIVE_PUSH);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // Each engine attach creates a new channel and overwrites the static one.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME);
        // Without this handler, calls from Dart on this channel would not reach onMethodCall.
        channel.setMethodCallHandler(this);
    }
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning true marks a result as handled by this plugin; false leaves it for other
        // listeners.
        switch (requestCode) {
            case REQUEST_LIVE_PUSH:
            case REQUEST_ORDER_OPERATE: {
                // -1 is Activity.RESULT_OK; any other result code leaves the Dart caller without a
                // reply.
                if (resultCode == -1) {
                    pendingResult.success(true);
                }
                return true;
            }
            case REQUEST_SCAN: {
                // The scanned value is read from the returned intent, so a missing intent produces
                // no reply.
                if (resultCode == -1 && data != null) {
                    pendingResult.success(data.getStringExtra(SCAN_NUM_KEY));
                }
                return true;
            }
            case REQUEST_RESULT_PARAM: {
                if (resultCode == -1 && data != null) {
                    pendingResult.success(data.getStringExtra("RESULT_PARAM"));
                }
                return true;
            }
            case REQUEST_QR_SCAN:{
                if (resultCode == -1) {
                    String content = data.getStringExtra("url");
                    LogUtils.logInfo("===QrScanPage666666666666666=="+content);
                    // The answer is a map rather than a bare string, so Dart reads the value under
                    // the key verifyCode, for example {verifyCode: <scanned text>}.
                    StringBuffer stringBuffer = new StringBuffer().append(content);
                    Map<String, Object> param = new HashMap<>();
                    param.put("verifyCode", stringBuffer.toString());
                    if (pendingResult != null) {
                        LogUtils.logInfo("===pendingResult.success4===");
                        pendingResult.success(param);
                    }
                }
                return true;
            }
            default:
                // Request codes not listed here belong to other listeners.
                return false;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        LogUtils.logInfo("===call.method==="+call.method);
        // 直播页面的参数含有 access_token，不写入日志
        if (call.arguments != null && !"LiveStreamRoomPage".equals(call.method)){
            LogUtils.logInfo("===call.arguments==="+call.arguments);
        }
        // Stored before the switch so that a screen started for a result can answer this call
        // after onMethodCall returns.
        pendingResult = result;
        switch (call.method) {
            // Records the privacy agreement, builds a login route from the saved user name and
            // avatar, opens MainActivity with that route, and finishes the current activity so
            // that back does not return to it.
            case "PrivacyAgree": {
                SharedPrefsUtil.putBoolean(activity,"setting","PRIVACY_AGREE",true);
                Map<String, Object> param = new HashMap<>();
                param.put("username", SharedPrefsUtil.getString(activity,"sk_userInfo","uname"));
                param.put("user_avatar", SharedPrefsUtil.getString(activity,"sk_userInfo","user_avatar"));
                String route = RouteBuilder.buildRequestJson(activity, "login", param);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("route", route);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                activity.finish();
                break;
            }
            // Same pattern as PrivacyAgree with an empty main route: it opens the Flutter main
            // activity and finishes the current one.
            case "Main": {
                Map<String, Object> param = new HashMap<>();
                String route = RouteBuilder.buildRequestJson(activity, "main", param);
                Intent intent = new Intent(activity, TelnoTixFlutterMainActivity.class);
                intent.putExtra("route",route);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                activity.finish();
                break;
            }
            // This screen and the other plain navigation branches start without a result, so no
            // reply is sent to Dart for them.
            case "Setting": {
                Intent intent = new Intent(activity, SettingOuterActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            case "ChangeAPIPage":{
                Intent intent = new Intent(activity, TelnoTixApiChangeActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            case "APPInfoPage":{
                Intent intent = new Intent(activity, APPInfoActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            // stream_id must be present and decode as a Java Integer, because the (int) cast
            // unboxes it.
            case "LiveStreamRoomPage":
                roomId = (String) call.argument("room_id");
                accessToken = (String) call.argument("access_token");
                streamId = (int) call.argument("stream_id");
                channelId = (String) call.argument("channel_id");
                // Starts the permission chain; the push screen opens only after both camera and
                // audio permission are held.
                requestLivePermissions();
                break;
            // Hands the goods list back to whichever activity started this one, encoding each map
            // as one JSON text; for example, the map id→7 becomes the string {"id":"7"}.
            case "LiveStreamRoomGoodsRefresh": {
                ArrayList<Map<String, String>> goodsList = (ArrayList<Map<String, String>>) call.argument("goods_list");
                if (goodsList != null) {
                    // 创建一个新的 ArrayList 来存储 JSON 字符串
                    ArrayList<String> goodsListString = new ArrayList<>();
                    // 遍历 Map 对象列表
                    for (Map<String, String> goods : goodsList) {
                        // 将每个 Map 转换为 JSONObject 对象
                        JSONObject json = new JSONObject(goods);
                        // 将 JSONObject 对象转换为字符串，并添加到新的列表中
                        goodsListString.add(json.toString());
                    }
                    Intent intent = new Intent();
                    // 将字符串列表作为结果返回
                    intent.putExtra("goods_list", goodsListString);
                    activity.setResult(Activity.RESULT_OK, intent);
                }
                // The activity finishes even when goods_list is absent; no result is set in that
                // case, so the caller receives the default canceled result.
                activity.finish();
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            case "UserInfoPage": {
                Intent intent = new Intent(activity, CustomerCenterActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            // Known type strings map to an OrderType extra; an empty or unknown type starts the
            // orders screen with no extra.
            case "OrdersListPage": {
                String type = (String) call.argument("type");
                Intent intent = new Intent(activity, MyOrdersActivity.class);
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "await_pay":
                            intent.putExtra("order_type", OrderType.AWAIT_PAY);
                            break;
                        case "await_ship":
                            intent.putExtra("order_type", OrderType.AWAIT_SHIP);
                            break;
                        case "return":
                            intent.putExtra("order_type", OrderType.RETURN);
                            break;
                        case "finished":
                            intent.putExtra("order_type", OrderType.FINISHED);
                            break;
                    }
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            // order_id must arrive as a non-null int, and user_id as a string that parseIntSafe
            // converts. Every operation screen is started for REQUEST_ORDER_OPERATE, so an OK
            // return answers Dart with true. An empty or unknown type starts nothing, and the call
            // stays unanswered.
            case "OrderOperatePage": {
                String type = (String) call.argument("type");
                int orderId = (int) call.argument("order_id");
                String userIdStr = (String) call.argument("user_id");
                int userId = ParamUtils.parseIntSafe(userIdStr);
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "pay": {
                            Intent intent = new Intent(activity, SurePayActivity.class);
                            // Ids are passed to the screens as strings; for example, order id 42
                            // becomes "42".
                            intent.putExtra("order_id", orderId + "");
                            activity.startActivityForResult(intent, REQUEST_ORDER_OPERATE);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        }
                        case "changePrice": {
                            Intent intent = new Intent(activity, ChangePriceActivity.class);
                            intent.putExtra("order_id", orderId + "");
                            activity.startActivityForResult(intent, REQUEST_ORDER_OPERATE);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        }
                        case "close": {
                            Intent intent = new Intent(activity, CloseOrderActivity.class);
                            intent.putExtra("order_id", orderId + "");
                            activity.startActivityForResult(intent, REQUEST_ORDER_OPERATE);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        }
                        case "send": {
                            Intent intent = new Intent(activity, SendGoodsActivity.class);
                            intent.putExtra("order_id", orderId + "");
                            activity.startActivityForResult(intent, REQUEST_ORDER_OPERATE);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        }
                        case "logistics": {
                            Intent intent = new Intent(activity, ExpressInfoActivity.class);
                            intent.putExtra("order_id", orderId + "");
                            activity.startActivityForResult(intent, REQUEST_ORDER_OPERATE);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        }
                        case "dispatch": {
                            Intent intent = new Intent(activity, DispatchOrdersActivity.class);
                            intent.putExtra("order_id", orderId + "");
                            activity.startActivityForResult(intent, REQUEST_ORDER_OPERATE);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        }
                        case "remark": {
                            Intent intent = new Intent(activity, ActionListActivity.class);
                            intent.putExtra("order_id", orderId + "");
                            activity.startActivityForResult(intent, REQUEST_ORDER_OPERATE);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        }
                        // Only this operation also passes the parsed user id, as a string, next to
                        // the order id.
                        case "buyer": {
                            Intent intent = new Intent(activity, UserInfoActivity.class);
                            intent.putExtra("user_id", userId + "");
                            intent.putExtra("order_id", orderId + "");
                            activity.startActivityForResult(intent, REQUEST_ORDER_OPERATE);
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        }
                    }
                }
                break;
            }
            // The id goes through toString before parsing, so it works whether Dart sends 42 or
            // "42"; either way the screen receives "42".
            case "OrderDetailPage": {
                String type = (String) call.argument("type");
                int orderId = ParamUtils.parseIntSafe(call.argument("order_id").toString());
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("order_id", orderId + "");
                intent.putExtra("order_type", OrderType.getOrderTypeByType(type));
                activity.startActivityForResult(intent, REQUEST_ORDER_OPERATE);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            case "TodayOrdersPage": {
                Intent intent = new Intent(activity, TodayOrdersActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            case "PromotionEventPage": {
                Intent intent = new Intent(activity, PromotionListActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            // Translates the Flutter type names into the promotion_type values the list screen
            // reads; for example, promotion_gift becomes promotion_preferential. An unknown type
            // adds no extra.
            case "PromotionListPage": {
                String type = (String) call.argument("type");
                Intent intent = new Intent(activity, DiscountListActivity.class);
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "promotion_discount":
                            intent.putExtra("promotion_type", "promotion_cash");
                            break;
                        case "promotion_timelimit":
                            intent.putExtra("promotion_type", "promotion_discoun");
                            break;
                        case "promotion_gift":
                            intent.putExtra("promotion_type", "promotion_preferential");
                            break;
                    }
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            // Maps the coupon categories the same way; for example, coupon_whole becomes all.
            case "CouponListPage": {
                String type = (String) call.argument("type");
                Intent intent = new Intent(activity, CouponListActivity.class);
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "coupon_whole":
                            intent.putExtra("promotion_type", "all");
                            break;
                        case "coupon_freeship":
                            intent.putExtra("promotion_type", "freeship");
                            break;
                        case "coupon_shopping":
                            intent.putExtra("promotion_type", "shopping");
                            break;
                        case "coupon_member":
                            intent.putExtra("promotion_type", "member");
                            break;
                        case "coupon_register":
                            intent.putExtra("promotion_type", "register");
                            break;
                    }
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            // Opens the Flutter notification screen with a route built from an empty parameter
            // map.
            case "MessageCenterPage": {
                Map<String, Object> param = new HashMap<>();
                String route = RouteBuilder.buildRequestJson(activity, "notification", param);
                Intent intent = new Intent(activity, FlutterNotificationActivity.class);
                intent.putExtra("route", route);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            // Opens the shop's service URL in a web view. When no shop info is saved, the method
            // returns before replying or navigating.
            case "MerchantServicePage": {
                SHOPINFO shopInfo = (SHOPINFO) SharedPrefsUtil.readObject(activity, "sk_shopInfo", "shop_info");
                if (shopInfo == null) {
                    return;
                }
                String kefuUrl = shopInfo.getKefu_url();
                Uri uri = Uri.parse(kefuUrl);

                // The domain check reads the configuration held by the presenter singleton, not a
                // value from preferences.
                ShopConfig shopConfig = app.presenter.ShopConfig.getInstance().shopConfig;
                ADMIN userInfo = (ADMIN) SharedPrefsUtil.readObject(activity, "sk_userInfo", "userInfo");
                // Credentials are added to the service URL only when a user is saved, the
                // configured domain is non-empty, the URL host is that domain or one of its
                // subdomains, and the URL carries the login=syncapp marker.
                if (userInfo != null && !TextUtils.isEmpty(shopConfig.getDomain()) && !TextUtils.isEmpty(uri.getHost())
                        && kefuUrl.contains("login=syncapp") && (uri.getHost().equals(shopConfig.getDomain())
                        || uri.getHost().endsWith("." + shopConfig.getDomain()))) {
                    // Swaps the marker for the saved user's credentials; for example,
                    // …?login=syncapp&user_id=5 becomes
                    // …?origin=app&openid=O&user_type=T&token=K&user_id=5, and the next line then
                    // replaces 5 with the saved user's id.
                    String syncUrl = kefuUrl.replace("login=syncapp",
                            "origin=app&openid=" + userInfo.getOpen_id() + "&user_type=" +
                                    userInfo.getUser_type() + "&token=" + userInfo.getAccess_token());
                    String userId = uri.getQueryParameter("user_id");
                    // kefuUrl takes the rewritten value only inside this check, when the URL's
                    // user_id query parameter is non-empty.
                    if (!TextUtils.isEmpty(userId)) kefuUrl = syncUrl.replace("user_id=" + userId, "user_id=" + userInfo.getId());
                }
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("webtitle", activity.getString(com.telnotix.b2b2c.shopkeeper.R.string.service_s));
                intent.putExtra("webUrl", kefuUrl);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            case "MerchantSettingPage": {
                Intent intent = new Intent(activity, ShopActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            case "MerchantStorePage": {
                // The URL and title are passed through unchanged to the cookie-aware web view.
                String url = (String) call.argument("url");
                String stores_name = (String) call.argument("stores_name");

                Intent intent = new Intent(activity, WebViewCookieActivity.class);
                intent.putExtra("webtitle", stores_name);
                intent.putExtra("webUrl", url);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            }
            // With camera permission the scanner opens at once. Otherwise permission is requested
            // under REQUEST_CODE_1011, and the grant callback opens the scanner; the scan then
            // returns through REQUEST_QR_SCAN.
            case "QrScanPage": {
                if (!permissionChecker.hasPermission(Manifest.permission.CAMERA)) {
                    permissionChecker.requestPermission(Manifest.permission.CAMERA, REQUEST_CODE_1011);
                } else {
                    Intent intent = new Intent(activity, TelnoTixMyCaptureActivity.class);
                    activity.startActivityForResult(intent, REQUEST_QR_SCAN);
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            }
            // Announces the API change on the event bus, shows a toast, and restarts at
            // StartActivity with CLEAR_TOP while finishing the current activity.
            case "ReLaunchApp": {
                EventBus.getDefault().post(new MessageEvent2("API_CHANGE"));
                new CustomToast(activity, com.telnotix.b2b2c.shopkeeper.R.string.api_change_succeed).show();
                Intent intent = new Intent();
                intent.setClass(activity, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            default:
                // Tells the Dart side that this method name has no handler, instead of leaving the
                // call waiting.
                pendingResult.notImplemented();
                break;
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry is checked, because each request here asks for exactly one
        // permission; an empty result array counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case REQUEST_PERMISSION_LIVE: {
                // A camera grant leads to the audio request, and an audio grant opens the push
                // screen. A denial stops the chain and leaves the Dart call unanswered.
                if (granted) {
                    requestLivePermissions();
                }
                return true;
            }
            case REQUEST_CODE_1011: {
                // Repeats the scanner launch from the QrScanPage branch once camera access has
                // been granted.
                if (granted) {
                    Intent intent = new Intent(activity, TelnoTixMyCaptureActivity.class);
                    activity.startActivityForResult(intent, REQUEST_QR_SCAN);
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                return true;
            }
        }
        // Codes not owned by this plugin are left for other listeners.
        return false;
    }

    /**
     * Nothing is released here; the static channel keeps its handler.
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }

    /**
     * Under the newer embedding, results and permission answers reach this plugin only through
     * these listeners. The activity field is still the constructor's activity, not the one in the
     * binding.
     */
    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        binding.addActivityResultListener(this);
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {

    }

    /**
     * Older-embedding path: it creates a separate instance bound to the registrar's activity and
     * wires the channel handler and both listeners to it in a single step.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        PageRouterPlugin instance = new PageRouterPlugin(registrar.activity());
        registrar.addActivityResultListener(instance);
        registrar.addRequestPermissionsResultListener(instance);
        channel.setMethodCallHandler(instance);
    }

    /**
     * Camera is checked first, then audio, with only one request outstanding at a time. For
     * example, with neither granted: camera request, grant, callback reruns this method, audio
     * request, grant, callback reruns it again, and openLivePush finally runs.
     */
    private void requestLivePermissions() {
        if (!permissionChecker.hasPermission(Manifest.permission.CAMERA)) {
            permissionChecker.requestPermission(Manifest.permission.CAMERA, REQUEST_PERMISSION_LIVE);
        } else if (!permissionChecker.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            permissionChecker.requestPermission(Manifest.permission.RECORD_AUDIO, REQUEST_PERMISSION_LIVE);
        } else {
            openLivePush();
        }
    }

    /**
     * Puts the permission check and the permission request behind one object, which the routing
     * code calls; the constructor supplies the implementation that works against the activity.
     */
    interface PermissionChecker {
        boolean hasPermission(String permission);

        void requestPermission(String permission, int requestCode);
    }
}
