/*
 * Lets the user tick goods in a searchable, pull-to-refresh list and pass the ticked ones on to
 * SelectGoodsActivity. onCreate builds the GoodsListRequest presenter and starts a search. Each
 * "admin/goods/list" result reaches onPromotionResult, and updateEmptyState then runs
 * syncSelection to copy the presenter's goods into goodsItems while keeping ticks by id. Row taps
 * flip ticks and adjust checkedCount. The add button sends the ticked goods as JSON under request
 * 101, and that activity's replies either close this screen with its data or set selectionChanged
 * so Back asks first. Tapping the search box animates the header away and opens SearchActivity
 * under request 100.
 */
package com.telnotix.hamster.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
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
import com.telnotix.hamster.adapter.GoodsChooseAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsChooseActivity extends BaseActivity implements PromotionListener,
		View.OnClickListener, XListView.XListViewListener {
	private TextView titleText;
	private ImageView backButton;
	private GoodsListRequest presenter;
	private String sortOrder = GoodsListRequest.SORT_ORDER;
	private ListSummary goodsList; // 商品列表分页
	private XListView listView;// 商品列表

	private FrameLayout emptyLayout; // 空GoodsList背景
	private FrameLayout notEmptyLayout;
	private ConfirmDialog confirmDialog;

	private FrameLayout searchEntry; // 搜索入口
	private LinearLayout searchTopView; // 搜索顶部View
	private LinearLayout searchLayout;
	private LinearLayout searchInLayout;
	private TextView searchText;
	private View searchBgView;
	private View searchBottomView;
	private String keywords;

	private GoodsChooseAdapter adapter;
	private ArrayList<GOODS> goodsItems = new ArrayList<GOODS>();
	private ImageView checkIcon;
	private TextView checkedCountText;
	private Button addButton;
    /**
     * Count of ticked entries in goodsItems: rebuilt from scratch by syncSelection and moved by
     * one on each row tap; refreshCheckedCount renders it.
     */
    private long checkedCount;
    /**
     * Set only when SelectGoodsActivity returns code 99; when true, Back and the back arrow ask
     * for confirmation instead of closing.
     */
    private boolean selectionChanged;
	/**
	 * Scratch snapshot used only inside syncSelection to remember ticks across a reload.
	 */
	private ArrayList<GOODS> previousGoodsItems = new ArrayList<GOODS>();
	/**
	 * 更新已选择商品数量
	 */
	
	private void refreshCheckedCount()
	{
		// The add button is enabled only while checkedCount > 0; at 0 the icon shows unchecked and
		// the button is disabled.
		checkedCountText.setText("已选中" + checkedCount + "件商品");
		if (checkedCount > 0) {
			checkIcon.setImageResource(R.drawable.goods_cb_checked);
			addButton.setEnabled(true);
		} else {
			checkIcon.setImageResource(R.drawable.goods_cb_unchecked);	
			addButton.setEnabled(false);
		}
	}
	/**
	 * 更新选中状态
	 */
	private void syncSelection() {
		// Snapshot first, because goodsItems, the list handed to the adapter, is refilled in place
		// and its old tick flags would otherwise be lost.
		previousGoodsItems.clear();
		previousGoodsItems.addAll(goodsItems);
		
		goodsItems.clear();
		goodsItems.addAll(presenter.goodsList);
		
		// Only previously ticked items whose id reappears count; e.g. old list A(ticked),
		// B(ticked) and new list A, C leave A ticked and checkedCount 1. Each new entry sharing a
		// ticked id is ticked and counted.
		checkedCount = 0;
		for (int i = 0; i < previousGoodsItems.size(); i++) {
			if (previousGoodsItems.get(i).isChecked()) {
				for (int j = 0; j < goodsItems.size(); j++) {
					if (goodsItems.get(j).getId().equals(previousGoodsItems.get(i).getId())) {//寻找id相同者
						goodsItems.get(j).setChecked(previousGoodsItems.get(i).isChecked());
						if (goodsItems.get(j).isChecked()) {
							checkedCount +=1;
						}
					}
				}
			}
		}
		refreshCheckedCount();
	}
	
	/**
	 * 退出确认框
	 */
	private void showExitConfirm()
	{
		// Confirming closes without setting a result; cancelling only dismisses the dialog.
		confirmDialog = new ConfirmDialog(this,
                ResourceUtil.getString(R.string.tip),ResourceUtil.getString(R.string.tips_content_back));
		confirmDialog.show();
		confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				finish();
			}
		});
	}
	
	@Override
	@TargetApi(11)
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the return from SearchActivity; these animations play the ones started in
		// onClick in reverse to bring the header back.
		if(requestCode == 100) {

			// Inner layout start offset is -screenWidth/2 + 2*margin + width/2; e.g. 1080 px
			// screen, 30 px margin, 400 px layout gives -540 + 60 + 200 = -280 px.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int margin = (int) getResources().getDimension(R.dimen.dim10);

			TranslateAnimation translateAnimation1 = new TranslateAnimation(0.0f, 0.0f,
					-searchTopView.getHeight(), 0.0f);
			ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.85f, 1.0f, 1f, 1f);
			TranslateAnimation translateAnimation2 = new TranslateAnimation(
					-screenWidth / 2 + margin * 2 + searchInLayout.getWidth() / 2, 0.0f, 0.0f, 0.0f);

			translateAnimation1.setDuration(300);
			scaleAnimation1.setDuration(300);
			translateAnimation2.setDuration(300);

			translateAnimation1.setFillAfter(true);
			scaleAnimation1.setFillAfter(true);
			translateAnimation2.setFillAfter(true);

			searchLayout.startAnimation(translateAnimation1);
			searchBgView.startAnimation(scaleAnimation1);
			searchInLayout.startAnimation(translateAnimation2);

			// Restored whatever the result, since onClick hid it before opening the search.
			searchBottomView.setVisibility(View.VISIBLE);


			// Only code 100 carries new keywords; the list reloads from page 0 with them, and
			// other codes keep the old keywords and list.
			if(resultCode == 100) {
				keywords = data.getStringExtra("KEYWORDS");
				searchText.setText(keywords);

				presenter.searchGoods(session,"","","",keywords, 0 ,sortOrder, true, true);

			}

		} else if (requestCode == 101) {
			if (resultCode == 100) {
				String goods = data.getStringExtra("goods");
				int goodsnum = data.getIntExtra("goodsnum", 0);
                Intent intent = new Intent();
                intent.putExtra("goods", goods);
                intent.putExtra("goodsnum", goodsnum);
                setResult(100,intent);
				finish();
			} else if(resultCode == 99) {
				selectionChanged = true;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.fragment_gifts_searchlayout:
			// SearchActivity opens only when the header slide-up ends, so the animation finishes
			// first; setFillAfter holds the moved state until onActivityResult plays it back.
			searchBottomView.setVisibility(View.GONE);
			TranslateAnimation translateAnimation1 = new TranslateAnimation(0.0f, 0.0f, 0.0f,
					-searchTopView.getHeight());
			ScaleAnimation scaleAnimation1 = new ScaleAnimation(1f, 0.85f, 1f, 1f);

			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int margin = (int) getResources().getDimension(R.dimen.dim20);
			TranslateAnimation translateAnimation2 = new TranslateAnimation(0.0f,
					-screenWidth / 2 + margin * 2 + searchInLayout.getWidth() / 2, 0.0f, 0.0f);

			translateAnimation1.setDuration(300);
			scaleAnimation1.setDuration(300);
			translateAnimation2.setDuration(300);

			translateAnimation1.setFillAfter(true);
			scaleAnimation1.setFillAfter(true);
			translateAnimation2.setFillAfter(true);

			translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
                    Intent intent = new Intent(GoodsChooseActivity.this, SearchActivity.class);
                    intent.putExtra("type", "gifts");
					intent.putExtra("KEYWORDS", keywords);
                    // Request code 100 routes the reply to the search branch of onActivityResult.
                    startActivityForResult(intent, 100);
					overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
				}
			});

			searchLayout.startAnimation(translateAnimation1);
			searchBgView.startAnimation(scaleAnimation1);
			searchInLayout.startAnimation(translateAnimation2);

			break;

		case R.id.btn_add_choice:
			// This checks that the list has entries, not that any are ticked; the button itself
			// stays disabled while checkedCount is 0.
			if (goodsItems.size() > 0)
			{
				// Builds {"goods":[...]} holding toJson() of ticked items only, in list order.
				JSONObject arguments = new JSONObject();
		        try {
		            JSONArray goods = new JSONArray();
		            for (int i = 0; i < goodsItems.size(); ++i)
		            {
		            	GOODS item = goodsItems.get(i);
		            	if (item.isChecked())
		            	{
		            		goods.put(item.toJson());
		            	}
		            }
		            arguments.put("goods", goods);
		        } catch (JSONException e) {

		        }
				Intent intent = new Intent(this, SelectGoodsActivity.class);
				intent.putExtra("goods", arguments.toString());
				startActivityForResult(intent, 101);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_gift_choose);
		StatusBarUtil.setStatusBar(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));
		// Starts with no search term, so the first load and pull refreshes are unfiltered until a
		// search returns keywords.
		this.keywords = "";

		// Registering the listener routes every presenter result to onPromotionResult.
		if (presenter == null) {
			presenter = new GoodsListRequest(this);
			presenter.setPromotionListener(this);
		}

		// Views and adapter must exist before the search starts, because its result touches
		// listView and adapter.
		initViews();

		presenter.searchGoods(session,"","","",keywords, 0 ,sortOrder, true, true);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed here; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as the back arrow: confirm only after SelectGoodsActivity reported a
            // change.
            if (selectionChanged) {
                showExitConfirm();
            } else {
                finish();
            }
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void updateEmptyState()
	{
		// On an empty result syncSelection is skipped, so goodsItems and checkedCount keep their
		// previous values behind the empty view.
		if (presenter.goodsList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			notEmptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			notEmptyLayout.setVisibility(View.VISIBLE);
            syncSelection();
		}
	}
	
	private void initViews() {
		this.titleText = (TextView) findViewById(R.id.top_view_text);
		titleText.setText(ResourceUtil.getText(R.string.select_goods_list));

		backButton = (ImageView) this.findViewById(R.id.top_view_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (selectionChanged) {
                    showExitConfirm();
                } else {
                    finish();
                }
			}
		});

		emptyLayout = (FrameLayout) findViewById(R.id.fl_null);
		notEmptyLayout = (FrameLayout)findViewById(R.id.fl_notnull);

        listView = (XListView) findViewById(R.id.lv_gift_choose);

		checkIcon = (ImageView)findViewById(R.id.iv_gifts_check);
		checkedCountText = (TextView)findViewById(R.id.tv_choose_num);
		addButton = (Button)findViewById(R.id.btn_add_choice);
		addButton.setOnClickListener(this);

        searchEntry = (FrameLayout)findViewById(R.id.fragment_gifts_searchlayout);

        searchLayout = (LinearLayout)findViewById(R.id.ll_search);
        searchBgView = findViewById(R.id.fragment_gifts_searchlayout_bg);
        searchText = (TextView)findViewById(R.id.tv_gifts_search);
        searchInLayout = (LinearLayout)findViewById(R.id.fragment_gifts_searchlayout_in);
        searchTopView = (LinearLayout)findViewById(R.id.gifts_search_topview);
        searchBottomView = findViewById(R.id.search_bottom);

        searchEntry.setOnClickListener(this);

		// The adapter shows goodsItems; syncSelection refills that list and onPromotionResult then
		// calls notifyDataSetChanged.
		adapter = new GoodsChooseAdapter(goodsItems, this);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new GoodsChooseAdapter.GoodsClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				
				// A tap flips the item's tick and moves checkedCount by exactly one, keeping it
				// equal to the number of ticked rows.
				if (adapter.goods.get(position).isChecked()) {
					adapter.goods.get(position).setChecked(false);
					checkedCount --;
				}
				else {
					adapter.goods.get(position).setChecked(true);
					checkedCount ++;
				}
                refreshCheckedCount();
				adapter.notifyDataSetChanged();
			}
		});

		// Load-more stays off until a successful result reports more pages.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this, 0);
		listView.setRefreshTime();
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh repeats the search from page 0 with the current keywords.
		presenter.searchGoods(session,"","","",keywords, 0 ,sortOrder, true, true);
	}

	@Override
	public void onLoadMore(int id) {
		presenter.loadMoreGoods(session,"","","",keywords, 0 ,sortOrder, true);
	}

	@Override
	public void onPromotionResult(String urlString, String act, ApiResult result) {
		
		// Results for other endpoints are ignored.
		if (urlString.equals("admin/goods/list")) {
			if (result.getSucceed() == 1) {
				updateEmptyState();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime();
				goodsList = presenter.pagination;
				// getMore() of 0 means no further page, so pull-to-load is turned off; any other
				// value turns it on.
				if (goodsList.getMore() == 0) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				adapter.notifyDataSetChanged();
			} else {
				// On failure only the spinners stop; list, ticks and paging stay as they were.
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		}

	}
}
