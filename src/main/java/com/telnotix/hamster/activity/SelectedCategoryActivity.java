/*
 * Shows, without editing, the categories already attached to a coupon. onCreate turns the
 * "category" extra, a JSON object with a "category" array, into CATEGORY items, and initViews
 * displays them with a CategorySelectedAdapter. The back icon just finishes, returning no result.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.MyListView;
import com.telnotix.hamster.adapter.CategorySelectedAdapter;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 优惠券详情查看已选分类
 */

public class SelectedCategoryActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backButton;
    private MyListView listView;
    private CategorySelectedAdapter adapter;

    private ArrayList<CATEGORY> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_selected_category);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        // A null or empty extra shows an empty list. Malformed JSON or a non-object element raises
        // a JSONException that is only printed, keeping the categories read before it.
        String json = getIntent().getStringExtra("category");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("category");
                categories.clear();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CATEGORY modelCategory = CATEGORY.fromJson(jsonArray.getJSONObject(i));
                        categories.add(modelCategory);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initViews();
    }

    private void initViews(){
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(resources.getText(R.string.selected_category));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        listView = (MyListView) findViewById(R.id.mlv_category_list);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built from categories after onCreate has parsed the extra, so the list is already
        // complete when the adapter first draws.
        if (adapter == null) {
            adapter = new CategorySelectedAdapter(SelectedCategoryActivity.this, categories);
        }
        listView.setAdapter(adapter);
    }
}
