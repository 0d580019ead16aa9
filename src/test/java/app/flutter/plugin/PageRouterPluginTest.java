/*
 * Tests the page-routing calls Dart sends on the plugin channel, on a device signed in to a local
 * shop server before each test. Most tests go through open, which turns alternating key/value
 * arguments into a map, delivers the call, and returns the activity left on top so its class and
 * extras can be checked. Calls whose answer depends on a started screen go through call instead.
 * It keeps the reply in an AtomicReference, so a test can assert the reply is empty while that
 * screen is open and filled once the screen finishes. setUp must run first so the signed-in
 * session exists, and tearDown stops the server.
 */
package app.flutter.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

import com.telnotix.b2b2c.shopkeeper.FlutterNotificationActivity;
import com.telnotix.consts.OrderType;
import com.telnotix.device.Device;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;
import com.telnotix.hamster.activity.APPInfoActivity;
import com.telnotix.hamster.activity.CouponListActivity;
import com.telnotix.hamster.activity.CustomerCenterActivity;
import com.telnotix.hamster.activity.DiscountListActivity;
import com.telnotix.hamster.activity.DispatchOrdersActivity;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.activity.PromotionListActivity;
import com.telnotix.hamster.activity.SendGoodsActivity;
import com.telnotix.hamster.activity.SettingOuterActivity;
import com.telnotix.hamster.activity.ShopActivity;
import com.telnotix.hamster.activity.TelnoTixApiChangeActivity;
import com.telnotix.hamster.activity.TelnoTixMyCaptureActivity;
import com.telnotix.hamster.activity.WebViewActivity;
import com.telnotix.hamster.activity.WebViewCookieActivity;
import com.telnotix.hamster.order.actionlist.ActionListActivity;
import com.telnotix.hamster.order.changeprice.ChangePriceActivity;
import com.telnotix.hamster.order.close.CloseOrderActivity;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.hamster.order.expressinfo.ExpressInfoActivity;
import com.telnotix.hamster.order.surepay.SurePayActivity;
import com.telnotix.hamster.order.today.TodayOrdersActivity;
import com.telnotix.hamster.userinfo.UserInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import server.ShopServer;

