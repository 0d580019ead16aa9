/*
 * Read-only list of the brands already chosen for a coupon. onCreate parses the "brands" extra, a
 * JSON object with a "brands" array, into Brand items, and initViews shows them through a
 * BrandAdapter. The back icon closes the screen without setting a result.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.MyListView;
import com.telnotix.hamster.adapter.BrandAdapter;
import com.telnotix.hamster.model.Brand;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 优惠券详情查看已选品牌
 */

public class SelectedBrandsActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backButton;
    private MyListView listView;
    private BrandAdapter adapter;

    private ArrayList<Brand> brands = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_selected_brands);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        // An absent or empty extra leaves the list empty. A JSONException is printed and
        // swallowed; brands parsed before a bad element remain shown.
        String json = getIntent().getStringExtra("brands");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("brands");
                brands.clear();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Brand modelBrand = Brand.fromJson(jsonArray.getJSONObject(i));
                        brands.add(modelBrand);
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
        titleText.setText(resources.getText(R.string.selected_brands));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        listView = (MyListView) findViewById(R.id.mlv_brands_list);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter receives the brands list that was filled just before initViews, so parsing
        // must finish first.
        if (adapter == null) {
            adapter = new BrandAdapter(SelectedBrandsActivity.this, brands);
        }
        listView.setAdapter(adapter);
    }
}
