/*
 * Shows one seller's goods in a pull-to-refresh list, where goodsType picks which list is shown:
 * status "true" (1), "false" (2), or the trash list (3). User actions go out as requests through
 * four controllers. Each controller answers through onPromotionResult, which tells the answers
 * apart by URL path and then refreshes the adapter, the paging and the empty view. Batch actions
 * need edit mode: items are checked, removed from the local list, and their ids are joined into
 * one comma list for the request. EventBus messages from other screens reload the list, switch
 * between statuses 1 and 2, or apply a category filter.
 */
package com.telnotix.hamster.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.GoodsController;
import app.presenter.GoodsListRequest;
import app.presenter.GoodsToggleSaleRequest;
import app.presenter.GoodsTrashController;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.GoodsMorePopup;
import com.telnotix.component.view.XListView;
import com.telnotix.component.view.XListView.XListViewListener;
import com.telnotix.hamster.adapter.GoodsAdapter;
import com.telnotix.hamster.goods.GoodsPreviewActivity;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.util.MessageEvent2;

import org.json.JSONException;

/**
 * One instance handles view clicks, controller responses (PromotionListener) and the XListView
 * pull callbacks; onCreate wires the controllers to it.
 */
public class MyGoodsActivity extends BaseActivity implements OnClickListener, PromotionListener, XListViewListener {
	private GoodsAdapter goodsAdapter;
	GoodsListRequest listRequest;
	private XListView listView;
	private TextView rightText, subtitleText, titleText, ofSaleText, filterNameView;
	private ImageView backImage, saleImage, checkImage, centerArrow, filterAllImage;
	private LinearLayout saleLayout, deleteLayout, bottomLayout, searchLayout, centerLayout, filterAllLayout, resetLayout;
	private LinearLayout searchInner, searchTopView;
	/**
	 * Filter value sent with every search. It is replaced by the "filter" extra from the filter
	 * screen and can become null or empty there.
	 */
	private String filter = "sort_order";
	private String sortOrder = GoodsListRequest.SORT_ORDER;
	/**
	 * Copied from whichever controller answered last, listRequest.pagination or
	 * recycleRequest.paginated.
	 */
	private ListSummary pagination;
	/**
	 * Each batch loop overwrites this on every match, so afterwards it holds the last chosen item.
	 * If nothing was chosen it keeps its old value.
	 */
	private GOODS selectedGoods;
	private FrameLayout contentLayout, emptyLayout;
	/**
	 * True between tapping the right text as "edit" and exitEditMode; it decides which way that
	 * tap goes.
	 */
	private boolean editMode = false;
	private View searchBottom, searchBackground;
	private FrameLayout searchOverlay;
	private TextView searchEdit;
	/**
	 * Read from the GOODS_TYPE extra (default 1). ONLINE and OFFLINE events switch it between 1
	 * and 2, and both of those use listRequest.goodsList.
	 */
	private int goodsType;
	/**
	 * 0 means no category: the subtitle is hidden and the title is centred.
	 */
	private int categoryId;
	private String categoryName;
	private String keyword;
	/**
	 * Written only by event 50, which copies the label that event 51 last set.
	 */
	private String filterName;
	private CATEGORY_DETAIL category;
	/**
	 * Blocks a second launch of the filter screen until request 1001 returns or event 50 arrives.
	 */
	private boolean filterOpen = false;
	private SharedPreferences categoryPrefs;
	private SharedPreferences.Editor categoryEditor;
	private GoodsTrashController recycleRequest;
	/**
	 * Mirrors the check-all icon. The check-all tap reads this flag and does not recount.
	 */
	private boolean allChecked;
	private GoodsController detailRequest;
	GoodsToggleSaleRequest toggleRequest;
	/**
	 * A single field shared by every confirm dialog, so each cancel or confirm listener dismisses
	 * the dialog created most recently.
	 */
	ConfirmDialog dialog;

