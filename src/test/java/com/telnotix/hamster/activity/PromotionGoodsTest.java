package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import server.ShopServer;

/** Issue 11 jobs 1-2: promoted goods by status, page by page, searched; add, edit, delete one. */
@RunWith(RobolectricTestRunner.class)
public class PromotionGoodsTest {
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = device.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("PRIVACY_AGREE", true).commit();
        device.launch(StartActivity.class);
        device.signIn("admin", "admin123");
        device.flutter(PLUGIN, "PromotionEventPage", null);
        assertTrue(device.top() instanceof PromotionListActivity);
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** Posts to the server as the signed-in shop owner; the reply. */
    private JSONObject post(String path, JSONObject params) throws Exception {
        params.put("token", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("sid", ""));
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(params.toString().getBytes("UTF-8"));
        }
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** Opens the date wheels of a field, turns them to today + days at the hour, and closes them. */
    private void pickDate(String field, int days, int hour) {
        device.tap(field);
        assertTrue(device.top() instanceof DateActivity);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        ((NumberPicker) device.find("wheel_year")).setValue(c.get(Calendar.YEAR));
        ((NumberPicker) device.find("wheel_month")).setValue(c.get(Calendar.MONTH) + 1);
        ((NumberPicker) device.find("wheel_day")).setValue(c.get(Calendar.DAY_OF_MONTH));
        ((NumberPicker) device.find("wheel_hour")).setValue(hour);
        ((NumberPicker) device.find("wheel_minute")).setValue(0);
        // Back closes the sheet (Robolectric's back skips the screen's own finish()).
        device.top().finish();
        device.settle();
    }

    /** Runs the search bar's slide, after which the search screen opens. */
    private void openSearch(String bar) {
        device.tap(bar);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.settle();
        assertTrue(device.top() instanceof SearchActivity);
    }

    /** Pulls the list down from its top and lets go, as a finger does; waits for the reload. */
    private void pullToRefresh(ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_MOVE, 100, 700, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 300, android.view.MotionEvent.ACTION_UP, 100, 700, 0));
        device.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.settle();
        assertEquals("the spinner stops", "Pull down to refresh",
                ((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
        assertFalse(list.findViewById(R.id.xlistview_header_progressbar).isShown());
    }

    @Test
    public void promotionsByStatusPageByPageAndSearched() throws Exception {
        // The "going" tab opens first: only the Keemun tea is promoted now.
        assertTrue(device.screenText().contains("Keemun Black Tea 200g"));
        assertFalse(device.screenText().contains("Roasted Almonds 500g"));
        device.tap("rl_1");
        assertTrue(device.screenText().contains("Roasted Almonds 500g"));
        device.tap("rl_3");
        assertTrue(device.screenText().contains("Glass Tea Cup Set"));

        device.tap("rl_2");
        ListView list = (ListView) device.find("xlv_promotion");
        assertEquals(1, list.getAdapter().getCount() - 2);
        // Ten more running promotions: a pull reloads two pages; the footer loads the second, then goes.
        Calendar c = Calendar.getInstance();
        String start = String.format("%tF 00:00", c);
        c.add(Calendar.DAY_OF_YEAR, 5);
        String end = String.format("%tF 23:00", c);
        for (String id : new String[]{"1", "3", "5", "6", "7", "9", "10", "11", "12"}) {
            assertEquals(1, post("admin/promotion/add", new JSONObject().put("goods_id", id).put("start_time", start)
                    .put("end_time", end).put("promote_price", "9")).getJSONObject("status").getInt("succeed"));
        }
        post("admin/promotion/update", new JSONObject().put("goods_id", "4").put("start_time", start).put("end_time", end).put("promote_price", "39"));
        pullToRefresh(list);
        assertEquals(10, list.getAdapter().getCount() - 2);
        list.setSelection(list.getCount() - 1);
        device.settle();
        device.tap("xlistview_footer_content");
        assertEquals(11, list.getAdapter().getCount() - 2);
        assertFalse("no third page is offered", list.findViewById(R.id.xlistview_footer_content).isShown());

        // Searching keeps the tab and lists only the goods named.
        openSearch("fragment_promotion_searchlayout");
        device.type("et_search_input", "Keemun");
        device.tap("tv_search_go");
        assertTrue(device.top() instanceof PromotionListActivity);
        assertEquals("Keemun", text("tv_promotion_search"));
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertTrue(device.screenText().contains("Keemun Black Tea 200g"));
    }

    @Test
    public void addEditAndDeleteAPromotion() throws Exception {
        device.tap("top_right_tv");
        assertTrue(device.top() instanceof AddPromotionActivity);
        openSearch("tv_promotion_name_hint");
        device.type("et_search_input", "Jasmine");
        device.tap("tv_search_go");
        device.tap("Jasmine Green Tea Bags");
        assertTrue(device.top() instanceof AddPromotionActivity);
        assertEquals("Jasmine Green Tea Bags", text("tv_promotion_name"));
        pickDate("tv_start_time", 0, 0);
        pickDate("tv_end_time", 3, 22);
        device.type("et_promotion_price", "25");
        device.tap("btn_promotion_save");
        assertEquals("Promotion added", toast());
        assertTrue(device.top() instanceof PromotionListActivity);
        assertTrue(device.screenText().contains("Jasmine Green Tea Bags"));
        JSONObject stored = post("admin/promotion/detail", new JSONObject().put("goods_id", "3")).getJSONObject("data");
        assertEquals("25.00", stored.getString("promote_price"));

        // A row opens the stored promotion; a new price is saved over it.
        device.tap("Jasmine Green Tea Bags");
        assertTrue(device.top() instanceof AddPromotionActivity);
        assertEquals("Jasmine Green Tea Bags", text("tv_promotion_name"));
        assertEquals("25.00", text("et_promotion_price"));
        device.type("et_promotion_price", "20");
        device.tap("btn_promotion_save");
        assertEquals("Promotion saved", toast());
        assertEquals("20.00", post("admin/promotion/detail", new JSONObject().put("goods_id", "3")).getJSONObject("data").getString("promote_price"));

        // Delete asks first, then the goods is no longer promoted.
        device.tap("Jasmine Green Tea Bags");
        device.tap("btn_promotion_del");
        device.tap("confirm_dialog_confirm");
        assertEquals("Promotion deleted", toast());
        assertTrue(device.top() instanceof PromotionListActivity);
        assertFalse(device.screenText().contains("Jasmine Green Tea Bags"));
        assertEquals(0, post("admin/promotion/detail", new JSONObject().put("goods_id", "3")).getJSONObject("status").getInt("succeed"));
    }

    @Test
    public void aPromotionThatCannotBeLoadedShowsWhyAndCloses() throws Exception {
        post("admin/promotion/delete", new JSONObject().put("goods_id", "2"));
        device.tap("Keemun Black Tea 200g");
        assertEquals("The goods has no promotion", toast());
        assertTrue(device.top() instanceof PromotionListActivity);
    }
}
