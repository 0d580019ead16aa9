/*
 * Drives the order lists end to end against a seeded test server. The OrdersListPage Flutter call
 * opens a two-tab list for a status; rows page by ten, with a load-more footer and a
 * pull-to-refresh header. Each row has a popup menu and opens the detail. Tests change server rows
 * directly, through table and row, to add or close orders, then check that the list, the detail
 * and the today screen show the change. The today screen is checked by advancing the main looper's
 * clock and by reading its private soundPool field through reflection.
 */
package com.telnotix.hamster.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.activity.SendGoodsActivity;
import com.telnotix.hamster.model.ORDERS;
import com.telnotix.hamster.order.close.CloseOrderActivity;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.hamster.order.today.TodayOrdersActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.ShopServer;

/** Order lists by status (MyOrdersActivity + OrdersFragment), today's orders and the order search. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Channel name that every Flutter call in these tests is delivered on.
     */
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept so tests can edit its orders table directly.
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    private List<JSONObject> orders() {
        // The server's orders table itself; a row added here is served on the next request, as
        // addOrder relies on.
        return server.table("orders");
    }

    private JSONObject order(String id) {
        return server.row("orders", "order_id", id);
    }

    /** A copy of a seeded order under a new id, number, status and time. */
    private void addOrder(String from, String id, String status, String addTime) throws Exception {
        // Copied through a JSON string round trip, so that changing the copy leaves the seeded row
        // untouched.
        JSONObject o = new JSONObject(order(from).toString());
        // The number is "2099" plus the id; for example, id 901 gives 2099901.
        o.put("order_id", id).put("order_sn", "2099" + id).put("order_status", status).put("add_time", addTime);
        orders().add(o);
    }

    /** Order rows of the list on screen (without the pull header and load-more footer). */
    private int rows() {
        ListView list = (ListView) device.find("listview");
        // Header and footer views are subtracted so that only order rows count.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private boolean loadMoreShown() {
        // isShown is false if the footer hint or any of its parents is hidden, so it reflects
        // whether load more is offered.
        return device.top().findViewById(R.id.xlistview_footer_hint_textview).isShown();
    }

    private void scrollToEnd() {
        ListView list = (ListView) device.find("listview");
        // Selecting the last position brings the footer into view before its visibility is read.
        list.setSelection(list.getCount() - 1);
        device.settle();
    }

    /** A finger pulls the list down from its top and lets go. */
    private void pullDown() {
        ListView list = (ListView) device.find("listview");
        // The list is put back on its first row first, so the drag starts at the top.
        list.setSelection(0);
        device.settle();
        // All events share one timestamp: down at y 50, moves from 100 to 500 in steps of 50 (nine
        // events), then up at 500, a 450-pixel pull.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 500; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        device.settle();
    }

    /** Scrolls the list to the row of the order number and returns it. */
    private View row(String sn) {
        ListView list = (ListView) device.find("listview");
        // Walks every adapter position, headers included; items that are not ORDERS are skipped.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ORDERS && sn.equals(((ORDERS) item).getSn())) {
                list.setSelection(i);
                device.settle();
                // Child views exist only for visible rows, so after selecting, the index is taken
                // relative to the first visible position.
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + sn);
    }

    private View menuItem(int id) {
        // The menu is the latest popup the app opened; it must still be showing before its views
        // are read.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void historyListPagesByTenRefreshesAndSwitchesTabs() throws Exception {
        // Eight copies of order 111, dated 901 to 908; with the four seeded finished orders that
        // gives 12, so one page of 10 and one of 2.
        for (int i = 1; i <= 8; i++) {
            addOrder("111", "90" + i, "finished", "2020-01-0" + i + " 10:00:00");
        }
        device.flutter(PLUGIN, "OrdersListPage", Device.args("type", "finished"));
        assertTrue(device.top() instanceof MyOrdersActivity);
        assertEquals("Order history", device.text("top_view_text"));
        assertEquals("Finished", device.text("tv_1"));
        assertEquals(10, rows());
        scrollToEnd();
        assertTrue("more pages: load more is offered", loadMoreShown());
        device.tap("xlistview_footer_content");
        assertEquals(12, rows());
        scrollToEnd();
        assertFalse("the last page: no more loading", loadMoreShown());

        // Closing order 111 on the server leaves 11 finished orders: a refresh shows 10 again, and
        // load more is still offered.
        order("111").put("order_status", "closed");
        pullDown();
        assertEquals("a refresh starts again at the first page", 10, rows());
        scrollToEnd();
        assertTrue(loadMoreShown());

        // The second tab lists closed orders: 111 and one other. The line under the tab marks it
        // as selected.
        device.tap("rl_2");
        assertEquals(2, rows());
        assertEquals("Closed", device.text("tv_orderlist_status"));
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.line_2).getVisibility());
    }

    @Test
    public void rowMenuOffersTheStatusActionsAndRowTapOpensTheDetail() throws Exception {
        device.flutter(PLUGIN, "OrdersListPage", Device.args("type", "await_ship"));
        // Three seeded orders await shipment.
        assertEquals(3, rows());
        assertEquals("20241030815", device.text("tv_orderlist_sn"));

        // Taps the first row's more button, which opens the popup menu.
        device.tap("iv_orderlist_more");
        assertEquals(View.VISIBLE, menuItem(R.id.ll_orderlist_more_send).getVisibility());
        assertEquals(View.VISIBLE, menuItem(R.id.ll_orderlist_more_dispatch).getVisibility());
        assertEquals(View.VISIBLE, menuItem(R.id.ll_orderlist_more_close).getVisibility());
        // A paying action is hidden for an order that awaits shipment.
        assertEquals(View.GONE, menuItem(R.id.ll_orderlist_more_pay).getVisibility());
        menuItem(R.id.ll_orderlist_more_send).performClick();
        device.settle();
        assertTrue(device.top() instanceof SendGoodsActivity);
        assertEquals("20241030815", device.text("order_number"));
        // Back to the list before the row tap, so the detail opens from the list.
        device.back();

        device.tap("ll_orderlist_item");
        assertTrue(device.top() instanceof OrderDetailActivity);
        assertEquals("20241030815", device.text("order_number"));
        assertEquals("Wang Fang", device.text("tv_consignee_name"));
    }

    @Test
    public void closingFromTheRowMenuTakesTheOrderOffTheList() throws Exception {
        device.flutter(PLUGIN, "OrdersListPage", Device.args("type", "await_pay"));
        // Two orders await payment; closing one from the row menu must leave one.
        assertEquals(2, rows());
        device.tap("iv_orderlist_more");
        menuItem(R.id.ll_orderlist_more_close).performClick();
        device.settle();
        assertTrue(device.top() instanceof CloseOrderActivity);
        device.type("edit_close_reason", "Out of stock");
        device.tap("sure_close");

        assertTrue(device.top() instanceof MyOrdersActivity);
        assertEquals(1, rows());
        // The closed order must now be on the finished list's second tab; row throws an
        // AssertionError if it is not.
        device.flutter(PLUGIN, "OrdersListPage", Device.args("type", "finished"));
        device.tap("rl_2");
        row("20241020815");
    }

    @Test
    public void closingFromTheDetailReloadsTheListBehindIt() throws Exception {
        device.flutter(PLUGIN, "OrdersListPage", Device.args("type", "await_pay"));
        device.tap("ll_orderlist_item");
        // The first awaiting-payment row is order 20241020815.
        assertEquals("20241020815", device.text("order_number"));
        device.tap("top_view_right_image");
        device.tap("dialog_order_cancel");
        assertTrue(device.top() instanceof CloseOrderActivity);
        device.type("edit_close_reason", "Buyer asked to cancel");
        device.tap("sure_close");
        // The toast is a custom view, checked through its text view id.
        assertTrue(ShadowToast.showedCustomToast("Order closed", R.id.toast_text));
        assertEquals("Closed", device.text("order_status_text"));
        device.back();

        assertTrue(device.top() instanceof MyOrdersActivity);
        // Back on the list, it has been reloaded: only the other awaiting-payment order is left.
        assertEquals(1, rows());
        assertEquals("20241010815", device.text("tv_orderlist_sn"));
    }

    @Test
    public void todayOrdersRefreshEveryTwentySecondsAndRingForNewOnes() throws Exception {
        // Called with null arguments.
        device.flutter(PLUGIN, "TodayOrdersPage", null);
        TodayOrdersActivity today = (TodayOrdersActivity) device.top();
        assertEquals("Paid", device.text("tv_today_order_payed"));
        assertEquals(1, rows());
        assertTrue("the row is on screen", device.screenText().contains("tv_orderlist_sn"));
        // The countdown starts at 20; it may read 19 if a tick already passed.
        assertTrue(device.text("top_right_tv"), device.text("top_right_tv").matches("Refresh in (19|20)s"));
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // After 5 more seconds it reads 14 or 15.
        assertTrue(device.text("top_right_tv"), device.text("top_right_tv").matches("Refresh in 1[45]s"));
        // A null soundPool means no ring has been set up yet.
        assertNull("nothing new yet", soundPool(today));

        // A new order awaiting shipment, stamped one minute ahead of now in the yyyy-MM-dd
        // HH:mm:ss form the rows use.
        addOrder("103", "120", "await_ship", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 60000)));
        // 16 more seconds make 21 in all, past the 20-second refresh.
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.SECONDS);
        device.settle();
        // After the refresh, the new order is listed beside the earlier one.
        assertEquals(2, rows());
        assertNotNull("a new paid order rings", soundPool(today));
        // The ring's sound asset must exist in the app's assets and not be empty.
        assertTrue(RuntimeEnvironment.getApplication().getAssets().openFd("wave.mp3").getLength() > 0);
    }

    @Test
    public void noSoundWhenTheRefreshDialogTurnsItOff() throws Exception {
        device.flutter(PLUGIN, "TodayOrdersPage", null);
        TodayOrdersActivity today = (TodayOrdersActivity) device.top();
        // Tapping the countdown opens the refresh dialog; turning the sound off and confirming
        // stores false under sound in the setting preferences.
        device.tap("top_right_tv");
        device.tap("refresh_dialog_sound");
        device.tap("refresh_dialog_ok");
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).getBoolean("sound", true));

        addOrder("103", "120", "await_ship", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 60000)));
        // 21 seconds pass one refresh.
        ShadowLooper.idleMainLooper(21, java.util.concurrent.TimeUnit.SECONDS);
        device.settle();
        assertEquals(2, rows());
        // The order is still listed, but with sound off no soundPool is created.
        assertNull(soundPool(today));
    }

    private static Object soundPool(Activity today) throws Exception {
        // The private field is read by reflection; renaming it makes this throw
        // NoSuchFieldException.
        Field field = TodayOrdersActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return field.get(today);
    }

    @Test
    public void searchFiltersTheListByTheKeywords() throws Exception {
        device.flutter(PLUGIN, "OrdersListPage", Device.args("type", "finished"));
        // Four seeded orders are finished.
        assertEquals(4, rows());
        device.tap("fragment_order_searchlayout");
        // The looper is advanced one second after opening the search, before typing into the
        // field.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        device.settle();
        device.type("et_search_input", "Jasmine");
        device.tap("tv_search_go");

        assertTrue(device.top() instanceof MyOrdersActivity);
        // The search result replaces the list on the same MyOrdersActivity; only one finished
        // order matches the keyword.
        assertEquals(1, rows());
        assertEquals("20241060815", device.text("tv_orderlist_sn"));
    }

    @Test
    public void flutterWithoutATypeOpensTheAwaitPayList() {
        // An empty type falls back to the awaiting-payment list.
        device.flutter(PLUGIN, "OrdersListPage", Device.args("type", ""));
        assertEquals("Awaiting payment", device.text("tv_1"));
        assertEquals(2, rows());
    }

    @Test
    public void cancelDispatchFromTheDetailKeepsTheSecondTab() throws Exception {
        device.flutter(PLUGIN, "OrdersListPage", Device.args("type", "await_pay"));
        device.tap("rl_2");
        // The second tab of the awaiting-payment list has eight rows.
        assertEquals(8, rows());
        View row = row("20241090815");
        assertEquals("order 109 is dispatched to stores", View.VISIBLE, row.findViewById(R.id.iv_orderlist_deal).getVisibility());
        // The row's own item view is clicked, since the tapped row is not the first one.
        row.findViewById(R.id.ll_orderlist_item).performClick();
        device.settle();
        assertEquals("20241090815", device.text("order_number"));
        device.tap("top_view_right_image");
        assertEquals("the app's own word", "Cancel", device.text("dialog_cancel"));
        device.tap("dialog_order_dispatch_cancel");
        assertTrue(ShadowToast.showedCustomToast("Dispatch cancelled", R.id.toast_text));
        device.back();

        assertTrue(device.top() instanceof MyOrdersActivity);
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.line_2).getVisibility());
        assertEquals(8, rows());
        // After cancelling, the list stays on the second tab with all eight rows, and the server
        // has reset order 109's is_grab to 0.
        assertEquals(0, order("109").optInt("is_grab"));
    }
}
