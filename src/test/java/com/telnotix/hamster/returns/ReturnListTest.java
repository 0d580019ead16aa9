/*
 * Robolectric tests for the returns list of the order screen, opened through the Flutter plugin.
 * They cover the repair tab, paging with the list footer, and the per-row "more" popup whose
 * entries agree to or receive a request. openReturns opens the list and checks that it is on top.
 * tapPopup checks that the latest popup is showing and the entry is visible before clicking it. A
 * server refusal is simulated by changing a stored row after the popup opens.
 */
package com.telnotix.hamster.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.MyOrdersActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import server.ShopServer;

/** The RETURN/SERVICE lists of the order screen, page by page, and their rows' "more" popup. */
@RunWith(RobolectricTestRunner.class)
public class ReturnListTest {
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The server's tables are read and edited directly by the paging and refusal tests.
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    private void openReturns() {
        device.flutter("com.telnotix.shopkeeper/plugin", "OrdersListPage", Collections.singletonMap("type", "return"));
        assertTrue(device.top() instanceof MyOrdersActivity);
    }

    private void tapPopup(int rowId) {
        // The popup is the one opened by the preceding "more" tap. A hidden entry fails the test
        // instead of being clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View row = popup.getContentView().findViewById(rowId);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        device.settle();
    }

    private String firstStatus() {
        // The status text that device.find returns first.
        return ((TextView) device.find("tv_orderlist_status")).getText().toString();
    }

    @Test
    public void listsReturnsAndRepairsAndAgreesAndReceivesFromTheRowPopup() {
        openReturns();
        assertEquals("Returns", ((TextView) device.find("top_view_text")).getText().toString());
        String screen = device.screenText();
        assertTrue(screen, screen.contains("Jasmine Green Tea Bags"));
        assertTrue(screen, screen.contains("1 goods, total ￥35.00"));
        assertEquals("Awaiting review", firstStatus());

        device.tap("iv_orderlist_more");
        tapPopup(R.id.ll_returnlist_more_agree);
        assertEquals("Request agreed", device.toast());
        assertEquals("Approved", firstStatus());

        device.tap("iv_orderlist_more");
        tapPopup(R.id.ll_returnlist_more_received);
        assertEquals("Receipt of the goods confirmed", device.toast());
        assertEquals("Goods received", firstStatus());

        // rl_2 switches the list to the repair tab.
        device.tap("rl_2");
        screen = device.screenText();
        assertTrue(screen, screen.contains("Awaiting review"));
        assertFalse("the repair tab lists only repairs", screen.contains("Jasmine Green Tea Bags"));
        ListView repairs = (ListView) device.find("listview");
        // Three repairs, after subtracting the two entries of the list's adapter that are not data
        // rows.
        assertEquals(3, repairs.getAdapter().getCount() - 2);
    }

    @Test
    public void pagesThroughTheListUntilTheServerHasNoMore() throws Exception {
        List<JSONObject> returns = server.table("returns");
        for (int i = 0; i < 8; i++) {
            // The JSON round-trip makes an independent copy of the fourth row, so changing the
            // copy leaves the original untouched.
            JSONObject copy = new JSONObject(returns.get(3).toString());
            // The copies get ids "100" to "107" and apply times from 2000-01-01 to 2000-01-08.
            copy.put("return_id", "10" + i);
            copy.put("apply_time", "2000-01-0" + (i + 1) + " 10:00:00");
            returns.add(copy);
        }
        openReturns();
        ListView list = (ListView) device.find("listview");
        // The first load shows 10 data rows.
        assertEquals(10, list.getAdapter().getCount() - 2);

        // Selecting the last entry brings the footer into view, and tapping its hint loads the
        // next page: 12 data rows.
        list.setSelection(list.getAdapter().getCount() - 1);
        device.settle();
        device.tap("xlistview_footer_hint_textview");
        assertEquals(12, list.getAdapter().getCount() - 2);
        list.setSelection(list.getAdapter().getCount() - 1);
        device.settle();
        String screen = device.screenText();
        // Scrolling to the end again, once the server has nothing more, removes the footer.
        assertFalse("no more pages: the footer goes", screen.contains("xlistview_footer_hint_textview"));
    }

    @Test
    public void aRefusedOperationShowsTheServersMessage() throws Exception {
        openReturns();
        device.tap("iv_orderlist_more");
        // The status changes after the popup opens, so the agree request meets the server's
        // refusal message.
        server.table("returns").get(0).put("return_status", "checked"); // agreed meanwhile elsewhere
        tapPopup(R.id.ll_returnlist_more_agree);
        assertEquals("Not allowed while the request is checked", device.toast());
    }
}
