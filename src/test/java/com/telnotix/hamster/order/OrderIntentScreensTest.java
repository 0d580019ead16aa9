/*
 * Opens screens that no Flutter call reaches by starting each one, through an explicit Intent,
 * from the screen on top, then checks what they show and what they hand back. Extras are passed as
 * alternating key and value arguments. Some tests first set shared state: the customer on
 * SessionManager, or a detail fetched from the server. One test reads a captcha straight from the
 * server to finish a phone change. Results come from the Robolectric shadow of the started
 * activity.
 */
package com.telnotix.hamster.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.telnotix.consts.OrderType;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.CustomerDetailActivity;
import com.telnotix.hamster.activity.OrderListActivity;
import com.telnotix.hamster.activity.RemarkChooseActivity;
import com.telnotix.hamster.activity.ReplacePhoneActivity;
import com.telnotix.hamster.activity.ShowPhoneActivity;
import com.telnotix.hamster.activity.SubOrderActivity;
import com.telnotix.hamster.model.CustomerInfo;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.hamster.model.OrderInfo;
import com.telnotix.hamster.order.detail.OrderDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.presenter.SessionManager;
import server.ShopServer;

/** Screens reached only by an intent: the older order list, sub-orders, buyer detail, phone, remark. */
@RunWith(RobolectricTestRunner.class)
public class OrderIntentScreensTest {
    private final Device device = new Device();
    /**
     * Kept so tests can read server-side data, such as the captcha issued for a number.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** Starts the screen from the one on top, for a result, as its callers do. */
    private Activity open(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(device.top(), screen);
        // Extras alternate key and value, so ("order_type", AWAIT_SHIP) makes one extra; the array
        // must have even length, or extras[i + 1] is out of bounds.
        for (int i = 0; i < extras.length; i += 2) {
            // OrderType values go in as Serializable enums; anything else is cast to String, so
            // another type throws ClassCastException.
            if (extras[i + 1] instanceof OrderType) {
                intent.putExtra((String) extras[i], (OrderType) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // Started for a result, so that setResult on the new screen can later be read through its
        // shadow.
        device.top().startActivityForResult(intent, 7);
        device.settle();
        // Fails at once if the intended screen did not come to the top.
        assertTrue(screen.isInstance(device.top()));
        return device.top();
    }

    @Test
    public void olderOrderListShowsTheOrdersOfItsType() {
        open(OrderListActivity.class, "order_type", OrderType.AWAIT_SHIP);
        ListView list = (ListView) device.find("listview");
        // Header and footer views are subtracted, leaving the three orders awaiting shipment.
        assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("20241030815", device.text("tv_orderlist_sn"));
        device.tap("ll_orderlist_item");
        assertTrue(device.top() instanceof OrderDetailActivity);
        assertEquals("Wang Fang", device.text("tv_consignee_name"));
    }

    @Test
    public void subOrdersOpenTheirDetail() throws Exception {
        // Order 106's detail is fetched from the server and run through the same parsers back to
        // JSON, because the sub-order screen takes the detail as a string extra.
        JSONObject main = device.post("admin/orders/detail", new JSONObject().put("order_id", "106")).getJSONObject("data");
        open(SubOrderActivity.class, "data", ORDER_DETAIL.fromBean(OrderInfo.fromJson(main)).toJson().toString(), "type", "finished", "id", "106");
        // Order 106 has two sub-orders.
        assertEquals(2, ((ListView) device.find("lv_sub_order")).getCount());
        assertTrue(device.text("tv_order_state").endsWith("Completed"));
        // Tapping the state row opens a sub-order's own detail, not order 106's.
        device.tap("ll_order_state");
        assertTrue(device.top() instanceof OrderDetailActivity);
        assertEquals("20241130815", device.text("order_number"));
    }

    @Test
    public void customerDetailShowsTheBuyerHandedOn() throws Exception {
        // Nothing is passed in the intent, so the buyer screen can only get the customer from the
        // SessionManager singleton, which is set before opening.
        SessionManager.getInstance().customer = CustomerInfo.fromJson(new JSONObject().put("name", "Li Lei")
                .put("rank_name", "Gold").put("formatted_user_money", "￥120.00").put("user_points", "860")
                .put("mobile_phone", "13800000001").put("email", "lilei@mail.example"));
        open(CustomerDetailActivity.class);
        assertEquals("Li Lei", device.text("user_name"));
        assertEquals("￥120.00", device.text("user_balance"));
        assertEquals("13800000001", device.text("mobile_num"));
    }

    @Test
    public void showPhoneLeadsToReplacingTheNumber() throws Exception {
        // Opened in the staff mobile-change mode with the current number shown.
        Activity show = open(ShowPhoneActivity.class, "type", "staff_modify_mobile", "phone", "13800000009");
        assertEquals("13800000009", device.text("phone_haoma"));
        device.tap("binding_exitLogin");
        assertTrue(device.top() instanceof ReplacePhoneActivity);
        device.type("et_replace_value", "13900000009");
        device.tap("tv_replace_get_code");
        // The code the server issued for the new number after the get-code tap is typed back in.
        device.type("et_replace_code", server.captcha("13900000009"));
        device.tap("tv_replace_submit");

        // Submitting the replacement also finishes the show-phone screen behind it, with
        // RESULT_OK.
        assertTrue(show.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
    }

    @Test
    public void remarkEditorHandsBackTheRemark() {
        Activity remark = open(RemarkChooseActivity.class, "remark", "Old remark");
        assertEquals("Old remark", device.text("add_ciopon_remark"));
        // Clearing the field and saving must leave the editor open.
        device.type("add_ciopon_remark", "");
        device.tap("btn_ciopon_save");
        assertTrue("an empty remark is not handed back", device.top() instanceof RemarkChooseActivity);
        device.type("add_ciopon_remark", "For members only");
        device.tap("btn_ciopon_save");

        // The editor answers with result code 100, not RESULT_OK, and puts the text under the
        // remark key.
        assertEquals(100, shadowOf(remark).getResultCode());
        assertEquals("For members only", shadowOf(remark).getResultIntent().getStringExtra("remark"));
    }
}
