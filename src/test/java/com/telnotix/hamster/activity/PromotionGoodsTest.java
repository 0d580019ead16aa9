/*
 * Drives the promotion list and the add and edit screen against a local shop server, signed in as
 * admin, and checks both what the screens show and what the server stores. Setup opens the
 * promotion event page through the plugin channel and expects the list activity on top, so each
 * test starts from that screen. The first test walks the status tabs, seeds more running
 * promotions, then checks paging and search. The second adds, edits and deletes one promotion, and
 * the third removes a promotion on the server behind the list's back.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import server.ShopServer;

/** Promoted goods by status, page by page, searched; add, edit, delete one. */
@RunWith(RobolectricTestRunner.class)
public class PromotionGoodsTest {
    /**
     * Channel name passed to device.flutter, which asks the host for a native page by its route
     * name.
     */
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Sign-in comes before any screen opens; the returned server handle is kept in the field.
        server = device.startSignedIn("admin", "admin123");
        device.flutter(PLUGIN, "PromotionEventPage", null);
        assertTrue(device.top() instanceof PromotionListActivity);
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** Runs the search bar's slide, after which the search screen opens. */
    private void openSearch(String bar) {
        device.tap(bar);
        // Advances the main looper's clock by one second so the posted slide can finish; settle
        // then runs whatever the slide started, before the search screen is expected on top.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.settle();
        assertTrue(device.top() instanceof SearchActivity);
    }

    @Test
    public void promotionsByStatusPageByPageAndSearched() throws Exception {
        // The "going" tab opens first: only the Keemun tea is promoted now.
        assertTrue(device.screenText().contains("Keemun Black Tea 200g"));
        assertFalse(device.screenText().contains("Roasted Almonds 500g"));
        // rl_1 and rl_3 are the other status tabs. The almonds appear under rl_1 and the cup set
        // under rl_3, while neither appeared under the going tab.
        device.tap("rl_1");
        assertTrue(device.screenText().contains("Roasted Almonds 500g"));
        device.tap("rl_3");
        assertTrue(device.screenText().contains("Glass Tea Cup Set"));

        device.tap("rl_2");
        ListView list = (ListView) device.find("xlv_promotion");
        // The list's adapter counts two rows that are not promotions, so 2 is subtracted; the one
        // row left is the Keemun tea.
        assertEquals(1, list.getAdapter().getCount() - 2);
        // Ten more running promotions: a pull reloads two pages; the footer loads the second, then goes.
        Calendar c = Calendar.getInstance();
        // The start is today at 00:00 and the end is five days later at 23:00, both formatted by
        // %tF as year-month-day, so every promotion posted below is running now.
        String start = String.format("%tF 00:00", c);
        c.add(Calendar.DAY_OF_YEAR, 5);
        String end = String.format("%tF 23:00", c);
        // Nine goods get price 9 in the same window; a status.succeed of 1 confirms each add.
        for (String id : new String[]{"1", "3", "5", "6", "7", "9", "10", "11", "12"}) {
            assertEquals(1, device.post("admin/promotion/add", new JSONObject().put("goods_id", id).put("start_time", start)
                    .put("end_time", end).put("promote_price", "9")).getJSONObject("status").getInt("succeed"));
        }
        // Goods 4 is moved into the window by an update, not an add, and its reply is not checked.
        // Keemun plus the nine adds is ten, so the count of 11 below shows goods 4 now runs as
        // well.
        device.post("admin/promotion/update", new JSONObject().put("goods_id", "4").put("start_time", start).put("end_time", end).put("promote_price", "39"));
        device.pullToRefresh(list);
        // After the pull, the first page shows ten of the eleven running promotions.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // Scrolling to the last position brings the footer into view so that it can be tapped.
        list.setSelection(list.getCount() - 1);
        device.settle();
        device.tap("xlistview_footer_content");
        assertEquals(11, list.getAdapter().getCount() - 2);
        // With all eleven loaded, the footer is no longer shown.
        assertFalse("no third page is offered", list.findViewById(R.id.xlistview_footer_content).isShown());

        // Searching keeps the tab and lists only the goods named.
        openSearch("fragment_promotion_searchlayout");
        device.type("et_search_input", "Keemun");
        device.tap("tv_search_go");
        assertTrue(device.top() instanceof PromotionListActivity);
        // The search term comes back to the list screen and shows in its search field. The list
        // under the same tab now holds only the one match.
        assertEquals("Keemun", device.text("tv_promotion_search"));
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertTrue(device.screenText().contains("Keemun Black Tea 200g"));
    }

