/*
 * Drives the goods list screens under Robolectric against a ShopServer signed in as admin, opening
 * MyGoodsActivity or GoodsSearchActivity with a GOODS_TYPE extra that selects the list: 1 for
 * goods on sale, 2 for goods off sale, 3 for the trash, as the tests bear out. Row controls are
 * reached by building the row through the adapter and clicking inside it; popup menu items are
 * clicked through the latest popup window Robolectric tracks. After each UI action the server is
 * queried through helpers such as goods and inTrash to check what changed. Tests rely on seeded
 * goods, including ids 5, 7 and 8 and their names.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;
import com.telnotix.hamster.goods.GoodsPreviewActivity;
import com.telnotix.hamster.model.GOODS;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The goods lists, their search, and the price editor of a row. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
    private final Device device = new Device();
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        // Starts the server signed in as admin before every test.
        baseUrl = device.startSignedIn("admin", "admin123").baseUrl();
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /**
     * The body is sent as a string with unquoted keys and single quotes, and only the data object
     * of the reply is returned.
     */
    private JSONObject goods(String id) throws Exception {
        return device.post("admin/goods/detail", "{goods_id:'" + id + "'}").getJSONObject("data");
    }

    private boolean inTrash(String id) throws Exception {
        // Checks the raw JSON text of the first 100 trash rows for the exact id entry, so id "5"
        // does not match "15".
        return device.post("admin/goods/trash/list", "{pagination:{page:1,count:100}}").getJSONArray("data").toString().contains("\"goods_id\":\"" + id + "\"");
    }

    /**
     * Starts the screen from the current top activity and settles, so the new screen is on top and
     * loaded when this returns.
     */
    private void open(Class<?> screen, int type) {
        device.top().startActivity(new Intent(device.top(), screen).putExtra("GOODS_TYPE", type));
        device.settle();
    }

    private ListView list(String id) {
        return (ListView) device.find(id);
    }

    private GOODS item(ListView list, int position) {
        // Positions are counted from the first data row, skipping header views.
        return (GOODS) list.getAdapter().getItem(position + list.getHeaderViewsCount());
    }

    private int rows(ListView list) {
        // Data rows only: adapter entries minus header and footer views.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps a view of the list's row at the position (the row is laid out first). */
    private void tapInRow(ListView list, int position, int id) {
        // Builds the row anew from the adapter, with no recycled view, so its click listeners are
        // set even if the row is not on screen.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        row.findViewById(id).performClick();
        device.settle();
    }

    private void tapInPopup(int id) {
        // Clicks inside the most recent popup window, the row's menu opened just before.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        device.settle();
    }

    private boolean toasted(String text) {
        // Toasts here use a custom layout, so the text is matched in its toast_text view.
        return ShadowToast.showedCustomToast(text, R.id.toast_text);
    }

    @Test
    public void onSaleListFiltersBySortAndCategory() throws Exception {
        open(MyGoodsActivity.class, 1);
        ListView list = list("listview");
        // The on-sale list starts with the ten seeded goods on sale.
        assertEquals("the ten goods on sale", 10, rows(list));

        device.tap("ll_center");
        assertTrue(device.top() instanceof NewGoodsFilterActivity);
        // The order picked with tv_filter_price_desc puts the teapot before the gift box below.
        device.tap("tv_filter_price_desc");
        device.tap("Bestsellers");
        device.tap("tv_filter_sure");

        assertTrue(device.top() instanceof MyGoodsActivity);
        // The chosen category's name replaces the list's secondary title.
        assertEquals("Bestsellers", ((TextView) device.find("top_view_text2")).getText().toString());
        list = list("listview");
        assertEquals("the shop category's goods: gift box, teapot, green tea", 3, rows(list));
        assertEquals("Yixing Clay Teapot", item(list, 0).getName());
        assertEquals("Tea Gift Box", item(list, 1).getName());
    }

    @Test
    public void editModeTakesOffSaleTrashesAndRestores() throws Exception {
        open(MyGoodsActivity.class, 1);
        ListView list = list("listview");
        String first = item(list, 0).getId();
        // The top-right action switches the list into edit mode, showing the row checkboxes.
        device.tap("top_right_tv");
        tapInRow(list, 0, R.id.goodslist_check_item);
        device.tap("ll_sale");
        device.tap("confirm_dialog_confirm");
        // Taking the checked goods off sale clears is_on_sale and drops its row from the on-sale
        // list, from 10 to 9.
        assertEquals(0, goods(first).getInt("is_on_sale"));
        assertEquals(9, rows(list));

        device.tap("top_right_tv");
        // After the first goods left, the new first row is the one trashed next.
        String second = item(list, 0).getId();
        tapInRow(list, 0, R.id.goodslist_check_item);
        device.tap("ll_delete");
        device.tap("confirm_dialog_confirm");
        assertTrue(toasted(device.top().getString(R.string.delete_success)));
        assertTrue(inTrash(second));

        // The trash is opened as a new list of type 3 after leaving this one.
        device.back();
        open(MyGoodsActivity.class, 3);
        list = list("listview");
        assertEquals("the seeded tray and the trashed goods", 2, rows(list));
        device.tap("top_right_tv");
        // The trashed goods is found by id among the two trash rows before being checked.
        for (int i = 0; i < rows(list); i++) {
            if (item(list, i).getId().equals(second)) {
                tapInRow(list, i, R.id.goodslist_check_item);
            }
        }
        // ll_reset restores the checked goods from the trash, leaving only the seeded tray.
        device.tap("ll_reset");
        device.tap("confirm_dialog_confirm");
        assertFalse(inTrash(second));
        assertEquals(1, rows(list));
    }

    @Test
    public void rowMenuPutsOnSaleAndOpensPreviewAndRowTapOpensPreview() throws Exception {
        open(MyGoodsActivity.class, 2);
        ListView list = list("listview");
        // The off-sale list's first row is goods 5.
        assertEquals("Dried Mango 300g", item(list, 0).getName());
        tapInRow(list, 0, R.id.iv_goodslist_more);
        tapInPopup(R.id.goods_more_on_sale);
        device.tap("confirm_dialog_confirm");
        // Putting it on sale through the row menu sets is_on_sale on the server.
        assertEquals(1, goods("5").getInt("is_on_sale"));
        assertTrue(toasted(device.top().getString(R.string.to_on_sale_success)));
        // It was the only off-sale row, so the list's empty view shows.
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.fl_null).getVisibility());

        device.back();
        open(MyGoodsActivity.class, 1);
        list = list("listview");
        String id = item(list, 0).getId();
        // Tapping the row's left part opens the preview for that goods, passing its id as a string
        // extra.
        tapInRow(list, 0, R.id.goods_item_left);
        assertTrue(device.top() instanceof GoodsPreviewActivity);
        assertEquals(id, device.top().getIntent().getStringExtra("goods_id"));
    }

    @Test
    public void searchFindsGoodsInEachListAndTrashesFromTheMenu() throws Exception {
        open(MyGoodsActivity.class, 1);
        device.tap("fragment_goods_searchlayout");
        // Lets work the tap posted with a delay run, so the search screen is on top before it is
        // checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        device.settle();
        assertTrue(device.top() instanceof GoodsSearchActivity);
        search("tea");
        ListView list = list("search_listview");
        // A search for "tea" among goods on sale gives 8 rows.
        assertEquals("tea goods on sale", 8, rows(list));
        int cup = -1;
        for (int i = 0; i < rows(list); i++) {
            if (item(list, i).getName().equals("Glass Tea Cup Set")) {
                cup = i;
            }
        }
        tapInRow(list, cup, R.id.iv_goodslist_more);
        tapInPopup(R.id.goods_more_delete);
        device.tap("confirm_dialog_confirm");
        // The trashed row is goods 7, and the result list drops to 7 rows.
        assertTrue(inTrash("7"));
        assertEquals(7, rows(list));

        // Cancelling the search and going back returns to the on-sale list before the trash search
        // is opened.
        device.tap("tv_search_cancel");
        device.back();
        open(GoodsSearchActivity.class, 3);
        search("tray");
        list = list("search_listview");
        assertEquals(1, rows(list));
        tapInRow(list, 0, R.id.iv_goodslist_more);
        assertEquals("the bin's menu restores, it has no Delete", View.GONE, org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.goods_more_delete).getVisibility());
        tapInPopup(R.id.goods_more_restore);
        device.tap("confirm_dialog_confirm");
        // Restoring through the menu takes the tray, goods 8, out of the trash.
        assertFalse(inTrash("8"));

        device.back();
        open(GoodsSearchActivity.class, 2);
        search("tray");
        // The restored tray now turns up in a search of the off-sale list.
        assertEquals("the restored tray is off sale", "Bamboo Tea Tray", item(list("search_listview"), 0).getName());
    }

    private void search(String keyword) {
        EditText input = (EditText) device.find("et_search_input");
        input.setText(keyword);
        // The IME search action on the input is what starts the search; setting the text alone
        // does not.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.settle();
    }

    @Test
    public void rowDetailOpensThePriceEditorThatSavesAndReloadsTheList() throws Exception {
        open(MyGoodsActivity.class, 1);
        ListView list = list("listview");
        String id = item(list, 0).getId();
        tapInRow(list, 0, R.id.iv_goodslist_more);
        tapInPopup(R.id.goods_more_detail);
        assertTrue(device.top() instanceof PriceEditActivity);
        // The price editor opens for the goods in the first row, shown by name.
        assertEquals(item(list, 0).getName(), ((TextView) device.find("tv_price_edit_name")).getText().toString());

        device.type("et_price_edit_shop_price", "99.5");
        device.tap("btn_price_edit_save");
        assertTrue(device.top() instanceof MyGoodsActivity);
        // The typed 99.5 is stored with two decimals, and the reloaded list shows the same price
        // with a currency sign.
        assertEquals("99.50", goods(id).getString("unformatted_shop_price"));
        assertEquals("￥99.50", item(list("listview"), 0).getShop_price());
    }

    /** The list's "load more" footer, as shown (null when hidden). */
    private View footer(ListView list) {
        // The footer is the adapter's last entry; it is built fresh and checked for visibility.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content);
        return footer.getVisibility() == View.VISIBLE ? footer : null;
    }

    @Test
    public void paginationLoadsTheNextPageAndStopsWhenNoMore() throws Exception {
        // An eleventh goods is added and goods 13 is put online, so the on-sale list holds 11 and
        // needs a second page.
        device.post("admin/goods/add", "{goods_name:'Eleventh tea',goods_price:'12',category_id:'3',stock:'5'}");
        device.post("admin/goods/toggle/sale", "{type:'online',id:'13'}");
        open(MyGoodsActivity.class, 1);
        ListView list = list("listview");
        assertEquals(10, rows(list));
        // The first page shows 10; clicking the footer loads the 11th.
        footer(list).performClick();
        device.settle();
        assertEquals(11, rows(list));
        assertEquals("the last page: no more to load", null, footer(list));
        ((MyGoodsActivity) device.top()).onRefresh(0);
        device.settle();
        assertEquals("a refresh starts again at page one", 10, rows(list));
    }

    @Test
    public void aFailedToggleShowsTheServersMessage() throws Exception {
        open(MyGoodsActivity.class, 2);
        ListView list = list("listview");
        // Goods 5 is trashed on the server while the off-sale list still shows it, so the later
        // on-sale toggle fails.
        device.post("admin/goods/trash", "{id:'5'}");
        tapInRow(list, 0, R.id.iv_goodslist_more);
        tapInPopup(R.id.goods_more_on_sale);
        device.tap("confirm_dialog_confirm");
        // The failure toast shows the server's message, and the goods stays in the trash.
        assertTrue(toasted("Goods 5 is in the trash"));
        assertTrue(inTrash("5"));
    }
}