	/**
	 * 返回选中的商品数量
	 */
	private int countChecked() {
		// Counts isChoose() items in the list that goodsType selects, scanning the whole list on
		// each call; an empty list gives 0.
		int count = 0;
		if (goodsType == 3) {
			for (int i = 0; i < recycleRequest.goodsList.size(); i++) {
				if (recycleRequest.goodsList.get(i).isChoose()) {
					count++;
				}
			}
		} else {
			for (int i = 0; i < listRequest.goodsList.size(); i++) {
				if (listRequest.goodsList.get(i).isChoose()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 初始化我们需要用到的Views
	 * 
	 */
	private void initViews() {
		// Must run after setContentView, because every lookup below reads the inflated layout.
		emptyLayout = (FrameLayout) findViewById(R.id.fl_null);
		contentLayout = (FrameLayout) findViewById(R.id.fl_notnull);
		filterNameView = (TextView) findViewById(R.id.tv_filter_name);
		filterAllImage = (ImageView) findViewById(R.id.iv_filter_all);
		filterAllLayout = (LinearLayout) findViewById(R.id.ll_filter_all);
		filterAllLayout.setOnClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

		checkImage = (ImageView) findViewById(R.id.iv_goodslist_check);
		checkImage.setOnClickListener(this);
		centerLayout = (LinearLayout) findViewById(R.id.ll_center);
		centerLayout.setOnClickListener(this);
		saleLayout = (LinearLayout) findViewById(R.id.ll_sale);
		saleLayout.setOnClickListener(this);
		deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
		deleteLayout.setOnClickListener(this);
		resetLayout = (LinearLayout) findViewById(R.id.ll_reset);
		resetLayout.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.listview);

		ofSaleText = (TextView) findViewById(R.id.tv_ofsale);
		titleText = (TextView) findViewById(R.id.top_view_text);
		subtitleText = (TextView) findViewById(R.id.top_view_text2);
		rightText = (TextView) findViewById(R.id.top_right_tv);
		// Starts with the edit label; the top_right_tv click swaps it for the done label while in
		// edit mode.
		rightText.setText(resources.getString(R.string.edit));
		rightText.setOnClickListener(this);
		saleImage = (ImageView) findViewById(R.id.iv_sale);
		centerArrow = (ImageView) findViewById(R.id.center_view);

		backImage = (ImageView) findViewById(R.id.top_view_back);
		backImage.setOnClickListener(this);

		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchBackground = findViewById(R.id.fragment_goods_searchlayout_bg);

		searchEdit = (TextView) findViewById(R.id.et_goods_search);

		searchInner = (LinearLayout) findViewById(R.id.fragment_goods_searchlayout_in);
		searchTopView = (LinearLayout) findViewById(R.id.goods_search_topview);
		searchBottom = findViewById(R.id.ll_search_bottom);
		searchOverlay = (FrameLayout) findViewById(R.id.fragment_goods_searchlayout);
		// Tapping the search bar plays the slide-up animation and then opens the search screen
		// (see onClick).
		searchOverlay.setOnClickListener(this);
		// When called from onCreate, categoryId is still 0, so the subtitle starts hidden.
		if (categoryId != 0) {
			subtitleText.setVisibility(View.VISIBLE);
			subtitleText.setText(categoryName);
			titleText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		} else {
			subtitleText.setVisibility(View.GONE);
			subtitleText.setText("");
			titleText.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * 全选事件之后，改变全选box的状态
	 * 
	 */
	private void updateCheckAll() {
		// Compares the chosen count with the list size. For example, 3 of 3 chosen shows the
		// checked icon and 2 of 3 shows unchecked; an empty list gives 0 == 0, so it shows
		// checked.
		if (goodsType == 3) {
			if (countChecked() == recycleRequest.goodsList.size()) {
				checkImage.setImageResource(R.drawable.goods_cb_checked);
				allChecked = true;
			} else {
				checkImage.setImageResource(R.drawable.goods_cb_unchecked);
				allChecked = false;
			}
		} else {
			if (countChecked() == listRequest.goodsList.size()) {
				checkImage.setImageResource(R.drawable.goods_cb_checked);
				allChecked = true;
			} else {
				checkImage.setImageResource(R.drawable.goods_cb_unchecked);
				allChecked = false;
			}
		}
	}

	/**
	 * 回收站批量上架
	 * 
	 */

	private void deleteSelectedRecycled() {
		// Collects the ids of chosen trash items and drops those items from the local list in a
		// single pass.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < recycleRequest.goodsList.size(); i++) {
			if (recycleRequest.goodsList.get(i).isChoose()) {
				selectedGoods = recycleRequest.goodsList.get(i);
				sb.append(selectedGoods.getId()).append(",");

				// remove(i) shifts later items down by one, so i-- makes the loop look at the same
				// index again. For items A, B, C with A and B chosen: A is removed at 0, i drops
				// to -1 and then back to 0, where it finds B.
				recycleRequest.goodsList.remove(i);
				i--;
			}
		}
		// Trims the trailing comma: ids 4 and 9 give "4,9," and then "4,9". The ll_reset caller
		// checks hasSelectedRecycled first, so sb is not empty there.
		if (sb.length() > 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
		// Items are removed locally before the server replies. The list is reloaded if the
		// request fails.
		recycleRequest.restoreGoods(sb.toString());

	}

	/**
	 * 批量上下架
	 * 
	 */

	private void toggleSaleSelected() {
		// Same remove-and-join loop as the trash version, but over listRequest.goodsList.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < listRequest.goodsList.size(); i++) {
			if (listRequest.goodsList.get(i).isChoose()) {
				selectedGoods = listRequest.goodsList.get(i);
				sb.append(selectedGoods.getId()).append(",");

				listRequest.goodsList.remove(i);
				i--;
			}
		}
		if (sb.length() > 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
		// getStatusName gives the target state: "offline" when goodsType is 1 and "online" when it
		// is 2. If the request fails, onPromotionResult calls onRefresh to reload the items
		// already removed here.
		toggleRequest.toggleSale(session, sb.toString(), getStatusName(goodsType), sortOrder);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 102 is the search screen. On OK this plays the reverse of the slide-up that ran
		// before it opened.
		if (resultCode == RESULT_OK && requestCode == 102) {
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int space = (int) resources.getDimension(R.dimen.dim10);

			// Slides the search bar from one top-view height above back down to its resting place.
			TranslateAnimation anim = new TranslateAnimation(0, 0, -searchTopView.getHeight(), 0);
			ScaleAnimation anim2 = new ScaleAnimation(0.85f, 1f, 1f, 1f);
			// Start x is -screenWidth/2 + 2*space + innerWidth/2. For example, 1080 px wide, space
			// 10 and inner 300 give -540 + 20 + 150 = -370.
			TranslateAnimation anim3 = new TranslateAnimation(-screenWidth / 2 + space * 2
					+ searchInner.getWidth() / 2, 0, 0, 0);
			anim.setDuration(300);
			anim2.setDuration(300);
			anim3.setDuration(300);
			// fillAfter holds each view at its end position, overriding the fill left by the
			// slide-up.
			anim.setFillAfter(true);
			anim2.setFillAfter(true);
			anim3.setFillAfter(true);
			searchLayout.startAnimation(anim);
			searchBackground.startAnimation(anim2);
			searchInner.startAnimation(anim3);
			searchBottom.setVisibility(View.GONE);

		} else if (requestCode == 1001) {
			filterOpen = false;
			centerArrow.setImageResource(R.drawable.goods_filter_down);
			rightText.setVisibility(View.VISIBLE);
			searchOverlay.setVisibility(View.VISIBLE);
			// Extras are read only on OK with data; otherwise the category and filter stay as they
			// were.
			if (resultCode == RESULT_OK && data != null) {
				category = (CATEGORY_DETAIL) data.getSerializableExtra("category");
				categoryId = data.getIntExtra("category_id", 0);
				String selectedName = data.getStringExtra("category_name");
				if (categoryId != 0) {
					subtitleText.setVisibility(View.VISIBLE);
					subtitleText.setText(selectedName);
					titleText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				} else {
					subtitleText.setVisibility(View.GONE);
					subtitleText.setText("");
					titleText.setGravity(Gravity.CENTER);
				}
				// filter is replaced even when the extra is null. The search runs only when it is
				// non-empty, but later searches still send the new value.
				filter = data.getStringExtra("filter");
				if (!TextUtils.isEmpty(filter)) {
					listRequest.searchGoods(session, getStatusParam(goodsType), "true", filter, keyword, categoryId,
							sortOrder, true, false);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			this.finish();
			break;
		case R.id.ll_filter_all:
			// ShopFilterActivity answers with the events 51 (label) and 50 ("name===id").
			Intent shopFilterIntent = new Intent(this, ShopFilterActivity.class);
			shopFilterIntent.putExtra("category", categoryName);
			startActivity(shopFilterIntent);
			break;
		case R.id.fragment_goods_searchlayout:
			// Hides the bottom strip before the bar slides up.
			searchBottom.setVisibility(View.GONE);
			// Moves the search bar up by the height of searchTopView over 300 ms.
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -searchTopView.getHeight());
			ScaleAnimation anim2 = new ScaleAnimation(1f, 0.85f, 1f, 1f);
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int space = (int) resources.getDimension(R.dimen.dim20);
			// Uses dim20 here, while the return animation in onActivityResult uses dim10. With
			// 1080 px, space 20 and inner 300 the end x is -540 + 40 + 150 = -350.
			TranslateAnimation anim3 = new TranslateAnimation(0, -screenWidth / 2 + space * 2 + searchInner.getWidth()
					/ 2, 0, 0);
			anim.setDuration(300);
			anim2.setDuration(300);
			anim3.setDuration(300);
			anim.setFillAfter(true);
			anim2.setFillAfter(true);
			anim3.setFillAfter(true);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The search screen opens only when the slide-up ends. It returns through
					// request 102, which plays the reverse animation.
					Intent intent = new Intent(MyGoodsActivity.this, GoodsSearchActivity.class);
					intent.putExtra("GOODS_TYPE", goodsType);
					intent.putExtra("keyword", keyword);
					startActivityForResult(intent, 102);
					overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
				}
			});
			searchLayout.startAnimation(anim);
			searchBackground.startAnimation(anim2);
			searchInner.startAnimation(anim3);
			break;
		case R.id.iv_goodslist_check:
			if (goodsType == 3) {
				// Flips every item according to allChecked and not according to a recount, then
				// sets the icon to match.
				if (allChecked) {
					for (int i = 0; i < recycleRequest.goodsList.size(); i++) {
						recycleRequest.goodsList.get(i).setChoose(false);
					}
					allChecked = false;
					checkImage.setImageResource(R.drawable.goods_cb_unchecked);
				} else {
					for (int i = 0; i < recycleRequest.goodsList.size(); i++) {
						recycleRequest.goodsList.get(i).setChoose(true);
					}
					allChecked = true;
					checkImage.setImageResource(R.drawable.goods_cb_checked);
				}
			} else {
				if (allChecked) {
					for (int i = 0; i < listRequest.goodsList.size(); i++) {
						listRequest.goodsList.get(i).setChoose(false);
					}
					allChecked = false;
					checkImage.setImageResource(R.drawable.goods_cb_unchecked);
				} else {
					for (int i = 0; i < listRequest.goodsList.size(); i++) {
						listRequest.goodsList.get(i).setChoose(true);
					}
					allChecked = true;
					checkImage.setImageResource(R.drawable.goods_cb_checked);
				}
			}
			// One notify covers whichever list was changed.
			goodsAdapter.notifyDataSetChanged();
			break;
		case R.id.ll_center:
			// Only goodsType 1 opens the filter. The arrow points up and the edit text and search
			// bar hide until request 1001 returns.
			if (!filterOpen) {
				if (goodsType == 1) {
					filterOpen = true;
					centerArrow.setImageResource(R.drawable.goods_filter_up);
					rightText.setVisibility(View.GONE);
					searchOverlay.setVisibility(View.GONE);
					Intent filterIntent = new Intent(this, NewGoodsFilterActivity.class);
					filterIntent.putExtra("category_id", categoryId);
					filterIntent.putExtra("filter", filter);
					// Passes the current category id, filter and category object so the filter
					// screen opens with them.
					filterIntent.putExtra("category", category);

					this.startActivityForResult(filterIntent, 1001);
					overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
			}
			break;
		case R.id.ll_sale:
			// Checks only listRequest.goodsList; this button is made invisible for goodsType 3.
			if (hasSelectedGoods()) {
				String tips = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tip);
				String msg = "";
				// Chooses the prompt by goodsType; any other type leaves the message empty.
				if (goodsType == 1) {
					msg = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tips_content_off_sale);

				} else if (goodsType == 2) {
					msg = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tips_content_on_sale);
				}

				dialog = new ConfirmDialog(this, tips, msg);
				dialog.show();
				dialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// toggleSaleSelected must run before exitEditMode, because exitEditMode
						// clears every isChoose flag through clearSelection.
						toggleSaleSelected();
						exitEditMode();
						dialog.dismiss();
					}
				});

			} else {
				CustomToast toast = new CustomToast(this, resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.no_select));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(200);
				toast.show();
			}
			break;
		case R.id.ll_delete:
			if (hasSelectedGoods()) {
				String tips = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tip);
				String msg = "";
				msg = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tips_content_del);
				dialog = new ConfirmDialog(this, tips, msg);
				dialog.show();
				dialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Collects and trashes the chosen items before exitEditMode clears their
						// flags.
						deleteSelectedGoods();
						exitEditMode();
						dialog.dismiss();

					}
				});
			} else {
				CustomToast toast = new CustomToast(this, resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.no_select));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(200);
				toast.show();
			}
			break;
		case R.id.ll_reset:
			// Checks the trash list, since this button is only visible for goodsType 3.
			if (hasSelectedRecycled()) {
				String tips = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tip);
				String msg = "";
				msg = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tips_content_reset);
				dialog = new ConfirmDialog(this, tips, msg);
				dialog.show();
				dialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Restores the chosen trash items before exitEditMode clears their flags.
						deleteSelectedRecycled();
						exitEditMode();
						dialog.dismiss();

					}
				});
			} else {
				CustomToast toast = new CustomToast(this, resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.no_select));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(200);
				toast.show();
			}
			break;
		case R.id.top_right_tv:
			// Entering edit mode; a tap while already in edit mode leaves it through exitEditMode.
			String title = resources.getString(R.string.done);
			if (!editMode) {
				// Mode 2 is the adapter's edit mode; exitEditMode puts it back to 1.
				goodsAdapter.mode = 2;
				goodsAdapter.notifyDataSetChanged();
				// Pulling is turned off because a successful list response calls clearSelection,
				// which would drop the current choices.
				listView.setPullRefreshEnable(false);
				listView.setPullLoadEnable(false);
				centerLayout.setClickable(false);
				searchOverlay.setVisibility(View.GONE);
				searchBottom.setVisibility(View.GONE);
				editMode = true;
				rightText.setText(title);
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				exitEditMode();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygoods);
		// Registers the onEvent handler for MessageEvent2 posts; onDestroy removes it.
		de.greenrobot.event.EventBus.getDefault().register(this);

		// Nothing else in this class changes keyword; it is only passed on to the requests and the
		// search screen.
		keyword = "";
		Intent data = getIntent();
		goodsType = data.getIntExtra("GOODS_TYPE", 1);
		// Each controller is created once and reports back to onPromotionResult through
		// addResponseListener.
		if (listRequest == null) {
			listRequest = new GoodsListRequest(this);
			listRequest.addResponseListener(this);
		}
		if (recycleRequest == null) {
			recycleRequest = new GoodsTrashController(this);
			recycleRequest.addResponseListener(this);
		}
		if (detailRequest == null) {
			detailRequest = new GoodsController(this);
			detailRequest.addResponseListener(this);
		}
		if (toggleRequest == null) {
			toggleRequest = new GoodsToggleSaleRequest(this);
			toggleRequest.addResponseListener(this);
		}
		// initViews must come first: updateTitleForStatus and setupAdapter both use views it looks
		// up.
		initViews();
		updateTitleForStatus(goodsType);
		setupAdapter();
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no event reaches a finished activity.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * String messages are checked first, then types 50 and 51, and FILTERVIS last. An event
	 * matching an earlier message never reaches the type checks.
	 */
	public void onEvent(MessageEvent2 event) {
		if ("GOODSDEL".equals(event.getMessage())) {

			listRequest.searchGoods(session, getStatusParam(goodsType), "true", filter, keyword, categoryId, sortOrder,
					true, false);
		} else if ("ONLINE".equals(event.getMessage())) {
			// Switching to 1 or 2 keeps the adapter on listRequest.goodsList, so only the title
			// and the search status change.
			goodsType = 1;
			updateTitleForStatus(goodsType);
			listRequest.searchGoods(session, getStatusParam(goodsType), "true", filter, keyword, categoryId, sortOrder,
					true, false);
		} else if ("OFFLINE".equals(event.getMessage())) {
			goodsType = 2;
			updateTitleForStatus(goodsType);
			listRequest.searchGoods(session, getStatusParam(goodsType), "true", filter, keyword, categoryId, sortOrder,
					true, false);
		} else if ("PRICEREFRESH".equals(event.getMessage())) {
			listRequest.searchGoods(session, getStatusParam(goodsType), "true", filter, keyword, categoryId, sortOrder,
					true, false);
		} else if ("NEEDCLOSE".equals(event.getMessage())) {
			// This leaves edit mode only while the main tab screen reports itself active.
			if (TelnoTixMainActivity.isActive()) {
				exitEditMode();
			}

		} else if (50 == event.getType()) {
			// Closing the shop filter hides its bar and shows the search bar again.
			filterAllLayout.setVisibility(View.GONE);
			searchOverlay.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(event.getMessage())) {
				// For example, "Shoes===12" gives categoryName "Shoes" and categoryId 12. A
				// message without "===" leaves str one element long, so str[1] throws, and a
				// non-numeric id makes parseInt throw.
				String str[] = event.getMessage().split("===");
				categoryName = str[0];
				if (!TextUtils.isEmpty(categoryName)) {
					subtitleText.setVisibility(View.VISIBLE);
					subtitleText.setText(categoryName);
					titleText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				} else {
					subtitleText.setVisibility(View.GONE);
					subtitleText.setText("");
					titleText.setGravity(Gravity.CENTER);
				}
				categoryId = Integer.parseInt(str[1]);
				// Keeps the label text that event 51 set before this event.
				filterName = filterNameView.getText().toString();
				listRequest.searchGoods(session, getStatusParam(goodsType), "true", filter, keyword, categoryId,
						sortOrder, true, false);
			}
			// Runs even for an empty message, so the arrow and edit text always reset.
			filterOpen = false;
			centerArrow.setImageResource(R.drawable.goods_filter_down);
			rightText.setVisibility(View.VISIBLE);

		} else if (51 == event.getType()) {
			// Trimmed for the length test, while the raw text is shown. For example, "All" (length
			// 3) keeps the default colour and icon.
			String context = event.getMessage().trim();

			filterNameView.setText(event.getMessage());

			if (context.length() > 4) {
				filterNameView.setTextColor(resources.getColor(R.color.bg_theme_color));
				filterAllImage.setImageResource(R.drawable.filter_all_active);
			} else {
				filterNameView.setTextColor(resources.getColor(R.color.text_login_color));
				filterAllImage.setImageResource(R.drawable.filter_all);
			}
		} else if ("FILTERVIS".equals(event.getMessage())) {
			// Shows the shop filter bar in place of the search bar.
			filterAllLayout.setVisibility(View.VISIBLE);
			searchOverlay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the screen comes to the front, including returns from preview, price
		// edit and search.
		if (goodsType == 3) {
			recycleRequest.loadTrashList(keyword, false);
		} else {
			// Differs from onRefresh only in the eighth argument, true here.
			listRequest.searchGoods(session, getStatusParam(goodsType), "true", filter, keyword, categoryId, sortOrder,
					true, false);
		}
	}

	private void setupAdapter() {
		if (goodsType == 3) {
			// The adapter is built on the list of the controller that goodsType selects; responses
			// later set goodsAdapter.goods back to that same controller list.
			goodsAdapter = new GoodsAdapter(this, recycleRequest.goodsList, 1, true);
		} else {
			goodsAdapter = new GoodsAdapter(this, listRequest.goodsList, 1, true);
		}
		listView.setAdapter(goodsAdapter);
		goodsAdapter.setListener(new GoodsAdapter.OnGoodsClickListener() {
			@Override
			public void onItemClick(View v, int index) {
				switch (v.getId()) {
				// Flips one item's flag, then recounts so the check-all icon follows.
				case R.id.goodslist_check_item:
					if (goodsType == 3) {
						if (recycleRequest.goodsList.get(index).isChoose()) {
							recycleRequest.goodsList.get(index).setChoose(false);
						} else {
							recycleRequest.goodsList.get(index).setChoose(true);
						}
					} else {
						if (listRequest.goodsList.get(index).isChoose()) {
							listRequest.goodsList.get(index).setChoose(false);
						} else {
							listRequest.goodsList.get(index).setChoose(true);
						}
					}

					updateCheckAll();
					goodsAdapter.notifyDataSetChanged();
					break;
				// The popup gets the current goodsType and the row index.
				case R.id.iv_goodslist_more:
					showMoreMenu(v, goodsType, index);
					break;
				case R.id.goods_item_left:
					// Opens the preview for the tapped row with the same extras the popup's
					// preview item sends.
					Intent intent = new Intent(MyGoodsActivity.this, GoodsPreviewActivity.class);
					if (goodsType == 3) {
						intent.putExtra("goods_id", recycleRequest.goodsList.get(index).getId());
					} else {
						intent.putExtra("goods_id", listRequest.goodsList.get(index).getId());
					}
					intent.putExtra("GOODS_TYPE", goodsType);
					startActivity(intent);
					break;

				default:
					break;
				}
			}
		});
		// Load-more stays off until a list response reports getMore() other than 0.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		// Mark 0 is passed here; onRefresh and onLoadMore ignore it.
		listView.setXListViewListener(this, 0);
		listView.setRefreshTime();
	}

	/**
	 * 更新显示空UI
	 */
	private void updateEmptyState() {
		// Swaps the empty view and the list by list size, and locks the edit text while the list
		// is empty.
		if (goodsType == 3) {
			if (recycleRequest.goodsList.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				rightText.setClickable(false);
			} else {
				emptyLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				rightText.setClickable(true);
				centerLayout.setClickable(true);
			}
		} else {
			if (listRequest.goodsList.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
				rightText.setClickable(false);
				// The filter header is locked only when no category subtitle is shown, so a
				// category that gave no goods can still be changed.
				if (TextUtils.isEmpty(subtitleText.getText().toString())) {
					centerLayout.setClickable(false);
				}
			} else {
				emptyLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				rightText.setClickable(true);
				centerLayout.setClickable(true);
			}
		}
	}

	/**
	 * 退出编辑模式
	 */
	private void exitEditMode() {
		// pagination is only set by a successful list response; before that, load more stays off.
		goodsAdapter.mode = 1;
		// Pull-to-refresh comes back on, and load-more is restored from the last paging summary.
		listView.setPullRefreshEnable(true);
		if (pagination == null || pagination.getMore() == 0) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		// Clearing must come before updateCheckAll so the icon shows nothing chosen: unchecked, or
		// checked for an empty list.
		clearSelection();
		updateCheckAll();
		centerLayout.setClickable(true);
		rightText.setText(resources.getString(R.string.edit));
		// Shows the search bar again after entering edit mode hid it.
		searchOverlay.setVisibility(View.VISIBLE);
		searchBottom.setVisibility(View.GONE);
		editMode = false;
		bottomLayout.setVisibility(View.GONE);

		goodsAdapter.notifyDataSetChanged();
	}

	private void deleteSelectedGoods() {
		// Takes items from listRequest.goodsList but sends them through recycleRequest.trashGoods;
		// the answer arrives as "admin/goods/trash".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < listRequest.goodsList.size(); i++) {
			if (listRequest.goodsList.get(i).isChoose()) {
				selectedGoods = listRequest.goodsList.get(i);
				sb.append(selectedGoods.getId()).append(",");

				listRequest.goodsList.remove(i);
				i--;
			}
		}
		if (sb.length() > 1) {
			sb.deleteCharAt(sb.length() - 1);
		}
		recycleRequest.trashGoods(session, sb.toString(), sortOrder);
	}

	private void clearSelection() {
		// Resets every flag in the list that goodsType selects.
		if (goodsType == 3) {
			for (int i = 0; i < recycleRequest.goodsList.size(); i++) {
				recycleRequest.goodsList.get(i).setChoose(false);
			}
		} else {
			for (int i = 0; i < listRequest.goodsList.size(); i++) {
				listRequest.goodsList.get(i).setChoose(false);
			}
		}
	}

	private boolean hasSelectedGoods() {
		// Returns at the first chosen item, so it stops early.
		for (int i = 0; i < listRequest.goodsList.size(); i++) {
			if (listRequest.goodsList.get(i).isChoose()) {
				return true;
			}
		}
		return false;
	}

	private boolean hasSelectedRecycled() {
		for (int i = 0; i < recycleRequest.goodsList.size(); i++) {
			if (recycleRequest.goodsList.get(i).isChoose()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ListView的刷新事件
	 */
	@Override
	public void onRefresh(int mark) {
		// Also called with 0 by the failure branches in onPromotionResult, to reload after a local
		// removal.
		if (goodsType == 3) {
			recycleRequest.loadTrashList(keyword, false);
		} else {
			listRequest.searchGoods(session, getStatusParam(goodsType), "true", filter, keyword, categoryId, sortOrder,
					false, false);
		}
	}

	/**
	 * ListView的加载更多的事件
	 */
	@Override
	public void onLoadMore(int mark) {
		if (goodsType == 3) {
			// Next page for the trash list, or more results for the current search; the response
			// decides whether load-more stays on.
			recycleRequest.loadNextPage(keyword);
		} else {
			listRequest.loadMoreGoods(session, getStatusParam(goodsType), "true", filter, keyword, categoryId,
					sortOrder, false);
		}

	}

	public int getScreenMinSize() {
		// The smaller display side; for example, a 1080 × 1920 screen gives 1080.
		return Math.min(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay()
				.getHeight());
	}

	/**
	 * 显示MENU界面
	 * 
	 * @param anchor
	 */
	private void showMoreMenu(View anchor, final int type, final int position) {
		// type and position are captured when the popup opens, and position indexes the list when
		// an item is tapped.
		final GoodsMorePopup menu = new GoodsMorePopup(this, type);
		menu.show(anchor);
		// 点击预览事件
		menu.previewItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyGoodsActivity.this, GoodsPreviewActivity.class);
				if (type == 3) {
					intent.putExtra("goods_id", recycleRequest.goodsList.get(position).getId());
				} else {
					intent.putExtra("goods_id", listRequest.goodsList.get(position).getId());
				}
				intent.putExtra("GOODS_TYPE", type);
				startActivity(intent);
				menu.dismiss();
			}
		});
		// 点击详情事件
		menu.detailItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always reads listRequest.goodsList; the reply "admin/goods/detail" opens
				// PriceEditActivity.
				detailRequest.requestGoodsDetail(session, listRequest.goodsList.get(position).getId(), sortOrder);
				menu.dismiss();
			}
		});
		// 点击上架事件
		menu.onSaleItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tip);
				String content = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tips_content_on_sale);
				dialog = new ConfirmDialog(MyGoodsActivity.this, title, content);
				dialog.show();
				dialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The captured type sets the direction ("offline" for 1, "online" for 2).
						// The row is removed at once, before the reply.
						toggleRequest.toggleSale(session, listRequest.goodsList.get(position).getId(),
								getStatusName(type), sortOrder);
						listRequest.goodsList.remove(position);
						goodsAdapter.notifyDataSetChanged();
						dialog.dismiss();

					}
				});

				menu.dismiss();
			}
		});
		// 点击下架事件
		menu.offSaleItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String title = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tip);
				String content = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tips_content_off_sale);
				dialog = new ConfirmDialog(MyGoodsActivity.this, title, content);
				dialog.show();
				dialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						toggleRequest.toggleSale(session, listRequest.goodsList.get(position).getId(),
								getStatusName(type), sortOrder);
						listRequest.goodsList.remove(position);
						goodsAdapter.notifyDataSetChanged();
						dialog.dismiss();

					}
				});
				menu.dismiss();
			}
		});
		// 点击恢复事件
		menu.restoreItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tip);
				String content = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tips_content_reset);
				dialog = new ConfirmDialog(MyGoodsActivity.this, title, content);
				dialog.show();
				dialog.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Restores by id, then drops the row locally; on failure the list is
						// reloaded.
						recycleRequest.restoreGoods(recycleRequest.goodsList.get(position).getId());
						recycleRequest.goodsList.remove(position);
						goodsAdapter.notifyDataSetChanged();
						dialog.dismiss();

					}
				});

				menu.dismiss();
			}
		});
		// 点击删除事件
		menu.deleteItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tip);
				String content = resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.tips_content_del);

				dialog = new ConfirmDialog(MyGoodsActivity.this, title, content);
				dialog.show();

				dialog.cancelButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the row's id for trashing and removes it locally, as the batch
						// delete does.
						recycleRequest.trashGoods(session, listRequest.goodsList.get(position).getId(), sortOrder);
						listRequest.goodsList.remove(position);
						goodsAdapter.notifyDataSetChanged();
						dialog.dismiss();

					}
				});
				menu.dismiss();
			}
		});

	}

	private void updateTitleForStatus(int status) {
		switch (status) {
		case 1:
			// Only status 1 makes the arrow visible; the other statuses leave it as the layout or
			// an earlier call left it.
			centerArrow.setVisibility(View.VISIBLE);
			titleText.setText(resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.my_goods_list));
			saleLayout.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
			resetLayout.setVisibility(View.GONE);
			ofSaleText.setText(resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.off_sale));
			saleImage.setImageResource(R.drawable.blue_offsale);
			break;
		case 2:
			titleText.setText(resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.my_off_sale));
			saleLayout.setVisibility(View.VISIBLE);
			deleteLayout.setVisibility(View.VISIBLE);
			resetLayout.setVisibility(View.GONE);
			ofSaleText.setText(resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.to_on_sale));
			saleImage.setImageResource(R.drawable.blue_onsale);
			break;
		case 3:
			titleText.setText(resources.getString(com.telnotix.b2b2c.shopkeeper.R.string.my_recycle));
			// INVISIBLE keeps the sale button's space in the bottom bar, while GONE removes the
			// delete button entirely.
			saleLayout.setVisibility(View.INVISIBLE);
			deleteLayout.setVisibility(View.GONE);
			resetLayout.setVisibility(View.VISIBLE);
			break;

		}
	}

	@Override
	public void onPromotionResult(String urlString, String resultInfo, ApiResult result) {
		// Responses are told apart by URL path; each branch handles one request kind.
		if (urlString.equals("admin/goods/list")) {
			if (result.getSucceed() == 1) {
				// Fresh data arrives unchosen, so the selection and the icon reset before the list
				// is redrawn.
				clearSelection();
				updateCheckAll();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime();
				// getMore() of 0 disables load-more; any other value enables it.
				pagination = listRequest.pagination;
				if (pagination.getMore() == 0) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				// 通知listView刷新数据
				goodsAdapter.notifyDataSetChanged();
				updateEmptyState();

			} else {
				// On failure only the spinners stop; the current list stays.
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		} else if (urlString.equals("admin/goods/trash/list")) {
			if (result.getSucceed() == 1) {
				clearSelection();
				updateCheckAll();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime();
				// The trash controller's paging field is named paginated.
				pagination = recycleRequest.paginated;
				if (pagination.getMore() == 0) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				// 通知listView刷新数据
				goodsAdapter.notifyDataSetChanged();
				updateEmptyState();
			} else {
				listView.stopRefresh();
				listView.stopLoadMore();
			}

		} else if (urlString.equals("admin/goods/trash")) {
			if (result.getSucceed() == 1) {
				new CustomToast(MyGoodsActivity.this, resources.getString(R.string.delete_success)).show();
				// Points the adapter back at the list items were removed from, then updates the
				// empty view.
				goodsAdapter.goods = listRequest.goodsList;
				goodsAdapter.notifyDataSetChanged();
				updateEmptyState();
			} else {
				new CustomToast(MyGoodsActivity.this, result.getErrorDesc()).show();
				// Shows the server error and reloads, undoing the local removal.
				onRefresh(0);
			}
		} else if (urlString.equals("admin/goods/restore")) {
			if (result.getSucceed() == 1) {
				new CustomToast(this, resources.getString(R.string.sk_goodslist_more_reset_success)).show();
				// Points the adapter at the trash list after a restore, then updates the empty
				// view.
				goodsAdapter.goods = recycleRequest.goodsList;
				goodsAdapter.notifyDataSetChanged();
				updateEmptyState();
			} else {
				new CustomToast(MyGoodsActivity.this, result.getErrorDesc()).show();
				onRefresh(0);
			}
		} else if (urlString.equals("admin/goods/detail")) {
			if (result.getSucceed() == 1) {
				Intent intent = new Intent(this, PriceEditActivity.class);
				intent.putExtra("goods", detailRequest.goods);
				startActivity(intent);
			} else {
				new CustomToast(MyGoodsActivity.this, result.getErrorDesc()).show();
			}
		} else if (urlString.equals("admin/goods/toggle/sale")) {
			if (result.getSucceed() == 1) {
				String tip = "";
				// The message follows the current status: 1 gives the off-sale success text, 2
				// gives on-sale, and others leave it empty.
				switch (goodsType) {
				case 1:
					tip = resources.getString(R.string.off_sale_success);
					break;
				case 2:
					tip = resources.getString(R.string.to_on_sale_success);
					break;
				default:
					break;
				}
				new CustomToast(MyGoodsActivity.this, tip).show();
				goodsAdapter.goods = listRequest.goodsList;
				goodsAdapter.notifyDataSetChanged();
				updateEmptyState();
			} else {
				new CustomToast(MyGoodsActivity.this, result.getErrorDesc()).show();
				onRefresh(0);
			}
		} else if (urlString.equals("admin/goods/category")) {
			if (result.getSucceed() == 1) {
				// Mode 0 is MODE_PRIVATE.
				categoryPrefs = this.getSharedPreferences("CATEGORY", 0);
				categoryEditor = categoryPrefs.edit();

				try {
					// Stores {"category":[...]} with one toJson() element per category, under the
					// key "data".
					org.json.JSONObject cateory = new org.json.JSONObject();
					org.json.JSONArray jsonArray = new org.json.JSONArray();
					for (int i = 0; i < listRequest.categoryList.size(); i++) {
						jsonArray.put(listRequest.categoryList.get(i).toJson());
					}
					cateory.put("category", jsonArray);
					categoryEditor.putString("data", cateory.toString());
					categoryEditor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	private String getStatusParam(int type) {
		// Types 1, 2 and 3 map to "true", "false" and ""; any other type keeps "true".
		String str = "true";
		switch (type) {
		case 1:
			str = "true";
			break;
		case 2:
			str = "false";
			break;
		case 3:
			str = "";
			break;
		}
		return str;
	}

	final String getStatusName(int type) {
		// Gives the target state for toggleSale; type 3 and others give "".
		String str = "";
		switch (type) {
		case 1:
			str = "offline";
			break;
		case 2:
			str = "online";
			break;
		}
		return str;
	}
}
