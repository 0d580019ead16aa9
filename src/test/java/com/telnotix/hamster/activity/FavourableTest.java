/*
 * Drives the favourable-activity screens under Robolectric against a ShopServer signed in as
 * admin, mostly opened through a Flutter route whose "type" picks the activity kind. The gift test
 * walks the whole chain from the add form through rank picking, the offer settings, gift search,
 * choice and review, then back to save. The stored helper reads the server's record by name so
 * tests can compare form input with stored values. One test opens the gift chooser directly to
 * check that a price cleared by typing stays cleared. Each test starts a fresh server in setUp and
 * tearDown stops it.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import server.ShopServer;

/** Favourable activities of one kind by status, page by page; add, edit, copy, delete. */
@RunWith(RobolectricTestRunner.class)
public class FavourableTest {
    /**
     * Channel name given to device.flutter with the route and a map whose "type" entry picks the
     * activity kind.
     */
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server signed in as admin before every test.
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** The stored activity of that name, read through admin/favourable/info. */
    private JSONObject stored(String name) throws Exception {
        // Status lists are searched in this order and the first name match wins; no pagination is
        // sent, so only the rows the server returns by default are scanned.
        for (String status : new String[]{"coming", "going", "finished"}) {
            JSONArray rows = device.post("admin/favourable/list", new JSONObject().put("status", status)).getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                if (name.equals(rows.getJSONObject(i).getString("act_name"))) {
                    // act_id is sent as an int here, unlike the coupon id sent as a string in the
                    // coupon tests.
                    return device.post("admin/favourable/info", new JSONObject().put("act_id", rows.getJSONObject(i).getInt("act_id"))).getJSONObject("data");
                }
            }
        }
        // Null means the name is in no status list; the delete step asserts this.
        return null;
    }

    @Test
    public void activitiesOfOneKindByStatusPageByPage() throws Exception {
        // The cash-discount kind; the title below comes from this type.
        device.flutter(PLUGIN, "PromotionListPage", Collections.singletonMap("type", "promotion_discount"));
        assertTrue(device.top() instanceof DiscountListActivity);
        assertEquals("Cash discount", device.text("top_view_text"));
        // "going" first: the running cash activity, not the running discount one.
        assertTrue(device.screenText().contains("Spend 300 save 30"));
        assertFalse(device.screenText().contains("Teaware 10% off"));
        // rl_3 is the tab holding the seeded "Spring sale 20 off".
        device.tap("rl_3");
        assertTrue(device.screenText().contains("Spring sale 20 off"));
        device.tap("rl_1");
        // rl_1 has no cash activities in the seed, so the empty view is shown instead of rows.
        assertTrue(device.find("rl_discount_null").isShown());

        device.tap("rl_2");
        ListView list = (ListView) device.find("xlv_discount");
        // One running cash activity is seeded; the 2 subtracted entries are the list's header and
        // footer.
        assertEquals(1, list.getAdapter().getCount() - 2);
        // Ten more running cash activities: a pull reloads two pages; the footer brings the second, then goes.
        for (int i = 1; i <= 10; i++) {
            // Added straight through the server, running from today to day 5, with act_type 1 so
            // they appear in this cash list.
            device.post("admin/favourable/add", new JSONObject().put("act_name", "Cash " + i).put("start_time", Device.day(0, "00:00"))
                    .put("end_time", Device.day(5, "23:00")).put("user_rank", "1").put("act_range", 0).put("min_amount", "100")
                    .put("max_amount", "0").put("act_type", 1).put("act_type_ext", "10"));
        }
        device.pullToRefresh(list);
        // 1 seeded + 10 added = 11 running, and the first page shows 10.
        assertEquals(10, list.getAdapter().getCount() - 2);
        list.setSelection(list.getCount() - 1);
        // Scrolling to the last entry first lays out the footer so it can be tapped.
        device.settle();
        device.tap("xlistview_footer_content");
        // The second page brings the 11th activity, after which the footer hides.
        assertEquals(11, list.getAdapter().getCount() - 2);
        assertFalse(list.findViewById(R.id.xlistview_footer_content).isShown());
    }

    @Test
    public void addEditCopyAndDeleteAGiftActivity() throws Exception {
        device.flutter(PLUGIN, "PromotionListPage", Collections.singletonMap("type", "promotion_gift"));
        // The gift kind's seeded activity is under the rl_1 tab.
        device.tap("rl_1");
        assertTrue(device.screenText().contains("Free cup with a teapot"));

        device.tap("top_right_tv");
        assertTrue(device.top() instanceof AddDiscountActivity);
        device.type("et_discount_name", "Tea set gift");
        device.pickDate("tv_start_time", 1, 0);
        device.pickDate("tv_end_time", 10, 23);
        device.tap("ll_level");
        assertTrue(device.top() instanceof SelectRankActivity);
        device.tap("Gold");
        device.tap("VIP");
        device.tap("btn_rank_save");
        // Several picked ranks show joined by commas in the order picked.
        assertEquals("Gold,VIP", device.text("tv_level"));

        // The offer: a gift between two amounts; the gift is picked, priced and reviewed.
        device.tap("ll_discount_setting");
        assertTrue(device.top() instanceof DiscountSettingActivity);
        device.tap("ll_setting_add_gift");
        assertTrue(device.top() instanceof GiftChooseActivity);
        device.tap("fragment_gifts_searchlayout");
        // Advances the main looper by a second so work the tap posted with a delay runs before the
        // search screen is used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device.settle();
        device.type("et_search_input", "Glass");
        device.tap("tv_search_go");
        assertTrue(device.top() instanceof GiftChooseActivity);
        device.tap("Glass Tea Cup Set");
        View row = device.find("Glass Tea Cup Set");
        // Walks up from the matched text view to the first ancestor holding a price field, which
        // is that gift's row.
        while (row.findViewById(R.id.et_gift_price) == null) {
            row = (View) row.getParent();
        }
        ((EditText) row.findViewById(R.id.et_gift_price)).setText("1");
        assertEquals("1 goods selected", device.text("tv_choose_num"));
        device.tap("btn_add_choice");
        assertTrue(device.top() instanceof SelectGiftsActivity);
        assertTrue(device.screenText().contains("Glass Tea Cup Set"));
        device.tap("btn_gift_save");
        assertTrue(device.top() instanceof DiscountSettingActivity);
        // The settings screen shows the count of gifts carried back from the review screen.
        assertEquals("1 goods selected", device.text("tv_setting_gift_num"));
        device.tap("ll_setting_gift_num");
        assertTrue(device.top() instanceof SelectedGiftsActivity);
        assertTrue(device.screenText().contains("Glass Tea Cup Set"));
        // The reviewed-gifts screen is only viewed; back returns to the settings without change.
        device.tap("top_view_back");
        device.type("et_setting_min_amount", "200");
        device.type("et_setting_max_amount", "800");
        // With min 200 and max 800, the activity applies to orders between these amounts.
        device.type("et_setting_type_ext", "1");
        device.tap("btn_setting_save");
        assertTrue(device.top() instanceof AddDiscountActivity);
        // The add form's summary field shows the minimum amount entered in the settings.
        assertEquals("200", device.text("et_one"));

        device.tap("btn_discount_save");
        assertEquals("Added", device.toast());
        assertTrue(device.top() instanceof DiscountListActivity);
        assertTrue(device.screenText().contains("Tea set gift"));
        JSONObject act = stored("Tea set gift");
        // A gift activity is stored with act_type "0", and the typed 200 comes back as "200.00".
        assertEquals("0", act.getString("act_type"));
        assertEquals("200.00", act.getString("min_amount"));
        assertEquals("Glass Tea Cup Set", act.getJSONArray("gift_items").getJSONObject(0).getString("name"));
        // The first stored rank name is Gold, the first rank picked.
        assertEquals("Gold", act.getJSONArray("rank_name").getString(0));

        // Edit: the row opens the stored activity; a new name is saved over it.
        device.tap("Tea set gift");
        assertEquals("Tea set gift", device.text("et_discount_name"));
        assertEquals("Gold,VIP", device.text("tv_level"));
        // The edit form shows Delete; the copy form below does not.
        assertTrue(device.find("btn_discount_del").isShown());
        device.type("et_discount_name", "Tea set gift 2");
        device.tap("btn_discount_save");
        assertEquals("Saved", device.toast());
        // Renaming keeps the single gift chosen at creation.
        assertEquals(1, stored("Tea set gift 2").getJSONArray("gift_items").length());

        // Copy: a prefilled form without Delete, saved as a new activity; both forms close.
        device.tap("Tea set gift 2");
        device.tap("top_right_tv");
        assertTrue(device.top() instanceof AddCopyDiscountActivity);
        assertEquals("Tea set gift 2", device.text("et_discount_name"));
        // Delete is looked up through the save button's root view, inside the copy form's window.
        assertFalse(device.find("btn_discount_save").getRootView().findViewById(R.id.btn_discount_del).isShown());
        device.type("et_discount_name", "Tea set copy");
        device.tap("btn_discount_save");
        assertEquals("Added", device.toast());
        assertTrue(device.top() instanceof DiscountListActivity);
        assertTrue(device.screenText().contains("Tea set copy"));
        // Both the copy and its source are listed after saving.
        assertTrue(device.screenText().contains("Tea set gift 2"));
        // The copy keeps the source's maximum amount of 800, stored with two decimals.
        assertEquals("800.00", stored("Tea set copy").getString("max_amount"));

        // Delete asks first.
        device.tap("Tea set copy");
        device.tap("btn_discount_del");
        device.tap("confirm_dialog_confirm");
        assertEquals("Deleted", device.toast());
        assertFalse(device.screenText().contains("Tea set copy"));
        assertEquals(null, stored("Tea set copy"));
    }

    @Test
    public void aGiftPriceDeletedWithTheKeyboardStaysDeleted() throws Exception {
        // Opens the gift chooser directly with a plain Intent, outside the Flutter route and the
        // settings chain.
        device.top().startActivity(new Intent(device.top(), GiftChooseActivity.class));
        device.settle();
        EditText price = giftPrice("Tea Gift Box");
        price.setText("5");
        // Clearing the text after typing mimics deleting the price with the keyboard.
        price.setText("");
        // Tapping the row selects the gift after the price was cleared.
        device.tap("Tea Gift Box");
        assertEquals("1 goods selected", device.text("tv_choose_num"));
        // The row is looked up again, so the check reads the field as the list shows it after the
        // tap.
        assertEquals("", giftPrice("Tea Gift Box").getText().toString());
    }

    /**
     * Same upward walk as in the gift test: from the gift's name to the first ancestor containing
     * a price field.
     */
    private EditText giftPrice(String name) {
        View row = device.find(name);
        while (row.findViewById(R.id.et_gift_price) == null) {
            row = (View) row.getParent();
        }
        return (EditText) row.findViewById(R.id.et_gift_price);
    }

    @Test
    public void withoutAKindFromFlutterEveryKindIsListed() throws Exception {
        // No "type" entry at all, so the list is not narrowed to one kind.
        device.flutter(PLUGIN, "PromotionListPage", Collections.emptyMap());
        assertTrue(device.top() instanceof DiscountListActivity);
        // Without a kind, the general title is used and both cash and discount activities are
        // listed.
        assertEquals("Favourable activities", device.text("top_view_text"));
        assertTrue(device.screenText().contains("Spend 300 save 30"));
        assertTrue(device.screenText().contains("Teaware 10% off"));
        device.tap("top_right_tv");
        // The add form opened from this list also uses the general title.
        assertEquals("Add favourable activity", device.text("top_view_text"));
    }
}
