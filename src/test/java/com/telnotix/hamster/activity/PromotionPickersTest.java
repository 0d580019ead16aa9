/*
 * Exercises the pickers the coupon form opens, each starting from a coupon seeded on the local
 * ShopServer: member ranks, regions not free-shipped, start and end date wheels, the remark screen
 * and the goods range. Each case opens the coupon list through the plugin channel with a coupon
 * type, taps a coupon into its form, opens a picker by view id, changes the choice and returns,
 * then checks the form's summary text and, after saving, what the server stored. stored finds a
 * coupon by name through the admin list and detail endpoints; inRow and ticked find a view inside
 * the list row that shows a given text.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Collections;

import server.ShopServer;

/** The form pickers (member ranks, regions not free-shipped, dates, remark, selected goods). */
@RunWith(RobolectricTestRunner.class)
public class PromotionPickersTest {
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** The stored coupon of that name, read through admin/coupon/detail. */
    private JSONObject stored(String name) throws Exception {
        // Coupons are listed per status, so all three are searched; only the first 100 of each
        // status are looked at, and null comes back when no row has that name.
        for (String status : new String[]{"coming", "going", "finished"}) {
            JSONArray rows = device.post("admin/coupon/list", new JSONObject().put("coupon_status", status)
                    .put("pagination", new JSONObject().put("page", 1).put("count", 100))).getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                if (name.equals(rows.getJSONObject(i).getString("coupon_name"))) {
                    // The full coupon is fetched through the detail endpoint by the matching row's
                    // coupon_id, and its data object is returned.
                    return device.post("admin/coupon/detail", new JSONObject().put("coupon_id", rows.getJSONObject(i).getString("coupon_id"))).getJSONObject("data");
                }
            }
        }
        return null;
    }

    /** The view of that id in the row showing that text. */
    private View inRow(String name, int id) {
        // Starts from the view showing the text and climbs parents until one contains the wanted
        // id, so the id is found inside that same row rather than in another row.
        View row = device.find(name);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** Whether the check mark of the row showing that text is ticked. */
    private boolean ticked(String name, int checkId) {
        // A row counts as ticked when its ImageView's drawable was created from goods_cb_checked.
        return shadowOf(((ImageView) inRow(name, checkId)).getDrawable()).getCreatedFromResId() == R.drawable.goods_cb_checked;
    }

    @Test
    public void rankPickerTicksTheFormsRanksAndReturnsTheNewChoice() throws Exception {
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_member"));
        device.tap("Gold member 30 off");
        assertEquals("Gold,VIP", device.text("tv_level"));
        device.tap("ll_level");
        assertTrue(device.top() instanceof SelectRankActivity);
        assertTrue(ticked("Gold", R.id.iv_rank_check));
        assertTrue(ticked("VIP", R.id.iv_rank_check));
        assertFalse(ticked("Silver", R.id.iv_rank_check));
        // Tapping Gold and VIP unticks both and leaves no rank, so saving is refused with a toast
        // and the picker stays on top.
        device.tap("Gold");
        device.tap("VIP");
        device.tap("btn_rank_save");
        assertEquals("Please choose at least one member rank", device.toast());
        assertTrue(device.top() instanceof SelectRankActivity);
        // VIP was unticked just above, so this tap ticks it again; with Silver the choice is
        // Silver,VIP, shown joined by a comma on the form and stored by the server as a JSON
        // array.
        device.tap("Silver");
        device.tap("VIP");
        device.tap("btn_rank_save");
        assertEquals("Silver,VIP", device.text("tv_level"));
        device.tap("btn_discount_save");
        assertEquals("Saved", device.toast());
        assertEquals("[\"Silver\",\"VIP\"]", stored("Gold member 30 off").getJSONArray("user_rank").toString());
    }

    @Test
    public void regionPickerShowsAndChangesTheRegionsNotFreeShipped() throws Exception {
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_freeship"));
        device.tap("rl_1");
        device.tap("Free shipping weekend");
        assertEquals("2 regions selected", device.text("tv_address_w"));
        device.tap("ll_address_lin");
        assertTrue(device.top() instanceof NoAddressActivity);
        // The region screen has its own count label, which goes from 2 to 3 when Sichuan is
        // ticked; confirming with no_address_yes carries the count of 3 back to the form.
        assertEquals("已选2个地区", device.text("no_address_text"));
        device.tap("Sichuan");
        assertEquals("已选3个地区", device.text("no_address_text"));
        device.tap("no_address_yes");
        assertEquals("3 regions selected", device.text("tv_address_w"));
        device.tap("btn_discount_save");
        assertEquals("Saved", device.toast());
        JSONArray regions = stored("Free shipping weekend").getJSONArray("not_freeship_list");
        assertEquals(3, regions.length());
        assertTrue(regions.toString().contains("Sichuan"));

        // Opening NoAddressActivity directly with TYPE 1 and no earlier list checks that it still
        // opens.
        device.open("NoAddressActivity", new JSONObject().put("TYPE", 1));
        assertTrue("no earlier choice to tick", device.top() instanceof NoAddressActivity);
    }

    @Test
    public void dateWheelsStartAtTheStartAndRefuseAnEndBeforeIt() throws Exception {
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_whole"));
        device.tap("top_right_tv");
        // pickDate sets the start to 08:00 five days ahead, the same day and time Device.day(5,
        // "08:00") formats.
        device.pickDate("tv_start_time", 5, 8);
        assertEquals(Device.day(5, "08:00"), device.text("tv_start_time"));
        // The end wheels start at the start; turned back before it, the pick is refused.
        device.tap("tv_end_time");
        NumberPicker dayWheel = (NumberPicker) device.find("wheel_day");
        // Characters 8 and 9 of Device.day's string are read as the day of month, so the end's day
        // wheel must open on the start's day, not today's.
        assertEquals(Integer.parseInt(Device.day(5, "").substring(8, 10)), dayWheel.getValue());
        // Five days ahead minus 24 hours is the day before the start, e.g. a start on the 13th
        // gives the 12th; year and month come from the same Calendar so a month or year boundary
        // is covered, and MONTH is zero-based, hence the +1.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_YEAR, 5);
        before.add(Calendar.MINUTE, -60 * 24);
        ((NumberPicker) device.find("wheel_year")).setValue(before.get(Calendar.YEAR));
        ((NumberPicker) device.find("wheel_month")).setValue(before.get(Calendar.MONTH) + 1);
        dayWheel.setValue(before.get(Calendar.DAY_OF_MONTH));
        // The wheel screen is closed with finish and settle lets the form handle it; the end
        // before the start is refused with a toast and the end text stays empty.
        device.top().finish();
        device.settle();
        assertEquals("The end time must be after the start time", device.toast());
        assertEquals("", device.text("tv_end_time"));
    }

    @Test
    public void remarkIsWrittenOnItsOwnScreen() throws Exception {
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_member"));
        device.tap("Gold member 30 off");
        device.tap("ll_add_ciopon_remarks");
        assertTrue(device.top() instanceof RemarkChooseActivity);
        // Saving with no remark typed is refused with a toast.
        device.tap("btn_ciopon_save");
        assertEquals("Please enter a remark", device.toast());
        device.type("add_ciopon_remark", "One per order");
        device.tap("btn_ciopon_save");
        // The remark appears on the form and, after saving, is the stored coupon's remark field.
        assertEquals("One per order", device.text("add_ciopon_remarks"));
        device.tap("btn_discount_save");
        assertEquals("One per order", stored("Gold member 30 off").getString("remark"));
    }

    @Test
    public void selectedGoodsOfARangeAreListed() throws Exception {
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_whole"));
        device.tap("Tea week 15 off");
        // The seeded coupon's range holds two goods, and SelectedGoodsActivity lists both by name.
        assertEquals("2 goods selected", device.text("tv_choice_num"));
        device.tap("ll_range_num");
        assertTrue(device.top() instanceof SelectedGoodsActivity);
        assertTrue(device.screenText().contains("Longjing Green Tea 250g"));
        assertTrue(device.screenText().contains("Keemun Black Tea 200g"));
    }

    @Test
    public void chosenGoodsAreReviewedAndTrimmedBeforeTheyBecomeTheRange() throws Exception {
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_whole"));
        device.tap("Shop-wide 10 off");
        device.tap("ll_option_goods");
        device.tap("ll_goods");
        // This goods item has no promotion, so its row shows the shop price with the ￥ sign and
        // two decimals; the same price must carry over to the review screen.
        assertEquals("no promotion: the shop price", "￥198.00", ((TextView) inRow("Pu-erh Tea Cake 357g", R.id.tv_account)).getText().toString());
        device.tap("Pu-erh Tea Cake 357g");
        device.tap("Tea Gift Box");
        device.tap("btn_add_choice");
        assertTrue(device.top() instanceof SelectGoodsActivity);
        assertTrue(device.screenText().contains("Pu-erh Tea Cake 357g"));
        assertEquals("￥198.00", ((TextView) inRow("Pu-erh Tea Cake 357g", R.id.tv_account)).getText().toString());
        // Removing a goods item takes two clicks in its row, the delete icon and then
        // ll_goods_delete; settle lets the list redraw before the text is checked.
        inRow("Tea Gift Box", R.id.iv_goods_del).performClick();
        inRow("Tea Gift Box", R.id.ll_goods_delete).performClick();
        device.settle();
        assertFalse(device.screenText().contains("Tea Gift Box"));
        // Only the Pu-erh cake is left, so saving gives a bygoods range whose stored ids are the
        // single id 11.
        device.tap("btn_goods_save");
        assertTrue(device.top() instanceof AddCouponActivity);
        assertEquals("1 goods selected", device.text("tv_choice_num"));
        device.tap("btn_discount_save");
        assertEquals("Saved", device.toast());
        JSONObject coupon = stored("Shop-wide 10 off");
        assertEquals("bygoods", coupon.getString("usable_range"));
        assertEquals("11", coupon.getString("usable_range_ids"));
    }
}
