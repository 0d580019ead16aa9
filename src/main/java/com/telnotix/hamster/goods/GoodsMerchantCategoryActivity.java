/*
 * Lets the user walk a merchant category tree one level at a time and pick a category for a goods
 * item. categoryListRequest loads the full flat list. The screen shows only the children of the
 * current level, and filterNames/filterIds act as a breadcrumb stack whose bottom entry is the
 * root with id 0. Tapping an item's right arrow descends, while the back key or top-left arrow
 * goes up a level or closes at the root. Tapping an item's name selects it. The preview button
 * then either saves the choice on the existing goods or, when none was passed, opens the
 * basic-info screen with the ids.
 */
package com.telnotix.hamster.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.CategoryRequest;
import app.presenter.GoodsApi;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.adapter.CategoryFilterAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.util.AnimationUtil;
import com.telnotix.util.PriceUtils;

import java.util.ArrayList;

public class GoodsMerchantCategoryActivity extends BaseActivity implements PromotionListener {
    @BindView(R.id.lv_category)
    ListView lvCategory;
    @BindView(R.id.tv_filter_name)
    TextView tvFilterName;
    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;

    /**
     * The item being edited. When null, onClick takes the create path instead of sending an
     * update.
     */
    private GOODSDETAIL goods;
    /**
     * The goods' category path. All entries but the last become breadcrumbs, and the last supplies
     * the parent and selected ids.
     */
    private ArrayList<CATEGORY> goodsCategories;
    private CategoryFilterAdapter categoryAdapter;
    /**
     * Shared with the adapter by reference. The code clears and refills it in place and then
     * notifies, so it must not be replaced with a new list.
     */
    private ArrayList<CATEGORY> displayedCategories = new ArrayList<>();
    /**
     * Parallel stacks that always grow and shrink together. The last id is the parent whose
     * children are on screen.
     */
    private ArrayList<String> filterNames            = new ArrayList<>();
    private ArrayList<Integer>       filterIds           = new ArrayList<>();

    private GoodsApi     goodsUpdateRequest;
    private CategoryRequest categoryListRequest;

