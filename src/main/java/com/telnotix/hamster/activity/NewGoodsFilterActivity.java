/*
 * Lets the user pick one sort order and walk down a category tree, then returns both choices to
 * the calling screen. initData reads the incoming extras, onCreate binds the views, initCategories
 * builds the root path, and then a category request goes out; onPromotionResult fills
 * allCategories and shows one level of the tree. categoryPath and categoryIdPath work as parallel
 * stacks with a root entry at the bottom, and their top decides which level the list shows.
 * currentCategories is the adapter's own list, so every change to it is followed by
 * notifyDataSetChanged. The confirm button passes the chosen category chain and the sort order
 * back through setResult.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.CategoryRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.adapter.CategoryFilterAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.util.AnimationUtil;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

/**
 * onClick receives the clicks wired by the ViewBinder, and onPromotionResult receives the category
 * request replies.
 */
public class NewGoodsFilterActivity extends BaseActivity implements View.OnClickListener, PromotionListener {
    @BindView(R.id.tv_filter_price_desc)
    TextView tvFilterPriceDesc; // 按价格降序筛选
    @BindView(R.id.tv_filter_price_asc)
    TextView tvFilterPriceAsc; // 按价格升序筛选
    @BindView(R.id.tv_filter_click_desc)
    TextView tvFilterClickDesc; // 按点击数降序筛选
    @BindView(R.id.tv_filter_click_asc)
    TextView tvFilterClickAsc; // 按点击数升序筛选
    @BindView(R.id.tv_filter_name)
    TextView tvFilterName; // 分类名称
    @BindView(R.id.filter_list)
    ListView filterList; // 筛选列表
    /**
     * One of sort_order (no sort chosen), price_desc, price_asc, click_desc or click_asc; it is
     * returned as the filter extra.
     */
    private String sortOrder = "sort_order"; // 当前选择的排序
    private CategoryRequest dataRequester; // 分类请求
    private CategoryFilterAdapter adapter;
    /**
     * The chain passed in, from the top level down to the chosen category; every entry except the
     * last seeds the path, and the last one becomes the selection.
     */
    private ArrayList<CATEGORY> initialCategories; // 初始传递过来的分类
    /**
     * The same list object the adapter holds, so it is cleared and refilled in place and never
     * reassigned.
     */
    private ArrayList<CATEGORY> currentCategories = new ArrayList<>(); // 当前显示的分类
    /**
     * The root-to-leaf chain returned on confirm; only refreshCategoryList rebuilds it.
     */
    private ArrayList<CATEGORY> selectedCategories = new ArrayList<>(); // 选中的分类
    private ArrayList<CATEGORY> allCategories = new ArrayList<>(); // 所有的分类
    /**
     * Pushed and popped together with categoryIdPath, and during navigation neither list drops
     * below its root entry.
     */
    private ArrayList<String> categoryPath = new ArrayList<>(); // 分类路径 默认有个“全部”
    private ArrayList<Integer> categoryIdPath = new ArrayList<>(); // 分类路径id 默认有个“0”
    /**
     * The highlighted category's id; it is 0 after clean, or when no categories were passed in.
     */
    private int categoryId;
    /**
     * The parent whose children are listed when category data arrives; 0 lists the top-level
     * categories.
     */
    private int parentId;
    private String categoryName;
    private String requestType = ""; // is_show of the category list: all

