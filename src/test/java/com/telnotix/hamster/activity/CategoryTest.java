/*
 * Tests the category screens against a local shop server signed in as admin: browsing the tree,
 * adding, editing, searching, moving goods between categories, and filtering the goods list by
 * category. The tests seed data with device.post, work through the screens, then compare the names
 * shown with the records the server holds. category reads a server list endpoint directly so
 * stored results can be checked apart from the screen. names and tapInRow build each adapter row
 * with getView to read it or click a view in it. open starts a screen from the current top one and
 * settles.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;
import com.telnotix.hamster.model.GOODS;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Category tree, add and edit, search, moving goods, and the shop filter. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private final Device device = new Device();
    /**
     * Used to check that an uploaded picture's URL points into this server's uploads.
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

    /** The stored category of that name in the list at path, or null. */
    private JSONObject category(String listPath, String name) throws Exception {
        // Posts an empty JSON body and scans the data array for the first entry whose cat_name
        // matches exactly.
        JSONArray all = device.post(listPath, "{}").getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            if (name.equals(all.getJSONObject(i).getString("cat_name"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Starting from the current top screen, then settling, leaves the new screen on top for the
     * next lookup.
     */
    private void open(Intent intent) {
        device.top().startActivity(intent);
        device.settle();
    }

    private void openList() {
        open(new Intent(device.top(), CategoryListActivity.class));
    }

    private boolean toasted(String text) {
        // Looks for a custom toast whose text view with this id showed the given text.
        return ShadowToast.showedCustomToast(text, R.id.toast_text);
    }

    /** The names the list shows, by the row's name view. */
    private List<String> names(String listId, int nameId) {
        // Rows are built fresh by the adapter; rows without the name view are skipped, so only
        // category or filter rows are listed.
        ListView list = (ListView) device.find(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(nameId);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps a view in the row showing that name (the swiped-in edit and delete buttons too). */
    private void tapInRow(String listId, String name, int id) {
        ListView list = (ListView) device.find(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The row is built by the adapter off screen, so its hidden buttons can be clicked
            // without a swipe gesture.
            View row = list.getAdapter().getView(i, null, list);
            TextView label = row.findViewById(R.id.tv_category_name);
            // contentEquals compares with the CharSequence directly; the first row with that name
            // wins.
            if (label != null && name.contentEquals(label.getText())) {
                row.findViewById(id).performClick();
                device.settle();
                return;
            }
        }
        // Fails the test at once when no row shows the name.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void merchantBrowsesShopCategoriesAndDeletesOnTheMerchantPath() throws Exception {
        // Adds a third top-level category straight on the server, before the list loads.
        device.post("admin/goods/merchant/category/add", "{category_name:'Clearance',parent_id:0}");
        openList();
        // The new category is listed last, after the two seeded ones.
        assertEquals("[Bestsellers, New season, Clearance]", names("listview", R.id.tv_category_name).toString());
        // Drilling into a category lists its children, and the filter bar shows the path from All.
        tapInRow("listview", "Bestsellers", R.id.ll_next_category);
        assertEquals("All>Bestsellers", device.text("tv_filter_name"));
        assertEquals("[Gift boxes]", names("listview", R.id.tv_category_name).toString());
        // Back returns to the top-level list.
        device.tap("top_view_back");

        // Deleting a category that still holds goods is refused with a toast, and the category
        // stays.
        tapInRow("listview", "New season", R.id.ll_category_delete);
        device.tap("confirm_dialog_confirm");
        assertTrue("a category with goods stays", toasted("The category still has goods"));
        tapInRow("listview", "Clearance", R.id.ll_category_delete);
        device.tap("confirm_dialog_confirm");
        assertTrue(toasted(device.top().getString(R.string.sk_category_delete_category_success)));
        assertEquals("[Bestsellers, New season]", names("listview", R.id.tv_category_name).toString());
        // The deleted category is gone from the server as well as from the screen.
        assertEquals(null, category("admin/goods/merchant/category/list", "Clearance"));
    }

    @Test
    public void platformAdminBrowsesAndDeletesPlatformCategories() throws Exception {
        // Signing in as the clerk switches the list to platform categories, which are checked on a
        // different endpoint.
        device.signIn("clerk", "clerk123");
        openList();
        assertEquals("[Food & Drink, Home]", names("listview", R.id.tv_category_name).toString());
        tapInRow("listview", "Home", R.id.ll_next_category);
        assertEquals("[Teaware, Kitchen]", names("listview", R.id.tv_category_name).toString());
        tapInRow("listview", "Kitchen", R.id.ll_category_delete);
        device.tap("confirm_dialog_confirm");
        assertEquals(null, category("admin/goods/category", "Kitchen"));
        assertEquals("[Food & Drink, Home]", names("listview", R.id.tv_category_name).toString());
    }

    @Test
    public void addCategoryUnderTheTappedParentWithAPicture() throws Exception {
        openList();
        // Tapping a category's name before Add makes it the new category's parent.
        tapInRow("listview", "Bestsellers", R.id.tv_category_name);
        device.tap("top_right_tv");
        assertTrue(device.top() instanceof CategoryAddActivity);
        assertEquals("Bestsellers", device.text("tv_category_parent"));
        device.type("et_category_name", "Limited editions");

        // The permission is granted first so choosing a photo goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.tap("iv_category_main");
        device.find("editheadpicture_from_photos").performClick();
        Activity screen = device.top();
        // The gallery request is taken from the shadow and answered with the URI of a real JPEG in
        // the cache directory.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(screen.getCacheDir() + "/picked.jpg"))));
        // The app then asks for a crop. A JPEG is written to the crop's EXTRA_OUTPUT path before
        // its result comes back, since the app reads that file.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        jpeg(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Runs the work the results started before Save is tapped.
        device.settle();
        device.tap("btn_category_save");

        assertTrue(device.top() instanceof CategoryListActivity);
        JSONObject stored = category("admin/goods/merchant/category/list", "Limited editions");
        // 101 is the stored id of the tapped parent, Bestsellers, and the same id shows up in the
        // later tests.
        assertEquals("a child of the tapped category", 101, stored.getInt("parent_id"));
        assertTrue(stored.getString("category_image").startsWith(baseUrl + "uploads/"));
        tapInRow("listview", "Bestsellers", R.id.ll_next_category);
        assertTrue(names("listview", R.id.tv_category_name).contains("Limited editions"));
    }

    /**
     * Writes an 8x8 ARGB bitmap as a JPEG at quality 90, creating the parent folders first.
     */
    private static File jpeg(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void editCategoryNameAndParent() throws Exception {
        openList();
        tapInRow("listview", "New season", R.id.ll_category_edit);
        assertTrue(device.top() instanceof CategoryAddActivity);
        assertEquals("New season", device.text("et_category_name"));
        // The edit screen shows how many goods the category holds, here 2.
        assertTrue(device.text("tv_category_goods_num").contains("2"));
        device.type("et_category_name", "Autumn picks");
        device.tap("ll_category_parent");
        assertTrue(device.top() instanceof CategoryParentActivity);
        // Picking a parent returns to the edit screen, which now shows it.
        device.tap("Bestsellers");
        assertEquals("Bestsellers", device.text("tv_category_parent"));
        device.tap("btn_category_save");

        assertTrue(device.top() instanceof CategoryListActivity);
        JSONObject stored = category("admin/goods/merchant/category/list", "Autumn picks");
        assertEquals(102, stored.getInt("cat_id"));
        assertEquals(101, stored.getInt("parent_id"));
        // Moved under Bestsellers, New season leaves the top level with a single row.
        assertEquals("[Bestsellers]", names("listview", R.id.tv_category_name).toString());
    }

    @Test
    public void editASubcategoryIntoATopLevelCategory() throws Exception {
        openList();
        tapInRow("listview", "Bestsellers", R.id.ll_next_category);
        tapInRow("listview", "Gift boxes", R.id.ll_category_edit);
        assertTrue(device.top() instanceof CategoryAddActivity);
        // Ticking the top-level box stores parent_id 0.
        device.tap("cb_category_set_parent_top");
        device.tap("btn_category_save");

        assertTrue(device.top() instanceof CategoryListActivity);
        assertEquals("a top-level category now", 0, category("admin/goods/merchant/category/list", "Gift boxes").getInt("parent_id"));
    }

    private void search(String keyword) {
        // The text is set, then the IME search action is fired, as the keyboard's search key would
        // do.
        EditText input = (EditText) device.find("et_search_input");
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle();
    }

    @Test
    public void searchCategoriesByNameAndDeleteAFoundOne() throws Exception {
        device.post("admin/goods/merchant/category/add", "{category_name:'Clearance',parent_id:0}");
        openList();
        device.tap("fragment_category_searchlayout");
        // The main looper runs 400 ms ahead so delayed work from the tap happens before settle.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        device.settle();
        assertTrue(device.top() instanceof CategorySearchActivity);
        search("season");
        assertEquals("[New season]", names("search_listview", R.id.tv_category_name).toString());
        // "e" also matches the subcategory, which is shown with its parent path.
        search("e");
        assertEquals("[Bestsellers, Bestsellers>Gift boxes, New season, Clearance]", names("search_listview", R.id.tv_category_name).toString());

        tapInRow("search_listview", "Clearance", R.id.ll_category_delete);
        device.tap("confirm_dialog_confirm");
        assertEquals(null, category("admin/goods/merchant/category/list", "Clearance"));
        // After the delete the result list refreshes without the deleted row.
        assertEquals("the subcategory is still found", "[Bestsellers, Bestsellers>Gift boxes, New season]",
                names("search_listview", R.id.tv_category_name).toString());
        device.tap("tv_search_cancel");
        // Cancelling the search returns to the list, which reflects the delete.
        assertEquals("[Bestsellers, New season]", names("listview", R.id.tv_category_name).toString());
    }

    @Test
    public void moveSomeGoodsOfACategoryToAnother() throws Exception {
        openList();
        tapInRow("listview", "Bestsellers", R.id.ll_category_edit);
        assertTrue(device.text("tv_category_goods_num").contains("3"));
        device.tap("ll_category_goods");
        assertTrue(device.top() instanceof CategoryMoveGoodsActivity);
        assertEquals("Bestsellers", device.text("top_view_text"));
        ListView list = (ListView) device.find("lv_move_goods");
        // The adapter holds two extra items besides the goods, one before and one after, so the
        // goods sit at positions 1 to count - 2.
        assertEquals(3, list.getAdapter().getCount() - 2);
        // The top-right text is tapped before the goods are ticked.
        device.tap("top_right_tv");
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            String id = ((GOODS) list.getAdapter().getItem(i)).getId();
            // Goods 1 and 9 are ticked; goods 6 stays in Bestsellers.
            if (id.equals("1") || id.equals("9")) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.goodslist_check_item).performClick();
            }
        }
        device.tap("btn_add_choice");
        assertTrue(device.top() instanceof CategoryMoveToActivity);
        // New season is the destination, and the dialog confirms the move.
        device.tap("New season");
        device.tap("confirm_dialog_confirm");

        assertTrue(device.top() instanceof CategoryAddActivity);
        assertTrue(toasted(device.top().getString(R.string.sk_category_move_goods_success)));
        // Bestsellers keeps 3 - 2 = 1 goods.
        assertTrue(device.text("tv_category_goods_num").contains("1"));
        for (String id : new String[]{"1", "9"}) {
            // The detail endpoint spells the key merchant_categroy_id, and the moved goods now
            // hold New season's id, 102.
            assertEquals("102", device.post("admin/goods/detail", "{goods_id:'" + id + "'}").getJSONObject("data").getString("merchant_categroy_id"));
        }
        assertEquals("101", device.post("admin/goods/detail", "{goods_id:'6'}").getJSONObject("data").getString("merchant_categroy_id"));
    }

    @Test
    public void shopFilterNarrowsTheGoodsListToATopCategory() throws Exception {
        open(new Intent(device.top(), MyGoodsActivity.class));
        // An empty category extra opens the filter with nothing chosen.
        open(new Intent(device.top(), ShopFilterActivity.class).putExtra("category", ""));
        assertEquals("[Food & Drink, Home]", names("listView", R.id.filter_name).toString());
        // Picking a category returns to the goods list, which now shows that category's name.
        device.tap("Home");
        assertTrue(device.top() instanceof MyGoodsActivity);
        assertEquals("Home", device.text("top_view_text2"));
        ListView list = (ListView) device.find("listview");
        List<String> shown = new ArrayList<>();
        // The first and last adapter items are skipped, so only goods are collected.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            shown.add(((GOODS) list.getAdapter().getItem(i)).getName());
        }
        assertEquals("[Yixing Clay Teapot, Glass Tea Cup Set]", shown.toString());
        assertEquals("Home", ((TextView) device.top().findViewById(R.id.tv_filter_name)).getText().toString());
    }
}
