package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;

import org.json.JSONArray;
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
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import server.ShopServer;

/** Issue 11 jobs 3-4: favourable activities of one kind by status, page by page; add, edit, copy, delete. */
@RunWith(RobolectricTestRunner.class)
public class FavourableTest {
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = device.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("PRIVACY_AGREE", true).commit();
        device.launch(StartActivity.class);
        device.signIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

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

    private static String day(int days, String time) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return String.format("%tF %s", c, time);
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

    /** The stored activity of that name, read through admin/favourable/info. */
    private JSONObject stored(String name) throws Exception {
        for (String status : new String[]{"coming", "going", "finished"}) {
            JSONArray rows = post("admin/favourable/list", new JSONObject().put("status", status)).getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                if (name.equals(rows.getJSONObject(i).getString("act_name"))) {
                    return post("admin/favourable/info", new JSONObject().put("act_id", rows.getJSONObject(i).getInt("act_id"))).getJSONObject("data");
                }
            }
        }
        return null;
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
    public void activitiesOfOneKindByStatusPageByPage() throws Exception {
        device.flutter(PLUGIN, "PromotionListPage", Collections.singletonMap("type", "promotion_discount"));
        assertTrue(device.top() instanceof DiscountListActivity);
        assertEquals("Cash discount", text("top_view_text"));
        // "going" first: the running cash activity, not the running discount one.
        assertTrue(device.screenText().contains("Spend 300 save 30"));
        assertFalse(device.screenText().contains("Teaware 10% off"));
        device.tap("rl_3");
        assertTrue(device.screenText().contains("Spring sale 20 off"));
        device.tap("rl_1");
        assertTrue(device.find("rl_discount_null").isShown());

        device.tap("rl_2");
        ListView list = (ListView) device.find("xlv_discount");
        assertEquals(1, list.getAdapter().getCount() - 2);
        // Ten more running cash activities: a pull reloads two pages; the footer brings the second, then goes.
        for (int i = 1; i <= 10; i++) {
            post("admin/favourable/add", new JSONObject().put("act_name", "Cash " + i).put("start_time", day(0, "00:00"))
                    .put("end_time", day(5, "23:00")).put("user_rank", "1").put("act_range", 0).put("min_amount", "100")
                    .put("max_amount", "0").put("act_type", 1).put("act_type_ext", "10"));
        }
        pullToRefresh(list);
        assertEquals(10, list.getAdapter().getCount() - 2);
        list.setSelection(list.getCount() - 1);
        device.settle();
        device.tap("xlistview_footer_content");
        assertEquals(11, list.getAdapter().getCount() - 2);
        assertFalse(list.findViewById(R.id.xlistview_footer_content).isShown());
    }