/** Dart's calls on com.telnotix.shopkeeper/plugin after sign-in: each route opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PageRouterPluginTest {
    /**
     * Channel name shared by every call in this class; it has to match the name the plugin
     * handles, or the calls reach no handler.
     */
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    /**
     * Set by setUp; only the store-page test reads it, to build a URL on the server's base
     * address.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /**
     * Builds the argument map from alternating pairs: open("X", "type", "close", "order_id", 101)
     * gives {type=close, order_id=101}. An odd count throws ArrayIndexOutOfBoundsException on
     * keyValues[i + 1], and a non-String key throws ClassCastException.
     */
    private Activity open(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The call's own result is ignored; only the screen it leaves on top is returned.
        device.flutter(PLUGIN, method, args);
        return device.top();
    }

    /** A call whose reply comes later (after a started screen answers), as Dart awaits it. */
    private AtomicReference<Object> call(String method, Map<String, Object> args) {
        // Stays null until the started screen answers, which lets a test tell "no answer yet" from
        // an answer.
        final AtomicReference<Object> reply = new AtomicReference<>();
        // Records each outcome as one value: the result itself, "error " plus the message, or
        // "notImplemented". A success whose result is null leaves the holder looking unanswered.
        FlutterEngine.getRunning().deliver(PLUGIN, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.set(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                reply.set("error " + message);
            }

            @Override
            public void notImplemented() {
                reply.set("notImplemented");
            }
        });
        // Lets the started activity come up before returning; the test reads the reply later,
        // after driving that screen.
        device.settle();
        return reply;
    }

    private String sid() {
        // Reads the session id from the "userInfo" preferences; "" when none is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("sid", "");
    }

    @Test
    public void settingOpensTheSettingsScreen() {
        assertTrue(open("Setting") instanceof SettingOuterActivity);
    }

    @Test
    public void changeApiPageOpensTheServerSwitch() {
        assertTrue(open("ChangeAPIPage") instanceof TelnoTixApiChangeActivity);
    }

    @Test
    public void appInfoPageOpensAppInfo() {
        assertTrue(open("APPInfoPage") instanceof APPInfoActivity);
    }

    @Test
    public void userInfoPageOpensTheAccountScreen() {
        assertTrue(open("UserInfoPage") instanceof CustomerCenterActivity);
    }

    @Test
    public void ordersListPageOpensTheListOfTheType() {
        Activity list = open("OrdersListPage", "type", "await_ship");
        assertTrue(list instanceof MyOrdersActivity);
        // The string "await_ship" must reach the list as the OrderType constant, not as the raw
        // string.
        assertEquals(OrderType.AWAIT_SHIP, list.getIntent().getSerializableExtra("order_type"));
    }

    @Test
    public void orderOperatePageOpensTheScreenOfEachType() {
        // LinkedHashMap keeps insertion order, so the types open in a fixed sequence and a failure
        // points at the first broken type.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("pay", SurePayActivity.class);
        screens.put("changePrice", ChangePriceActivity.class);
        screens.put("close", CloseOrderActivity.class);
        screens.put("send", SendGoodsActivity.class);
        screens.put("logistics", ExpressInfoActivity.class);
        screens.put("dispatch", DispatchOrdersActivity.class);
        screens.put("remark", ActionListActivity.class);
        screens.put("buyer", UserInfoActivity.class);
        for (Map.Entry<String, Class<?>> type : screens.entrySet()) {
            // order_id goes in as the Integer 101 and is read back as the String "101", so the
            // route has to convert it.
            Activity screen = open("OrderOperatePage", "type", type.getKey(), "order_id", 101, "user_id", "1");
            // The type key is the assertion message, so a failure names the route type whose
            // screen was wrong.
            assertEquals(type.getKey(), type.getValue(), screen.getClass());
            assertEquals("101", screen.getIntent().getStringExtra("order_id"));
            if (type.getKey().equals("buyer")) {
                assertEquals("1", screen.getIntent().getStringExtra("user_id"));
            }
            // Going back returns to the Flutter main screen, so each pass starts from the same
            // state and device.top() is the screen just opened.
            device.back();
            assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
        }
    }

    @Test
    public void closingAnOrderAnswersTrue() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("type", "close");
        args.put("order_id", 103);
        args.put("user_id", "1");
        // Uses call rather than open because the close screen answers only when it finishes.
        AtomicReference<Object> reply = call("OrderOperatePage", args);
        assertTrue(device.top() instanceof CloseOrderActivity);
        assertEquals("a paid order's total", "￥436.00", device.text("order_fee"));
        // While the close screen is up there must be no answer; otherwise Dart would go on before
        // the order is closed.
        assertNull("no answer while the screen is open", reply.get());

        device.type("edit_close_reason", "Out of stock");
        device.tap("sure_close");
        assertEquals(true, reply.get());
        assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
        // Reads the order back from the server, so the test checks that the close reached it and
        // not only that the reply was true.
        JSONObject order = device.post("admin/orders/detail", new JSONObject().put("order_id", "103")).getJSONObject("data");
        assertEquals("closed", order.optString("order_status"));
    }

    @Test
    public void orderDetailPageOpensTheOrder() {
        Activity detail = open("OrderDetailPage", "type", "await_pay", "order_id", "101");
        assertTrue(detail instanceof OrderDetailActivity);
        assertEquals("101", detail.getIntent().getStringExtra("order_id"));
        // Compared through getOrderTypeByType, so the check follows whatever constant that lookup
        // maps "await_pay" to.
        assertEquals(OrderType.getOrderTypeByType("await_pay"), detail.getIntent().getSerializableExtra("order_type"));
    }

    @Test
    public void todayOrdersPageOpensTodaysOrders() {
        assertTrue(open("TodayOrdersPage") instanceof TodayOrdersActivity);
    }

    @Test
    public void promotionEventPageOpensThePromotions() {
        assertTrue(open("PromotionEventPage") instanceof PromotionListActivity);
    }

    @Test
    public void promotionListPageOpensTheListOfTheType() {
        Activity list = open("PromotionListPage", "type", "promotion_timelimit");
        assertTrue(list instanceof DiscountListActivity);
        // The Dart type name is translated into a different promotion_type extra; the expected
        // text is exactly what the screen receives.
        assertEquals("promotion_discoun", list.getIntent().getStringExtra("promotion_type"));
    }

    @Test
    public void couponListPageOpensTheCouponsOfTheType() {
        Activity list = open("CouponListPage", "type", "coupon_freeship");
        assertTrue(list instanceof CouponListActivity);
        // "coupon_freeship" arrives as "freeship", without its prefix.
        assertEquals("freeship", list.getIntent().getStringExtra("promotion_type"));
    }

    @Test
    public void messageCenterPageOpensTheNotificationPage() {
        assertTrue(open("MessageCenterPage") instanceof FlutterNotificationActivity);
        // The message center opens a Flutter host on the "notification" route, not a native page.
        assertEquals("notification", device.route());
    }

    @Test
    public void merchantServicePageOpensTheServiceChat() {
        Map<String, Object> shop = new HashMap<>();
        // The stored URL keeps its address, but its query is replaced: the expected webUrl below
        // carries the signed-in user's parameters instead of login and user_id=77.
        shop.put("kefu_url", "https://kefu.shop.example/chat?login=syncapp&user_id=77");
        Map<String, Object> args = new HashMap<>();
        args.put("merchant_info", shop);
        // MerchantInfoSync must answer true and keep the info for the later route.
        assertEquals(true, device.flutter("com.telnotix.shopkeeper/utils", "MerchantInfoSync", args));

        // user_type is read from UserInfo rather than written into the test, so the expected URL
        // follows whatever the session holds.
        Map<?, ?> user = (Map<?, ?>) device.flutter("com.telnotix.shopkeeper/utils", "UserInfo", null);
        Activity web = open("MerchantServicePage");
        assertTrue(web instanceof WebViewActivity);
        // openid and token come from the admin account the server signs in, and user_id=1 is the
        // signed-in user.
        assertEquals("https://kefu.shop.example/chat?origin=app&openid=ou_admin_0001&user_type=" + user.get("user_type")
                + "&token=at_admin_0001&user_id=1", web.getIntent().getStringExtra("webUrl"));
    }

    @Test
    public void merchantSettingPageOpensTheShopScreen() {
        assertTrue(open("MerchantSettingPage") instanceof ShopActivity);
    }

    @Test
    public void merchantStorePageOpensTheStoreWithTheAdminCookie() {
        // The URL points at the local server so that the cookie lookup below is made for that same
        // URL.
        String url = server.baseUrl() + "store/8";
        Activity web = open("MerchantStorePage", "url", url, "stores_name", "Hamster Tea House");
        assertTrue(web instanceof WebViewCookieActivity);
        assertEquals("Hamster Tea House", ((TextView) web.findViewById(R.id.top_view_text)).getText().toString());
        // String.valueOf turns a missing cookie into "null", so the check fails instead of
        // throwing NullPointerException. The cookie value must equal the stored session id.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(url)).contains("telnotix_admin_token=" + sid()));
    }

    @Test
    public void qrScanPageAnswersTheScannedCode() {
        // Camera permission is granted up front so the scan screen opens instead of a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AtomicReference<Object> reply = call("QrScanPage", new HashMap<String, Object>());
        assertTrue(device.top() instanceof TelnoTixMyCaptureActivity);

        // Types the code and confirms it; the reply is a map whose verifyCode holds exactly the
        // text typed.
        device.type("et_capture_code", "VC-20241010");
        device.tap("btn_capture_done");
        assertEquals("VC-20241010", ((Map<?, ?>) reply.get()).get("verifyCode"));
    }

    @Test
    public void reLaunchAppRestartsTheApp() {
        // ReLaunchApp must finish the current screen and start a new main screen on the "main"
        // route; the identity check rules out reusing the old activity.
        Activity before = device.top();
        device.flutter(PLUGIN, "ReLaunchApp", null);
        assertTrue(before.isFinishing());
        assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
        assertTrue("a new main screen after the start screen", device.top() != before);
        assertEquals("main", device.route());
    }
}
