/*
 * Shows a read-only list of goods passed in as JSON. onCreate reads the "goods" string extra,
 * expects an object holding a "goods" array, turns each entry into a GOODS through GOODS.fromJson
 * and collects them in list. initViews then sets the title and back button and hands that same
 * list to a SelectedGoodsAdapter on the MyListView.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.MyListView;
import com.telnotix.hamster.adapter.SelectedGoodsAdapter;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 赠品列表页面
 */
public class SelectedGoodsActivity extends BaseActivity {

	private TextView top_view_text;
	private ImageView back;
	private SelectedGoodsAdapter goodsAdapter;
	private MyListView goodsList;
	/**
	 * Filled by onCreate before initViews passes it to the adapter; a missing or empty extra
	 * leaves it empty.
	 */
	private ArrayList<GOODS> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_selected_gifts);
		StatusBarUtil.setStatusBar(this,true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));

		String goods =getIntent().getStringExtra("goods");

		if (!TextUtils.isEmpty(goods)){
			// A JSONException is only logged. If the outer object fails to parse, the list stays
			// empty; if an entry fails mid-array, the entries parsed before it are kept and shown.
			try {
				org.json.JSONObject object = new org.json.JSONObject(goods);

				org.json.JSONArray array  = object.optJSONArray("goods");
				list .clear();
				if (array!=null && array.length()>0){
					for (int i = 0; i < array.length(); i++) {
						GOODS jsonObject = GOODS.fromJson(array.getJSONObject(i));
						list.add(jsonObject);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		initViews();
    }

    private void initViews() {
    	top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText(ResourceUtil.getText(R.string.selected_goods));
		back = (ImageView) findViewById(R.id.top_view_back);
		goodsList = (MyListView) findViewById(R.id.mlv_gifts_list);


    	back.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
    	// The null check keeps a single adapter over list if initViews runs again.
    	if (goodsAdapter == null){
    		goodsAdapter = new SelectedGoodsAdapter(this, list);
    	}
    	goodsList.setAdapter(goodsAdapter);

    }
}