    @Test
    public void addEditCopyAndDeleteAGiftActivity() throws Exception {
        device.flutter(PLUGIN, "PromotionListPage", Collections.singletonMap("type", "promotion_gift"));
        device.tap("rl_1");
        assertTrue(device.screenText().contains("Free cup with a teapot"));

        device.tap("top_right_tv");
        assertTrue(device.top() instanceof AddDiscountActivity);
        device.type("et_discount_name", "Tea set gift");
        pickDate("tv_start_time", 1, 0);
        pickDate("tv_end_time", 10, 23);
        device.tap("ll_level");
        assertTrue(device.top() instanceof SelectRankActivity);
        device.tap("Gold");
        device.tap("VIP");
        device.tap("btn_rank_save");
        assertEquals("Gold,VIP", text("tv_level"));

        // The offer: a gift between two amounts; the gift is picked, priced and reviewed.
        device.tap("ll_discount_setting");
        assertTrue(device.top() instanceof DiscountSettingActivity);
        device.tap("ll_setting_add_gift");
        assertTrue(device.top() instanceof GiftChooseActivity);
        device.tap("fragment_gifts_searchlayout");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.settle();
        device.type("et_search_input", "Glass");
        device.tap("tv_search_go");
        assertTrue(device.top() instanceof GiftChooseActivity);
        device.tap("Glass Tea Cup Set");
        View row = device.find("Glass Tea Cup Set");
        while (row.findViewById(R.id.et_gift_price) == null) {
            row = (View) row.getParent();
        }
        ((EditText) row.findViewById(R.id.et_gift_price)).setText("1");
        assertEquals("1 goods selected", text("tv_choose_num"));
        device.tap("btn_add_choice");
        assertTrue(device.top() instanceof SelectGiftsActivity);
        assertTrue(device.screenText().contains("Glass Tea Cup Set"));
        device.tap("btn_gift_save");
        assertTrue(device.top() instanceof DiscountSettingActivity);
        assertEquals("1 goods selected", text("tv_setting_gift_num"));
        device.tap("ll_setting_gift_num");
        assertTrue(device.top() instanceof SelectedGiftsActivity);
        assertTrue(device.screenText().contains("Glass Tea Cup Set"));
        device.tap("top_view_back");
        device.type("et_setting_min_amount", "200");
        device.type("et_setting_max_amount", "800");
        device.type("et_setting_type_ext", "1");
        device.tap("btn_setting_save");
        assertTrue(device.top() instanceof AddDiscountActivity);
        assertEquals("200", text("et_one"));

        device.tap("btn_discount_save");
        assertEquals("Added", toast());
        assertTrue(device.top() instanceof DiscountListActivity);
        assertTrue(device.screenText().contains("Tea set gift"));
        JSONObject act = stored("Tea set gift");
        assertEquals("0", act.getString("act_type"));
        assertEquals("200.00", act.getString("min_amount"));
        assertEquals("Glass Tea Cup Set", act.getJSONArray("gift_items").getJSONObject(0).getString("name"));
        assertEquals("Gold", act.getJSONArray("rank_name").getString(0));

        // Edit: the row opens the stored activity; a new name is saved over it.
        device.tap("Tea set gift");
        assertEquals("Tea set gift", text("et_discount_name"));
        assertEquals("Gold,VIP", text("tv_level"));
        assertTrue(device.find("btn_discount_del").isShown());
        device.type("et_discount_name", "Tea set gift 2");
        device.tap("btn_discount_save");
        assertEquals("Saved", toast());
        assertEquals(1, stored("Tea set gift 2").getJSONArray("gift_items").length());

        // Copy: a prefilled form without Delete, saved as a new activity; both forms close.
        device.tap("Tea set gift 2");
        device.tap("top_right_tv");
        assertTrue(device.top() instanceof AddCopyDiscountActivity);
        assertEquals("Tea set gift 2", text("et_discount_name"));
        assertFalse(device.find("btn_discount_save").getRootView().findViewById(R.id.btn_discount_del).isShown());
        device.type("et_discount_name", "Tea set copy");
        device.tap("btn_discount_save");
        assertEquals("Added", toast());
        assertTrue(device.top() instanceof DiscountListActivity);
        assertTrue(device.screenText().contains("Tea set copy"));
        assertTrue(device.screenText().contains("Tea set gift 2"));
        assertEquals("800.00", stored("Tea set copy").getString("max_amount"));

        // Delete asks first.
        device.tap("Tea set copy");
        device.tap("btn_discount_del");
        device.tap("confirm_dialog_confirm");
        assertEquals("Deleted", toast());
        assertFalse(device.screenText().contains("Tea set copy"));
        assertEquals(null, stored("Tea set copy"));
    }

    @Test
    public void withoutAKindFromFlutterEveryKindIsListed() throws Exception {
        device.flutter(PLUGIN, "PromotionListPage", Collections.emptyMap());
        assertTrue(device.top() instanceof DiscountListActivity);
        assertEquals("Favourable activities", text("top_view_text"));
        assertTrue(device.screenText().contains("Spend 300 save 30"));
        assertTrue(device.screenText().contains("Teaware 10% off"));
        device.tap("top_right_tv");
        assertEquals("Add favourable activity", text("top_view_text"));
    }
}
