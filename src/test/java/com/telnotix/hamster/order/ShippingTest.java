/*
 * Robolectric tests for the ship-goods screen and the logistics screen. Both are opened through
 * the Flutter plugin's OrderOperatePage call, whose answer is captured for the test. They cover
 * partial and full shipment, choosing a courier, and entering a tracking number. The number is
 * typed in the capture screen, read from a real Code 128 barcode shown to the camera, or omitted
 * when shipping without a courier. A server refusal is also covered, and stored order rows are
 * checked after each step. setUp signs in and starts the server; tearDown clears the camera
 * picture and stops the server.
 */
package com.telnotix.hamster.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Camera;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.SendGoodsActivity;
import com.telnotix.hamster.activity.ShippingListActivity;
import com.telnotix.hamster.activity.TelnoTixMyCaptureActivity;
import com.telnotix.hamster.order.expressinfo.ExpressInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import server.ShopServer;

/** Shipping an order (all or part, courier, tracking number) and the logistics of its packages. */
@RunWith(RobolectricTestRunner.class)
public class ShippingTest {
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        // Only the barcode test sets a picture, so it is cleared after every test. The cast
        // selects the Bitmap overload.
        Camera.show((Bitmap) null);
        device.stopServer();
    }

    private JSONObject order(String id) {
        return server.row("orders", "order_id", id);
    }

    /** Dart's OrderOperatePage call; the reference holds its answer once the screen returns. */
    private AtomicReference<Object> operate(String type, int orderId) {
        final AtomicReference<Object> reply = new AtomicReference<>();
        // As in the order tests, type picks the screen: "send" opens SendGoodsActivity and
        // "logistics" opens ExpressInfoActivity.
        FlutterEngine.getRunning().deliver(PLUGIN, "OrderOperatePage", Device.args("type", type, "order_id", orderId, "user_id", "1"),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply.set(result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply.set("error " + message);
                    }

                    @Override
                    public void notImplemented() {
                        reply.set("notImplemented");
                    }
                });
        // Settling here means the started activity is on top when the caller checks.
        device.settle();
        return reply;
    }

    private int goodsRows() {
        // The count is of everything in the goods list's adapter.
        return ((ListView) device.find("order_goods_listview")).getCount();
    }

    @Test
    public void shipPartThenTheRestWithACourierAndAScannedNumber() throws Exception {
        // Camera permission is granted up front, so tapping the scan icon opens the capture
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AtomicReference<Object> reply = operate("send", 103);
        assertTrue(device.top() instanceof SendGoodsActivity);
        assertEquals("Wang Fang", device.text("tv_consignee_name"));
        assertEquals("ZTO Express", device.text("tv_choose_shippment"));
        assertEquals(2, goodsRows());
        assertEquals("¥68.00", device.text("tv_goods_price"));
        // Both goods of order 103 start out selected.
        assertEquals("(2)", device.text("tv_selected_num"));

        device.tap("ll_choose_shippment");
        assertTrue(device.top() instanceof ShippingListActivity);
        device.tap("SF Express");
        assertEquals("SF Express", device.text("tv_choose_shippment"));
        // The chosen courier is stored at once, before anything ships.
        assertEquals("SF Express", order("103").optString("shipping_name"));

        device.tap("iv_scan_shippment_num");
        assertTrue(device.top() instanceof TelnoTixMyCaptureActivity);
        // The number is typed into the capture screen instead of being decoded from a picture.
        device.type("et_capture_code", "SF7700000001");
        device.tap("btn_capture_done");
        assertEquals("SF7700000001", device.text("et_shippment_num"));

        device.tap("iv_good_check");
        // Unchecking one item leaves one of the two selected.
        assertEquals("(1)", device.text("tv_selected_num"));
        device.tap("tv_send_sure");
        // A partial shipment asks first whether to ship the remaining goods now.
        assertTrue(device.find("Some goods are still waiting. Ship them now?").isShown());
        device.tap("ll_yes");
        // Answering yes ships the selected item: the list drops from 2 rows to 1, and the
        // sent-goods section appears.
        assertEquals("only the goods not yet shipped are left", 1, goodsRows());
        assertTrue(device.find("ll_sended_order").isShown());
        // A partial shipment leaves the order in await_ship.
        assertEquals("await_ship", order("103").optString("order_status"));

        // The second package needs its own number. Once every item has shipped, the order is
        // shipped and invoice_no lists both numbers in shipping order.
        device.type("et_shippment_num", "SF7700000002");
        device.tap("tv_send_sure");
        assertEquals(true, reply.get());
        JSONObject o = order("103");
        assertEquals("shipped", o.optString("order_status"));
        assertEquals("[\"SF7700000001\",\"SF7700000002\"]", o.optJSONArray("invoice_no").toString());

        // Called directly because this reply is not checked.
        device.flutter(PLUGIN, "OrderOperatePage", Device.args("type", "logistics", "order_id", 103, "user_id", "3"));
        assertTrue(device.top() instanceof ExpressInfoActivity);
        // Two packages show tabs, and each tab shows its own number.
        assertEquals(View.VISIBLE, device.find("express_tablayout").getVisibility());
        assertEquals("SF7700000001", device.text("express_number"));
        device.tap("Package 2");
        assertEquals("SF7700000002", device.text("express_number"));
    }

    @Test
    public void shipWithATrackingNumberScannedFromItsBarcode() throws Exception {
        // Encodes the number as a 300 by 80 Code 128 matrix.
        BitMatrix bars = new Code128Writer().encode("SF7700000009", BarcodeFormat.CODE_128, 300, 80);
        Bitmap picture = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        // Paints each module black or white, so the camera picture holds a real, decodable
        // barcode.
        for (int y = 0; y < bars.getHeight(); y++)
            for (int x = 0; x < bars.getWidth(); x++) picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
        Camera.show(picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AtomicReference<Object> reply = operate("send", 104);
        device.tap("iv_scan_shippment_num");
        // After the scan, the capture screen closes by itself and the decoded number fills the
        // field.
        assertTrue(device.top() instanceof SendGoodsActivity);
        assertEquals("SF7700000009", device.text("et_shippment_num"));
        device.tap("tv_send_sure");
        assertEquals(true, reply.get());
        assertEquals("shipped", order("104").optString("order_status"));
        assertEquals("[\"SF7700000009\"]", order("104").optJSONArray("invoice_no").toString());
    }

    @Test
    public void shippingWithoutACourierSendsNoTrackingNumber() throws Exception {
        operate("send", 104);
        // Shipping without logistics needs no number, so invoice_no stays an empty array.
        device.tap("tv_send_by_not_logistic");
        device.tap("tv_send_sure");
        assertEquals("shipped", order("104").optString("order_status"));
        assertEquals(0, order("104").optJSONArray("invoice_no").length());
    }

    @Test
    public void aRefusedShipmentShowsTheServersMessage() throws Exception {
        operate("send", 104);
        // Marks the order canceled after the screen has loaded. The later tap then meets the
        // server's refusal, which shows as a toast while the screen stays open.
        order("104").put("order_status", "canceled");
        device.type("et_shippment_num", "SF1");
        device.tap("tv_send_sure");
        assertTrue(ShadowToast.showedCustomToast("Not allowed while the order is canceled", R.id.toast_text));
        assertTrue(device.top() instanceof SendGoodsActivity);
    }

    @Test
    public void logisticsShowsThePackageAndItsTrace() {
        AtomicReference<Object> reply = operate("logistics", 105);
        assertTrue(device.top() instanceof ExpressInfoActivity);
        // A single package hides the tab bar.
        assertTrue("one package: no tabs", device.top().findViewById(R.id.express_tablayout).getVisibility() != View.VISIBLE);
        assertEquals("2 goods, delivered by SF Express", device.text("goods_number"));
        assertEquals("SF1002003004", device.text("express_number"));
        assertEquals("In transit", device.text("express_status"));
        assertEquals("Picked up by SF Express", device.text("tv_trace_context"));
        assertEquals("Oolong Tea 250g", device.text("tv_name"));
        device.back();
        // The logistics screen answers only once it is left with back.
        assertEquals(true, reply.get());
    }
}
