/*
 * Keeps goodsItems, the list GiftChooseAdapter was built with, in step with the presenter's goods
 * list, along with checkedCount, the number of checked rows. Each load or refresh ends in
 * onPromotionResult, which merges the new page through syncSelection. Tapping a row toggles its
 * check mark and moves the count by one. refreshCheckedCount turns the add button on only while
 * the count is above zero. The search entry animates the header away, opens SearchActivity under
 * request 100, then animates back and reloads with the returned keywords. The add button
 * serialises the checked goods for SelectGiftsActivity under request 101, whose result decides
 * whether to finish or to guard the back key.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.GoodsListRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.GiftChooseAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.Goods;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gift picker of the offer forms: lists the shop's goods with a check mark and an editable gift
 * price each, searches through SearchActivity ("gifts"), and hands the checked goods as gifts
 * ({"gift":[Goods]}) to SelectGiftsActivity. Its result 100 ("gift", "giftnum") is passed back
 * to the caller.
 */
public class GiftChooseActivity extends BaseActivity implements PromotionListener,
        View.OnClickListener, XListView.XListViewListener {
    private GoodsListRequest presenter;
    private XListView listView;
    private FrameLayout emptyLayout;
    private FrameLayout notEmptyLayout;
    private ConfirmDialog confirmDialog;

    private LinearLayout searchTopView;
    private LinearLayout searchLayout;
    private LinearLayout searchInLayout;
    private TextView searchText;
    private View searchBgView;
    private View searchBottomView;
    private String keywords = "";
    /** Sort order of the goods list; empty keeps the server's order. */
    private String sortOrder = "";

    private GiftChooseAdapter adapter;
    /**
     * Filled in place by syncSelection and cleared in place on an empty result, so the list object
     * given to the adapter is never replaced.
     */
    private ArrayList<GOODS> goodsItems = new ArrayList<GOODS>();
    private ImageView checkIcon;
    private TextView checkedCountText;
    private Button addButton;
    /**
     * Moves by one on each toggle and is recounted from the whole list after every reload;
     * refreshCheckedCount must run after any change so the label and button match.
     */
    private int checkedCount;
    /** Set when SelectGiftsActivity came back without saving; leaving then asks first. */
    private boolean selectionChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gift_choose);
        StatusBarUtil.setStatusBar(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));

        presenter = new GoodsListRequest(this);
        presenter.setPromotionListener(this);
        initViews();
        // The first load uses empty keywords and the default sort order.
        presenter.searchGoods(session, "", "", "", keywords, 0, sortOrder, true, true);
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(ResourceUtil.getText(R.string.select_gift_list));
        ImageView backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });

        emptyLayout = (FrameLayout) findViewById(R.id.fl_null);
        notEmptyLayout = (FrameLayout) findViewById(R.id.fl_notnull);
        listView = (XListView) findViewById(R.id.lv_gift_choose);
        checkIcon = (ImageView) findViewById(R.id.iv_gifts_check);
        checkedCountText = (TextView) findViewById(R.id.tv_choose_num);
        addButton = (Button) findViewById(R.id.btn_add_choice);
        addButton.setOnClickListener(this);

        FrameLayout searchEntry = (FrameLayout) findViewById(R.id.fragment_gifts_searchlayout);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchBgView = findViewById(R.id.fragment_gifts_searchlayout_bg);
        searchText = (TextView) findViewById(R.id.tv_gifts_search);
        searchInLayout = (LinearLayout) findViewById(R.id.fragment_gifts_searchlayout_in);
        searchTopView = (LinearLayout) findViewById(R.id.gifts_search_topview);
        searchBottomView = findViewById(R.id.search_bottom);
        searchEntry.setOnClickListener(this);

        adapter = new GiftChooseAdapter(goodsItems, this);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new GiftChooseAdapter.OnGiftItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                GOODS goods = adapter.goods.get(position);
                goods.setChecked(!goods.isChecked());
                // The value after the toggle decides the step, so checking adds 1 and unchecking
                // takes 1 away.
                checkedCount += goods.isChecked() ? 1 : -1;
                refreshCheckedCount();
                adapter.notifyDataSetChanged();
            }
        });

        // Loading more stays off until a result reports a further page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // The id 0 given here is the one later passed to onRefresh and onLoadMore.
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();
        refreshCheckedCount();
    }

    private void refreshCheckedCount() {
        // The first "%s" of the label text becomes the count, e.g. 3 turns "%s" into "3";
        // replaceFirst reads the pattern as a regex, and "%s" holds no special characters.
        checkedCountText.setText(ResourceUtil.getString(R.string.selected_some_goods).replaceFirst("%s", checkedCount + ""));
        if (checkedCount > 0) {
            checkIcon.setImageResource(R.drawable.goods_cb_checked);
            addButton.setEnabled(true);
        } else {
            checkIcon.setImageResource(R.drawable.goods_cb_unchecked);
            addButton.setEnabled(false);
        }
    }

    /** Takes over a reloaded page, keeping the check marks and gift prices of goods still listed. */
    private void syncSelection() {
        // A snapshot of the old rows is taken before the list is emptied, because clear() would
        // drop the marks that are copied across below.
        ArrayList<GOODS> previous = new ArrayList<GOODS>(goodsItems);
        goodsItems.clear();
        goodsItems.addAll(presenter.goodsList);
        checkedCount = 0;
        for (GOODS old : previous) {
            for (GOODS item : goodsItems) {
                // Rows are matched by id, so a row that reloads with the same id keeps its mark
                // even though it is a new object. For example, old A checked with gift price "5"
                // and a new page of A and B gives A checked at "5", while B keeps its state as it
                // arrived.
                if (item.getId().equals(old.getId())) {
                    item.setChecked(old.isChecked());
                    // An empty old gift price is not copied, so it does not overwrite a price that
                    // came with the reloaded row.
                    if (!TextUtils.isEmpty(old.getGift_price())) {
                        item.setGift_price(old.getGift_price());
                    }
                }
            }
        }
        // Counting from the merged list also covers new rows that arrive already checked, which
        // the toggle counter alone would miss.
        for (GOODS item : goodsItems) {
            if (item.isChecked()) {
                checkedCount++;
            }
        }
        refreshCheckedCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_gifts_searchlayout:
                searchBottomView.setVisibility(View.GONE);
                // Moves the search bar up by the full height of the top view.
                TranslateAnimation slideUp = new TranslateAnimation(0.0f, 0.0f, 0.0f, -searchTopView.getHeight());
                ScaleAnimation narrow = new ScaleAnimation(1f, 0.85f, 1f, 1f);
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                int margin = (int) getResources().getDimension(R.dimen.dim20);
                // The horizontal shift is -screenWidth/2 + 2*margin + innerWidth/2. For example,
                // width 1080, margin 40 and inner width 400 give -540 + 80 + 200 = -260 pixels.
                TranslateAnimation slideLeft = new TranslateAnimation(0.0f,
                        -screenWidth / 2 + margin * 2 + searchInLayout.getWidth() / 2, 0.0f, 0.0f);
                slideUp.setDuration(300);
                narrow.setDuration(300);
                slideLeft.setDuration(300);
                // fillAfter holds the views at their end positions until onActivityResult runs the
                // reverse animations.
                slideUp.setFillAfter(true);
                narrow.setFillAfter(true);
                slideLeft.setFillAfter(true);
                slideUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(GiftChooseActivity.this, SearchActivity.class);
                        intent.putExtra("type", "gifts");
                        intent.putExtra("KEYWORDS", keywords);
                        // SearchActivity opens only once the slide-up ends, so the two transitions
                        // do not overlap.
                        startActivityForResult(intent, 100);
                        overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
                    }
                });
                searchLayout.startAnimation(slideUp);
                searchBgView.startAnimation(narrow);
                searchInLayout.startAnimation(slideLeft);
                break;

            case R.id.btn_add_choice:
                JSONObject arguments = new JSONObject();
                try {
                    JSONArray gifts = new JSONArray();
                    for (GOODS item : goodsItems) {
                        if (item.isChecked()) {
                            // An unedited row passes its gift price as stored, which may be empty.
                            Goods gift = new Goods(item.getId(), item.getName(), item.getGift_price(),
                                    item.getShop_price(), item.getImage());
                            gifts.put(gift.toJson());
                        }
                    }
                    arguments.put("gift", gifts);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, SelectGiftsActivity.class);
                intent.putExtra("gift", arguments.toString());
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header animates back on every return from search, including a cancel; only a result
        // of 100 with data reloads the list.
        if (requestCode == 100) {
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int margin = (int) getResources().getDimension(R.dimen.dim10);
            TranslateAnimation slideDown = new TranslateAnimation(0.0f, 0.0f, -searchTopView.getHeight(), 0.0f);
            ScaleAnimation widen = new ScaleAnimation(0.85f, 1.0f, 1f, 1f);
            // The start offset uses the same formula as the outgoing slide, but with R.dimen.dim10
            // as the margin.
            TranslateAnimation slideRight = new TranslateAnimation(
                    -screenWidth / 2 + margin * 2 + searchInLayout.getWidth() / 2, 0.0f, 0.0f, 0.0f);
            slideDown.setDuration(300);
            widen.setDuration(300);
            slideRight.setDuration(300);
            slideDown.setFillAfter(true);
            widen.setFillAfter(true);
            slideRight.setFillAfter(true);
            searchLayout.startAnimation(slideDown);
            searchBgView.startAnimation(widen);
            searchInLayout.startAnimation(slideRight);
            searchBottomView.setVisibility(View.VISIBLE);

            if (resultCode == 100 && data != null) {
                keywords = data.getStringExtra("KEYWORDS");
                // A missing keyword extra becomes "", so later searches and the next
                // SearchActivity launch never get null.
                if (keywords == null) {
                    keywords = "";
                }
                searchText.setText(keywords);
                presenter.searchGoods(session, "", "", "", keywords, 0, sortOrder, true, true);
            }
        } else if (requestCode == 101) {
            if (resultCode == 100 && data != null) {
                Intent intent = new Intent();
                intent.putExtra("gift", data.getStringExtra("gift"));
                // The gift JSON and the count, 0 when absent, are forwarded with result 100, and
                // this picker closes so the caller gets them directly.
                intent.putExtra("giftnum", data.getIntExtra("giftnum", 0));
                setResult(100, intent);
                finish();
            } else if (resultCode == 99) {
                // Result 99 only sets the flag; leave() then asks for confirmation instead of
                // closing at once.
                selectionChanged = true;
            }
        }
    }

    private void leave() {
        // Without that flag, back closes the picker with no prompt.
        if (!selectionChanged) {
            finish();
            return;
        }
        // A new dialog is built on each attempt; cancel only dismisses it, and confirm dismisses
        // it and then finishes.
        confirmDialog = new ConfirmDialog(this, ResourceUtil.getString(R.string.tip),
                ResourceUtil.getString(R.string.tips_content_back));
        confirmDialog.show();
        confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so leaving always goes through leave() and its
        // prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh reloads the first page with the current keywords and sort order.
        presenter.searchGoods(session, "", "", "", keywords, 0, sortOrder, false, true);
    }

    @Override
    public void onLoadMore(int id) {
        // Asks for the next page with the same filters; its result is merged through syncSelection
        // like a reload.
        presenter.loadMoreGoods(session, "", "", "", keywords, 0, sortOrder, true);
    }

    @Override
    public void onPromotionResult(String path, String body, ApiResult result) {
        if ("admin/goods/list".equals(path)) {
            // Both indicators are stopped before the outcome is checked, so a failure does not
            // leave them spinning.
            listView.stopRefresh();
            listView.stopLoadMore();
            if (result.getSucceed() == 1) {
                listView.setRefreshTime();
                // An empty result clears the rows and resets the count to zero instead of merging.
                if (presenter.goodsList.size() == 0) {
                    goodsItems.clear();
                    emptyLayout.setVisibility(View.VISIBLE);
                    notEmptyLayout.setVisibility(View.GONE);
                    checkedCount = 0;
                    refreshCheckedCount();
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    notEmptyLayout.setVisibility(View.VISIBLE);
                    syncSelection();
                }
                // Load-more is on only when pagination exists and its more flag is 1.
                listView.setPullLoadEnable(presenter.pagination != null && presenter.pagination.getMore() == 1);
                adapter.notifyDataSetChanged();
            } else {
                showToast(result.getErrorDesc());
            }
        }
    }
}
