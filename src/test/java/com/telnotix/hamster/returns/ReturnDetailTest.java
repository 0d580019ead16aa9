/*
 * Robolectric tests for one return request's detail screen, reached from the returns list that
 * setUp opens through the Flutter plugin. The sheet helper opens the top-right action sheet and
 * taps an entry by its text. Each action is checked through a toast, the status text, a dialog or
 * the next activity's intent. Tests also check that the list reflects detail changes, that a
 * picture that fails to decode falls back to the placeholder, and that the operation log grows
 * with each step.
 */
package com.telnotix.hamster.returns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.FullScreenViewPagerActivity;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.returns.actionlist.ActionListActivity;
import com.telnotix.hamster.returns.detail.ReturnDetailActivity;
import com.telnotix.hamster.userinfo.UserInfoActivity;
import com.telnotix.util.ImageLoadAdapterListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** One request's detail screen with its action sheet, and its operation log. */
@RunWith(RobolectricTestRunner.class)
public class ReturnDetailTest {
    private final Device device = new Device();
    /**
     * Kept to build the exact picture URL the viewer is expected to receive.
     */
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        baseUrl = device.startSignedIn("admin", "admin123").baseUrl();
        // Each test starts on the returns list.
        device.flutter("com.telnotix.shopkeeper/plugin", "OrdersListPage", Collections.singletonMap("type", "return"));
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    private void sheet(String item) {
        device.tap("top_view_right_image");
        device.tap(item);
    }

    @Test
    public void detailShowsTheRequestAndItsSheetActsOnIt() {
        device.tap("Jasmine Green Tea Bags");
        assertTrue(device.top() instanceof ReturnDetailActivity);
        assertEquals("Refund order", device.text("top_view_text"));
        assertEquals("Awaiting review", device.text("order_status_text"));
        assertEquals("(Damaged packaging)", device.text("return_reason"));
        assertEquals("One bag arrived torn.", device.text("order_remark"));
        assertEquals("20241060815", device.text("order_number"));

        sheet("Agree");
        assertEquals("Request agreed", device.toast());
        // Each sheet action updates the status on the detail screen straight away.
        assertEquals("Approved", device.text("order_status_text"));
        sheet("Goods received");
        assertEquals("Receipt of the goods confirmed", device.toast());
        assertEquals("Goods received", device.text("order_status_text"));

        // With CALL_PHONE granted, "Contact buyer" shows a dialog whose message is the consignee
        // phone number from the screen. The test then taps unneadpay.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        sheet("Contact buyer");
        assertEquals(device.text("tv_consignee_phone"), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        device.tap("unneadpay");

        sheet("Customer info");
        assertTrue(device.top() instanceof UserInfoActivity);
        // The request's order id travels as a string extra.
        assertEquals("106", device.top().getIntent().getStringExtra("order_id"));
        device.back();

        ((ViewGroup) device.find("image_ll")).getChildAt(0).performClick();
        device.settle();
        assertTrue(device.top() instanceof FullScreenViewPagerActivity);
        assertEquals(Collections.singletonList(baseUrl + "images/returns/1-1.jpg"), device.top().getIntent().getStringArrayListExtra("pictures"));
        device.back();

        sheet("Refresh");
        // Refreshing reloads from the server and keeps the status, so the change was stored.
        assertEquals("Goods received", device.text("order_status_text"));
        device.back();
        assertTrue(device.top() instanceof MyOrdersActivity);
        // Going back shows the list already reloaded with the detail's change.
        assertEquals("the list reloads after changes in the detail", "Goods received", device.text("tv_orderlist_status"));
    }

    @Test
    public void aPictureThatCannotBeDecodedShowsThePlaceholder() {
        // The listener is called directly on a bare ImageView; no image request is made.
        ImageView picture = new ImageView(RuntimeEnvironment.getApplication());
        // what the image loader reports for a downloaded file that is no picture: a failure without a cause
        new ImageLoadAdapterListener(RuntimeEnvironment.getApplication(), ImageLoadAdapterListener.ImageShapeType.SQUARE)
                .onLoadingFailed(baseUrl + "images/returns/1-1.jpg", picture, new FailReason(FailReason.FailType.DECODING_ERROR, null));
        // A decoding failure with no cause must still leave the default_image resource on the
        // view.
        assertEquals(R.drawable.default_image, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void operationLogListsTheRequestsSteps() {
        device.tap("iv_orderlist_more");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_returnlist_more_log).performClick();
        device.settle();
        assertTrue(device.top() instanceof ActionListActivity);
        assertEquals("Operation log", device.text("top_view_text"));
        String screen = device.screenText();
        // screenText quotes each text, so "\"1.\"" matches the step number exactly.
        assertTrue(screen, screen.contains("\"1.\"") && screen.contains("Request submitted"));
        device.back();

        device.tap("Jasmine Green Tea Bags");
        sheet("Agree");
        sheet("Operation log");
        assertTrue(device.top() instanceof ActionListActivity);
        screen = device.screenText();
        // After Agree, the log shows a second step.
        assertTrue(screen, screen.contains("\"2.\"") && screen.contains("Application agreed"));
    }
}
