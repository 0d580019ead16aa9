/*
 * Lists the gifts picked for a coupon, lets the user swipe rows away, and returns what is left.
 * The "gift" extra is a JSON object whose "gift" array is parsed into Goods items in onCreate
 * before initViews builds the adapter over the same gifts list. Save serializes gifts back under
 * the same key with result code 100 and a "giftnum" count. Leaving through the back icon or the
 * back key returns code 99 without data.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.SwipeListView2;
import com.telnotix.hamster.adapter.GiftAdapter;
import com.telnotix.hamster.model.Goods;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券添加页面赠品
 *
 */

public class SelectGiftsActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backButton;
    private Button saveButton;
    private SwipeListView2 listView;
    private GiftAdapter adapter;

    private ConfirmDialog loadingDialog;

    /**
     * Feeds both the adapter and the saved result; it is empty unless the incoming extra holds a
     * non-empty "gift" array.
     */
    private ArrayList<Goods> gifts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_gifts);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        // Parsing is skipped for a null or empty extra. A JSONException is printed and swallowed,
        // so a bad element leaves the list holding only the gifts read before it.
        String json = getIntent().getStringExtra("gift");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("gift");
                gifts.clear();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Goods modelGoods = Goods.fromJson(jsonArray.getJSONObject(i));
                        gifts.add(modelGoods);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(resources.getText(R.string.select_gift_list));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        listView = (SwipeListView2) findViewById(R.id.slv_gifts_list);
        saveButton = (Button) findViewById(R.id.btn_gift_save);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(99);
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save is ignored while the list is empty. For two remaining gifts the caller
                // receives {"gift":[g1,g2]} under "gift" and 2 under "giftnum", then the screen
                // closes.
                if (gifts.size() > 0) {
                    JSONObject jo = new JSONObject();
                    try {
                        JSONArray ja = new JSONArray();
                        for (int i = 0; i < gifts.size(); i++) {
                            Goods gift = gifts.get(i);
                            ja.put(gift.toJson());
                        }
                        jo.put("gift", ja);
                    } catch (JSONException e) {

                    }
                    Intent intent = new Intent();
                    intent.putExtra("gift", jo.toString());
                    intent.putExtra("giftnum", gifts.size());
                    setResult(100, intent);
                    finish();
                }
            }
        });

        // The adapter depends on listView already being found, since it receives the list's
        // right-view width.
        if (adapter == null) {
            adapter = new GiftAdapter(SelectGiftsActivity.this, gifts, listView.getRightViewWidth());
        }
        adapter.setDeleteListener(new GiftAdapter.OnGiftDeleteListener() {
            @Override
            public void onDelete(View v, int position) {
                // The icon id only opens the right-hand area of the current swiped row; the
                // delete-area id removes the row from the list view, removes gifts[position] and
                // refreshes the adapter.
                if (v.getId() == R.id.iv_gift_del) {
                    listView.showRight(SwipeListView2.mCurrentItemView);
                } else if (v.getId() == R.id.ll_gift_delete) {
                    listView.deleteItem(SwipeListView2.mCurrentItemView);
                    listView.flag = 0;
                    gifts.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.flag = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key gives the cancel result 99.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(99);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
