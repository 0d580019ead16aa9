/*
 * Robolectric tests that drive the merchant home screen through a Device helper, which starts an
 * in-process ShopServer, signs in, taps views by id name and posts to the server's admin API. Each
 * test first calls openHome. It then checks the screen against the server's own answers: the four
 * order figures, the pages and intent extras the tiles open, the push-sound setting kept in shared
 * preferences, the sections a clerk account sees, and the message shown once the session is ended
 * on the server. setUp resets the event bus before the app starts, and tearDown closes leftover
 * screens before stopping the server, so tests do not leak subscribers into one another.
 */
package com.telnotix.hamster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.PushActivity;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.consts.OrderType;
import com.telnotix.device.Device;
import com.telnotix.flutter.host.MainActivity;
import com.telnotix.hamster.activity.CouponListActivity;
import com.telnotix.hamster.activity.DiscountListActivity;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.activity.PromotionListActivity;
import com.telnotix.hamster.activity.ShopActivity;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.activity.WebViewActivity;
import com.telnotix.hamster.order.today.TodayOrdersActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import server.ShopServer;

/** The native home, TelnoTixMainActivity, reached by its intent. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own Device and
     * server.
     */
    private final Device device = new Device();
    /**
     * Kept from startApp so expected URLs can be built from its baseUrl.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Subscribers left by earlier tests' screens must not receive this test's events.
        Device.resetEventBus();
        // The app starts only after the bus reset, so its screens subscribe to the fresh bus.
        server = device.startApp();
    }

    @After
    public void tearDown() {
        // Screens left open would stay subscribed to the app-wide EventBus: close them.
        for (int i = 0; i < 20 && device.top() != null; i++) {
            // The loop stops after 20 rounds, so a screen that keeps reappearing cannot hang
            // teardown. settle lets each finish take effect before top() is read again.
            device.top().finish();
            device.settle();
        }
        // The server is stopped only once the screens are closed.
        device.stopServer();
    }

    /**
     * Signs in, declines the gesture-lock prompt that sign-in brings up, then launches the home
     * directly by class. Every test here starts from it.
     */
    private void openHome(String user, String password) throws Exception {
        device.signIn(user, password);
        device.tap("confirm_dialog_cancel"); // not now to the gesture-lock prompt
        device.launch(TelnoTixMainActivity.class);
    }

    /** The home's four figures as the server computes them: today's income and orders, yesterday's. */
    private String[] serverFigures() throws Exception {
        // Entries 0, 1, 3 and 4 of order_stats are returned in the order assertFigures checks
        // them: today's income, today's orders, yesterday's income, yesterday's orders. Entry 2 is
        // not compared.
        JSONArray stats = device.post("admin/home/data", new JSONObject()).getJSONObject("data").getJSONArray("order_stats");
        return new String[]{stats.getJSONObject(0).getString("value"), stats.getJSONObject(1).getString("value"),
                stats.getJSONObject(3).getString("value"), stats.getJSONObject(4).getString("value")};
    }

    /**
     * expected must be in serverFigures' order, one value per figure view.
     */
    private void assertFigures(String[] expected) {
        assertEquals(expected[0], device.text("tv_today_income"));
        assertEquals(expected[1], device.text("tv_today_order"));
        assertEquals(expected[2], device.text("tv_yesterday_income"));
        assertEquals(expected[3], device.text("tv_yesterday_order"));
    }

    /** A grid tile is the item's own clickable root, so the tap goes to it. */
    private void tapTile(String label) {
        // findTile returns null when no label matches, so a wrong label ends the test with a
        // NullPointerException here rather than an assertion failure.
        findTile(device.root(), label).performClick();
        device.settle();
    }

    /**
     * Depth-first search that returns the parent of the first tv_home_down_item TextView whose
     * text equals label. contentEquals compares against the CharSequence, so styled text still
     * matches.
     */
    private static View findTile(View view, String label) {
        // The label's parent is the tile root that owns the click listener.
        if (view instanceof TextView && "tv_home_down_item".equals(Device.idName(view)) && label.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findTile(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheShopAndItsDaysAndEachPullRefreshesThem() throws Exception {
        openHome("admin", "admin123");
        assertEquals("Hamster Tea House", device.text("tv_uname"));
        // The avatar view carries the URL it loaded as its tag, which is expected to be the
        // server's base URL followed by the avatar path.
        assertEquals(server.baseUrl() + "images/avatar/admin.png", device.find("civ_user_center").getTag());
        // The figures come from the server rather than fixed numbers, so the check follows
        // whatever seed data the server holds.
        String[] before = serverFigures();
        assertFigures(before);

        // Another device marks today's orders paid; each pull shows the new takings.
        for (String order : new String[]{"101", "102"}) {
            // The payment must report succeed 1 before the pull. Each round then re-reads the
            // server's figures and compares them with what the refreshed screen shows.
            assertEquals(1, device.post("admin/order/operate/pay", new JSONObject().put("order_id", order)).getJSONObject("status").getInt("succeed"));
            device.pull("home_listview");
            String[] now = serverFigures();
            assertFigures(now);
        }
        // Checks that income actually changed, so the loop cannot pass with stale figures on both
        // sides.
        assertNotEquals(before[0], device.text("tv_today_income"));
    }

    @Test
    public void tilesOpenTheirPagesAndTheServicePageSignsTheUserIn() throws Exception {
        openHome("admin", "admin123");
        tapTile("Add goods");
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("add_goods", device.route());
        // The route extra is a JSON string. Its store_id of 8 matches the store_id in the service
        // page URL checked below.
        assertEquals(8, new JSONObject(device.top().getIntent().getStringExtra("route")).getInt("store_id"));
        device.back();

        tapTile("Go live");
        assertEquals("live", device.route());
        device.back();

        tapTile("To be shipped");
        assertTrue(device.top() instanceof MyOrdersActivity);
        // The order filter travels as a serializable OrderType value, not as a string.
        assertEquals(OrderType.AWAIT_SHIP, device.top().getIntent().getSerializableExtra("order_type"));
        device.back();

        tapTile("Today's orders");
        assertTrue(device.top() instanceof TodayOrdersActivity);
        device.back();

        tapTile("Promotions");
        assertTrue(device.top() instanceof PromotionListActivity);
        device.back();

        tapTile("Cash discount");
        assertTrue(device.top() instanceof DiscountListActivity);
        assertEquals("promotion_cash", device.top().getIntent().getStringExtra("promotion_type"));
        device.back();

        tapTile("Member coupon");
        assertTrue(device.top() instanceof CouponListActivity);
        assertEquals("member", device.top().getIntent().getStringExtra("promotion_type"));
        device.back();

        tapTile("Shop settings");
        assertTrue(device.top() instanceof ShopActivity);
        device.back();

        // The service page is inside the shop's domain: the sign-in marker becomes the user's
        // identity, and the user id parameter (only it) the signed-in user's.
        tapTile("Customer service");
        assertTrue(device.top() instanceof WebViewActivity);
        assertEquals("https://kefu.shop.example/chat?store_id=8&user_id=1&origin=app&openid=ou_admin_0001"
                + "&user_type=merchant&token=at_admin_0001", device.top().getIntent().getStringExtra("webUrl"));
        // The web screen shows its title once it is open.
        assertTrue(device.screenText().contains("Customer service"));
    }

    @Test
    public void messagesTileOpensPushSettingsThatKeepTheNewOrderSound() throws Exception {
        openHome("admin", "admin123");
        tapTile("Messages");
        assertTrue(device.top() instanceof PushActivity);
        CheckBox sound = (CheckBox) device.find("cb_push_sound");
        // The message preceding isChecked states the expected default.
        assertTrue("the sound is on by default", sound.isChecked());
        device.tap("cb_push_sound");
        // Unchecking writes false under "sound" in the "setting" preferences. The read defaults to
        // true, so a missing key would fail this check.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).getBoolean("sound", true));
        device.back();
        tapTile("Messages");
        // The reopened screen reads the saved preference, so the box stays unchecked.
        assertFalse(((CheckBox) device.find("cb_push_sound")).isChecked());
    }

    @Test
    public void aClerkSeesOnlyTheSectionsOfItsPermissions() throws Exception {
        openHome("clerk", "clerk123");
        String screen = device.screenText();
        // The goods and events section names are absent from the clerk's screen text, while the
        // order tiles remain.
        assertFalse(screen.contains("ll_home_down_goods_part"));
        assertFalse(screen.contains("ll_home_down_events_part"));
        assertTrue(screen.contains("To be shipped"));
        assertTrue(screen.contains("Returns"));
    }

    @Test
    public void aSessionEndedElsewhereShowsTheSessionMessage() throws Exception {
        openHome("admin", "admin123");
        // Signing out through the API ends the session on the server while the app still holds it.
        // The pull's request is then refused, and the app shows the session_invalid string as a
        // toast.
        device.post("admin/user/signout", new JSONObject());
        device.pull("home_listview");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.session_invalid), device.toast());
    }
}
