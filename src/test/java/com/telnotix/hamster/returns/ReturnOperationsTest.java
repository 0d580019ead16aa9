/*
 * Robolectric tests that act on return and repair requests from the returns list. They ship a
 * repair back, finish it, refund a return, and check that bad input and server refusals keep the
 * user on the screen. setUp signs in and opens the returns list through the Flutter plugin. row
 * finds a request by its status label, popup opens that row's "more" menu, and stored reads the
 * server's returns row to confirm what was saved.
 */
package com.telnotix.hamster.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.model.OrderReturn;
import com.telnotix.hamster.returns.detail.ReturnDetailActivity;
import com.telnotix.hamster.returns.finished.ConfirmComplateActivity;
import com.telnotix.hamster.returns.payback.PayBackActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import server.ShopServer;

/** Shipping a repair back and finishing it, and refunding a return. */
@RunWith(RobolectricTestRunner.class)
public class ReturnOperationsTest {
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = device.startSignedIn("admin", "admin123");
        // Every test starts on the returns tab. rl_2 switches to repairs.
        device.flutter("com.telnotix.shopkeeper/plugin", "OrdersListPage", Collections.singletonMap("type", "return"));
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** The server's stored request of that id. */
    private JSONObject stored(String returnId) {
        // The row from the returns table whose return_id matches.
        return server.row("returns", "return_id", returnId);
    }

    /** Scrolls the list to the first row with that status and gives its view. */
    private View row(String status) {
        ListView list = (ListView) device.find("listview");
        // Checks the adapter's items rather than the views, because rows off screen have no view
        // yet. Items that are not an OrderReturn are skipped.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof OrderReturn && status.equals(((OrderReturn) list.getItemAtPosition(i)).getLabelReturnStatus())) {
                // Scrolls to the first match so its row view exists before it is searched. With no
                // match there is no scroll, and the search uses what is on screen.
                list.setSelection(i);
                device.settle();
                break;
            }
        }
        View row = device.find(status);
        while (row.getId() != R.id.ll_orderlist_item) row = (View) row.getParent();
        return row;
    }

    /** Opens the "more" popup of the row with that status and taps one of its entries. */
    private void popup(String status, int item) {
        // Clicking the icon inside this row makes the popup act on this request and not on another
        // row's.
        row(status).findViewById(R.id.iv_orderlist_more).performClick();
        device.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        device.settle();
    }

    @Test
    public void shipsARepairBackThenFinishesIt() throws Exception {
        device.tap("rl_2");
        popup("Goods received", R.id.ll_returnlist_more_send);
        assertTrue(device.top() instanceof ConfirmComplateActivity);
        assertEquals("Goods received", device.text("order_status"));
        assertEquals("Confirm shipment", device.text("sure_change"));
        device.type("remark", "Spout resealed");
        device.tap("sure_change");
        assertEquals("Goods shipped back", device.toast());
        assertTrue(device.top() instanceof MyOrdersActivity);
        // Repair request 6 is now stored as shipped.
        assertEquals("shipped", stored("6").optString("return_status"));

        String screen = device.screenText();
        // The repair no longer shows as Goods received, and its row now reads "Shipped back".
        assertTrue(screen, !screen.contains("Goods received"));
        device.tap("Shipped back");
        assertTrue(device.top() instanceof ReturnDetailActivity);
        device.tap("top_view_right_image");
        device.tap("Finish repair");
        assertTrue(device.top() instanceof ConfirmComplateActivity);
        device.type("remark", "Buyer confirmed");
        device.tap("sure_change");
        assertTrue(device.top() instanceof ReturnDetailActivity);
        // Finishing from the detail screen returns to it, now showing Completed.
        assertEquals("Completed", device.text("order_status_text"));
        assertEquals("finished", stored("6").optString("return_status"));
    }

    @Test
    public void refundsAReturnAndRecordsTheAmount() throws Exception {
        // On the returns tab, the received return is request 3.
        popup("Goods received", R.id.ll_returnlist_more_refund);
        assertTrue(device.top() instanceof PayBackActivity);
        device.type("order_amount", "30");
        device.type("ship_amount", "5");
        device.tap("type_offline_ll");
        device.type("remark", "Cup cracked");
        device.tap("sure_change");
        assertEquals("Refund done", device.toast());
        assertTrue(device.top() instanceof MyOrdersActivity);
        device.find("Refunded");
        JSONObject ret = stored("3");
        assertEquals("refunded", ret.optString("return_status"));
        // The stored refund is the goods amount plus the shipping amount: 30 + 5 = 35.0.
        assertEquals(35.0, ret.optDouble("refund_price"), 0.001);
        assertEquals("offline", ret.optString("refund_type"));
    }

    @Test
    public void aRefundAboveThePaidPriceFailsAndStays() throws Exception {
        // This time the detail screen is opened, and its sheet is used instead of the list popup.
        row("Goods received").performClick();
        device.settle();
        device.tap("top_view_right_image");
        device.tap("Refund"); // the detail sheet's entry
        assertTrue(device.top() instanceof PayBackActivity);
        // 9999 is more than was paid, so the refund fails, the screen stays, and the request stays
        // received.
        device.type("order_amount", "9999");
        device.type("remark", "Too much");
        device.tap("sure_change");
        assertEquals("Refund failed", device.toast());
        assertTrue(device.top() instanceof PayBackActivity);
        assertEquals("received", stored("3").optString("return_status"));
    }

    @Test
    public void aRemarkIsNeededAndAFailedShipmentKeepsTheScreen() throws Exception {
        device.tap("rl_2");
        popup("Goods received", R.id.ll_returnlist_more_send);
        // Without a remark the screen refuses, and nothing reaches the server.
        device.tap("sure_change");
        assertEquals("Please enter a remark", device.toast());
        assertEquals("received", stored("6").optString("return_status"));

        // The request is closed before the retry, so the server refuses and the confirm screen
        // stays open.
        stored("6").put("return_status", "finished"); // closed meanwhile elsewhere
        device.type("remark", "Spout resealed");
        device.tap("sure_change");
        assertEquals("Could not ship the goods back", device.toast());
        assertTrue(device.top() instanceof ConfirmComplateActivity);
    }
}
