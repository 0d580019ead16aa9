/*
 * The brands list is the only shared state. It is parsed from the "brands" extra in onCreate,
 * drawn by BrandRowAdapter, shortened by each row's delete area and written back as JSON on save.
 * Parsing finishes before initViews, because the adapter reads the list as soon as it is set.
 * listView.flag is set to 0 when the list is set up and again after each deletion. The row
 * handlers act on SwipeListView2.mCurrentItemView, the row the swipe list tracks, rather than on
 * the row's own view.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.SwipeListView2;
import com.telnotix.hamster.model.Brand;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券添加页面品牌
 *
 * The brand twin of SelectCategoryActivity: edits the brand list chosen in BrandChooseActivity,
 * passed in as JSON under "brands"; saving returns the edited list ("brands", "brandsnum") with
 * result code 100, backing out returns 99 with no data.
 */
public class SelectBrandsActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backButton;
    private Button saveButton;
    private SwipeListView2 listView;
    private BrandRowAdapter adapter;

    /**
     * Adapter positions index straight into this list, so removing from it and notifying the
     * adapter must happen together.
     */
    private ArrayList<Brand> brands = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_brands);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        // The extra is a JSON object wrapping an array of brands under the same "brands" key.
        String json = getIntent().getStringExtra("brands");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("brands");
                // A missing or empty array leaves the list empty, and the save button then does
                // nothing.
                brands.clear();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        brands.add(Brand.fromJson(jsonArray.getJSONObject(i)));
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
        titleText.setText(resources.getText(R.string.select_brands_list));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        listView = (SwipeListView2) findViewById(R.id.slv_brands_list);
        saveButton = (Button) findViewById(R.id.btn_brands_save);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns 99 with no data, so the caller keeps the list it already had.
                setResult(99);
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is ignored while the list is empty, so the caller never receives an empty
                // brand array.
                if (brands.size() > 0) {
                    JSONObject jo = new JSONObject();
                    try {
                        JSONArray ja = new JSONArray();
                        for (int i = 0; i < brands.size(); i++) {
                            ja.put(brands.get(i).toJson());
                        }
                        jo.put("brands", ja);
                    } catch (JSONException e) {
                    }
                    Intent intent = new Intent();
                    intent.putExtra("brands", jo.toString());
                    // The count of brands left after editing; for example, three brands passed in
                    // with one deleted gives 2.
                    intent.putExtra("brandsnum", brands.size());
                    setResult(100, intent);
                    finish();
                }
            }
        });

        // Each row's right-hand delete area gets the width the swipe list reports for its right
        // view.
        adapter = new BrandRowAdapter(listView.getRightViewWidth());
        listView.setAdapter(adapter);
        // Set to 0 before the list is first used, and set to 0 again after each deletion.
        listView.flag = 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key behaves like the back icon: result 99, no data.
                setResult(99);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rows of the chosen brands, each with a swipe-out delete area of width itemWidth.
     */
    private class BrandRowAdapter extends BaseAdapter {
        /**
         * The width given to the right-hand delete area of every row.
         */
        private int itemWidth;

        BrandRowAdapter(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int position) {
            return brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids shift after a deletion.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every visible state below is set on every call; a recycled
            // view would otherwise keep the previous row's lines and layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectBrandsActivity.this).inflate(R.layout.select_category_item, parent, false);
            }
            // Only the first row shows the top line, and only the last row shows the long bottom
            // line. For three brands: row 0 shows the top and short lines, row 1 the short line,
            // and row 2 the long line.
            convertView.findViewById(R.id.top_line).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            boolean last = position == brands.size() - 1;
            convertView.findViewById(R.id.bottom_long_line).setVisibility(last ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.bottom_short_line).setVisibility(last ? View.GONE : View.VISIBLE);

            // Set on every bind: the left part gets the full row width and the right part gets
            // itemWidth.
            convertView.findViewById(R.id.item_left).setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            convertView.findViewById(R.id.item_right).setLayoutParams(
                    new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            ((TextView) convertView.findViewById(R.id.tv_name)).setText(brands.get(position).getBrandName());
            // The category row layout is reused, and its parent-name field is hidden for brands.
            convertView.findViewById(R.id.parent_name).setVisibility(View.GONE);

            // The small delete icon slides the row open; the revealed area removes the brand.
            convertView.findViewById(R.id.iv_category_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the row the swipe list tracks as current, not necessarily convertView.
                    listView.showRight(SwipeListView2.mCurrentItemView);
                }
            });
            convertView.findViewById(R.id.ll_category_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.deleteItem(SwipeListView2.mCurrentItemView);
                    listView.flag = 0;
                    // position was captured when the row was bound, and notifyDataSetChanged
                    // rebinds every row with new indices. For example, deleting row 1 of 3 removes
                    // brands[1], and the former row 2 is bound again as position 1.
                    brands.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