    /**
     * Resets all four sort buttons to the unselected style, then highlights at most one. For
     * example, price_asc maps to index 1, so only tvFilterPriceAsc turns red; sort_order matches
     * no case, so index stays -1 and no button is highlighted.
     */
    private void updateSortColors() {
        tvFilterPriceDesc.setTextColor(ResourceUtil.getColor(R.color.text_login_color));
        tvFilterPriceDesc.setBackgroundResource(R.drawable.shape_rad15_gray_stroke_white_solid);
        tvFilterPriceAsc.setTextColor(ResourceUtil.getColor(R.color.text_login_color));
        tvFilterPriceAsc.setBackgroundResource(R.drawable.shape_rad15_gray_stroke_white_solid);
        tvFilterClickDesc.setTextColor(ResourceUtil.getColor(R.color.text_login_color));
        tvFilterClickDesc.setBackgroundResource(R.drawable.shape_rad15_gray_stroke_white_solid);
        tvFilterClickAsc.setTextColor(ResourceUtil.getColor(R.color.text_login_color));
        tvFilterClickAsc.setBackgroundResource(R.drawable.shape_rad15_gray_stroke_white_solid);
        int index = -1;
        switch (sortOrder) {
            case "price_desc":
                index = 0;
                break;
            case "price_asc":
                index = 1;
                break;
            case "click_desc":
                index = 2;
                break;
            case "click_asc":
                index = 3;
                break;
        }
        switch (index) {
            case 0:
                tvFilterPriceDesc.setTextColor(ResourceUtil.getColor(R.color.my_red));
                tvFilterPriceDesc.setBackgroundResource(R.drawable.shape_rad15_red_stroke_lightred_solid);
                break;
            case 1:
                tvFilterPriceAsc.setTextColor(ResourceUtil.getColor(R.color.my_red));
                tvFilterPriceAsc.setBackgroundResource(R.drawable.shape_rad15_red_stroke_lightred_solid);
                break;
            case 2:
                tvFilterClickDesc.setTextColor(ResourceUtil.getColor(R.color.my_red));
                tvFilterClickDesc.setBackgroundResource(R.drawable.shape_rad15_red_stroke_lightred_solid);
                break;
            case 3:
                tvFilterClickAsc.setTextColor(ResourceUtil.getColor(R.color.my_red));
                tvFilterClickAsc.setBackgroundResource(R.drawable.shape_rad15_red_stroke_lightred_solid);
                break;
        }
    }

    /**
     * Joins the path labels with '>'. For example, the labels All, Phones and Android give
     * All>Phones>Android, and a single entry gives just that label.
     */
    private String buildCategoryPath() {
        StringBuilder filterPath = new StringBuilder();
        for (int i = 0; i < categoryPath.size(); i++) {
            filterPath.append(categoryPath.get(i));
            if (i != categoryPath.size() - 1) {
                filterPath.append(">");
            }
        }
        return filterPath.toString();
    }

    /**
     * Rebuilds selectedCategories: first each non-root id on the path, looked up in allCategories,
     * then the chosen category if it is in the current level. For example, path ids [0,5] with
     * categoryId 9 listed give [cat 5, cat 9] and the label All>name5>name9.
     */
    private void refreshCategoryList() {
        // 遍历选中分类
        selectedCategories.clear();
        for (int i = 0; i < categoryIdPath.size(); i++) {
            for (int j = 0; j < allCategories.size(); j++) {
                // Skipping id 0 keeps the root placeholder out of the result; an id that matches
                // several entries adds each of them.
                if (categoryIdPath.get(i) == allCategories.get(j).getCat_id()
                        && categoryIdPath.get(i) != 0) {
                    selectedCategories.add(allCategories.get(j));
                }
            }
        }
        // 最后选择的分类
        for (int i = 0; i < currentCategories.size(); i++) {
            // If categoryId is not in the current level, the label stays as it was and nothing is
            // appended.
            if (currentCategories.get(i).getCat_id() == categoryId) {
                selectedCategories.add(currentCategories.get(i));
                // 构建完整分类字符串
                String filterPath = buildCategoryPath() + ">" + currentCategories.get(i).getCat_name();
                tvFilterName.setText(filterPath);
                currentCategories.get(i).setChoose(true);
            } else {
                currentCategories.get(i).setChoose(false);
            }
        }
    }