    /**
     * Level shown when the category list first loads. It stays 0 (the root) if the goods has no
     * category path.
     */
    private int parentCategoryId;
    /**
     * Category id sent on save. It stays 0 until something is chosen or taken from the goods'
     * path.
     */
    private int selectedCategoryId;
    /**
     * Only passed on to GoodsBasicInfoActivity in the create path.
     */
    private int categoryId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_category);
        // Binding must come before initTopView and setupCategoryList, because both use the bound
        // views.
        ButterKnife.bind(this);
        initTopView();

        setupCategoryList();

        goodsUpdateRequest = new GoodsApi(this);
        goodsUpdateRequest.addResponseListener(this);

        categoryListRequest = new CategoryRequest(this);
        categoryListRequest.addResponseListener(this);
        // The response arrives in onPromotionResult under the category list code, which fills the
        // first level.
        categoryListRequest.requestMerchantCategories();

    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Back is consumed and moves up one breadcrumb level instead of closing the screen
        // straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackFilter();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBackFilter() {
        // The root pushed in setupCategoryList is never popped, so a size of 1 means the user is
        // at the root. For example, the stack [All, Food, Fruit] pops Fruit and then shows the
        // children of Food.
        if (filterIds.size() == 1) {
            finish();
        } else {
            filterNames.remove(filterNames.size() - 1);
            filterIds.remove(filterIds.size() - 1);
            tvFilterName.setText(buildFilterPath());

            displayedCategories.clear();
            for (int i = 0; i < categoryListRequest.merchantCategories.size(); i++) {
                if (categoryListRequest.merchantCategories.get(i).getParent_id() == filterIds.get(filterIds.size() - 1)) {
                    displayedCategories.add(categoryListRequest.merchantCategories.get(i));
                }
            }
            // Uses a different animation code from the one used when descending.
            lvCategory.setLayoutAnimation(AnimationUtil.getLayoutAnimation(GoodsMerchantCategoryActivity.this, 1002));
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPromotionResult(String code, String message, ApiResult result) {
        // The API path identifies which request answered.
        switch (code) {
            case "admin/goods/update":
                if (result.getSucceed() == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CustomToast toast = new CustomToast(GoodsMerchantCategoryActivity.this, result.getErrorDesc());
                    toast.show();
                }
                break;
            // On load, the screen shows the children of parentCategoryId, which are the siblings
            // of the goods' current category.
            case "admin/goods/merchant/category/list":
                if (result.getSucceed() == 1) {
                    displayedCategories.clear();
                    for (int i = 0; i < categoryListRequest.merchantCategories.size(); i++) {
                        if (categoryListRequest.merchantCategories.get(i).getParent_id() == parentCategoryId) {
                            displayedCategories.add(categoryListRequest.merchantCategories.get(i));
                        }
                    }
                    // Choose flags are set before notifying, so the adapter draws the current
                    // selection.
                    highlightSelectedCategory();
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    CustomToast toast = new CustomToast(GoodsMerchantCategoryActivity.this, result.getErrorDesc());
                    toast.show();
                }
                break;
        }
    }

    /**
     * First clears the choose flag on every loaded category except the selected one, so a pick
     * made on another level is unmarked. Then it sets the flags on the displayed items. When the
     * selected item is on screen, its name is appended to the breadcrumb text; otherwise the text
     * is left unchanged.
     */
    private void highlightSelectedCategory() {

        for (int i = 0; i < categoryListRequest.merchantCategories.size(); i++) {
            CATEGORY c = categoryListRequest.merchantCategories.get(i);
            c.setChoose(c.getCat_id() == selectedCategoryId);
        }
        for (int i = 0; i < displayedCategories.size(); i++) {
            if (displayedCategories.get(i).getCat_id() == selectedCategoryId) {
                // For example, breadcrumbs [All, Food] and selected Fruit give "All>Food>Fruit".
                String filterName = buildFilterPath() + ">" + displayedCategories.get(i).getCat_name();
                tvFilterName.setText(filterName);
                displayedCategories.get(i).setChoose(true);
            } else {
                displayedCategories.get(i).setChoose(false);
            }
        }
    }

    /**
     * Joins the breadcrumb names with ">" and drops the trailing separator. For example, [All,
     * Food] gives "All>Food>" and then "All>Food"; an empty list gives "".
     */
    private String buildFilterPath() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < filterNames.size(); i++) {
            sb.append(filterNames.get(i));
            sb.append(">");
        }
        if (filterNames.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    private void setupCategoryList() {
        // At the root the filter id is 0, so the categories shown there are those whose parent_id
        // is 0.
        filterNames.add(AppResources.getString(R.string.filter_all));
        filterIds.add(0);

        if (goodsCategories != null && goodsCategories.size() > 0) {
            // Stops before the last entry, because that one is the selection rather than a level.
            // For a path Food(3), Fruit(7), Apple(12, parent 7), the ids become [0,3,7], the
            // parent becomes 7 and the selection becomes 12.
            for (int i = 0; i < goodsCategories.size() - 1; i++) {

                filterNames.add(goodsCategories.get(i).getCat_name());
                filterIds.add(goodsCategories.get(i).getCat_id());
            }
            parentCategoryId = goodsCategories.get(goodsCategories.size() - 1).getParent_id();
            selectedCategoryId = goodsCategories.get(goodsCategories.size() - 1).getCat_id();
        }

        categoryAdapter = new CategoryFilterAdapter(displayedCategories, this);
        lvCategory.setAdapter(categoryAdapter);
        lvCategory.setLayoutAnimation(AnimationUtil.getLayoutAnimation(GoodsMerchantCategoryActivity.this, 1001));
        categoryAdapter.setOnItemClickListener(new CategoryFilterAdapter.CategoryClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CATEGORY category = categoryAdapter.getItem(position);
                int id = view.getId();
                // The right arrow only navigates: it pushes the item as a new level and shows its
                // children, which may be none. The selection is not changed.
                if (id == R.id.ll_right_filter) {
                    filterIds.add(category.getCat_id());
                    filterNames.add(category.getCat_name());

                    tvFilterName.setText(buildFilterPath());

                    displayedCategories.clear();
                    for (int i = 0; i < categoryListRequest.merchantCategories.size(); i++) {
                        if (categoryListRequest.merchantCategories.get(i).getParent_id() == category.getCat_id()) {
                            displayedCategories.add(categoryListRequest.merchantCategories.get(i));
                        }
                    }
                    lvCategory.setLayoutAnimation(AnimationUtil.getLayoutAnimation(GoodsMerchantCategoryActivity.this, 1001));
                    categoryAdapter.notifyDataSetChanged();

                } else if (id == R.id.filter_name) {
                    selectedCategoryId = category.getCat_id();
                    highlightSelectedCategory();
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        goods = (GOODSDETAIL) intent.getSerializableExtra("goods");
        categoryId = intent.getIntExtra("category_id", 0);
        if (goods != null) {
            // The category path is read only when goods is present; otherwise it stays null and
            // setup starts at the root.
            goodsCategories = goods.getMerchant_category();
        }
    }

    @Override
    public void initTopView() {
        super.initTopView();
        // The top-left arrow shares onBackFilter with the back key, so both go up one level.
        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackFilter();
            }
        });
        goodscategoryTopview.setTitleText(R.string.sk_goods_merchant_category);
    }

    /**
     * For existing goods, this sends an update that copies every other field from goods and adds
     * the selected id as a string. Its result closes the screen in onPromotionResult. Without
     * goods, it closes this screen and opens basic info with both ids as strings.
     */
    @OnClick({R.id.btn_goods_basicinfo_preview})
    public void onClick() {
        if (goods != null) {
            goodsUpdateRequest.updateGoods(goods.getGoods_id(), goods.getName(), goods.getCategory_id(), String.valueOf(selectedCategoryId),
                            PriceUtils.stripCurrency(goods.getShop_price()), goods.getStock(), "goods_image", "");

        } else {
            // finish() does not end the method, so the next activity is still started below.
            finish();
            Intent intent = new Intent(GoodsMerchantCategoryActivity.this, GoodsBasicInfoActivity.class);
            intent.putExtra("category_id", String.valueOf(categoryId));
            intent.putExtra("merchant_category_id", String.valueOf(selectedCategoryId));
            startActivity(intent);
        }

    }

}
