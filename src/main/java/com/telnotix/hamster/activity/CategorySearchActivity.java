/*
 * Searches a category list handed in by the caller for names containing a keyword, and shows the
 * matches in a swipe list whose hidden row actions delete or edit a category. The list comes from
 * the "category" extra, and the keyword may be prefilled from the "keyword" extra. Filtering runs
 * when the keyboard's search action is pressed or after the list is reloaded. A confirmed delete
 * goes through CategoryRequest. Its success, or a successful edit in CategoryAddActivity, reloads
 * the full list, reapplies the keyword and sets RESULT_OK so the caller can refresh.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.CategoryRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.SwipeListView2;
import com.telnotix.hamster.adapter.CategorySearchListAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 分类搜索
 */
public class CategorySearchActivity extends BaseActivity implements View.OnClickListener, PromotionListener {

    private EditText searchInput;
    /**
     * Starts as the "keyword" extra and may be null. Each search action replaces it with the input
     * text, all whitespace removed.
     */
    private String keyword;
    private SwipeListView2 resultList;
    private FrameLayout emptyView;
    private ConfirmDialog deleteDialog;
    private CategorySearchListAdapter searchAdapter;

    private CategoryRequest presenter;

    /**
     * The matches shown by the adapter. This list is only cleared and refilled, never reassigned.
     */
    private ArrayList<CATEGORY> searchResults = new ArrayList();
    /**
     * The source for searching. It takes the incoming list only when that list is non-empty, and
     * is refilled from the presenter after a reload.
     */
    private ArrayList<CATEGORY> allCategories = new ArrayList();

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.et_search_input);
        resultList = (SwipeListView2) findViewById(R.id.search_listview);
        // Sets the width of the swipe-revealed action area on each row.
        resultList.setRightViewWidth((int) getResources().getDimension(R.dimen.dp_90));
        emptyView = (FrameLayout) findViewById(R.id.fl_category_null);
        searchAdapter = new CategorySearchListAdapter(searchResults, this);
        resultList.setAdapter(this.searchAdapter);
        this.searchAdapter.setOnCategoryClickListener(new CategorySearchListAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(View view, int position) {
                // 分类点击事件:编辑删除分类等操作
                CATEGORY category = searchAdapter.getItem(position);

                switch (view.getId()) {
                    // Deleting asks for confirmation first. The positive button sends the delete
                    // to the endpoint matching merchantMode, and the outcome arrives in
                    // onPromotionResult.
                    case R.id.ll_category_delete:
                        String deleteMessage = resources.getString(R.string.sk_category_delete_category_dialog);
                        deleteDialog = new ConfirmDialog(CategorySearchActivity.this, resources.getString(R.string.tip), deleteMessage);
                        deleteDialog.show();
                        deleteDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteDialog.dismiss();
                            }
                        });
                        deleteDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppConfig.merchantMode == 1) {
                                    presenter.deleteMerchantCategory(category.getCat_id());
                                } else {
                                    presenter.deleteCategory(category.getCat_id());
                                }
                                deleteDialog.dismiss();
                            }
                        });
                        break;
                    case R.id.ll_category_edit:
                        // Editing opens CategoryAddActivity for this cat_id. Request code 10001 is
                        // what onActivityResult checks before reloading.
                        Intent intent = new Intent(CategorySearchActivity.this, CategoryAddActivity.class);
                        intent.putExtra("category_id", category.getCat_id());
                        startActivityForResult(intent, 10001);
                        break;
                    default:
                        break;
                }

                //隐藏编辑侧滑菜单
                resultList.hiddenRight(view);
            }
        });
        ((LinearLayout) findViewById(R.id.ll_search_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_search_cancel)).setOnClickListener(this);
        if (!TextUtils.isEmpty(this.keyword)) {
            // 获取父元素中传过来的keyword，显示在搜索位置
            this.searchInput.setText(this.keyword);
        }

        // 输入框事件
        this.searchInput.setOnClickListener(this);
        // Focus and the soft keyboard are requested immediately, and the keyboard is requested
        // again from a TimerTask 300 ms later.
        this.searchInput.setFocusable(true);
        this.searchInput.setFocusableInTouchMode(true);
        this.searchInput.requestFocus();
        ((InputMethodManager) this.searchInput.getContext().getSystemService("input_method"))
                .showSoftInput(this.searchInput, 0);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) searchInput.getContext().getSystemService("input_method"))
                        .showSoftInput(searchInput, 0);
            }
        }, 300L);
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView paramAnonymousTextView, int actionId,
                                          KeyEvent paramAnonymousKeyEvent) {
                hideKeyboard();
                // 3 is EditorInfo.IME_ACTION_SEARCH. Any editor action hides the keyboard, but
                // only search filters.
                if (actionId == 3) {
                    // All whitespace is removed, not just the ends, so " red tea " becomes
                    // "redtea". If nothing is left, the previous results stay on screen.
                    keyword = searchInput.getText().toString().replaceAll("\\s*", "");
                    if (TextUtils.isEmpty(keyword)) {
                    } else {
                        filterCategories();
                    }
                }
                // Returning false leaves the event unconsumed, so default handling still runs.
                return false;
            }
        });
    }

    /**
     * 根据搜索条件筛选分类
     */
    private void filterCategories() {
        this.searchResults.clear();
        // Matching is a case-sensitive substring test with String.contains, and it keeps the
        // source list's order.
        for (int i = 0; i < this.allCategories.size(); i++) {
            // have_child is cleared on every category, whether it matched or not.
            this.allCategories.get(i).setHave_child(false);
            if (allCategories.get(i).getCat_name().contains(keyword)) {
                this.searchResults.add(allCategories.get(i));
            }
        }

        // 刷新列表
        this.searchAdapter.notifyDataSetChanged();
        // 更新空状态
        updateEmptyState();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation applies to every way out, because the back key, the back button and
        // cancel all go through finish.
        overridePendingTransition(R.anim.animation_4, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 跳转编辑重新刷新数据
        if (requestCode == 10001 && resultCode == -1) {
            if (AppConfig.merchantMode == 1) {
                presenter.requestMerchantCategories();
            } else {
                presenter.requestCategories(session, token);
            }
            setResult(-1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search_back:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_search_cancel:
                hideKeyboard();
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_search);
        this.keyword = getIntent().getStringExtra("keyword");
        CATEGORY_DETAIL detail = (CATEGORY_DETAIL) getIntent().getSerializableExtra("category");
        if (detail != null) {
            if (detail.getCategory() != null && detail.getCategory().size() > 0) {
                this.allCategories = detail.getCategory();
            }
        }

        // The presenter must exist before initViews, whose row actions call it.
        presenter = new CategoryRequest(this);
        presenter.addResponseListener(this);

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after hiding the keyboard, so it closes the screen the same way
        // cancel does.
        if (keyCode == 4) {
            hideKeyboard();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateEmptyState() {
        // Only filterCategories calls this, so the empty view and list visibility reflect the last
        // search.
        if (searchResults.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.resultList.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.resultList.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        // Clears focus first, then hides the keyboard attached to the input's window.
        this.searchInput.clearFocus();
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
    }

    @Override
    public void onPromotionResult(String url, String urlId, ApiResult result) {
        switch (url) {
            // A successful delete shows a toast, requests the full list again and marks the result
            // as changed. The reload comes back through the list case below.
            case "admin/goods/category/delete":
            case "admin/goods/merchant/category/delete":
                if (result.getSucceed() == 1) {
                    new CustomToast(this, R.string.sk_category_delete_category_success).show();
                    if (AppConfig.merchantMode == 1) {
                        presenter.requestMerchantCategories();
                    } else {
                        presenter.requestCategories(session, token);
                    }
                    setResult(-1);
                } else {
                    new CustomToast(this, result.getErrorDesc()).show();
                }
                break;
            case "admin/goods/category":
            case "admin/goods/merchant/category/list":// 更新列表
                if (result.getSucceed() == 1) {
                    // Empties the list and refills it in place from whichever presenter list
                    // matches merchantMode.
                    this.allCategories.clear();
                    if (AppConfig.merchantMode == 1) {
                        for (int i = 0; i < presenter.merchantCategories.size(); i++) {
                                allCategories.add(presenter.merchantCategories.get(i));
                        }
                    } else {
                        for (int i = 0; i < presenter.categories.size(); i++) {
                                allCategories.add(presenter.categories.get(i));
                        }
                    }
                    // 刷新选中选项
                    if (!TextUtils.isEmpty(keyword)) {
                        filterCategories();
                    }
                } else {
                    new CustomToast(this, result.getErrorDesc()).show();
                }


        }
    }
}
