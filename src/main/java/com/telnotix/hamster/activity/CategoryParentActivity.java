/*
 * Lets the user pick a category by walking a category tree one level at a time, then returns the
 * chosen path to the caller. The full flat list arrives from CategoryRequest into allCategories,
 * and visibleCategories holds only the children of the current level, matched by parent_id.
 * filterIds and filterNames form a breadcrumb stack whose bottom entry is the root with id 0.
 * Drilling down pushes onto the stack; the back key or header arrow pops it and finishes at the
 * root. Tapping a name returns the breadcrumb categories plus the tapped one.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.CategoryRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.adapter.CategoryFilterAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.util.AnimationUtil;

import java.util.ArrayList;

public class CategoryParentActivity extends BaseActivity implements PromotionListener {

    //头部组件
    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;

    @BindView(R.id.lv_category)
    ListView lvCategory;

    @BindView(R.id.tv_filter_name)
    TextView tvFilterName;

    /** 记录当前分类id*/
    private int parentId;
    /** 选择的分类*/
    private int selectedCatId;

    private CategoryRequest categoryPresenter;

    private CategoryFilterAdapter categoryAdapter;
    /**
     * This list is only cleared and refilled in place, never reassigned, and each refill is
     * followed by notifyDataSetChanged on the adapter built around it.
     */
    private ArrayList<CATEGORY> visibleCategories = new ArrayList();
    /**
     * The caller's path, read root to leaf: earlier entries become breadcrumb levels and the last
     * entry is the preselected category. It is null without a "category" extra.
     */
    private ArrayList<CATEGORY> parentCategories;

    private ArrayList<CATEGORY> allCategories = new ArrayList();
    private ArrayList<CATEGORY> selectedCategories = new ArrayList(); // 传值传出去

    /**
     * Parallel stacks of equal length. Index 0 is the root entry with id 0 added in initList, and
     * popFilter never removes it.
     */
    private ArrayList<String> filterNames = new ArrayList();
    private ArrayList<Integer> filterIds = new ArrayList();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, and initTopView and initList both use the bound
        // views.
        setContentView(R.layout.act_category_parents);
        ButterKnife.bind(this);

        initTopView();
        initList();

        // The request is sent only after initList has built the adapter, because the response
        // handler calls notifyDataSetChanged on it.
        categoryPresenter = new CategoryRequest(this);
        categoryPresenter.addResponseListener(this);
        // 请求权限里面的数据
        if (AppConfig.merchantMode == 1) {
            categoryPresenter.requestMerchantCategories();
        } else {
            categoryPresenter.requestCategories(session, token);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK. Returning true swallows it, so back only steps up one level
        // until the root is reached.
        if (keyCode == 4) {
            popFilter();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void popFilter() {
        // A size of 1 means only the root is left, so stepping up closes the screen without
        // setting a result.
        if (this.filterIds.size() == 1) {
            finish();
        } else {
            this.filterNames.remove(this.filterNames.size() - 1);
            this.filterIds.remove(this.filterIds.size() - 1);
            this.tvFilterName.setText(buildFilterPath());
            visibleCategories.clear();
            // Shows the children of the new stack top. For example, ids [0, 12, 30] become [0,
            // 12], and the categories with parent_id 12 are shown.
            for (int i = 0; i < this.allCategories.size(); i++) {
                if (this.allCategories.get(i).getParent_id() == this.filterIds.get(this.filterIds.size() - 1)) {
                    visibleCategories.add(this.allCategories.get(i));
                }
            }
            lvCategory.setLayoutAnimation(AnimationUtil.createLayoutAnimation(this, 1002));
            this.categoryAdapter.notifyDataSetChanged();
        }
    }

    private String buildFilterPath() {
        // Joins the names with '>' and drops the last separator. Names [A, B, C] give "A>B>C", and
        // an empty stack gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.filterNames.size(); i++) {
            sb.append(this.filterNames.get(i));
            sb.append(">");
        }
        if (this.filterNames.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private void updateSelection() {
        // Rebuilt on every call. It first takes the categories matching the breadcrumb ids in
        // stack order, skipping root id 0, then adds the chosen visible one.
        selectedCategories.clear();
        for (int i = 0; i < this.filterIds.size(); i++) {
            for (int j = 0; j < this.allCategories.size(); j++) {
                if ((this.filterIds.get(i) == this.allCategories.get(j).getCat_id()) && this.filterIds.get(i) != 0) {
                    selectedCategories.add(this.allCategories.get(j));
                }
            }
        }
        // Marks the visible items whose cat_id equals selectedCatId and shows the path plus that
        // name. For example, stack [0, 12] with selectedCatId 30 gives [cat 12, cat 30]. If no
        // visible item matches, nothing is added and every visible item is unmarked.
        for (int i = 0; i < this.visibleCategories.size(); i++) {
            if (this.visibleCategories.get(i).getCat_id() == selectedCatId) {
                // 选择
                selectedCategories.add(this.visibleCategories.get(i));
                tvFilterName.setText(buildFilterPath() + ">" + this.visibleCategories.get(i).getCat_name());
                this.visibleCategories.get(i).setChoose(true);
            } else {
                this.visibleCategories.get(i).setChoose(false);
            }
        }
    }

    private void initList() {
        this.filterNames.add(resources.getString(R.string.filter_all));
        this.filterIds.add(Integer.valueOf(0));
        // With an incoming path, all but its last entry become breadcrumb levels. The last entry's
        // parent_id becomes the level shown and its cat_id the preselected item. For example,
        // [A(id 5, parent 0), B(id 9, parent 5)] gives ids [0, 5], parentId 5 and selectedCatId 9.
        // Without a path, both values stay 0.
        if (parentCategories != null && parentCategories.size() > 0) {
            // 中间分支
            for (int i = 0; i < parentCategories.size() - 1; i++) {
                this.filterNames.add(parentCategories.get(i).getCat_name());
                this.filterIds.add(Integer.valueOf(this.parentCategories.get(i).getCat_id()));
            }
            parentId = parentCategories.get(parentCategories.size() - 1).getParent_id();
            selectedCatId = parentCategories.get(parentCategories.size() - 1).getCat_id();
        }

        categoryAdapter = new CategoryFilterAdapter(visibleCategories, CategoryParentActivity.this);

        lvCategory.setAdapter(this.categoryAdapter);
        lvCategory.setLayoutAnimation(AnimationUtil.createLayoutAnimation(this, 1001));
        // 点击
        this.categoryAdapter.setOnItemClickListener(new CategoryFilterAdapter.CategoryClickListener() {

            @Override
            public void onItemClick(View paramAnonymousView, int position) {
                CATEGORY bean = categoryAdapter.getItem(position);
                switch (paramAnonymousView.getId()) {
                    // Choosing a name ends the screen. The breadcrumb categories plus this one are
                    // returned under "category" with RESULT_OK (-1).
                    case R.id.filter_name:
                        selectedCatId = bean.getCat_id();
                        updateSelection();
                        categoryAdapter.notifyDataSetChanged();
                        Intent intent = new Intent();
                        CATEGORY_DETAIL detail = new CATEGORY_DETAIL();
                        detail.setCategory(selectedCategories);
                        intent.putExtra("category", detail);
                        setResult(-1, intent);
                        finish();
                        break;
                    // The right-hand area drills down instead. A category with no children leaves
                    // an empty list, and back returns one level.
                    case R.id.ll_right_filter:
                        filterIds.add(bean.getCat_id());
                        filterNames.add(bean.getCat_name());
                        tvFilterName.setText(buildFilterPath());
                        visibleCategories.clear();
                        for (int i = 0; i < allCategories.size(); i++) {
                            if (allCategories.get(i).getParent_id() == bean.getCat_id()) {
                                visibleCategories.add(allCategories.get(i));
                            }
                        }
                        lvCategory.setLayoutAnimation(AnimationUtil.createLayoutAnimation(CategoryParentActivity.this, 1001));
                        categoryAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }
        });

    }



    @Override
    public void initData() {
        // initList reads parentCategories, so this must run before it. Without the extra, the
        // screen starts at the root.
        CATEGORY_DETAIL detail = (CATEGORY_DETAIL) getIntent().getSerializableExtra("category");
        if (detail != null) {
            parentCategories = detail.getCategory();
        }
    }

    @Override
    public void initTopView() {
        super.initTopView();
        // The header arrow steps up one level like the back key instead of closing at once.
        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFilter();
            }
        });
        goodscategoryTopview.setTitleText(R.string.sk_category_parent);
    }

    @Override
    public void onPromotionResult(String url, String urlId, ApiResult result) {
        switch (url) {
            case "admin/goods/category":// 分类
            case "admin/goods/merchant/category/list":// 分类
                if (result.getSucceed() == 1) {
                    visibleCategories.clear();
                    allCategories.clear();
                    // Reads the presenter list that matches the request mode chosen in onCreate.
                    if (AppConfig.merchantMode == 1) {
                        allCategories.addAll(categoryPresenter.merchantCategories);
                    } else {
                        allCategories.addAll(categoryPresenter.categories);
                    }
                    // The first level shown is the children of parentId, which is 0 unless an
                    // incoming path set it.
                    for (int i = 0; i < allCategories.size(); i++) {
                        if (allCategories.get(i).getParent_id() == parentId) {
                            visibleCategories.add(allCategories.get(i));
                        }
                    }
                    // Marks the preselected item and sets the path label before the adapter
                    // redraws.
                    updateSelection();
                    categoryAdapter.notifyDataSetChanged();
                } else {

                    new CustomToast(this, result.getErrorDesc()).show();
                }
        }

    }
}
