/*
 * Robolectric tests that start order screens through a Flutter plugin call, operate them as a user
 * would, and then check the screen, the reply sent back to Dart, and the stored order row. Each
 * test gets a device signed in as admin in setUp and stops its server in tearDown. The operate
 * helper delivers the OrderOperatePage call and captures the answer. The order helper reads the
 * server's orders table, so UI actions and stored state are checked against each other. A test can
 * also reopen another page through device.flutter to check that a change reaches it.
 */
package com.telnotix.hamster.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.AddressChooseActivity;
import com.telnotix.hamster.activity.CustomerAddressEditActivity;
import com.telnotix.hamster.activity.CustomerAddressListActivity;
import com.telnotix.hamster.activity.DispatchOrdersActivity;
import com.telnotix.hamster.order.changeprice.ChangePriceActivity;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.hamster.order.surepay.SurePayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import server.ShopServer;

/** Order operations: confirm payment, change the price, dispatch to stores, change the consignee. */
@RunWith(RobolectricTestRunner.class)
public class OrderOperateTest {
    /**
     * The channel name used by operate and by every device.flutter call in this class.
     */
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    /**
     * JUnit 4 creates a new test instance for each test method, so each test has its own Device.
     */
    private final Device device = new Device();
    /**
     * Assigned in setUp. Helpers that read rows must only run after it is set.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is the one whose tables order() reads back.
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    private JSONObject order(String id) {
        // The row from the orders table whose order_id matches. Callers read it with opt* getters,
        // so a missing key gives "", 0 or NaN instead of throwing.
        return server.row("orders", "order_id", id);
    }

    private static boolean toasted(String text) {
        // Matches only a custom toast whose view has a toast_text child showing exactly this text.
        // A plain Toast.makeText toast does not count.
        return ShadowToast.showedCustomToast(text, R.id.toast_text);
    }

    /** Dart's OrderOperatePage call; the reference holds its answer once the screen returns. */
    private AtomicReference<Object> operate(String type, int orderId) {
        // The anonymous Result can only write to a final holder. It stays null if the screen never
        // answers.
        final AtomicReference<Object> reply = new AtomicReference<>();
        // The type value picks the screen, as the tests assert: "pay" opens SurePayActivity,
        // "changePrice" opens ChangePriceActivity and "dispatch" opens DispatchOrdersActivity.
        FlutterEngine.getRunning().deliver(PLUGIN, "OrderOperatePage", Device.args("type", type, "order_id", orderId, "user_id", "1"),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply.set(result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        // Errors and unimplemented calls become strings, so an assertEquals(true,
                        // reply.get()) failure shows what came back.
                        reply.set("error " + message);
                    }

                    @Override
                    public void notImplemented() {
                        reply.set("notImplemented");
                    }
                });
        // Settling before returning means the started activity is already on top when the caller
        // checks device.top().
        device.settle();
        return reply;
    }

    /** The list row holding the text. */
    private View rowWith(String text) {
        // Precondition: the text must sit inside a ListView. Otherwise the walk climbs past the
        // root view and the cast fails.
        View view = device.find(text);
        // Stops at the direct child of the ListView, which is the whole row, so the row's other
        // controls can be found by id.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void confirmingAnOfflinePaymentMarksTheOrderPaid() throws Exception {
        // Order 101 starts as await_pay, as paymentNeedsARemark confirms.
        AtomicReference<Object> reply = operate("pay", 101);
        assertTrue(device.top() instanceof SurePayActivity);
        assertEquals("20241010815", device.text("order_sn"));
        assertEquals("13800000001", device.text("consignee_mobile"));
        assertEquals("1 goods, total ￥140.00", device.text("goods_number"));
        device.type("edit_remind", "Paid in cash at the counter");
        device.tap("sure_pay");

        assertTrue(toasted("Payment confirmed"));
        // The reply is true only once the payment screen has finished.
        assertEquals(true, reply.get());
        JSONObject o = order("101");
        // A confirmed payment moves the order from await_pay to await_ship and logs the typed
        // remark.
        assertEquals("await_ship", o.optString("order_status"));
        assertTrue(o.optJSONArray("action_logs").toString().contains("Paid in cash at the counter"));
    }

    @Test
    public void paymentNeedsARemark() throws Exception {
        operate("pay", 101);
        // No remark is typed, so the screen refuses before anything is stored.
        device.tap("sure_pay");
        assertTrue(toasted("Please enter a remark"));
        assertTrue(device.top() instanceof SurePayActivity);
        assertEquals("await_pay", order("101").optString("order_status"));
    }

    @Test
    public void changingThePriceUpdatesTheTotal() throws Exception {
        AtomicReference<Object> reply = operate("changePrice", 102);
        assertTrue(device.top() instanceof ChangePriceActivity);
        assertEquals("￥98.00", device.text("total_price"));
        device.type("new_goods_price", "80");
        device.type("new_shipping_price", "5");
        // The new total is goods plus shipping, shown with two decimals: 80 + 5 = 85.00.
        assertEquals("85.00", device.text("new_total_price"));
        device.tap("sure_change");

        assertTrue(toasted("Price changed"));
        assertEquals(true, reply.get());
        assertEquals(80, order("102").optDouble("goods_amount"), 0.001);
        assertEquals(5, order("102").optDouble("shipping_fee"), 0.001);
        // Reopening the detail page checks that the stored amounts reach another screen: 80 + 5
        // shows as ￥85.00.
        device.flutter(PLUGIN, "OrderDetailPage", Device.args("order_id", 102, "type", "await_pay"));
        assertEquals("￥85.00", device.text("order_total_fee"));
    }

    @Test
    public void aNegativeShippingFeeIsRefused() throws Exception {
        operate("changePrice", 102);
        // Only the shipping field is filled. The negative fee is refused and the stored fee stays
        // at 8.
        device.type("new_shipping_price", "-1");
        device.tap("sure_change");
        assertTrue(toasted("The shipping fee must be 0 or more"));
        assertTrue(device.top() instanceof ChangePriceActivity);
        assertEquals(8, order("102").optDouble("shipping_fee"), 0.001);
    }

    @Test
    public void aGoodsAmountOfOnlyADotIsRefused() throws Exception {
        operate("changePrice", 102);
        // A lone "." is not a number, so the goods amount is refused even though the shipping fee
        // of 5 is valid.
        device.type("new_goods_price", ".");
        device.type("new_shipping_price", "5");
        device.tap("sure_change");
        assertTrue(toasted("The goods amount must be 0 or more"));
        assertTrue(device.top() instanceof ChangePriceActivity);
        assertEquals(8, order("102").optDouble("shipping_fee"), 0.001);
    }

    @Test
    public void dispatchToStoresAndCancelTheDispatch() throws Exception {
        AtomicReference<Object> reply = operate("dispatch", 103);
        assertTrue(device.top() instanceof DispatchOrdersActivity);
        assertTrue(device.find("Ningbo store").isShown());
        device.tap("Binjiang store");
        device.tap("tv_dispatch_sure");

        assertTrue(toasted("Order dispatched"));
        assertEquals(true, reply.get());
        JSONObject o = order("103");
        // is_grab is 1 for a dispatched order and goes back to 0 after the cancel below.
        assertEquals(1, o.optInt("is_grab"));
        // The store ids are stored as strings and compared through the array's JSON text.
        assertEquals("[\"1\",\"2\"]", o.optJSONArray("grab_store_ids").toString());

        device.flutter(PLUGIN, "OrdersListPage", Device.args("type", "await_ship"));
        assertEquals("20241030815", device.text("tv_orderlist_sn"));
        // On the await_ship list, the deal icon marks the dispatched order.
        assertEquals(View.VISIBLE, device.find("iv_orderlist_deal").getVisibility());
        device.tap("iv_orderlist_more");
        // Robolectric's shadow application gives the popup opened by the "more" tap.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A dispatched order offers no dispatch entry, only the cancel entry.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.ll_orderlist_more_dispatch).getVisibility());
        menu.getContentView().findViewById(R.id.ll_orderlist_more_canceldispatch).performClick();
        // Settling lets the confirmation question appear before it is read.
        device.settle();
        assertTrue("the question shows", device.screenText().contains("Cancel the dispatch of this order?"));
        device.tap("ll_yes");

        assertTrue(toasted("Dispatch cancelled"));
        assertEquals(0, order("103").optInt("is_grab"));
        // After the cancel, the deal icon is no longer visible on the list.
        assertTrue(device.top().findViewById(R.id.iv_orderlist_deal).getVisibility() != View.VISIBLE);
    }

    @Test
    public void editingASavedAddressChangesTheConsignee() throws Exception {
        device.flutter(PLUGIN, "OrderDetailPage", Device.args("order_id", 101, "type", "await_pay"));
        device.tap("top_view_right_image");
        device.tap("dialog_change_address");
        assertTrue(device.top() instanceof CustomerAddressListActivity);
        // Clicks the edit control inside the row that holds this address, rather than the row
        // itself.
        rowWith("Li Lei (office)").findViewById(R.id.ll_edit_address).performClick();
        device.settle();

        assertTrue(device.top() instanceof CustomerAddressEditActivity);
        assertEquals("Li Lei (office)", device.text("et_consignee"));
        device.tap("ll_address_area");
        assertTrue(device.top() instanceof AddressChooseActivity);
        device.tap("China");
        device.tap("Guangdong");
        device.tap("Shenzhen");
        device.tap("Nanshan");
        // The area field joins all four levels with spaces, while the consignee address below
        // joins province, city, district and detail with no separator and no country.
        assertEquals("China Guangdong Shenzhen Nanshan", device.text("tv_address_area"));
        device.type("et_address_detail", "1 Keji Road");
        device.tap("tv_edit_submit");

        assertTrue(toasted("Consignee changed"));
        assertTrue(device.top() instanceof OrderDetailActivity);
        assertEquals("Li Lei (office)", device.text("tv_consignee_name"));
        assertEquals("GuangdongShenzhenNanshan1 Keji Road", device.text("tv_consignee_address"));
        JSONObject c = order("101").optJSONObject("consignee");
        assertEquals("19", c.optString("district_id"));
        assertEquals("1 Keji Road", c.optString("address"));
        // The stored consignee carries no "id" key, even though it was edited from a saved
        // address.
        assertNull(c.opt("id"));
    }

    @Test
    public void aRegionWhoseLoadingIsCancelledIsNotKept() throws Exception {
        device.flutter(PLUGIN, "OrderDetailPage", Device.args("order_id", 101, "type", "await_pay"));
        device.tap("top_view_right_image");
        device.tap("dialog_change_address");
        rowWith("Li Lei (office)").findViewById(R.id.ll_edit_address).performClick();
        device.settle();
        device.tap("ll_address_area");
        assertTrue(device.top() instanceof AddressChooseActivity);

        // China is tapped, and its loading is cancelled before the provinces arrive.
        ListView regions = (ListView) device.find("lv_address_choose");
        View china = device.find("China");
        // The position comes from the view and the id from the adapter, so performItemClick
        // receives the same values a real tap would.
        int position = regions.getPositionForView(china);
        regions.performItemClick(china, position, regions.getItemIdAtPosition(position));
        // The latest dialog is the loading dialog of the China tap. Cancelling it before settling
        // stops the provinces from arriving.
        ShadowDialog.getLatestDialog().cancel();
        device.settle();

        // The path above the list still reads "China": the list's row is the second match.
        device.tap("China#2");
        device.tap("Guangdong");
        device.tap("Shenzhen");
        device.tap("Nanshan");
        // The cancelled choice leaves no trace: the path names China once, followed by the new
        // choices.
        assertEquals("China Guangdong Shenzhen Nanshan", device.text("tv_address_area"));
    }
}
