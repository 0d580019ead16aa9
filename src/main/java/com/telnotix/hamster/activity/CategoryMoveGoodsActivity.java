/*
 * Shows the goods of the category given by the category_id extra as a pull-to-refresh list and
 * lets the user pick goods to move to another category. Goods come from the GoodsListRequest
 * presenter, whose goodsList is shared with the adapter and holds each item's chosen flag. Every
 * admin/goods/list response arrives in onPromotionResult, which stops the list's spinners and, on
 * success, clears the choices and sets load-more from the page summary. The edit button switches
 * the adapter mode and shows the selection bar. The add button sends the chosen ids to
 * CategoryMoveToActivity, and when that screen reports success this one does too and closes.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.GoodsListRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.GoodsAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.ListSummary;

public class CategoryMoveGoodsActivity extends BaseActivity implements View.OnClickListener, PromotionListener, XListView.XListViewListener {

    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;
    @BindView(R.id.fl_null)
    FrameLayout flNull;
    @BindView(R.id.lv_move_goods)
    XListView lvMoveGoods;
    @BindView(R.id.fl_notnull)
    FrameLayout flNotnull;
    @BindView(R.id.iv_goods_check)
    ImageView ivGoodsCheck;
    @BindView(R.id.tv_choose_num)
    TextView tvChooseNum;
    @BindView(R.id.ll_choose_part)
    LinearLayout llChoosePart;
    private GoodsAdapter adapter;
    private GoodsListRequest presenter;
    /**
     * Mirrors whether the select-all icon shows as checked; updateChooseAllState recomputes it
     * from the items, and the ll_choose_part branch of onClick flips it directly.
     */
    private boolean allChecked;
    private int categoryId;
    private String categoryName;
    private boolean isEditing = false;
    private ListSummary goodsList;
    private String filterKey = GoodsListRequest.SORT_ORDER;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used when starting CategoryMoveToActivity, and -1 is the
        // platform's RESULT_OK, which that screen sets after a successful move, so this screen
        // passes the same result to its caller and closes.
        if (requestCode == 10001) {
            if (resultCode == -1) {
                setResult(-1);
                finish();
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_category_move_goods);
        ButterKnife.bind(this);
        // The presenter must exist before initListView, because the adapter is given the
        // presenter's goodsList as its data.
        if (presenter == null) {
            presenter = new GoodsListRequest(this);
            presenter.setPromotionListener(this);
        }
        // Views are set up before the first search so that its response finds the adapter and list
        // already in place.
        initViews();
        initListView();

        // The first load runs before any page data exists. goodsList stays null until a successful
        // "admin/goods/list" response arrives, and until then resetEditMode keeps load-more off.
        presenter.searchGoods(session, "true", "true", "sort_order", "", categoryId, filterKey, true, false);
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh reruns the same query, and its result comes back through
        // onPromotionResult like the first load.
        presenter.searchGoods(session, "true", "true", "sort_order", "", categoryId, filterKey, false, false);
    }


    @Override
    public void onLoadMore(int id) {
        // Load-more asks the presenter for the next page of the same query; paging state lives in
        // the presenter, and onPromotionResult reads it again.
        presenter.loadMoreGoods(session, "true", "true", "sort_order", "", categoryId, filterKey, false);
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        Intent intent = getIntent();
        // A missing extra gives category 0.
        categoryId = intent.getIntExtra("category_id", 0);
        categoryName = intent.getStringExtra("category_name");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goodscategoryTopview.setTitleText(categoryName);
        goodscategoryTopview.setRightType(11);
        goodscategoryTopview.setRightText(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pull gestures are off while editing, so no reload can start mid-selection;
                // a successful reload clears every choice.
                if (!isEditing) {
                    // list mode used while editing
                    adapter.mode = 2;
                    adapter.notifyDataSetChanged();
                    lvMoveGoods.setPullRefreshEnable(false);
                    lvMoveGoods.setPullLoadEnable(false);
                    llChoosePart.setVisibility(View.VISIBLE);
                    isEditing = true;
                    goodscategoryTopview.setRightText(R.string.done);
                } else {
                    // Leaving edit mode also clears every choice.
                    resetEditMode();
                }
            }
        });
    }

    @Override
    public void onPromotionResult(String urlMethod, String data, ApiResult result) {
        // Responses to other presenter calls are ignored here.
        if (urlMethod.equals("admin/goods/list")) {
            if (result.getSucceed() == 1) {
                // Each successful page clears all choices, including those on items already shown,
                // so selection starts over after every refresh or load-more.
                clearChoices();
                lvMoveGoods.stopRefresh();
                lvMoveGoods.stopLoadMore();
                lvMoveGoods.setRefreshTime();
                // pagination is the presenter's summary of the last response; getMore of 0 means
                // there is no further page, so load-more is turned off.
                goodsList = presenter.pagination;
                if (goodsList.getMore() == 0) {
                    lvMoveGoods.setPullLoadEnable(false);
                } else {
                    lvMoveGoods.setPullLoadEnable(true);
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
            } else {
                // On failure only the spinners stop; the list, paging flags and choices stay as
                // they were.
                lvMoveGoods.stopRefresh();
                lvMoveGoods.stopLoadMore();
            }
        }
    }

    @Override
    @OnClick({R.id.iv_goods_check, R.id.ll_choose_part, R.id.btn_add_choice})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the bar sets every item's flag from allChecked, sets the icon here and
            // leaves tvChooseNum unchanged.
            case R.id.ll_choose_part:
                if (allChecked) {
                    for (int i = 0; i < presenter.goodsList.size(); i++) {
                        presenter.goodsList.get(i).setChoose(false);
                    }
                    allChecked = false;
                    ivGoodsCheck.setImageResource(R.drawable.goods_cb_unchecked);
                } else {
                    for (int i = 0; i < presenter.goodsList.size(); i++) {
                        presenter.goodsList.get(i).setChoose(true);
                    }
                    allChecked = true;
                    ivGoodsCheck.setImageResource(R.drawable.goods_cb_checked);
                }
                adapter.notifyDataSetChanged();
                break;
            // Tapping the icon toggles the same way, then updateChooseAllState recounts to set the
            // icon, the label and allChecked.
            case R.id.iv_goods_check:
                if (allChecked) {
                    clearChoices();
                } else {
                    selectAll();
                }
                adapter.notifyDataSetChanged();
                updateChooseAllState();
                break;
            case R.id.btn_add_choice:
                // The ids go as one comma-separated string from getChosenIds, and request code
                // 10001 is the one onActivityResult checks.
                if (getChosenCount() > 0) {
                    Intent intent = new Intent(this, CategoryMoveToActivity.class);
                    intent.putExtra("category_id", categoryId);
                    intent.putExtra("goods_id", getChosenIds());
                    startActivityForResult(intent, 10001);
                } else {
                    // With nothing chosen the move screen is not opened, and a centred toast is
                    // shown instead.
                    CustomToast toast = new CustomToast(this, resources.getString(R.string.no_select));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(200);
                    toast.show();
                }
                break;
        }
    }

    private void selectAll() {
        for (int i = 0; i < presenter.goodsList.size(); i++) {
            presenter.goodsList.get(i).setChoose(true);
        }
    }

    private void initViews() {
        initTopView();
    }

    /**
     * Counts chosen items in one full pass over the shared list; an empty list gives 0.
     */
    private int getChosenCount() {
        int count = 0;
        for (int i = 0; i < presenter.goodsList.size(); i++) {
            if (presenter.goodsList.get(i).isChoose()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Leaves edit mode and restores the paging flags from the last page summary. If no successful
     * load has happened yet, goodsList is null and load-more stays off.
     */
    private void resetEditMode() {
        adapter.mode = 1;
        lvMoveGoods.setPullRefreshEnable(true);
        if (goodsList == null || goodsList.getMore() == 0) {
            lvMoveGoods.setPullLoadEnable(false);
        } else {
            lvMoveGoods.setPullLoadEnable(true);
        }
        llChoosePart.setVisibility(View.GONE);
        clearChoices();
        goodscategoryTopview.setRightText(R.string.edit);
        isEditing = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter reads the presenter's list directly, so new pages and changed flags show after
     * notifyDataSetChanged without passing it a new list.
     */
    private void initListView() {
        adapter = new GoodsAdapter(this, presenter.goodsList, 1, false);
        lvMoveGoods.setAdapter(adapter);
        adapter.setListener(new GoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only a tap on the item's check control flips its flag; other taps on the row do
                // nothing.
                if (v.getId() == R.id.goodslist_check_item) {
                    if (presenter.goodsList.get(position).isChoose()) {
                        presenter.goodsList.get(position).setChoose(false);
                    } else {
                        presenter.goodsList.get(position).setChoose(true);
                    }
                    // Recounting after each flip makes the select-all icon turn checked when the
                    // last unchosen item is picked.
                    updateChooseAllState();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Load-more starts off and is turned on only by a response whose summary reports more
        // pages.
        lvMoveGoods.setPullLoadEnable(false);
        lvMoveGoods.setPullRefreshEnable(true);
        lvMoveGoods.setXListViewListener(this, 0);
        lvMoveGoods.setRefreshTime();
    }

    /**
     * Example: with 4 items all chosen, the label becomes the select-num text with %s replaced by
     * 4 and the icon is checked; with 3 of 4 chosen it shows the select-all text. An empty list
     * counts as all chosen, since 0 equals 0.
     */
    private void updateChooseAllState() {
        int amount = getChosenCount();
        if (amount == presenter.goodsList.size()) {
            String result = resources.getString(R.string.sk_category_move_goods_select_num).replace("%s", String.valueOf(amount));
            tvChooseNum.setText(result);
            ivGoodsCheck.setImageResource(R.drawable.goods_cb_checked);
            allChecked = true;
        } else {
            tvChooseNum.setText(R.string.sk_select_all);
            ivGoodsCheck.setImageResource(R.drawable.goods_cb_unchecked);
            allChecked = false;
        }
    }

    private void clearChoices() {
        for (int i = 0; i < presenter.goodsList.size(); i++) {
            presenter.goodsList.get(i).setChoose(false);
        }
    }

    private void updateEmptyView() {
        // An empty list shows the empty frame and makes the edit text unclickable, so edit mode
        // cannot be entered with nothing to pick.
        if (presenter.goodsList.size() == 0) {
            flNull.setVisibility(View.VISIBLE);
            flNotnull.setVisibility(View.GONE);
            goodscategoryTopview.getRightTextView().setClickable(false);
        } else {
            flNull.setVisibility(View.GONE);
            flNotnull.setVisibility(View.VISIBLE);
            goodscategoryTopview.getRightTextView().setClickable(true);
        }
    }

    /**
     * Example: chosen ids 3 and 17 build "3,17," and the last comma is removed, giving "3,17";
     * with nothing chosen the result is an empty string.
     */
    private String getChosenIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < presenter.goodsList.size(); i++) {
            if (presenter.goodsList.get(i).isChoose()) {
                sb.append(presenter.goodsList.get(i).getId());
                sb.append(",");
            }
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
