/*
 * Lists promotions of one kind, chosen by the promotion_type extra, split into three status tabs
 * whose index picks the status string sent to PromotionListApi. Setup wires the title bar, the
 * list and the presenter before selecting the middle tab, because switchTab reloads through the
 * presenter and the adapter. Each load result arrives in onPromotionResult, which stops the list's
 * indicators, toggles the empty placeholder and turns paging on or off. Tapping add or a row opens
 * AddDiscountActivity with request code 101, and a result code of 100 from it reloads the current
 * tab.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.PromotionListApi;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.XListView;
import com.telnotix.component.view.XListView.XListViewListener;
import com.telnotix.hamster.adapter.DiscountAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;

public class DiscountListActivity extends BaseActivity implements PromotionListener, XListViewListener {

	private ImageView backView;
	private TextView titleText;
	private TextView rightText;

	/**
	 * Indexed by currentTab: 0 is coming, 1 is going and 2 is finished. switchTab is only ever
	 * called with these three values.
	 */
	private String[] statusNames = { "coming", "going", "finished" };
	private int currentTab = 0;

	private RelativeLayout tabComing;
	private RelativeLayout tabGoing;
	private RelativeLayout tabFinished;

	private TextView tabTextComing;
	private TextView tabTextGoing;
	private TextView tabTextFinished;

	private View lineComing;
	private View lineGoing;
	private View lineFinished;

	private int selectedColor;
	private int normalColor;

	/**
	 * Set from promotionType in applyNavigationBarColors. It stays null for an unrecognised type
	 * and is passed as-is to every list request.
	 */
	private String promotionKey;
	private String promotionType;
	private XListView listView;
	private DiscountAdapter listAdapter;
	/**
	 * Holds items and pagination, which the adapter, the row click handler and the result handler
	 * all read.
	 */
	private PromotionListApi presenter;

	private RelativeLayout emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_discount);
		StatusBarUtil.setStatusBar(this,true,res.getColor(cn.itguy.zxingportrait.R.color.white));
		promotionType = getIntent().getStringExtra("promotion_type");
		applyNavigationBarColors();
	}

	private void applyNavigationBarColors() {

		// 标题栏
		titleText = (TextView) findViewById(R.id.top_view_text);
		// promotion_cash maps to reduce, promotion_discoun to discount and promotion_preferential
		// to gift. Each string must match the incoming extra exactly, or the generic title is
		// shown with no key.
		if("promotion_cash".equals(promotionType)){
			titleText.setText(res.getString(R.string.magic_cash));
			promotionKey="reduce";
		}else if("promotion_discoun".equals(promotionType)){
			titleText.setText(res.getString(R.string.magic_discount_time));
			promotionKey="discount";
		}else if("promotion_preferential".equals(promotionType)){
			titleText.setText(res.getString(R.string.magic_preferential));
			promotionKey="gift";
		}else {
			titleText.setText(res.getString(R.string.magic_discount));
		}
		// 右侧
		rightText = (TextView) findViewById(R.id.top_right_tv);
		rightText.setText(res.getString(R.string.discount_add));
		rightText.setVisibility(View.VISIBLE);

		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DiscountListActivity.this, AddDiscountActivity.class);
				intent.putExtra("promotion_type",promotionType);
				// TYPE 0 opens the add form. Row taps below send 1, or 2 when the finished tab is
				// active.
				intent.putExtra("TYPE", 0);
				startActivityForResult(intent, 101);
			}
		});

		backView = (ImageView) findViewById(R.id.top_view_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		emptyView=(RelativeLayout)findViewById(R.id.rl_discount_null);
		
		listView = (XListView) findViewById(R.id.xlv_discount);
		listView.setPullRefreshEnable(true);
		// Loading more starts disabled and is enabled only when a response reports more pages.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this, 0);
		listView.setRefreshTime();

		// The presenter and adapter are created before resetScreenOrientation runs, because its
		// switchTab(1) uses both immediately.
		presenter = new PromotionListApi(this);
		presenter.addResponseListener(this);

		if (listAdapter == null) {
			// The adapter is built over presenter.items, the same list the click handler indexes
			// into.
			listAdapter = new DiscountAdapter(DiscountListActivity.this, presenter.items, 0);
		}
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(DiscountListActivity.this, AddDiscountActivity.class);
				if (currentTab == 2) {
					intent.putExtra("TYPE", 2);
				} else {
					intent.putExtra("TYPE", 1);
				}

				// the list header occupies position 0
				int position;
				// Row position 3 maps to items index 2, while position 0 stays 0 instead of
				// becoming -1.
				if (arg2 > 0) {
					position = arg2 - 1;
				} else {
					position = arg2;
				}
				intent.putExtra("act_id", presenter.items.get(position).getActId());
				intent.putExtra("promotion_type",promotionType);
				startActivityForResult(intent, 101);
			}
		});

		// These two colors are what switchTab applies to the selected and unselected tab labels.
		selectedColor = res.getColor(R.color.bg_theme_color);
		normalColor = res.getColor(R.color.text_login_color);

		resetScreenOrientation();
	}

	private void resetScreenOrientation() {

		tabComing = (RelativeLayout) findViewById(R.id.rl_1);
		tabGoing = (RelativeLayout) findViewById(R.id.rl_2);
		tabFinished = (RelativeLayout) findViewById(R.id.rl_3);

		tabTextComing = (TextView) findViewById(R.id.tv_1);
		tabTextGoing = (TextView) findViewById(R.id.tv_2);
		tabTextFinished = (TextView) findViewById(R.id.tv_3);

		lineComing = findViewById(R.id.line_1);
		lineGoing = findViewById(R.id.line_2);
		lineFinished = findViewById(R.id.line_3);

		tabComing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchTab(0);
			}
		});

		tabGoing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchTab(1);
			}
		});

		tabFinished.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switchTab(2);
			}
		});

		// Opens on the going tab, and this call also triggers the first load.
		switchTab(1);
	}

	/**
	 * 选择Tab
	 * 
	 * @param selectTab
	 */
	private void switchTab(int selectTab) {

		// Coming
		if (selectTab == 0) {
			tabTextComing.setTextColor(selectedColor);
			tabTextGoing.setTextColor(normalColor);
			tabTextFinished.setTextColor(normalColor);

			lineComing.setVisibility(View.VISIBLE);
			lineGoing.setVisibility(View.INVISIBLE);
			lineFinished.setVisibility(View.INVISIBLE);

		}
		// Going
		else if (selectTab == 1) {
			tabTextGoing.setTextColor(selectedColor);
			tabTextComing.setTextColor(normalColor);
			tabTextFinished.setTextColor(normalColor);

			lineGoing.setVisibility(View.VISIBLE);
			lineComing.setVisibility(View.INVISIBLE);
			lineFinished.setVisibility(View.INVISIBLE);
		}
		// Finished
		else if (selectTab == 2) {
			tabTextFinished.setTextColor(selectedColor);
			tabTextGoing.setTextColor(normalColor);
			tabTextComing.setTextColor(normalColor);

			lineFinished.setVisibility(View.VISIBLE);
			lineGoing.setVisibility(View.INVISIBLE);
			lineComing.setVisibility(View.INVISIBLE);

		}

		// Must be updated before the request, because onLoadMore, onRefresh and onActivityResult
		// later reuse this tab's status string.
		currentTab = selectTab;

		// Tells the adapter which tab its rows belong to, before the new data arrives.
		listAdapter.setType(selectTab);

		// Tab switches pass true, whereas the pull-to-refresh path sends the same request with
		// false.
		presenter.loadFavourableList(statusNames[currentTab], appToken, promotionKey, true);
	}

	@Override
	public void onLoadMore(int id) {
		// Continues the current tab's list with the same status and promotion key.
		presenter.loadMoreFavourable(statusNames[currentTab], appToken, promotionKey);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from AddDiscountActivity (request 101) with result code 100 reloads. Any
		// other result leaves the list as it is.
		if (requestCode == 101 && resultCode == 100) {
			presenter.loadFavourableList(statusNames[currentTab], appToken, promotionKey, true);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh(int id) {
		presenter.loadFavourableList(statusNames[currentTab], appToken, promotionKey, false);

	}

	@Override
	public void onPromotionResult(String method, String taskId, ApiResult result) {

		// Results for any other method are ignored.
		if ("admin/favourable/list".equals(method)) {
			// Both indicators stop before the success check. A failed response still ends the
			// spinner but leaves the list, the placeholder and the paging state unchanged.
			listView.stopRefresh();
			listView.stopLoadMore();
			/**
			 * 促销活动的返回
			 */
			if (result.getSucceed() == 1) {
				listView.setRefreshTime();

				// An empty result hides the list and shows the rl_discount_null placeholder
				// instead.
				if (presenter.items.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}

				listAdapter.notifyDataSetChanged();
				// A more value of 1 enables pull-to-load. Any other value disables it, as on the
				// last page.
				if (presenter.pagination.getMore() == 1) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
			}

		}

	}

}
