/*
 * Checks the pickers that set which goods a coupon or a discount applies to. Each test reaches the
 * option screen through a Flutter route, or starts the chooser directly. It then picks categories
 * or brands in a chooser, reviews them on a selected list, and saves them back to the form. The
 * saved record is read from the server to confirm the range type and the picked ids. The two
 * helpers tap list rows by building them from the adapter, so rows off screen can be reached too.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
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

import java.util.Collections;

/** The use-range pickers of the coupon and discount forms, and their read-only lists. */
@RunWith(RobolectricTestRunner.class)
public class RangePickerTest {
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        baseUrl = device.startSignedIn("admin", "admin123").baseUrl();
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** Taps a row of the list by its position (headers counted), as a finger on it would. */
    private void tapRow(String listId, int position) {
        ListView list = (ListView) device.find(listId);
        // The row is built from the adapter and handed to performItemClick, so the list's click
        // listener runs without needing a layout; the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        device.settle();
    }

    /** Taps the row of the list whose "name" text is the given one, scrolled to if need be. */
    private void tapRowNamed(String listId, String name) {
        ListView list = (ListView) device.find(listId);
        // Each row is built from the adapter because rows off screen are not in the view tree.
        // Only rows that have an R.id.name label are compared; header rows without one are
        // skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView label = row.findViewById(R.id.name);
            if (label != null && name.contentEquals(label.getText())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                device.settle();
                return;
            }
        }
        // No matching row fails the test rather than tapping nothing.
        throw new AssertionError("no row " + name);
    }

    private void openCouponOptions() {
        // Opens the whole-shop coupon list through the coupon_whole type, then the listed coupon,
        // then its usable-goods option.
        device.flutter(PLUGIN, "CouponListPage", Collections.singletonMap("type", "coupon_whole"));
        device.tap("Shop-wide 10 off");
        device.tap("ll_option_goods");
        assertTrue(device.top() instanceof OptionGoodsActivity);
    }

    @Test
    public void couponRangeByCategoriesPickedReviewedAndListed() throws Exception {
        openCouponOptions();
        device.tap("ll_category");
        assertTrue(device.top() instanceof CategoryChooseActivity);
        // The A-Z bar holds the categories' initials B C F G H K S T; a touch on T scrolls to Tea.
        View bar = device.find("mmlv_category");
        long t = android.os.SystemClock.uptimeMillis();
        // The touch lands at 7.5 eighths of the bar's height, the middle of the eighth of eight
        // equal letter slots, which is T. For a bar 800 high that is y = 750, inside the slot from
        // 700 to 800.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() * 7.5f / 8, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() * 7.5f / 8, 0));
        device.settle();
        device.tap("Tea");
        device.tap("Teaware");
        // The expected label is built from the selected_some_category string with %s replaced by
        // 2, so the check follows the resource text.
        assertEquals(device.top().getString(R.string.selected_some_category).replaceFirst("%s", "2"), device.text("tv_choose_num"));
        device.tap("btn_add_choice");
        assertTrue(device.top() instanceof SelectCategoryActivity);
        assertEquals(2, ((ListView) device.find("slv_category_list")).getAdapter().getCount());
        device.tap("btn_category_save");

        assertTrue(device.top() instanceof AddCouponActivity);
        assertEquals(device.top().getString(R.string.selected_some_category).replaceFirst("%s", "2"), device.text("tv_choice_num"));
        device.tap("ll_range_num");
        assertTrue(device.top() instanceof SelectedCategoryActivity);
        String listed = device.screenText();
        // Each name is looked for in quotes, so Tea cannot pass merely by appearing inside
        // Teaware.
        assertTrue(listed, listed.contains("\"Tea\"") && listed.contains("\"Teaware\""));
        device.tap("top_view_back");
        device.tap("btn_discount_save");
        // Reads the saved coupon back by id 1: the range is bycategory, and the two picked
        // category ids are 2 and 7.
        JSONObject coupon = device.post("admin/coupon/detail", "{coupon_id:1}").getJSONObject("data");
        assertEquals("bycategory", coupon.getString("usable_range"));
        assertEquals("2,7", coupon.getString("usable_range_ids"));
    }

    @Test
    public void leavingTheCategoryPickerAfterAChangeAsksAndConfirmLeaves() throws Exception {
        openCouponOptions();
        device.tap("ll_category");
        tapRowNamed("lv_category_choose", "Tea");
        device.tap("btn_add_choice");
        // Back from the review screen returns to the chooser with the pick kept. A back from the
        // chooser then asks for confirmation, because a category has been chosen.
        device.tap("top_view_back");
        assertTrue(device.top() instanceof CategoryChooseActivity);
        device.tap("top_view_back");
        device.tap("confirm_dialog_cancel");
        assertTrue("cancel stays", device.top() instanceof CategoryChooseActivity);
        device.tap("top_view_back");
        device.tap("confirm_dialog_confirm");
        assertTrue("confirm leaves", device.top() instanceof OptionGoodsActivity);
    }

    @Test
    public void aChosenCategoryHiddenBySearchIsStillSent() throws Exception {
        // Starts the chooser directly with type coupon, skipping the coupon form.
        device.top().startActivity(new android.content.Intent(device.top(), CategoryChooseActivity.class).putExtra("type", "coupon"));
        device.settle();
        tapRowNamed("lv_category_choose", "Tea");
        device.tap("fragment_category_searchlayout");
        // Idles 400 ms so the search bar's slide can run before the search screen is expected.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        device.settle();
        assertTrue(device.top() instanceof SearchActivity);
        device.type("et_search_input", "Home");
        device.tap("tv_search_go");
        assertTrue(device.top() instanceof CategoryChooseActivity);
        tapRowNamed("lv_category_choose", "Home");
        // Tea stays chosen even though the search only lists Home, so the count is two.
        assertEquals(device.top().getString(R.string.selected_some_category).replaceFirst("%s", "2"), device.text("tv_choose_num"));
        device.tap("btn_add_choice");
        assertTrue(device.top() instanceof SelectCategoryActivity);
        assertEquals("Tea, hidden by the search, and Home", 2, ((ListView) device.find("slv_category_list")).getAdapter().getCount());
    }

    @Test
    public void discountRangeByBrandsPickedReviewedAndListed() throws Exception {
        device.flutter(PLUGIN, "PromotionListPage", Collections.singletonMap("type", "promotion_gift"));
        device.tap("rl_1");
        device.tap("Free cup with a teapot");
        device.tap("ll_option_goods");
        assertTrue(device.top() instanceof OptionGoodsActivity);
        device.tap("ll_brand");
        assertTrue(device.top() instanceof BrandChooseActivity);
        // Row 0 is the list's header. After it is tapped, the add button stays disabled.
        tapRow("xlv_brand_choose", 0);
        assertEquals("the list header picks no brand", View.VISIBLE, device.find("iv_brands_check").getVisibility());
        assertFalse(device.find("btn_add_choice").isEnabled());
        tapRowNamed("xlv_brand_choose", "Clay & Co");
        tapRowNamed("xlv_brand_choose", "West Lake");
        device.tap("btn_add_choice");
        assertTrue(device.top() instanceof SelectBrandsActivity);
        assertEquals(2, ((ListView) device.find("slv_brands_list")).getAdapter().getCount());
        device.tap("btn_brands_save");

        assertTrue(device.top() instanceof AddCopyDiscountActivity);
        device.tap("ll_range_num");
        assertTrue(device.top() instanceof SelectedBrandsActivity);
        String listed = device.screenText();
        assertTrue(listed, listed.contains("\"Clay & Co\"") && listed.contains("\"West Lake\""));
        device.tap("top_view_back");
        device.type("et_three", "1");
        device.tap("btn_discount_save");
        // Reads the saved gift activity back by id 3. The two picked brands appear both in
        // brand_list and as the id list 3,1 in act_range_ext.
        JSONObject act = device.post("admin/favourable/info", "{act_id:3}").getJSONObject("data");
        assertEquals(2, act.getInt("act_range"));
        JSONArray brands = act.getJSONArray("brand_list");
        assertEquals(2, brands.length());
        assertEquals("3,1", act.getString("act_range_ext"));
    }
}
