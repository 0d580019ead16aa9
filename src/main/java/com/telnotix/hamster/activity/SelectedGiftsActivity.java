/*
 * Displays the gifts already attached to a coupon for viewing only. onCreate parses the "gift"
 * extra, a JSON object with a "gift" array, into Goods items, and initViews lists them through a
 * GiftSelectedAdapter. Pressing the back icon finishes the screen with no result.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.MyListView;
import com.telnotix.hamster.adapter.GiftSelectedAdapter;
import com.telnotix.hamster.model.Goods;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券详情查看已选赠品
 *
 */

public class SelectedGiftsActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backButton;
    private MyListView listView;
    private GiftSelectedAdapter adapter;
    private ArrayList<Goods> giftList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_selected_gifts);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        // If the extra is missing or empty nothing is parsed and the list stays empty. A
        // JSONException is printed only, so gifts read before a faulty element are still
        // displayed.
        String json = getIntent().getStringExtra("gift");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("gift");
                giftList.clear();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Goods modelGoods = Goods.fromJson(jsonArray.getJSONObject(i));
                        giftList.add(modelGoods);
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
        titleText.setText(resources.getText(R.string.discount_setting_gift_selected));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        listView = (MyListView) findViewById(R.id.mlv_gifts_list);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is created over giftList after parsing, so every parsed gift is present when
        // the list is first drawn.
        if (adapter == null) {
            adapter = new GiftSelectedAdapter(SelectedGiftsActivity.this, giftList);
        }
        listView.setAdapter(adapter);
    }
}
