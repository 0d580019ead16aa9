/*
 * Edits the list of goods attached to a coupon with swipe-to-delete rows and sends the result
 * back. onCreate reads the "goods" extra, a JSON object with a "goods" array, into the goods list,
 * and initViews attaches an adapter to that list and hooks up back, save and delete. Save returns
 * the list in the same JSON shape with a "goodsnum" count and result code 100. Back, by icon or
 * key, returns code 99.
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
import com.telnotix.hamster.adapter.GoodsAdapter2;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券添加页面商品
 *
 */

public class SelectGoodsActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backButton;
    private Button saveButton;
    private SwipeListView2 listView;
    private GoodsAdapter2 adapter;

    private ConfirmDialog loadingDialog;

    /**
     * Single list shared by the adapter and the save handler; it is empty when the extra is
     * absent, blank or lacks a "goods" array.
     */
    private ArrayList<GOODS> goods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_goods);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        // Nothing is parsed for a null or empty extra. On a JSONException the trace is printed and
        // any goods already added stay listed.
        String json = getIntent().getStringExtra("goods");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("goods");
                goods.clear();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GOODS modelGoods = GOODS.fromJson(jsonArray.getJSONObject(i));
                        goods.add(modelGoods);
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
        titleText.setText(resources.getText(R.string.select_goods_list));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        listView = (SwipeListView2) findViewById(R.id.slv_goods_list);
        saveButton = (Button) findViewById(R.id.btn_goods_save);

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
                // Nothing happens when every item has been deleted. Otherwise each item is
                // serialized into {"goods":[...]}, the shape onCreate expects, so four items give
                // that JSON and "goodsnum" 4.
                if (goods.size() > 0) {
                    JSONObject jo = new JSONObject();
                    try {
                        JSONArray ja = new JSONArray();
                        for (int i = 0; i < goods.size(); i++) {
                            GOODS good = goods.get(i);
                            // Copies the thumbnail from the item's image object into its image
                            // field before serializing, so the returned JSON carries it; this
                            // changes the list items themselves and needs getImg() to be non-null.
                            good.setImage(good.getImg().getThumb());
                            ja.put(good.toJson());
                        }
                        jo.put("goods", ja);
                    } catch (JSONException e) {
                    }
                    Intent intent = new Intent();
                    intent.putExtra("goods", jo.toString());
                    intent.putExtra("goodsnum", goods.size());
                    setResult(100, intent);
                    finish();
                }
            }
        });

        // listView has to be found before this, since its right-view width is handed to the
        // adapter.
        if (adapter == null) {
            adapter = new GoodsAdapter2(SelectGoodsActivity.this, goods, listView.getRightViewWidth());
        }
        adapter.setDeleteListener(new GoodsAdapter2.OnGoodsDeleteListener() {
            @Override
            public void onDelete(View v, int position) {
                // The delete icon shows the right-hand area of the current swiped row; tapping the
                // delete area removes that row, drops goods[position] and redraws the list.
                if (v.getId() == R.id.iv_goods_del) {
                    listView.showRight(SwipeListView2.mCurrentItemView);
                } else if (v.getId() == R.id.ll_goods_delete) {
                    listView.deleteItem(SwipeListView2.mCurrentItemView);
                    listView.flag = 0;
                    goods.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.flag = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key returns the cancel code 99.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(99);
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
