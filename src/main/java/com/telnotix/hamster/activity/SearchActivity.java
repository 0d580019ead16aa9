/*
 * Two modes, chosen by type. In goods-picker mode it creates the request and adapter and searches
 * at once with the keywords passed in. Each later search reloads the same list, and
 * onPromotionResult replaces goodsItems with goodsRequest.goodsList and switches between the list
 * and the empty view. In every other mode nothing is requested: search and cancel only set a
 * result and finish. finish is overridden so that every exit (search, cancel, back key or a tapped
 * goods) plays the same slide animation.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.presenter.GoodsListRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.adapter.SearchGoodsAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

/**
 * The search page the list screens slide their search bar into. "type" names the caller's kind
 * (promotion, gifts, category, brands, order, return, ...): a search hands the keywords back with
 * result 100 and "KEYWORDS", and so does cancel (with the keywords the caller passed), so the
 * caller slides its bar back in either case. Type "pgoods" searches the shop's goods here instead:
 * a tapped goods is handed back with result 99 ("goods_id", "goods_name", "shop_price").
 */
public class SearchActivity extends BaseActivity implements PromotionListener {

    private EditText inputEdit;
    private TextView cancelText;
    private ListView goodsListView;
    private FrameLayout emptyLayout;

    private String type;
    /**
     * Never null after onCreate, because a missing extra becomes "" and
     * setSelection(keywords.length()) needs a string.
     */
    private String keywords;
    /** Sort order of the goods search; empty keeps the server's order. */
    private String sortOrder = "";

    private GoodsListRequest goodsRequest;
    private SearchGoodsAdapter goodsAdapter;
    private ArrayList<GOODS> goodsItems = new ArrayList<GOODS>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        keywords = intent.getStringExtra("KEYWORDS");
        if (keywords == null) {
            keywords = "";
        }

        inputEdit = (EditText) findViewById(R.id.et_search_input);
        cancelText = (TextView) findViewById(R.id.tv_search_cancel);
        goodsListView = (ListView) findViewById(R.id.lv_search_goods);
        emptyLayout = (FrameLayout) findViewById(R.id.fl_search_null);

        inputEdit.setText(keywords);
        // Puts the cursor after the passed-in keywords so typing continues them.
        inputEdit.setSelection(keywords.length());
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action, or a hardware Enter key; event can
                // be null for keyboard actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(inputEdit.getText().toString().trim());
                    // Returning true consumes the action so the keyboard does not handle it again.
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(inputEdit.getText().toString().trim());
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        if (isGoodsPicker()) {
            goodsRequest = new GoodsListRequest(this);
            goodsRequest.setPromotionListener(this);
            goodsAdapter = new SearchGoodsAdapter(this, goodsItems);
            goodsListView.setAdapter(goodsAdapter);
            goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GOODS goods = goodsItems.get(position);
                    Intent data = new Intent();
                    data.putExtra("goods_id", goods.getId());
                    data.putExtra("goods_name", goods.getName());
                    data.putExtra("shop_price", goods.getShop_price());
                    // Result 99 tells the caller that a goods was picked, as opposed to the 100
                    // keyword result.
                    setResult(99, data);
                    finish();
                }
            });
            // The first search runs with the keywords passed in, so the list is filled before
            // anything is typed; an empty keyword string is sent as it is.
            goodsRequest.searchGoods(session, "", "", "", keywords, 0, sortOrder, true, true);
        } else {
            goodsListView.setVisibility(View.GONE);
            // Outside picker mode both the list and the empty-state view are hidden, leaving only
            // the search bar.
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private boolean isGoodsPicker() {
        return "pgoods".equals(type);
    }

    private void search(String words) {
        // Stored even when empty, so an empty search is sent or handed back as "".
        keywords = words;
        if (isGoodsPicker()) {
            // The keyboard is hidden so the refreshed results are not covered.
            hideKeyboard();
            goodsRequest.searchGoods(session, "", "", "", keywords, 0, sortOrder, true, true);
        } else {
            Intent data = new Intent();
            data.putExtra("KEYWORDS", keywords);
            setResult(100, data);
            finish();
        }
    }

    private void cancel() {
        if (isGoodsPicker()) {
            // Cancelling the picker returns no data.
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            // Hands back the keywords that came in, not the typed text, so the caller can restore
            // its earlier search. The value is read from the Intent, not from the defaulted field,
            // so it is null if the caller passed none.
            data.putExtra("KEYWORDS", getIntent().getStringExtra("KEYWORDS"));
            setResult(100, data);
        }
        finish();
    }

    private void hideKeyboard() {
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the call is guarded.
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through cancel, so the caller gets the same result as from the cancel
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so the slide-out animation plays on every exit path.
        overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
    }

    @Override
    public void onPromotionResult(String path, String body, ApiResult result) {
        if ("admin/goods/list".equals(path)) {
            if (result.getSucceed() == 1) {
                // The list is replaced rather than appended to, so it shows only the latest
                // search's results.
                goodsItems.clear();
                goodsItems.addAll(goodsRequest.goodsList);
                goodsAdapter.notifyDataSetChanged();
                // A successful search with no results shows the empty layout instead of an empty
                // list.
                if (goodsItems.size() > 0) {
                    goodsListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    goodsListView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // On failure the previous results stay on screen and only the error text is shown.
                showToast(result.getErrorDesc());
            }
        }
    }
}
