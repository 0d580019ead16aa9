/*
 * Covers the saved-shops list: adding shop accounts, switching the signed-in shop, and the
 * forgotten-gesture path that re-confirms a saved shop's password. Two ShopServer instances run,
 * the device's own server and otherShop, whose base URL is the address a second shop is saved
 * under. Saved shops are read straight from DatabaseHelper's table, and accepts posts the app's
 * stored session token to a server to see which shop the app is really signed in to. setUp resets
 * the event bus and sets the privacy-agree flag before any screen starts; tearDown finishes
 * leftover screens and stops both servers.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.component.view.LockPatternView;
import com.telnotix.consts.DatabaseHelper;
import com.telnotix.device.Device;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;
import com.telnotix.hamster.lock.LockActivity;
import com.telnotix.hamster.lock.LockStartActivity;
import com.telnotix.hamster.lock.LockStore;
import com.telnotix.hamster.model.Item;
import com.telnotix.hamster.model.LOCAL_LOCK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import server.ShopServer;

/** Saved shop accounts: add one, switch shop, and the forgotten-gesture path. */
@RunWith(RobolectricTestRunner.class)
public class SavedShopsTest {
    private final Device device = new Device();
    private ShopServer server;
    private ShopServer otherShop;
    private TelnoTixApplication app;

    @Before
    public void setUp() throws Exception {
        // Subscribers left by earlier tests' screens must not receive this test's events.
        Device.resetEventBus();
        app = (TelnoTixApplication) RuntimeEnvironment.getApplication();
        server = device.startServer();
        // A second server; its baseUrl is the address used for a saved shop.
        otherShop = ShopServer.start(0);
        // commit writes at once, so the flag is in place before StartActivity is launched.
        app.getSharedPreferences("setting", 0).edit().putBoolean("PRIVACY_AGREE", true).commit();
    }

    @After
    public void tearDown() {
        // Screens left open would stay subscribed to the app-wide EventBus: close them.
        for (int i = 0; i < 20 && device.top() != null; i++) {
            // At most 20 rounds, so this loop ends even if a screen stays on top; settle runs the
            // main looper so each finish takes effect before top is read again.
            device.top().finish();
            device.settle();
        }
        otherShop.stop();
        device.stopServer();
    }