    @OnClick({R.id.ll_top_back, R.id.ll_top_null, R.id.tv_filter_clean, R.id.tv_filter_sure, R.id.tv_filter_price_desc,
            R.id.tv_filter_price_asc, R.id.tv_filter_click_desc, R.id.tv_filter_click_asc})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Steps up one level, or closes the screen when already at the root.
            case R.id.ll_top_back:
                goBack();
                break;
            // Closes the screen without setting a result.
            case R.id.ll_top_null:
                finish();
                overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
                break;
            // Restores the root path and the top-level list; because categoryId becomes 0, the
            // selection ends up empty and the label shows only the root, unless some category has
            // id 0.
            case R.id.tv_filter_clean:
                sortOrder = "sort_order";
                updateSortColors();
                // 重新初始化categoryPath和currentCategories
                categoryPath.clear();
                categoryIdPath.clear();
                categoryId = 0;
                categoryName = "";
                categoryPath.add(ResourceUtil.getString(R.string.filter_all));
                tvFilterName.setText(categoryPath.get(0));
                categoryIdPath.add(0);
                currentCategories.clear();
                for (int i = 0; i < allCategories.size(); i++) {
                    if (allCategories.get(i).getParent_id() == 0) {
                        currentCategories.add(allCategories.get(i));
                    }
                }
                refreshCategoryList();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_filter_sure:
                // The category and filter extras use the same keys that initData reads, so this
                // result has the same shape as the screen's input.
                Intent intent = new Intent();
                intent.putExtra("category_id", categoryId);
                intent.putExtra("category_name", categoryName);
                CATEGORY_DETAIL category = new CATEGORY_DETAIL();
                category.setCategory(selectedCategories);
                intent.putExtra("category", category);
                intent.putExtra("filter", sortOrder);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
                break;
            // Each sort button toggles: tapping the active one returns to sort_order, and tapping
            // another replaces it, so at most one sort is active.
            case R.id.tv_filter_price_desc:
                if (sortOrder.equals("price_desc")) {
                    sortOrder = "sort_order";
                } else {
                    sortOrder = "price_desc";
                }
                updateSortColors();
                break;
            case R.id.tv_filter_price_asc:
                if (sortOrder.equals("price_asc")) {
                    sortOrder = "sort_order";
                } else {
                    sortOrder = "price_asc";
                }
                updateSortColors();
                break;
            case R.id.tv_filter_click_desc:
                if (sortOrder.equals("click_desc")) {
                    sortOrder = "sort_order";
                } else {
                    sortOrder = "click_desc";
                }
                updateSortColors();
                break;
            case R.id.tv_filter_click_asc:
                if (sortOrder.equals("click_asc")) {
                    sortOrder = "sort_order";
                } else {
                    sortOrder = "click_asc";
                }
                updateSortColors();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_goods_filter);
        StatusBarUtil.setStatusBarColor(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));
        // The layout must be set before bind looks up views; initCategories then uses those views
        // and reads initialCategories, which only initData sets.
        ButterKnife.bind(this);
        dataRequester = new CategoryRequest(this);
        // The listener is registered before the request is sent so that the reply reaches
        // onPromotionResult.
        dataRequester.addResponseListener(this);
        initCategories();
        // appType 1 uses the merchant endpoint and any other value uses the store endpoint;
        // onPromotionResult reads the matching list from dataRequester.
        if (AppConfig.appType == 1) {
            // 调用【商家端】分类api
            dataRequester.requestMerchantCategories();
        } else {
            // 调用【商城】分类api
            dataRequester.requestCategories(this.session, this.requestType);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks up the category levels the same way as the top back button, instead
        // of closing the screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The screen closes only when the root is the sole path entry. For example, ids [0,5,9] pop to
     * [0,5], and the children of 5 are listed.
     */
    private void goBack() {
        if (categoryIdPath.size() == 1) {
            finish();
            overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
        } else {
            // 只需要移除categoryPath和categoryIdPath的最后一个
            categoryPath.remove(categoryPath.size() - 1);
            categoryIdPath.remove(categoryIdPath.size() - 1);
            // 构建完整分类字符串
            tvFilterName.setText(buildCategoryPath());
            currentCategories.clear();
            for (int i = 0; i < allCategories.size(); i++) {
                // Lists the children of the new last path id and keeps categoryId highlighted if
                // it is among them; going back never changes categoryId.
                if (allCategories.get(i).getParent_id() == categoryIdPath.get(categoryIdPath.size() - 1)) {
                    allCategories.get(i).setChoose(allCategories.get(i).getCat_id() == categoryId);
                    currentCategories.add(allCategories.get(i));
                }
            }
            filterList.setLayoutAnimation(AnimationUtil.getLayoutAnimation(this, 1002));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化分类路径和分类列表
     */
    private void initCategories() {
        // Styles the sort buttons from the sortOrder that initData read.
        updateSortColors();
        categoryPath.add(ResourceUtil.getString(R.string.filter_all));
        categoryIdPath.add(0);
        if (initialCategories != null && initialCategories.size() > 0) {
            // Example: passing [A id 5 parent 0, B id 9 parent 5] gives path ids [0,5], categoryId
            // 9 and parentId 5, so B and its siblings are listed once data arrives. If the chain
            // is null or empty, parentId stays 0.
            for (int i = 0; i < initialCategories.size() - 1; i++) {
                categoryPath.add(initialCategories.get(i).getCat_name());
                categoryIdPath.add(initialCategories.get(i).getCat_id());
            }
            categoryId = initialCategories.get(initialCategories.size() - 1).getCat_id();
            parentId = initialCategories.get(initialCategories.size() - 1).getParent_id();
            categoryName = initialCategories.get(initialCategories.size() - 1).getCat_name();
        }
        // The adapter shares currentCategories, which stays empty until onPromotionResult fills
        // it.
        adapter = new CategoryFilterAdapter(currentCategories, NewGoodsFilterActivity.this);
        filterList.setAdapter(adapter);
        filterList.setLayoutAnimation(AnimationUtil.getLayoutAnimation(this, 1001));
        adapter.setOnItemClickListener(new CategoryFilterAdapter.CategoryClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CATEGORY category = adapter.getItem(position);
                switch (v.getId()) {
                    case R.id.ll_right_filter:
                        // 点击右侧区域，则显示下一级子分类
                        categoryIdPath.add(category.getCat_id());
                        categoryPath.add(category.getCat_name());
                        // 构建完整分类字符串
                        tvFilterName.setText(buildCategoryPath());
                        currentCategories.clear();
                        for (int i = 0; i < allCategories.size(); i++) {
                            if (allCategories.get(i).getParent_id() == category.getCat_id()) {
                                allCategories.get(i).setChoose(allCategories.get(i).getCat_id() == categoryId);
                                currentCategories.add(allCategories.get(i));
                            }
                        }
                        filterList.setLayoutAnimation(AnimationUtil.getLayoutAnimation(NewGoodsFilterActivity.this, 1001));
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.filter_name:
                        // 当用户点击分类名，则该分类高亮显示，记录该分类
                        categoryId = category.getCat_id();
                        categoryName = category.getCat_name();
                        refreshCategoryList();
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Both extras are optional: a missing category leaves initialCategories null, and an empty
        // or missing filter falls back to sort_order.
        CATEGORY_DETAIL category_detail = (CATEGORY_DETAIL) intent.getSerializableExtra("category");
        sortOrder = intent.getStringExtra("filter");
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = "sort_order";
        }
        if (category_detail != null) {
            initialCategories = category_detail.getCategory();
        }
    }

    @Override
    public void onPromotionResult(String code, String result, ApiResult content) {
        // Only the two category endpoints are handled; any other code is ignored.
        switch (code) {
            case "admin/goods/merchant/category/list":
            case "admin/goods/category":
                // On success allCategories is fully replaced and the level under parentId is
                // listed; refreshCategoryList then rebuilds the label and the selection from the
                // path that initCategories set.
                if (content.getSucceed() == 1) {
                    currentCategories.clear();
                    allCategories.clear();
                    if (AppConfig.appType == 1) {
                        allCategories.addAll(dataRequester.merchantCategories);
                    } else {
                        allCategories.addAll(dataRequester.categories);
                    }
                    for (int i = 0; i < allCategories.size(); i++) {
                        if (allCategories.get(i).getParent_id() == parentId) {
                            currentCategories.add(allCategories.get(i));
                        }
                    }
                    refreshCategoryList();
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the lists stay as they were, and the result's error description
                    // is shown.
                    new CustomToast(NewGoodsFilterActivity.this, content.getErrorDesc()).show();
                }
                break;
        }

    }
}
