/*
 * Lets the user choose the destination category for the goods passed in as the goods_id extra,
 * walking the category tree one level at a time. onCreate requests the category list once: the
 * merchant list when AppConfig.userType is 1, the general list otherwise. Each level is shown by
 * filtering that list by parent id into categories, the adapter's data. filterNames and parentIds
 * form a parallel stack of the path taken, rooted at parent id 0. Tapping a category's name asks
 * for confirmation and sends the move; on success the screen sets RESULT_OK and closes.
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
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.adapter.CategoryFilterAdapter;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.AnimationUtil;

import java.util.ArrayList;

public class CategoryMoveToActivity extends BaseActivity implements PromotionListener {

    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;
    @BindView(R.id.tv_filter_name)
    TextView tvFilterName;
    @BindView(R.id.lv_category)
    ListView lvCategory;

    private CategoryRequest presenter;
    private CategoryFilterAdapter adapter;
    /**
     * This is the adapter's own list; it is cleared and refilled in place for each level, never
     * replaced, so the adapter always sees the current level.
     */
    private ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();
    /**
     * filterNames and parentIds always grow and shrink together; index 0 is the root entry added
     * in initList, so their size is the current depth plus one.
     */
    private ArrayList<String> filterNames = new ArrayList<String>();
    private ArrayList<Integer> parentIds = new ArrayList<Integer>();
    private int categoryId;
    /**
     * Comma-separated goods ids, passed on unchanged to moveCategory.
     */
    private String goodsIds;
    private String filterKey = "";
    /**
     * Kept in a field so the button listeners can reach the dialog to dismiss it.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_parents);
        ButterKnife.bind(this);
        // initList runs before the request so the adapter is set when the response arrives and
        // refills categories.
        initTopView();
        initList();
        presenter = new CategoryRequest(this);
        presenter.setPromotionListener(this);
        // userType chooses the request here and later decides which presenter list each level is
        // filtered from.
        if (AppConfig.userType == 1) {
            presenter.requestMerchantCategories();
        } else {
            presenter.requestCategories(session, filterKey);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back pops one level. The event is always consumed, and only the root level closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void navigateUp() {
        // A size of 1 means only the root entry is left, so going up closes the screen instead.
        if (parentIds.size() == 1) {
            finish();
        } else {
            // Example: a path X>Y>Z with parent ids 0, y, z pops back to X>Y with 0, y, then shows
            // the children of y.
            filterNames.remove(filterNames.size() - 1);
            parentIds.remove(parentIds.size() - 1);
            tvFilterName.setText(buildFilterPath());
            categories.clear();
            if (AppConfig.userType == 1) {
                for (int i = 0; i < presenter.merchantCategories.size(); i++) {
                    if (presenter.merchantCategories.get(i).getParent_id() == parentIds.get(parentIds.size() - 1)) {
                        categories.add(presenter.merchantCategories.get(i));
                    }
                }
            } else {
                for (int i = 0; i < presenter.categories.size(); i++) {
                    if (presenter.categories.get(i).getParent_id() == parentIds.get(parentIds.size() - 1)) {
                        categories.add(presenter.categories.get(i));
                    }
                }
            }
            // Going up uses animation 1002, while going down uses 1001.
            lvCategory.setLayoutAnimation(AnimationUtil.createAnimation(this, 1002));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the names with > and drops the trailing one: names X, Y and Z give "X>Y>Z", and an
     * empty list gives an empty string.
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

    private void initList() {
        // The root entry uses parent id 0, the same id that the top-level filter in
        // onPromotionResult uses.
        filterNames.add(resources.getString(R.string.filter_all));
        parentIds.add(0);
        adapter = new CategoryFilterAdapter(categories, this);
        lvCategory.setAdapter(adapter);
        lvCategory.setLayoutAnimation(AnimationUtil.createAnimation(this, 1001));
        adapter.setOnItemClickListener(new CategoryFilterAdapter.CategoryClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CATEGORY category = adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.ll_right_filter:
                        // Tapping the arrow area goes down one level: the tapped category's id is
                        // pushed as the new parent, and its children are shown, which may be none.
                        parentIds.add(category.getCat_id());
                        filterNames.add(category.getCat_name());
                        tvFilterName.setText(buildFilterPath());
                        categories.clear();
                        if (AppConfig.userType == 1) {
                            for (int i = 0; i < presenter.merchantCategories.size(); i++) {
                                if (presenter.merchantCategories.get(i).getParent_id() == category.getCat_id()) {
                                    categories.add(presenter.merchantCategories.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < presenter.categories.size(); i++) {
                                if (presenter.categories.get(i).getParent_id() == category.getCat_id()) {
                                    categories.add(presenter.categories.get(i));
                                }
                            }
                        }
                        lvCategory.setLayoutAnimation(AnimationUtil.createAnimation(CategoryMoveToActivity.this, 1001));
                        adapter.notifyDataSetChanged();

                        break;
                    // Tapping the name picks that category as the target; the move is sent only
                    // after the dialog's OK.
                    case R.id.filter_name:
                        String oldWord = resources.getString(R.string.tip);
                        String newWord = resources.getString(R.string.sk_category_move_goods_dialog);
                        confirmDialog = new ConfirmDialog(CategoryMoveToActivity.this, oldWord, newWord);
                        confirmDialog.show();
                        confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the source category, the chosen goods ids and the target
                                // category id; the result comes back through onPromotionResult.
                                presenter.moveCategory(categoryId, goodsIds, category.getCat_id());
                                confirmDialog.dismiss();
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void readIntentExtras() {
        // A missing category_id gives 0; goods_id is the string built by the goods screen's
        // getChosenIds.
        Intent intent = getIntent();
        categoryId = intent.getIntExtra("category_id", 0);
        goodsIds = intent.getStringExtra("goods_id");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top bar's back arrow goes up one level, like the hardware back key.
                navigateUp();
            }
        });
        goodscategoryTopview.setTitleText(R.string.sk_category_move_goods_to);
    }

    @Override
    public void onPromotionResult(String urlMethod, String data, ApiResult result) {
        switch (urlMethod) {
            case "admin/goods/category":
            case "admin/goods/merchant/category/list":
                // A successful load shows the top level, the entries with parent id 0, from
                // whichever list matches userType.
                if (result.getSucceed() == 1) {
                    categories.clear();
                    if(AppConfig.userType == 1) {
                        for (int i = 0; i < presenter.merchantCategories.size(); i++) {
                            if(presenter.merchantCategories.get(i).getParent_id() == 0) {
                                categories.add(presenter.merchantCategories.get(i));
                            }
                        }
                    } else {
                        for (int i = 0; i < presenter.categories.size(); i++) {
                            if(presenter.categories.get(i).getParent_id() == 0) {
                                categories.add(presenter.categories.get(i));
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the server's error text is shown and the list stays as it was.
                    CustomToast toast = new CustomToast(this, result.getErrorDesc());
                    toast.show();
                }
                break;
            case "admin/goods/move/category":
                if (result.getSucceed() == 1) {
                    CustomToast toast = new CustomToast(this, R.string.sk_category_move_goods_success);
                    toast.show();
                    // RESULT_OK lets the goods screen's onActivityResult set the same result and
                    // close as well.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CustomToast toast = new CustomToast(this, result.getErrorDesc());
                    toast.show();
                }
                break;
        }
    }
}
