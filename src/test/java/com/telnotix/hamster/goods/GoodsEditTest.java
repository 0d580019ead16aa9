/*
 * Robolectric tests for adding goods and for editing their basic info, categories, specifications,
 * promotion price and dates, and freight. Each test signs in as admin, opens a screen by intent,
 * taps views by id name or by visible text, and checks both the screen and what the server returns
 * from its goods detail calls. The camera and crop apps are stood in for by answering the app's
 * started-for-result intents through ShadowActivity. pickDate drives the date screen's year wheel
 * and then finishes that screen directly.
 */
package com.telnotix.hamster.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.DateActivity;
import com.telnotix.hamster.activity.FixedModularActivity;
import com.telnotix.hamster.activity.FreightModularActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;

/** Add and edit goods, specifications, promotion price, freight. */
@RunWith(RobolectricTestRunner.class)
public class GoodsEditTest {
    private final Device device = new Device();
    /**
     * Base of the server's URLs, used to check the stored photo's URL.
     */
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        baseUrl = device.startSignedIn("admin", "admin123").baseUrl();
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /**
     * The id goes into a single-quoted JSON-style body by concatenation, so it is expected to be a
     * plain number.
     */
    private JSONObject goods(String id) throws Exception {
        return device.post("admin/goods/detail", "{goods_id:'" + id + "'}").getJSONObject("data");
    }

    /**
     * type is passed as the GOODS_TYPE extra; every call here passes 1.
     */
    private void preview(String id, int type) {
        device.top().startActivity(new Intent(device.top(), GoodsPreviewActivity.class).putExtra("goods_id", id).putExtra("GOODS_TYPE", type));
        device.settle();
    }

