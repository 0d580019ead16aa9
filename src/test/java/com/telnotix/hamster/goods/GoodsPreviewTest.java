/*
 * Drives the goods preview screen in Robolectric against the local shop server that Device starts
 * signed in as admin, and checks both the rendered views and the goods row the server stores. Each
 * test opens the preview with an intent carrying a goods id and a GOODS_TYPE number, taps views by
 * their id names, and then reads the row back through the admin detail endpoint, so the server's
 * state shows whether a tap was saved. The tests pass a different type as the goods changes state:
 * 2 after it is taken off sale and 3 after it is moved to the bin. Toasts are matched by their
 * text inside the custom toast layout.
 */
package com.telnotix.hamster.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The goods preview, its toggles and its "more" sheet. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPreviewTest {
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own Device.
     */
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

    private JSONObject goods(String id) throws Exception {
        // Returns the data object of the detail response, so assertions check what the server
        // stored rather than what the screen shows.
        return device.post("admin/goods/detail", "{goods_id:'" + id + "'}").getJSONObject("data");
    }

    private void preview(String id, int type) {
        // The extras are started from whatever activity is on top, and the device settles
        // afterwards so the caller asserts on the loaded screen.
        device.top().startActivity(new Intent(device.top(), GoodsPreviewActivity.class).putExtra("goods_id", id).putExtra("GOODS_TYPE", type));
        device.settle();
    }

    private boolean toasted(int res) {
        // The resource is resolved in the current top activity and then matched against the text
        // of a custom toast's toast_text view.
        return ShadowToast.showedCustomToast(device.top().getString(res), R.id.toast_text);
    }

    @Test
    public void previewShowsTheGoodsAndItsTogglesSaveOnTheServer() throws Exception {
        preview("1", 1);
        // Only the end of the text is checked, so the view may show other text before the name.
        assertTrue(device.text("tv_goods_preview_name").endsWith("Longjing Green Tea 250g"));
        assertEquals("￥128.00", device.text("tv_goods_preview_price"));
        assertEquals("Food & Drink>Tea>Green tea", device.text("tv_goods_preview_category"));
        assertEquals("Bestsellers", device.text("tv_goods_preview_shop_category"));
        assertEquals(device.top().getString(R.string.sk_modular_fixed), device.text("tv_goods_preview_freight"));
        assertEquals(device.top().getString(R.string.sk_goodsdetail_preview_desc_added), device.text("tv_goods_preview_desc"));

        // Goods 1 starts as hot and not new, so the first tap turns hot off and the second turns
        // new on, and each tap has its own success toast.
        device.tap("rl_goods_preview_hot");
        assertTrue(toasted(R.string.sk_goodsdetail_preview_toggle_off_hot_success));
        device.tap("rl_goods_preview_new");
        assertTrue(toasted(R.string.sk_goodsdetail_preview_toggle_on_new_success));
        // No toast is checked for these two checkboxes; their effect is read from the stored row
        // below.
        device.tap("cb_goods_preview_free_post");
        device.tap("cb_goods_preview_normal");
        JSONObject stored = goods("1");
        assertEquals(0, stored.getInt("is_hot"));
        assertEquals(1, stored.getInt("is_new"));
        // is_best is not tapped here, so it must keep its stored value of 1.
        assertEquals(1, stored.getInt("is_best"));
        assertEquals(1, stored.getInt("is_shipping"));
        // Unchecking the normal box is stored as is_gift = 1.
        assertEquals("no longer sold alone: a gift", 1, stored.getInt("is_gift"));

        device.tap("rl_goods_preview_more");
        // Refresh in the more sheet reloads the goods, so the boxes must match the saved state,
        // with free post on and normal off.
        device.tap("dialog_refresh");
        assertTrue(((CheckBox) device.find("cb_goods_preview_free_post")).isChecked());
        assertFalse(((CheckBox) device.find("cb_goods_preview_normal")).isChecked());
        assertEquals("a reload sends no toggles", 1, goods("1").getInt("is_shipping"));
    }

    @Test
    public void moreSheetTakesOffSaleAndTopButtonPublishes() throws Exception {
        preview("1", 1);
        device.tap("rl_goods_preview_more");
        device.tap("dialog_goods_offsale");
        device.tap("confirm_dialog_confirm");
        // Confirming the off-sale writes is_on_sale = 0 and also closes the preview.
        assertEquals(0, goods("1").getInt("is_on_sale"));
        assertFalse(device.top() instanceof GoodsPreviewActivity);

        preview("1", 2);
        // When the preview is opened with type 2, the published marker starts hidden.
        assertEquals(View.GONE, device.find("tv_goods_preview_name").getRootView().findViewById(R.id.tv_goods_preview_published).getVisibility());
        // The publish button is found by its visible text, not by its id.
        device.tap(device.top().getString(R.string.sk_goodsdetail_preview_publish));
        device.tap("confirm_dialog_confirm");
        assertEquals(1, goods("1").getInt("is_on_sale"));
        assertTrue(toasted(R.string.to_on_sale_success));
        // The marker becomes visible on the same screen without reopening it.
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.tv_goods_preview_published).getVisibility());
    }

    @Test
    public void moreSheetMovesToTheBinAndRestores() throws Exception {
        preview("3", 1);
        device.tap("rl_goods_preview_more");
        device.tap("dialog_goods_delete");
        device.tap("confirm_dialog_confirm");
        assertTrue(toasted(R.string.delete_success));
        // Goods 3 must now be in the server's trash list, found by its name.
        assertTrue(device.post("admin/goods/trash/list", "{}").getJSONArray("data").toString().contains("Jasmine Green Tea Bags"));

        // Opened with type 3, the preview's more sheet offers the reset that restores the goods.
        preview("3", 3);
        device.tap("rl_goods_preview_more");
        device.tap("dialog_goods_reset");
        device.tap("confirm_dialog_confirm");
        assertTrue(toasted(R.string.sk_goodslist_more_reset_success));
        assertFalse(device.post("admin/goods/trash/list", "{}").getJSONArray("data").toString().contains("Jasmine Green Tea Bags"));
    }

    @Test
    public void aGoodsThatIsGoneShowsTheServersMessage() throws Exception {
        // Id 999 does not exist, so the toast must show the server's own error text word for word.
        preview("999", 1);
        assertTrue(ShadowToast.showedCustomToast("Goods not found: 999", R.id.toast_text));
    }
}
