/*
 * Drives the order detail screens through Flutter plugin calls, against a server started for a
 * signed-in admin. The OrderDetailPage call opens an order's detail, and the right image opens an
 * action sheet whose entries depend on the order's status. The OrderOperatePage call opens the
 * action log and answers Dart only once that screen is left. Each test signs in during setUp and
 * stops the server in tearDown.
 */
package com.telnotix.hamster.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.telnotix.device.Device;
import com.telnotix.hamster.order.actionlist.ActionListActivity;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.hamster.userinfo.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/** The order detail with its action sheet, the order's action log and the buyer's profile. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /**
     * Channel name that every Flutter call in these tests is delivered on.
     */
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in as admin, so screens load orders without a login step.
        device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so no test shares one with the next.
        device.stopServer();
    }

    /** Dart's OrderOperatePage call; the reference holds its answer once the screen returns. */
    private AtomicReference<Object> operate(String type, int orderId, String userId) {
        // An AtomicReference is used because the anonymous Result can only capture effectively
        // final locals; it stays null until the screen answers.
        final AtomicReference<Object> reply = new AtomicReference<>();
        // The running engine receives the call as if Dart had made it, with the operation type,
        // order id and buyer id as arguments.
        FlutterEngine.getRunning().deliver(PLUGIN, "OrderOperatePage", Device.args("type", type, "order_id", orderId, "user_id", userId),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply.set(result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        // Errors and notImplemented are stored as strings, so a test expecting
                        // true sees a clear mismatch instead of a null.
                        reply.set("error " + message);
                    }

                    @Override
                    public void notImplemented() {
                        reply.set("notImplemented");
                    }
                });
        // After settle the screen is up, but the answer may come only when it closes, so callers
        // read the reference after going back.
        device.settle();
        return reply;
    }

    private boolean shown(String id) {
        // An id that find rejects with IllegalArgumentException counts as not shown, so sheet
        // entries that are absent can be asserted.
        try {
            return device.find(id).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Test
    public void detailShowsTheOrderAndTheActionsOfItsStatus() {
        // Order 103 is awaiting shipment; the id is passed as an int here and as a string in the
        // next test, so both forms are exercised.
        device.flutter(PLUGIN, "OrderDetailPage", Device.args("order_id", 103, "type", "await_ship"));
        assertTrue(device.top() instanceof OrderDetailActivity);
        assertEquals("Awaiting shipment order", device.text("top_view_text"));
        assertEquals("Awaiting shipment", device.text("order_status_text"));
        assertEquals("20241030815", device.text("order_number"));
        assertEquals("Wang Fang", device.text("tv_consignee_name"));
        assertEquals("GuangdongShenzhenNanshan66 Keyuan Road", device.text("tv_consignee_address"));
        assertEquals("ZTO Express", device.text("order_shipping_name"));
        assertEquals("Alipay", device.text("order_payment_name"));
        assertTrue(device.find("Colour: Purple").isShown());

        // For an order awaiting shipment, the sheet offers ship, dispatch, address change and
        // cancel, but not pay or dispatch cancel.
        device.tap("top_view_right_image");
        assertTrue(shown("dialog_order_ship"));
        assertTrue(shown("dialog_order_dispatch"));
        assertTrue(shown("dialog_change_address"));
        assertTrue(shown("dialog_order_cancel"));
        assertTrue(!shown("dialog_order_pay") && !shown("dialog_order_dispatch_cancel"));
        assertTrue(shown("dialog_remark") && shown("dialog_connect_buyer") && shown("dialog_consignee_detail"));
        // A refresh reloads the same order, so the number is unchanged.
        device.tap("dialog_refresh");
        assertEquals("20241030815", device.text("order_number"));
    }

    @Test
    public void aShippedOrderShowsItsTrackingNumberAndOffersLogistics() {
        device.flutter(PLUGIN, "OrderDetailPage", Device.args("order_id", "105", "type", "shipped"));
        assertEquals("Shipped", device.text("order_status_text"));
        // The tracking number is part of a longer status text, hence contains.
        assertTrue(device.text("ship_status_lable").contains("SF1002003004"));
        device.tap("top_view_right_image");
        assertTrue(shown("dialog_express"));
        // A shipped order offers logistics but no longer offers shipping, cancelling or changing
        // the fee.
        assertTrue(!shown("dialog_order_ship") && !shown("dialog_order_cancel") && !shown("dialog_change_fee"));
    }

    @Test
    public void actionLogListsTheOrdersHistoryAndAnswersDart() {
        // The remark type for order 105 and buyer 2 opens the action log rather than an editor.
        AtomicReference<Object> reply = operate("remark", 105, "2");
        assertTrue(device.top() instanceof ActionListActivity);
        assertEquals("1.", device.text("tv_postion"));
        assertEquals("Order placed", device.text("tv_action_log"));
        device.back();
        // Dart receives true only after the log screen is left.
        assertEquals(true, reply.get());
    }

    @Test
    public void buyersProfileFromTheDetailSheet() {
        // Order 101 is awaiting payment; the sheet's consignee entry leads to the buyer's profile
        // with rank, mobile and points.
        device.flutter(PLUGIN, "OrderDetailPage", Device.args("order_id", 101, "type", "await_pay"));
        device.tap("top_view_right_image");
        device.tap("dialog_consignee_detail");
        assertTrue(device.top() instanceof UserInfoActivity);
        assertEquals("Li Lei", device.text("user_name_1"));
        assertEquals("Gold", device.text("user_rank"));
        assertEquals("13800000001", device.text("user_mobile"));
        assertEquals("860", device.text("integral_num"));
    }
}
