/*
 * Shows a two-tab order list whose title and tab pair come from the "order_type" extra, with one
 * OrdersFragment per tab in fl_container. onCreate must run initViews, then judgeOrAfter (which
 * writes into those views), then assign the fragment manager before the first switchTab. Tapping
 * the search bar animates it away and opens SearchActivity for request 101. A result code of 100
 * brings back keywords, which filter both lists and reverse the animation. RESULT_OK from requests
 * 111, 113 or 1001 selects a tab from the returned type and reloads both lists.
 */
package com.telnotix.hamster.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.consts.OrderType;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.LogUtils;

/**
 * 订单Activity
 */
public class MyOrdersActivity extends FragmentActivity implements
        android.view.View.OnClickListener {
	/**
	 * Cached in onCreate before any tab is drawn, because updateTabHighlight and the animation
	 * offsets read colors and dimensions from it.
	 */
	private Resources res;
	private FragmentManager fragment_manager;

	/**
	 * Type of the tab now shown; switchTab and updateTabHighlight read it, so callers set it
	 * before switching. It is compared with == against firstType and secondType.
	 */
	private OrderType orderType; // 当前订单类型
	private OrdersFragment firstFragment; // 第一个Fragment
	private OrdersFragment secondFragment; // 第二个Fragment
	/**
	 * firstType and secondType are set only in judgeOrAfter and map the two tab layouts to order
	 * types.
	 */
	private OrderType firstType; // 第一个Fragment对应的订单类型
	private OrderType secondType; // 第二个Fragment对应的订单类型

	private TextView titleText; // 标题
	private RelativeLayout firstTabLayout; // 第一个标签Layout
	private RelativeLayout secondTabLayout; // 第二个标签Layout
	private TextView firstTabText; // 第一个标签文本
	private TextView secondTabText; // 第二个标签文本
	private View firstTabLine; // 第一个标签下方横线
	private View secondTabLine; // 第二个标签下方横线
	private FrameLayout searchLayoutContainer;
	private LinearLayout searchLayout,searchTopView;
	private View searchLayoutBg;
	private LinearLayout searchLayoutIn;
	private TextView searchEditText;
	private ImageView backButton;

	/**
	 * Starts as "" in onCreate; passed to each new fragment and to SearchActivity, and replaced by
	 * the search result.
	 */
	private String keywords;//查询需要的关键字
	/**
	 * Set true only for the RETURN type; decides whether SearchActivity gets "return" or "order"
	 * as its type.
	 */
	private boolean returnOrders;//此处用于判断是否来自退款

	/**
	 * 根据订单类型设置标题和标签 *
	 * */
	private void judgeOrAfter() {
		// A missing extra opens the await-pay list. For a type not handled below, firstType and
		// secondType stay null, and the tab click checks then compare against null.
		orderType = (OrderType) getIntent().getSerializableExtra("order_type");
		if (orderType == null) {
			// Opened without a type (e.g. from Flutter with an empty one): the await-pay list.
			orderType = OrderType.AWAIT_PAY;
		}
		// PAYED shares the await-pay tab pair, so opening with PAYED shows the same tabs, and
		// onCreate then selects the second one.
		if(orderType == OrderType.AWAIT_PAY || orderType == OrderType.PAYED){
			titleText.setText(R.string.my_wait_orders);
			firstTabText.setText(OrderType.AWAIT_PAY.getTypeStr());
			firstType = OrderType.AWAIT_PAY;
			secondTabText.setText(OrderType.PAYED.getTypeStr());
			secondType = OrderType.PAYED;
		}else if(orderType == OrderType.AWAIT_SHIP){//待发货
			titleText.setText(R.string.my_send_orders);
			firstTabText.setText(OrderType.AWAIT_SHIP.getTypeStr());
			firstType = OrderType.AWAIT_SHIP;
			secondTabText.setText(OrderType.SHIPPED.getTypeStr());
			secondType = OrderType.SHIPPED;
		} else if(orderType == OrderType.RETURN){//退款列表
			returnOrders = true;
			titleText.setText(R.string.my_return_orders);
			firstTabText.setText(OrderType.RETURN.getTypeStr());
			firstType = OrderType.RETURN;
			secondTabText.setText(OrderType.SERVICE.getTypeStr());
			secondType = OrderType.SERVICE;
		} else if(orderType == OrderType.FINISHED){//历史列表
			titleText.setText(R.string.my_history_orders);
			firstTabText.setText(OrderType.FINISHED.getTypeStr());
			firstType = OrderType.FINISHED;
			secondTabText.setText(OrderType.CLOSED.getTypeStr());
			secondType = OrderType.CLOSED;
		}
	}

	/**
	 * 初始化views *
	 */
	private void initViews() {
		// Must run before judgeOrAfter, which sets text on the title and tab views found here.
		firstTabLayout = (RelativeLayout) findViewById(R.id.rl_1);
		secondTabLayout = (RelativeLayout) findViewById(R.id.rl_2);
		firstTabLayout.setOnClickListener(this);
		secondTabLayout.setOnClickListener(this);
		firstTabText = (TextView) findViewById(R.id.tv_1);
		secondTabText = (TextView) findViewById(R.id.tv_2);
		firstTabLine = findViewById(R.id.line_1);
		secondTabLine = findViewById(R.id.line_2);
		titleText = (TextView) findViewById(R.id.top_view_text);
		backButton = (ImageView) findViewById(R.id.top_view_back);
		backButton.setOnClickListener(this);
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchLayoutBg = findViewById(R.id.fragment_order_searchlayout_bg);
		searchEditText = (TextView) findViewById(R.id.et_order_search);

		searchLayoutIn = (LinearLayout) findViewById(R.id.fragment_order_searchlayout_in);
		searchTopView = (LinearLayout) findViewById(R.id.order_search_topview);
		searchLayoutContainer = (FrameLayout) findViewById(R.id.fragment_order_searchlayout);
		searchLayoutContainer.setOnClickListener(this);
	}

	/**
	 * 刷新Tab选中状态 *
	 */
	private void updateTabHighlight() {
		// If orderType matches neither tab type, neither branch runs and the colors and lines stay
		// as the layout defines them.
		if (orderType == firstType) {
			firstTabText.setTextColor(res.getColor(R.color.bg_theme_color));
			secondTabText.setTextColor(res
					.getColor(R.color.text_login_hint_color));
			firstTabLine.setVisibility(View.VISIBLE);
			secondTabLine.setVisibility(View.INVISIBLE);
		} else if (orderType == secondType) {
			firstTabText.setTextColor(res
					.getColor(R.color.text_login_hint_color));
			secondTabText.setTextColor(res.getColor(R.color.bg_theme_color));
			firstTabLine.setVisibility(View.INVISIBLE);
			secondTabLine.setVisibility(View.VISIBLE);
		}
	}


	//返回最小屏幕尺寸
	public int getMinScreenSize() {
		// Smaller of width and height, e.g. a 1080x1920 display gives 1080.
		int minSize = Math.min(getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
		return minSize;
	}


	//关闭并播放退出动画
	@Override
	public void finish(){
		// The transition is set right after finish so these animations replace the default exit;
		// the back button also goes through here.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	/**
	 * 点击事件监听方法 *
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_order_searchlayout:
				//收起搜索栏并打开搜索页
				TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0, -searchTopView.getHeight());
				ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, 0.85f, 1, 1);
				int texX = getWindowManager().getDefaultDisplay().getWidth();
				int dim20 = (int) (res.getDimension(R.dimen.dim20));
				// Horizontal end offset, e.g. width 1080, dim20 of 20 and searchLayoutIn width 200
				// give -540+40+100 = -400, moving the inner box 400 px left.
				TranslateAnimation translateAnimation3 = new TranslateAnimation(0, -texX / 2 + dim20 * 2 + searchLayoutIn.getWidth() / 2, 0, 0);
				translateAnimation1.setDuration(300);
				scaleAnimation2.setDuration(300);
				translateAnimation3.setDuration(300);
				// fillAfter keeps the three views in their end state until onActivityResult plays
				// the reverse animation.
				translateAnimation1.setFillAfter(true);
				scaleAnimation2.setFillAfter(true);
				translateAnimation3.setFillAfter(true);
				// Only the first animation has a listener; all three last 300 ms, so the search
				// screen opens once they all finish.
				translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						Intent newintent = new Intent(MyOrdersActivity.this, SearchActivity.class);
						if (returnOrders==true) {
							newintent.putExtra("type", "return");//告诉搜索，我是退款的
						}else{
							newintent.putExtra("type", "order");//告诉搜索，我是普通的搜索
						}
						newintent.putExtra("KEYWORDS", keywords);
						// Request 101 is matched in onActivityResult together with result code
						// 100.
						startActivityForResult(newintent, 101);
						overridePendingTransition(R.anim.animation_2, R.anim.animation_1);

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				searchLayout.startAnimation(translateAnimation1);
				searchLayoutBg.startAnimation(scaleAnimation2);
				searchLayoutIn.startAnimation(translateAnimation3);

				break;

			case R.id.top_view_back:
				finish();
				break;
			case R.id.rl_1:
				// Tapping the tab already shown does nothing, so its list is not rebuilt or
				// reloaded.
				if (orderType != firstType) {
					orderType = firstType;
					// orderType is updated first because switchTab reads it to highlight and to
					// build a new fragment.
					switchTab(1, false);
				}
				break;
			case R.id.rl_2:
				if (orderType != secondType) {
					orderType = secondType;
					switchTab(2, false);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragact_orderlist);
		// Set before switchTab so the first fragment searches with an empty string rather than
		// null.
		keywords = "";
		res = getResources();
		//设置状态栏颜色
		StatusBarUtil.setStatusBar(this,true,res.getColor(cn.itguy.zxingportrait.R.color.white));
		initViews();
		judgeOrAfter();
		// Must be assigned before the first switchTab, which begins a transaction on it.
		fragment_manager = getSupportFragmentManager();
		// Only PAYED starts on the second tab; every other type, including the await-pay default,
		// starts on the first.
		if (orderType == OrderType.PAYED) {
			switchTab(2, false);
		} else {
			switchTab(1, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Tab切换时调用此方法,更改Tab选中状态并刷新相应Fragment *
	 */
	private void switchTab(int tabIndex, boolean isReload) {

		// Runs first; it relies on orderType already being set to the target tab's type.
		updateTabHighlight();
		FragmentTransaction transaction = fragment_manager.beginTransaction();
		// 先隐藏所有Fragment
		if (null != firstFragment) {
			if (isReload) {
				firstFragment.reload();
			}
			transaction.hide(firstFragment);
		}
		if (null != secondFragment) {
			if (isReload) {
				secondFragment.reload();
			}
			transaction.hide(secondFragment);
		}

		switch (tabIndex) {
			case 1:
				if (firstFragment == null) {
					// The fragment is built with the current orderType and later only shown again,
					// so each tab keeps the type it was created with.
					firstFragment = OrdersFragment.newInstance(orderType,false);
					// The current keywords are applied before the fragment is added, so its first
					// list is already filtered.
					firstFragment.search(keywords);
					transaction.add(R.id.fl_container,
							firstFragment);
				} else {

					transaction.show(firstFragment);
				}
				break;
			case 2:
				if (secondFragment == null) {
					secondFragment = OrdersFragment.newInstance(orderType,false);
					secondFragment.search(keywords);
					transaction.add(R.id.fl_container,
							secondFragment);
				} else {
					transaction.show(secondFragment);
				}
				break;

			default:
				break;

		}
		// Hides, shows and adds are queued in one transaction and applied together at commit.
		transaction.commit();
	}

	@TargetApi(VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 100 && requestCode == 101){
			// The search screen hands back the keywords; both lists are filtered by them.
			keywords = data == null || data.getStringExtra("KEYWORDS") == null ? "" : data.getStringExtra("KEYWORDS");
			searchEditText.setText(keywords);
			if (firstFragment != null) firstFragment.search(keywords);
			if (secondFragment != null) secondFragment.search(keywords);
			int texX = getWindowManager().getDefaultDisplay().getWidth();
			int dim10 = (int) (res.getDimension(R.dimen.dim10));

			// Plays the outgoing animation in reverse: the bar slides back down and the background
			// scales from 0.85 to full width.
			TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, -searchTopView.getHeight(), 0);
			ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.85f, 1, 1, 1);
			// Start offset uses the same formula as the outgoing end, but with dim10 doubled in
			// place of dim20.
			TranslateAnimation translateAnimation3 = new TranslateAnimation(-texX / 2 + dim10 * 2 + searchLayoutIn.getWidth() / 2, 0, 0, 0);
			translateAnimation1.setDuration(300);
			scaleAnimation1.setDuration(300);
			translateAnimation3.setDuration(300);
			translateAnimation1.setFillAfter(true);
			scaleAnimation1.setFillAfter(true);
			translateAnimation3.setFillAfter(true);
			searchLayout.startAnimation(translateAnimation1);
			searchLayoutBg.startAnimation(scaleAnimation1);
			searchLayoutIn.startAnimation(translateAnimation3);
		}else if((requestCode == 111 || requestCode == 113 || requestCode == 1001) && resultCode == RESULT_OK){

			// A non-null result picks the tab from its "order_type": AWAIT_SHIP and AWAIT_PAY go
			// to tab 1, SHIPPED and PAYED to tab 2. Other types change nothing. Reload is true, so
			// both existing fragments reload.
			if (data!=null) {
				if ((OrderType)data.getSerializableExtra("order_type") == OrderType.AWAIT_SHIP) {
					orderType = OrderType.AWAIT_SHIP;
					switchTab(1, true);
				}else if ((OrderType)data.getSerializableExtra("order_type") == OrderType.SHIPPED) {
					orderType = OrderType.SHIPPED;
					switchTab(2, true);
				}else if ((OrderType)data.getSerializableExtra("order_type") == OrderType.AWAIT_PAY) {
					orderType = OrderType.AWAIT_PAY;
					switchTab(1, true);
				}else if ((OrderType)data.getSerializableExtra("order_type") == OrderType.PAYED) {
					LogUtils.logInfo("===OrderType.PAYED===");
					orderType = OrderType.PAYED;
					switchTab(2, true);
				}
			}else{
				// No data: reload the tab that is showing, keeping its highlight.
				switchTab(orderType == secondType ? 2 : 1, true);
			}
		}
	}

}
