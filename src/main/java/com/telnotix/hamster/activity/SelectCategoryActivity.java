/*
 * Shows the coupon's chosen categories in a swipe-to-delete list and returns the edited list to
 * the caller. onCreate parses the "category" extra, a JSON object holding a "category" array, into
 * the categories list, then initViews wires the views and an adapter over that list. Deleting a
 * row removes it from categories, and Save writes the remaining categories back in the same JSON
 * shape with result code 100. The back icon and hardware back both end the screen with code 99 and
 * no data.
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
import com.telnotix.hamster.adapter.CategoryAdapter;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券添加页面分类
 *
 */

public class SelectCategoryActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backButton;
    private Button saveButton;
    private SwipeListView2 listView;
    private CategoryAdapter adapter;

    private ConfirmDialog loadingDialog;

    /**
     * Backing data for the adapter and the only source for the saved result; it starts empty and
     * stays empty when the extra is missing, blank or has no "category" array.
     */
    private ArrayList<CATEGORY> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_category);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        // A missing or empty extra skips parsing. A JSONException, from malformed text or a
        // non-object element, is only printed; elements parsed before the failing one stay in the
        // list.
        String json = getIntent().getStringExtra("category");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("category");
                categories.clear();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CATEGORY modelGoods = CATEGORY.fromJson(jsonArray.getJSONObject(i));
                        categories.add(modelGoods);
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
        titleText.setText(resources.getText(R.string.select_category_list));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        listView = (SwipeListView2) findViewById(R.id.slv_category_list);
        saveButton = (Button) findViewById(R.id.btn_category_save);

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
                // With no categories left, Save does nothing and the screen stays open. Otherwise
                // the list is rebuilt as {"category":[...]}, the same shape onCreate reads. For
                // example, three remaining categories return that JSON plus "categorynum" 3.
                if (categories.size() > 0) {
                    JSONObject jo = new JSONObject();
                    try {
                        JSONArray ja = new JSONArray();
                        for (int i = 0; i < categories.size(); i++) {
                            CATEGORY category = categories.get(i);
                            ja.put(category.toJson());
                        }
                        jo.put("category", ja);
                    } catch (JSONException e) {
                    }
                    Intent intent = new Intent();
                    intent.putExtra("category", jo.toString());
                    intent.putExtra("categorynum", categories.size());
                    setResult(100, intent);
                    finish();
                }
            }
        });

        // The list view must already be looked up here, because the adapter takes its right-view
        // width.
        if (adapter == null) {
            adapter = new CategoryAdapter(SelectCategoryActivity.this, categories, listView.getRightViewWidth());
        }
        adapter.setDeleteListener(new CategoryAdapter.OnCategoryDeleteListener() {
            @Override
            public void onDelete(View v, int position) {
                // The adapter reports both taps here, told apart by view id. The delete icon
                // reveals the right-hand area of SwipeListView2.mCurrentItemView. The revealed
                // delete area removes that row from the list view and the item at position from
                // categories, then redraws the list.
                if (v.getId() == R.id.iv_category_del) {
                    listView.showRight(SwipeListView2.mCurrentItemView);
                } else if (v.getId() == R.id.ll_category_delete) {
                    listView.deleteItem(SwipeListView2.mCurrentItemView);
                    listView.flag = 0;
                    categories.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.flag = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is routed to the same cancel result as the back icon.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(99);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
