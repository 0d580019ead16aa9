/*
 * Drives the coupon screens under Robolectric against a ShopServer started signed in as admin,
 * opening each list through a Flutter plugin route whose "type" picks the coupon kind. Tests act
 * through the UI with device taps and typing, then check both the screen and what the server
 * stored, read back by the stored helper. Seeded data such as "Shop-wide 10 off" and "Gold member
 * 30 off" must exist for the list assertions to hold. Each test gets a fresh signed-in server in
 * setUp, which tearDown stops.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.ShopServer;

/** Coupons of one kind by status, page by page; add, edit, copy, delete with the kind's sections. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Channel name given to device.flutter together with a route name and a map whose "type" entry
     * selects the coupon kind.
     */
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    /**
     * JUnit makes a new instance for each test, so each test gets its own Device.
     */
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server and signs in before every test, so each test begins past the login
        // screen.
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** The stored coupon of that name, read through admin/coupon/detail. */
    private JSONObject stored(String name) throws Exception {
        // Status lists are searched in this order and the first name match wins, so a name found
        // under "coming" hides a same-named coupon under a later status.
        for (String status : new String[]{"coming", "going", "finished"}) {
            // Only the first 100 coupons of each status are scanned.
            JSONArray rows = device.post("admin/coupon/list", new JSONObject().put("coupon_status", status)
                    .put("pagination", new JSONObject().put("page", 1).put("count", 100))).getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                if (name.equals(rows.getJSONObject(i).getString("coupon_name"))) {
                    // The list row is used only for its coupon_id; the full record, with type,
                    // title, money and ranks, comes from the detail call.
                    return device.post("admin/coupon/detail", new JSONObject().put("coupon_id", rows.getJSONObject(i).getString("coupon_id"))).getJSONObject("data");
                }
            }
        }
        // Null means no status list holds the name, which the delete step relies on.
        return null;
    }

    @Test
    public void couponsOfOneKindByStatusPageByPage() throws Exception {
        // Store-wide kind: the screen title below comes from this type.
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_whole"));
        assertTrue(device.top() instanceof CouponListActivity);
        assertEquals("Store-wide coupon", device.text("top_view_text"));
        // "going" first: the running store-wide coupons, not the member one.
        assertTrue(device.screenText().contains("Shop-wide 10 off"));
        assertTrue(device.screenText().contains("Tea week 15 off"));
        assertFalse(device.screenText().contains("Gold member 30 off"));
        // rl_1 is a tab without store-wide coupons in the seed, so the empty-state text, built
        // from the kind's title, is shown.
        device.tap("rl_1");
        assertEquals("No Store-wide coupon yet", device.text("rl_discount_text"));

        // Back to the tab with the two running coupons seen above.
        device.tap("rl_2");
        ListView list = (ListView) device.find("xlv_discount");
        // Two adapter entries are not coupons, the list's header and footer, so 2 data rows
        // remain.
        assertEquals(2, list.getAdapter().getCount() - 2);
        // Nine more running store-wide coupons: a pull reloads two pages; the footer brings the second, then goes.
        for (int i = 1; i <= 9; i++) {
            // Added straight through the server, each running from today to day 5, so all count as
            // "going".
            device.post("admin/coupon/add", new JSONObject().put("coupon_type", "all").put("coupon_name", "Store " + i)
                    .put("coupon_money", "5").put("start_date", Device.day(0, "00:00")).put("end_date", Device.day(5, "23:00")));
        }
        device.pullToRefresh(list);
        // 2 seeded + 9 added = 11 running coupons, yet only 10 rows show, so a page holds 10.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // Scrolling to the last entry lays out the footer so it can be tapped.
        list.setSelection(list.getCount() - 1);
        device.settle();
        device.tap("xlistview_footer_content");
        // The second page adds the 11th coupon: 10 + 1 = 11.
        assertEquals(11, list.getAdapter().getCount() - 2);
        // Once every running coupon is loaded, the footer is hidden.
        assertFalse(list.findViewById(R.id.xlistview_footer_content).isShown());
    }

    @Test
    public void addEditCopyAndDeleteAMemberCoupon() throws Exception {
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_member"));
        // On the list, the top-right action opens the add form for the current kind.
        device.tap("top_right_tv");
        assertTrue(device.top() instanceof AddCouponActivity);
        // A member coupon's sections: member ranks and a fixed per-user limit, no regions.
        assertEquals("1", device.text("add_ciopon_limit"));
        assertFalse(device.top().findViewById(R.id.ll_address_lin).isShown());
        device.type("add_ciopon_name", "VIP 50 off");
        device.type("add_ciopon_title", "For VIPs");
        device.type("add_ciopon_Number", "100");
        device.type("add_ciopon_facevalue", "50");
        device.type("add_ciopon_threshold", "300");
        // The start day and hour passed here match the Device.day(0, "00:00") value read back in
        // the edit step.
        device.pickDate("tv_start_time", 0, 0);
        device.pickDate("tv_end_time", 9, 23);
        // The rank picker opens from ll_level; VIP is picked and saved back to the form.
        device.tap("ll_level");
        device.tap("VIP");
        device.tap("btn_rank_save");
        device.tap("btn_discount_save");
        assertEquals("Added", device.toast());
        assertTrue(device.top() instanceof CouponListActivity);
        assertTrue(device.screenText().contains("VIP 50 off"));
        JSONObject coupon = stored("VIP 50 off");
        assertEquals("member", coupon.getString("coupon_type"));
        // The face value typed as "50" is stored with two decimals.
        assertEquals("50.00", coupon.getString("coupon_money"));
        assertEquals("VIP", coupon.getJSONArray("user_rank").getString(0));

        // Edit: the row opens the stored coupon; a new title is saved over it, the ranks kept.
        device.tap("VIP 50 off");
        assertEquals("VIP 50 off", device.text("add_ciopon_name"));
        assertEquals("VIP", device.text("tv_level"));
        // The message explains that the expected text is the date in the format the date sheet
        // uses.
        assertEquals("as the date sheet reads it", Device.day(0, "00:00"), device.text("tv_start_time"));
        device.type("add_ciopon_title", "VIPs only");
        device.tap("btn_discount_save");
        assertEquals("Saved", device.toast());
        coupon = stored("VIP 50 off");
        assertEquals("VIPs only", coupon.getString("coupon_title"));
        // Saving the edit without reopening the rank picker keeps exactly the one rank picked at
        // creation.
        assertEquals(1, coupon.getJSONArray("user_rank").length());

        // Copy: a prefilled form that offers no Delete of the source, saved as a new coupon.
        device.tap("VIP 50 off");
        // On the edit form the top-right action opens the copy form instead.
        device.tap("top_right_tv");
        assertTrue(device.top() instanceof AddCopyCouponActivity);
        assertEquals("VIP 50 off", device.text("add_ciopon_name"));
        // Delete is looked up from the save button's root view, so it is checked inside the copy
        // form's own window.
        assertFalse(device.find("btn_discount_save").getRootView().findViewById(R.id.btn_discount_del).isShown());
        device.type("add_ciopon_name", "VIP 50 off again");
        device.tap("btn_discount_save");
        assertEquals("Added", device.toast());
        assertTrue(device.top() instanceof CouponListActivity);
        assertTrue(device.screenText().contains("VIP 50 off again"));
        // The copy carries the edited title, and the source keeps it unchanged.
        assertEquals("VIPs only", stored("VIP 50 off again").getString("coupon_title"));
        assertEquals("VIPs only", stored("VIP 50 off").getString("coupon_title"));

        // Delete asks first.
        device.tap("VIP 50 off again");
        device.tap("btn_discount_del");
        // Delete goes through the confirm dialog before the server is called.
        device.tap("confirm_dialog_confirm");
        assertEquals("Deleted", device.toast());
        assertFalse(device.screenText().contains("VIP 50 off again"));
        assertEquals(null, stored("VIP 50 off again"));
    }

    @Test
    public void savingAnEditKeepsTheRangeAndRegionsNotPickedAgain() throws Exception {
        // The shopping kind's seeded coupon is opened and saved with no field touched.
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_shopping"));
        device.tap("Spend 200 get 20");
        device.tap("btn_discount_save");
        assertEquals("Saved", device.toast());
        JSONObject coupon = stored("Spend 200 get 20");
        // The category range and its id survive a save that never reopened the range picker.
        assertEquals("bycategory", coupon.getString("usable_range"));
        assertEquals("2", coupon.getString("usable_range_ids"));

        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_freeship"));
        // The freeship coupon is listed under the rl_1 tab.
        device.tap("rl_1");
        device.tap("Free shipping weekend");
        device.tap("btn_discount_save");
        assertEquals("Saved", device.toast());
        // Both excluded regions stay stored after the untouched save.
        assertEquals(2, stored("Free shipping weekend").getJSONArray("not_freeship_list").length());
    }

    @Test
    public void anUnknownKindFromFlutterListsStoreWideCoupons() throws Exception {
        // A type the list does not know falls back to the store-wide list.
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_other"));
        assertTrue(device.top() instanceof CouponListActivity);
        assertEquals("Store-wide coupon", device.text("top_view_text"));
        assertTrue(device.screenText().contains("Shop-wide 10 off"));
    }
}