    /**
     * The row view comes from the adapter's getView with no convertView rather than from laid-out
     * children, so the click works even before the list is laid out. The position doubles as the
     * id.
     */
    private void tapRow(String listId, int position) {
        ListView list = (ListView) device.find(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        device.settle();
    }

    /** Answers the camera and then the crop screen the app starts, as those apps would. */
    private void takePhoto() throws Exception {
        // Permissions are granted before the tap, so the camera starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.find("editheadpicture_take_photo").performClick();
        Activity screen = device.top();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera returns nothing in its result; the app reads the photo from the EXTRA_OUTPUT
        // file, so that file is written before answering.
        writeJpeg((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // A crop is expected straight after the camera, with its output file likewise written
        // before the answer.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        writeJpeg((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        device.settle();
    }

    /**
     * Writes an 8x8 JPEG at the Uri's path, creating parent folders first.
     */
    private static void writeJpeg(Uri uri) throws Exception {
        File file = new File(uri.getPath());
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void addGoodsThroughCategoryShopCategoryAndBasicInfoWithAPhoto() throws Exception {
        device.top().startActivity(new Intent(device.top(), GoodsCategoryActivity.class));
        device.settle();
        device.tap("ll_right_filter");
        device.tap("Snacks");
        // The breadcrumb shows the picked category's full path from All.
        assertEquals("All>Food & Drink>Snacks", device.text("tv_filter_name"));
        device.tap("btn_goods_basicinfo_preview");
        // The shop has categories of its own, so an extra step to pick one comes before basic
        // info.
        assertTrue("the shop has its own categories", device.top() instanceof GoodsMerchantCategoryActivity);
        device.tap("New season");
        device.tap("btn_goods_basicinfo_preview");
        assertTrue(device.top() instanceof GoodsBasicInfoActivity);

        device.type("et_goods_basicinfo_name", "Walnut Cookies");
        device.type("et_goods_basicinfo_price", "22.5");
        device.type("et_goods_basicinfo_stock", "40");
        device.tap("iv_goods_preview_main");
        takePhoto();
        device.tap("btn_goods_basicinfo_preview");

        assertTrue(device.top() instanceof GoodsPreviewActivity);
        // The new goods' id comes back on the preview's intent, and the server is queried with it.
        String id = device.top().getIntent().getStringExtra("goods_id");
        assertTrue(device.text("tv_goods_preview_name").endsWith("Walnut Cookies"));
        assertEquals("not on sale until published", View.GONE, device.top().findViewById(R.id.tv_goods_preview_published).getVisibility());
        JSONObject stored = goods(id);
        assertEquals("Walnut Cookies", stored.getString("name"));
        // Price 22.5 is stored with two decimals.
        assertEquals("22.50", stored.getString("unformatted_shop_price"));
        assertEquals("40", stored.getString("stock"));
        // Snacks is category 5 and New season is shop category 102 in the server's data; the next
        // test shows Bestsellers as 101.
        assertEquals("5", stored.getString("category_id"));
        assertEquals("102", stored.getString("merchant_categroy_id"));
        assertEquals(1, stored.getJSONArray("pictures").length());
        assertTrue(stored.getJSONObject("img").getString("url").startsWith(baseUrl));
    }

    @Test
    public void editBasicInfoCategoryAndShopCategoryFromThePreview() throws Exception {
        preview("10", 1);
        device.tap("iv_goods_preview_main");
        // The basic-info screen opens filled with the goods' current values.
        assertEquals("Oolong Tea 250g", device.text("et_goods_basicinfo_name"));
        device.type("et_goods_basicinfo_name", "Oolong Tea 500g");
        device.type("et_goods_basicinfo_price", "199");
        device.tap("btn_goods_basicinfo_preview");
        assertTrue(device.top() instanceof GoodsPreviewActivity);
        assertTrue(device.text("tv_goods_preview_name").endsWith("Oolong Tea 500g"));

        device.tap("ll_goods_preview_category");
        // The category screen opens at the goods' current category.
        assertEquals("All>Food & Drink>Tea", device.text("tv_filter_name"));
        device.tap("Snacks");
        device.tap("btn_goods_basicinfo_preview");
        // The preview shows the path without the leading All.
        assertEquals("Food & Drink>Snacks", device.text("tv_goods_preview_category"));

        device.tap("ll_goods_preview_shop_category");
        device.tap("Bestsellers");
        device.tap("btn_goods_basicinfo_preview");
        assertEquals("Bestsellers", device.text("tv_goods_preview_shop_category"));

        JSONObject stored = goods("10");
        assertEquals("Oolong Tea 500g", stored.getString("name"));
        // A whole price of 199 is stored as 199.00.
        assertEquals("199.00", stored.getString("unformatted_shop_price"));
        assertEquals("5", stored.getString("category_id"));
        assertEquals("101", stored.getString("merchant_categroy_id"));
    }

    @Test
    public void specificationPickedByItsValuesSavesPriceAndStock() throws Exception {
        preview("1", 1);
        device.tap("ll_goods_preview_specifications");
        assertTrue(device.top() instanceof GoodsSpecificationsActivity);
        // Goods 1 has four specification rows.
        assertEquals(4, ((ListView) device.find("goods_spec_list")).getAdapter().getCount());
        tapRow("goods_spec_list", 0);
        assertTrue(device.top() instanceof GoodsModifySpecificationsActivity);
        assertEquals("40", device.text("spec_goods_basicinfo_stock"));

        // Picking the Standard value switches to that product, 3 as queried below, whose stock
        // replaces the 40 of row 0.
        device.tap("Standard");
        assertEquals("the Standard tin", "60", device.text("spec_goods_basicinfo_stock"));
        device.type("spec_goods_basicinfo_price", "95");
        device.type("spec_goods_basicinfo_stock", "55");
        device.tap("spec_goods_basicinfo_preview");

        assertTrue(device.top() instanceof GoodsSpecificationsActivity);
        JSONObject product = device.post("admin/goods/product/detail", "{goods_id:'1',product_id:'3'}").getJSONObject("data");
        assertEquals("95.00", product.getString("shop_price"));
        assertEquals("55", product.getString("product_number"));
        // Product 1 keeps its stock of 40, so only the picked product was saved.
        assertEquals("40", device.post("admin/goods/product/detail", "{goods_id:'1',product_id:'1'}").getJSONObject("data").getString("product_number"));
    }

    /**
     * Moves the year wheel by yearsAhead from its current value and closes the date screen. With 0
     * the year is unchanged, but the date is still posted back.
     */
    private void pickDate(String field, int yearsAhead) {
        device.tap(field);
        assertTrue(device.top() instanceof DateActivity);
        NumberPicker year = (NumberPicker) device.find("wheel_year");
        year.setValue(year.getValue() + yearsAhead);
        // Back: Android finishes the picker through its finish(), which posts the date;
        // Robolectric's onBackPressed skips that override, so the picker is finished directly.
        device.top().finish();
        device.settle();
    }

    @Test
    public void promotionPriceWithItsDatesFromTheMoreSheet() throws Exception {
        preview("3", 1);
        device.tap("rl_goods_preview_more");
        assertEquals("the app's own word", "Cancel", device.text("dialog_cancel"));
        device.tap("dialog_goods_promote");
        assertTrue(device.top() instanceof GoodsPromoteActivity);
        assertEquals("Jasmine Green Tea Bags", device.text("tv_goods_promote_name"));

        device.type("et_goods_promote_price", "29.9");
        pickDate("tv_goods_promote_start_date", 0);
        pickDate("tv_goods_promote_end_date", 1);
        // The expected year comes from the same device calendar the date screen starts from.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertTrue(device.text("tv_goods_promote_end_date").startsWith(nextYear + "-"));
        device.tap("btn_goods_basicinfo_preview");

        assertTrue(device.top() instanceof GoodsPreviewActivity);
        JSONObject stored = goods("3");
        // The server stores the promotion price with a currency sign and two decimals, and the
        // preview shows the same text.
        assertEquals("￥29.90", stored.getString("promote_price"));
        assertTrue(stored.getString("promote_end_date").startsWith(nextYear + "-"));
        assertEquals("￥29.90", device.text("tv_goods_preview_price"));
    }

    @Test
    public void aSavedPromotionOpensWithTheDatesTheSheetReads() throws Exception {
        preview("2", 1);
        device.tap("rl_goods_preview_more");
        device.tap("dialog_goods_promote");
        // Device.day builds the expected text for 00:00 three days before today.
        assertEquals(Device.day(-3, "00:00"), device.text("tv_goods_promote_start_date"));
        device.tap("tv_goods_promote_start_date");
        device.top().finish(); // the sheet closed untouched keeps the date
        device.settle();
        assertEquals(Device.day(-3, "00:00"), device.text("tv_goods_promote_start_date"));
    }

    @Test
    public void promotionEndingBeforeItStartsIsRefused() throws Exception {
        preview("3", 1);
        device.tap("rl_goods_preview_more");
        device.tap("dialog_goods_promote");
        // The start is set a year ahead and the end in the current year, so the end falls before
        // the start.
        pickDate("tv_goods_promote_start_date", 1);
        pickDate("tv_goods_promote_end_date", 0);
        assertTrue(ShadowToast.showedCustomToast(device.top().getString(R.string.wrong_edate), R.id.toast_text));
        // The refused end date is cleared.
        assertEquals("", device.text("tv_goods_promote_end_date"));
    }

    @Test
    public void freightByTemplateOrFixedFee() throws Exception {
        preview("1", 1);
        device.tap("ll_goods_preview_freight");
        device.tap("ll_goods_freight");
        assertTrue(device.top() instanceof FreightModularActivity);
        // The template is picked by its name.
        device.tap("Remote areas");
        device.tap("freight_login");
        assertTrue(device.top() instanceof GoodsPreviewActivity);
        assertEquals("Remote areas", device.text("tv_goods_preview_freight"));
        // Picking a template stores type customize together with that template's id.
        assertEquals("customize", goods("1").getString("goods_shipping_type"));
        assertEquals("2", goods("1").getString("template_id"));

        device.tap("ll_goods_preview_freight");
        device.tap("ll_goods_fixed");
        assertTrue(device.top() instanceof FixedModularActivity);
        device.type("fixed_modular_Edtxt", "12");
        device.tap("fixed_login");
        // With a fixed fee, the preview shows the sk_modular_fixed string instead of a template
        // name.
        assertEquals(device.top().getString(R.string.sk_modular_fixed), device.text("tv_goods_preview_freight"));
        assertEquals("fixed", goods("1").getString("goods_shipping_type"));
        // A fee of 12 is stored as 12.00.
        assertEquals("12.00", goods("1").getString("goods_shipping_fee"));
    }
}