    /** Whether the given server accepts the app's stored session. */
    private boolean accepts(ShopServer shop) throws Exception {
        // Posts the sid kept in userInfo preferences as token; a status succeed of 1 means that
        // server knows the session. The \A delimiter makes next() read the whole body.
        HttpURLConnection http = (HttpURLConnection) new URL(shop.baseUrl() + "v2/store/user/userinfo").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(new JSONObject().put("token", app.getSharedPreferences("userInfo", 0).getString("sid", "")).toString().getBytes("UTF-8"));
        }
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next()).getJSONObject("status").getInt("succeed") == 1;
        }
    }

    private ArrayList<Item> savedShops() {
        // A fresh helper opens the database, and closeDatabase in finally releases it even if the
        // query throws.
        DatabaseHelper helper = new DatabaseHelper(app);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            return helper.queryShops(db);
        } finally {
            helper.closeDatabase(db);
        }
    }

    /**
     * Opens AddShopActivity from the list's top-right action and fills its three fields; it does
     * not wait for or check the outcome.
     */
    private void addShop(String name, String password, String api) {
        device.tap("top_right_tv");
        assertTrue(device.top() instanceof AddShopActivity);
        device.type("login_name", name);
        device.type("login_password", password);
        device.type("login_api", api);
        device.tap("login_login");
    }

    @Test
    public void anAddedShopIsListedAndSwitchingToItSignsInThere() throws Exception {
        device.launch(StartActivity.class);
        device.signIn("admin", "admin123");
        device.tap("confirm_dialog_cancel"); // not now to the gesture-lock prompt
        device.top().startActivity(new Intent(app, ShopChangeActivity.class).putExtra("fromInner", true));
        device.settle();
        assertTrue(device.top() instanceof ShopChangeActivity);
        // An empty list shows its empty-state view, whose id appears in the screen text.
        assertTrue(device.screenText(), device.screenText().contains("tv_shop_change_empty"));

        // A wrong password still saves the shop, as the add_success toast shows; a second add at
        // the same address is then refused.
        addShop("admin", "wrong-password", otherShop.baseUrl());
        assertEquals(app.getString(R.string.add_success), device.toast());
        assertTrue(device.screenText(), device.top() instanceof ShopChangeActivity);
        addShop("admin", "admin123", otherShop.baseUrl());
        assertEquals("one shop per address", app.getString(R.string.api_cannot_be_same), device.toast());
        device.back();
        assertEquals(1, savedShops().size());

        // The saved password is refused there: the app stays on its shop.
        device.tap(otherShop.baseUrl());
        assertEquals("Wrong user name or password", device.toast());
        // The app keeps its own server's URL, and that server still accepts the stored session.
        assertEquals(server.baseUrl(), app.getApiUrl());
        assertTrue(accepts(server));
    }

    @Test
    public void switchingShopSignsInAtItsAddressAndRestarts() throws Exception {
        device.launch(StartActivity.class);
        device.signIn("admin", "admin123");
        device.tap("confirm_dialog_cancel"); // not now to the gesture-lock prompt
        device.top().startActivity(new Intent(app, ShopChangeActivity.class).putExtra("fromInner", true));
        device.settle();
        addShop("admin", "admin123", otherShop.baseUrl());

        // Switching signs in at the saved address with the saved password and restarts on the
        // Flutter main route.
        device.tap(otherShop.baseUrl());
        assertEquals(app.getString(R.string.login_welcome), device.toast());
        assertEquals(otherShop.baseUrl(), app.getApiUrl());
        // After the switch no password is kept in userInfo preferences.
        assertFalse("the password is not kept", app.getSharedPreferences("userInfo", 0).contains("password"));
        assertTrue(accepts(otherShop));
        assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
        assertEquals("main", device.route());
        assertEquals("it is now the default shop", 1, savedShops().get(0).getQuantity());
    }

    @Test
    public void aForgottenGestureIsClearedBySigningInWithAConfirmedShop() throws Exception {
        // Seeds two saved shops, a stale session and a gesture lock tied to the current API URL,
        // so launching opens LockActivity instead of the main screen.
        DatabaseHelper helper = new DatabaseHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.insertShop(db, new Item("admin", "admin123", server.baseUrl(), 0, 0));
        helper.insertShop(db, new Item("clerk", "clerk123", otherShop.baseUrl(), 0, 0));
        helper.closeDatabase(db);
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "1").putString("sid", "stale").commit();
        LOCAL_LOCK lock = new LOCAL_LOCK();
        lock.setApi(app.getApiUrl());
        // The pattern is the three cells of the top row, stored as the string patternToString
        // gives.
        lock.setPattern(LockPatternView.patternToString(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2))));
        lock.setIs_lock(true);
        new LockStore(app).saveLock(lock);

        device.launch(StartActivity.class);
        assertTrue(device.top() instanceof LockActivity);
        device.tap("tv_forget");
        assertTrue(device.top() instanceof ForgetPasswordActivity);
        // Next stays disabled until one saved shop's password is confirmed in the dialog; a wrong
        // password gives the fgcheck_fail toast and leaves it disabled.
        assertFalse(device.find("btn_next").isEnabled());

        device.tap(server.baseUrl());
        device.type("password_dialog_input", "not-it");
        device.tap("password_dialog_ok");
        assertEquals(app.getString(R.string.fgcheck_fail), device.toast());
        assertFalse(device.find("btn_next").isEnabled());

        device.tap(server.baseUrl());
        device.type("password_dialog_input", "admin123");
        device.tap("password_dialog_ok");
        assertTrue(device.find("btn_next").isEnabled());

        // Next and the confirm dialog sign in at the confirmed shop and open LockStartActivity
        // marked fromForget; only the confirmed shop stays saved, its address read back through
        // getItemImage.
        device.tap("btn_next");
        device.tap("confirm_dialog_confirm");
        assertEquals(app.getString(R.string.login_welcome), device.toast());
        assertTrue(device.top() instanceof LockStartActivity);
        assertTrue(device.top().getIntent().getBooleanExtra("fromForget", false));
        assertTrue(accepts(server));
        ArrayList<Item> left = savedShops();
        assertEquals("the shop not confirmed is forgotten", 1, left.size());
        assertEquals(server.baseUrl(), left.get(0).getItemImage());
    }
}
