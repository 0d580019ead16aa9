/*
 * Drives the settings screens and the utils channel against a signed-in local server, with 2 KB of
 * cached images written before sign-in so the cache size has a known value. Merchant info is
 * fetched from the server's admin/merchant/info endpoint and synced into the app through
 * MerchantInfoSync before the service page or MerchantInfo reads it. The cache label and some
 * utils replies come from a worker thread, so awaitText and utilsReply poll with settle for a
 * bounded time. setUp also clears the ShopConfig singleton by reflection; tearDown finishes open
 * screens and stops the server.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.telnotix.device.Device;
import com.telnotix.flutter.host.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import server.ShopServer;

/**
 * The main screen's shop config and the customer-service route, the
 * settings screen, and the utils calls about the app, its cache, the shop and the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private static final String UTILS = "com.telnotix.shopkeeper/utils";
    private final Device device = new Device();
    private ShopServer server;
    private File cached;

    @Before
    public void setUp() throws Exception {
        // Subscribers left by earlier tests' screens must not receive this test's events.
        Device.resetEventBus();
        // ShopConfig is a process-wide singleton: each test's application gets a new one.
        java.lang.reflect.Field shopConfig = app.presenter.ShopConfig.class.getDeclaredField("instance");
        shopConfig.setAccessible(true);
        shopConfig.set(null, null);
        // 2 KB of images the app has cached.
        cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "images/logo.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // Signing in comes after the cache file exists, so the screens measure it from the start.
        server = device.startSignedIn("admin", "admin123");
        device.tap("confirm_dialog_cancel"); // not now to the gesture-lock prompt
    }

    @After
    public void tearDown() {
        // Screens left open would stay subscribed to the app-wide EventBus: close them.
        for (int i = 0; i < 20 && device.top() != null; i++) {
            device.top().finish();
            device.settle();
        }
        device.stopServer();
    }

    /** Waits (a bounded time) for the screen's worker thread to put the text up. */
    private void awaitText(String id, String expected) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; settle runs posted work so the worker's
        // text lands, and the final assertEquals shows the last text seen if it never matched.
        for (int i = 0; i < 500 && !expected.equals(device.text(id)); i++) {
            Thread.sleep(10);
            device.settle();
        }
        assertEquals(expected, device.text(id));
    }

    /** A utils call whose reply comes from a worker thread: waits (a bounded time) for it. */
    private Object utilsReply(String method) throws InterruptedException {
        // A null from device.flutter means no reply came at once; device.lastReply is then polled
        // until the worker's reply arrives or the rounds run out.
        Object reply = device.flutter(UTILS, method, null);
        for (int i = 0; i < 500 && reply == null; i++) {
            Thread.sleep(10);
            device.settle();
            reply = device.lastReply();
        }
        return reply;
    }

    /** The merchant info as the server gives it to Dart, as the map Dart passes to MerchantInfoSync. */
    private Map<String, Object> serverMerchantInfo() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "admin/merchant/info").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(new JSONObject().put("token", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0)
                    .getString("sid", "")).toString().getBytes("UTF-8"));
        }
        JSONObject data;
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            data = new JSONObject(s.next()).getJSONObject("data");
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // JSONArray values are left out of the map; every other value is copied as org.json
            // returns it.
            if (!(data.get(key) instanceof org.json.JSONArray)) {
                map.put(key, data.get(key));
            }
        }
        return map;
    }

    private String openServicePage(Map<String, Object> merchantInfo) {
        Map<String, Object> args = new HashMap<>();
        args.put("merchant_info", merchantInfo);
        // MerchantInfoSync must answer true before the service page is opened; the page's URL is
        // read from WebViewActivity's webUrl extra and back closes it, so the next call starts
        // from the same screen.
        assertEquals(true, device.flutter(UTILS, "MerchantInfoSync", args));
        device.flutter(PLUGIN, "MerchantServicePage", null);
        assertTrue(device.top() instanceof WebViewActivity);
        String url = device.top().getIntent().getStringExtra("webUrl");
        device.back();
        return url;
    }

    @Test
    public void theServicePageSignsInOnlyInsideTheShopsConfiguredDomain() throws Exception {
        Map<String, Object> shop = serverMerchantInfo();
        // Inside the shop's configured service domain the URL gains store, user, origin, openid,
        // user type and token parameters.
        assertEquals("https://kefu.shop.example/chat?store_id=8&user_id=1&origin=app&openid=ou_admin_0001"
                + "&user_type=merchant&token=at_admin_0001", openServicePage(shop));

        // A kefu_url on another domain is opened as given, with no sign-in parameters added.
        shop.put("kefu_url", "https://chat.elsewhere.example/c?user_id=8&login=syncapp");
        assertEquals("https://chat.elsewhere.example/c?user_id=8&login=syncapp", openServicePage(shop));
    }

    @Test
    public void settingsShowVersionServerAndCacheAndClearTheCache() throws Exception {
        device.flutter(PLUGIN, "Setting", null);
        assertTrue(device.top() instanceof SettingOuterActivity);
        assertEquals("1.0", device.text("tv_version"));
        assertEquals(server.baseUrl(), device.text("tv_current_api"));
        awaitText("tv_cache", "2.00KB");

        device.tap("ll_clear_cache");
        // The clear dialog quotes the current size; after confirming, the label drops to 0B and
        // the cached file is gone.
        assertTrue(device.text("confirm_dialog_message").contains("2.00KB"));
        device.tap("confirm_dialog_confirm");
        awaitText("tv_cache", "0B");
        assertFalse(cached.exists());

        device.tap("ll_app_info");
        assertTrue(device.top() instanceof APPInfoActivity);
        assertTrue(device.text("tv_version").contains("1.0"));
        device.back();

        device.tap("ll_setting_privacy");
        // The privacy entry opens the Flutter MainActivity on the privacy route, with
        // isNotShowBottomButton true in the JSON route extra.
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("privacy", device.route());
        assertEquals(true, new JSONObject(device.top().getIntent().getStringExtra("route")).getJSONObject("params")
                .getBoolean("isNotShowBottomButton"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void utilsAnswerWithTheAppTheCacheTheShopAndTheUser() throws Exception {
        Map<String, Object> app = (Map<String, Object>) device.flutter(UTILS, "CurrentAPPInfo", null);
        assertEquals(server.baseUrl(), app.get("current_api"));
        assertEquals("1.0", app.get("app_version"));
        assertEquals(true, app.get("telnotix_app"));

        assertEquals("admin", ((Map<String, Object>) device.flutter(UTILS, "UserInfo", null)).get("username"));
        Map<String, Object> permission = (Map<String, Object>) device.flutter(UTILS, "FunctionPermission", null);
        assertEquals("all", permission.get("permission"));
        assertTrue(((List<?>) permission.get("modules")).contains("live"));

        // MerchantInfo answers false until a MerchantInfoSync has run.
        assertEquals("no shop synced yet", false, device.flutter(UTILS, "MerchantInfo", null));
        Map<String, Object> args = new HashMap<>();
        args.put("merchant_info", serverMerchantInfo());
        assertEquals(true, device.flutter(UTILS, "MerchantInfoSync", args));
        assertEquals("Hamster Tea House", ((Map<String, Object>) device.flutter(UTILS, "MerchantInfo", null)).get("seller_name"));

        assertEquals("2.00KB", utilsReply("CurrentCache"));
        assertEquals(true, utilsReply("CleanCache"));
        assertFalse(cached.exists());
        assertEquals("0B", utilsReply("CurrentCache"));
        // Measuring and clearing the cache must not create the telnotix_http.db database.
        assertFalse("measuring creates no file", device.top().getDatabasePath("telnotix_http.db").exists());
    }
}