    @Test
    public void addEditAndDeleteAPromotion() throws Exception {
        // The top-right text on the list opens the add screen. Its goods field opens the search
        // screen, and tapping a result row picks that goods for the form.
        device.tap("top_right_tv");
        assertTrue(device.top() instanceof AddPromotionActivity);
        openSearch("tv_promotion_name_hint");
        device.type("et_search_input", "Jasmine");
        device.tap("tv_search_go");
        device.tap("Jasmine Green Tea Bags");
        assertTrue(device.top() instanceof AddPromotionActivity);
        assertEquals("Jasmine Green Tea Bags", device.text("tv_promotion_name"));
        device.pickDate("tv_start_time", 0, 0);
        device.pickDate("tv_end_time", 3, 22);
        device.type("et_promotion_price", "25");
        device.tap("btn_promotion_save");
        // The save toast is followed by a return to the list, which already shows the new row.
        assertEquals("Promotion added", device.toast());
        assertTrue(device.top() instanceof PromotionListActivity);
        assertTrue(device.screenText().contains("Jasmine Green Tea Bags"));
        // The detail for goods_id 3 returns the price typed for the Jasmine tea, so the add was
        // stored under that id. The server keeps two decimals, so 25 reads back as 25.00.
        JSONObject stored = device.post("admin/promotion/detail", new JSONObject().put("goods_id", "3")).getJSONObject("data");
        assertEquals("25.00", stored.getString("promote_price"));

        // A row opens the stored promotion; a new price is saved over it.
        device.tap("Jasmine Green Tea Bags");
        assertTrue(device.top() instanceof AddPromotionActivity);
        assertEquals("Jasmine Green Tea Bags", device.text("tv_promotion_name"));
        // Tapping the row opens the same form filled from the stored promotion, with the price in
        // its two-decimal form.
        assertEquals("25.00", device.text("et_promotion_price"));
        device.type("et_promotion_price", "20");
        device.tap("btn_promotion_save");
        assertEquals("Promotion saved", device.toast());
        // The edit replaces the stored price: 20 reads back as 20.00 for the same goods.
        assertEquals("20.00", device.post("admin/promotion/detail", new JSONObject().put("goods_id", "3")).getJSONObject("data").getString("promote_price"));

        // Delete asks first, then the goods is no longer promoted.
        device.tap("Jasmine Green Tea Bags");
        device.tap("btn_promotion_del");
        // The delete only goes through once the confirm dialog is accepted.
        device.tap("confirm_dialog_confirm");
        assertEquals("Promotion deleted", device.toast());
        assertTrue(device.top() instanceof PromotionListActivity);
        assertFalse(device.screenText().contains("Jasmine Green Tea Bags"));
        // A status.succeed of 0 from the detail call means the server holds no promotion for goods
        // 3 any more.
        assertEquals(0, device.post("admin/promotion/detail", new JSONObject().put("goods_id", "3")).getJSONObject("status").getInt("succeed"));
    }

    @Test
    public void aPromotionThatCannotBeLoadedShowsWhyAndCloses() throws Exception {
        // The delete goes straight to the server, so the list still shows the Keemun row. Tapping
        // it fails to load, shows a toast and leaves the list on top.
        device.post("admin/promotion/delete", new JSONObject().put("goods_id", "2"));
        device.tap("Keemun Black Tea 200g");
        assertEquals("The goods has no promotion", device.toast());
        assertTrue(device.top() instanceof PromotionListActivity);
    }
}
