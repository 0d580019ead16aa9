/*
 * Searches the shop's goods by keyword within one view chosen by the "GOODS_TYPE" extra: type 3 is
 * the trash, served by restoreModel, and every other type goes through goodsModel with a sale
 * filter. Requests run through the controllers, and each result comes back to onPromotionResult,
 * which branches on the request's URL string and updates the list, the paging and the empty
 * layout. A per-row popup offers preview, detail, on/off sale, restore and trash. Each change is
 * confirmed in a dialog, its target is kept in pendingGoods, and the row leaves the list only in a
 * successful callback.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.telnotix.hamster.adapter.GoodsAdapter;
import com.telnotix.hamster.goods.GoodsPreviewActivity;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.ListSummary;

import java.util.Timer;
import java.util.TimerTask;

public class GoodsSearchActivity extends BaseActivity implements View.OnClickListener,
        XListView.XListViewListener,PromotionListener {
	private EditText searchInput;
	private XListView listView;
	private LinearLayout backLayout;
	private TextView cancelText;
	
	private View bgView;
	/**
	 * Only goodsNullLayout is ever shown or hidden; the promotion and order layouts are looked up
	 * but not used afterwards.
	 */
	private FrameLayout goodsNullLayout,promotionNullLayout,orderNullLayout;
	/**
	 * Pagination from the latest list callback; its getMore() value decides whether
	 * pull-to-load-more is enabled.
	 */
	private ListSummary paging;
	private GoodsAdapter goodsAdapter;
	/**
	 * Selects the view: 1 searches with sale filter "true", 2 with "false", 3 uses the trash
	 * controller, and any other value falls back to "true".
	 */
	private int goodsType;
	/**
	 * Current search term, set from the launching intent and replaced by each IME search; refresh,
	 * load-more and the reload after preview all reuse it.
	 */
	private String keyword;
	private String lastKeyword;
	GoodsListRequest goodsModel;
	GoodsToggleSaleRequest saleModel;
	private GoodsController detailModel;
	private GoodsTrashController restoreModel;
	/**
	 * Reassigned for every menu action; the cancel and confirm handlers dismiss whichever dialog
	 * this field holds when they run.
	 */
	ConfirmDialog confirmDialog;
	/**
	 * The single item waiting on a server action: a confirm handler sets it and the matching
	 * callback removes it from the list, so a second confirm before the first reply overwrites it.
	 */
	private GOODS pendingGoods;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.animation_4, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 is used both by the row tap and by the popup's preview item. When the
		// preview reports RESULT_OK, the current keyword is searched again so changes made there
		// show up.
		if (requestCode == 101&&resultCode==RESULT_OK) {
			if (!TextUtils.isEmpty(keyword)) {
				if (goodsType == 3) {
					restoreModel.loadTrashList(keyword, false);
				} else {
					goodsModel.searchGoods(session, getSaleFilter(goodsType), "true", "sort_order", keyword, 0, sessionId, true, false);;
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.ll_search_back:
			// Both exit controls report RESULT_OK, like the Back key, so the caller always gets
			// the same result however the screen is left.
			setResult(RESULT_OK);
			hideKeyboard();
			finish();
			break;
		case R.id.tv_search_cancel:
			setResult(RESULT_OK);
			hideKeyboard();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_new);
		keyword = getIntent().getStringExtra("keyword");
		goodsType = getIntent().getIntExtra("GOODS_TYPE", 0);
		// restoreModel lists the trash view (type 3) and moves goods to the bin from the other
		// views; goodsModel lists the other views.
		restoreModel = new GoodsTrashController(this);
		// The controllers must exist before initViews, because initViews hands the adapter the
		// goodsList of the controller for this view.
		restoreModel.setListener(this);
		goodsModel = new GoodsListRequest(this);
		goodsModel.setListener(this);
		if (detailModel == null) {
			detailModel = new GoodsController(this);
			detailModel.setListener(this);
		}
		if (saleModel == null) {
			saleModel = new GoodsToggleSaleRequest(this);
			saleModel.setListener(this);
		}
		// Views are bound before the first search so that the result callback finds listView,
		// bgView and the adapter already set up.
		initViews();
		if (!TextUtils.isEmpty(keyword)) {
			if (goodsType == 3) {
				restoreModel.loadTrashList(keyword, false);
			} else {
				goodsModel.searchGoods(session, getSaleFilter(goodsType), "true", "sort_order", keyword, 0, sessionId, true, false);;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed; it reports RESULT_OK so the caller can reload its own list.
		if (keyCode == event.KEYCODE_BACK) {// 判断是否为'返回'键
			setResult(RESULT_OK);
			hideKeyboard();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Chooses the trash list or the goods list by goodsType. An empty list shows goodsNullLayout
	 * and hides the list; otherwise the reverse.
	 */
	private void updateEmptyView() {
		if (goodsType == 3) {// 回收站
			if (restoreModel.goodsList.size() == 0) {
				goodsNullLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				goodsNullLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} else {
			if (goodsModel.goodsList.size() == 0) {
				goodsNullLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				goodsNullLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	private void initViews() {
		searchInput = (EditText) findViewById(R.id.et_search_input);
		listView = (XListView) findViewById(R.id.search_listview);
		bgView = findViewById(R.id.bg_w_color);
		
		goodsNullLayout = (FrameLayout) findViewById(R.id.fl_goods_null);
		promotionNullLayout = (FrameLayout) findViewById(R.id.fl_promotion_null);
		orderNullLayout = (FrameLayout) findViewById(R.id.fl_order_null);
		
		// The adapter is bound once to the list of the controller for this view. The action
		// callbacks later point goodsAdapter.goods at that list again before redrawing.
		goodsAdapter = new GoodsAdapter(this, goodsType == 3 ? restoreModel.goodsList : goodsModel.goodsList, 1, true);
		listView.setAdapter(goodsAdapter);
		goodsAdapter.setListener(new GoodsAdapter.OnGoodsClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				switch (view.getId()) {
				case R.id.iv_goodslist_more:
					// 更多操作
					showGoodsMenu(view, goodsType, position);
					break;
				case R.id.goods_item_left:
					Intent intent = new Intent(GoodsSearchActivity.this, GoodsPreviewActivity.class);
					if (goodsType == 3) {
						// The trash view reads ids from restoreModel's list and the other views
						// from goodsModel's list; this must match the list the adapter was given.
						intent.putExtra("goods_id", restoreModel.goodsList.get(position).getId());
					} else {
						intent.putExtra("goods_id", goodsModel.goodsList.get(position).getId());
					}
					intent.putExtra("GOODS_TYPE", goodsType);
					startActivityForResult(intent, 101);
					break;

				default:
					break;
				}
			}
		});
		backLayout = (LinearLayout) findViewById(R.id.ll_search_back);
		backLayout.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.tv_search_cancel);
		cancelText.setOnClickListener(this);
		if (!TextUtils.isEmpty(keyword)) {
			searchInput.setText(keyword);
		}
		searchInput.setOnClickListener(this);
		// Load-more starts disabled and is switched on only by a list callback whose pagination
		// reports more pages; pull-to-refresh stays on.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this, 0);
		listView.setRefreshTime();
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(searchInput, 0);

		// The keyboard request is repeated 300 ms later on a Timer thread, after the immediate
		// call above.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(searchInput, 0);
			}
		}, 300);
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String tipString = appResources.getString(R.string.search_please_input);
				hideKeyboard();
				if (actionId == 3) {// 3是搜索键 (IME_ACTION_SEARCH)
					// All whitespace is removed, not just the ends: " red  cup " becomes "redcup".
					// A blank entry still runs a search, with an empty keyword.
					String keyString = searchInput.getText().toString().replaceAll("\\s*", "");
					keyword = keyString;
					if (goodsType == 3) {
						// The trash search from the keyboard passes true as its second argument,
						// while onCreate, onActivityResult and onRefresh pass false.
						restoreModel.loadTrashList(keyword, true);
					} else {
						goodsModel.searchGoods(session, getSaleFilter(goodsType), "true", "sort_order", keyword, 0, sessionId, true, false);
					}
				}
				// Returning false leaves the event unconsumed, so the editor's default handling of
				// the action still runs.
				return false;
			}
		});
	}

	@Override
	public void onRefresh(int id) {
		// Reloads the first page with the current keyword. For goods, this differs from the
		// initial search only in the eighth argument, false instead of true.
		if (goodsType == 3) {
			restoreModel.loadTrashList(keyword,false);
		} else {
			goodsModel.searchGoods(session, getSaleFilter(goodsType), "true", "sort_order", keyword, 0, sessionId, false, false);
		}
	}

	@Override
	public void onLoadMore(int id) {
		if (goodsType == 3) {
			// Each view pages through its own controller, and the callback re-checks getMore() to
			// decide whether load-more stays enabled.
			restoreModel.loadNextPage(keyword);
		} else {
			goodsModel.loadMoreGoods(session, getSaleFilter(goodsType), "true", "sort_order", keyword, 0, sessionId, false);
		}
	}

	public void hideKeyboard() {
		// Focus is cleared before the keyboard is hidden, using the input's window token.
		searchInput.clearFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}
	
	
	//显示更多操作
 	private void showGoodsMenu(View view, final int goodstype, final int position) {
 		// goodstype is always the activity's goodsType here, and the popup is built for that type.
 		final GoodsMorePopup menu = new GoodsMorePopup(this, goodstype);
 		menu.show(view);
 		
 		menu.previewItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		Intent intent = new Intent(GoodsSearchActivity.this,GoodsPreviewActivity.class);
				if (goodstype == 3) {
					intent.putExtra("goods_id", restoreModel.goodsList.get(position).getId());
				} else {
					intent.putExtra("goods_id", goodsModel.goodsList.get(position).getId());
				}
        		intent.putExtra("GOODS_TYPE", goodstype);
        		startActivityForResult(intent, 101);
 				menu.dismiss();
			}
		});
 		
 		menu.detailItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The detail request always reads the id from goodsModel's list. A successful
				// "admin/goods/detail" callback opens PriceEditActivity with the loaded goods.
				detailModel.requestGoodsDetail(session, goodsModel.goodsList.get(position).getId(), sessionId);
 				menu.dismiss();
			}
		});
 		
 		menu.onSaleItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tips = appResources.getString(R.string.tip);
				String content = appResources.getString(R.string.tips_content_on_sale);
				confirmDialog = new ConfirmDialog(GoodsSearchActivity.this, tips, content);
				confirmDialog.show();
				confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 执行商品的上架操作
						pendingGoods = goodsModel.goodsList.get(position);
						// getSaleStatusText turns the current view into the target status: from
						// the type-1 view the goods are sent "offline", from the type-2 view
						// "online".
						saleModel.toggleSale(session, goodsModel.goodsList.get(position).getId(),
								getSaleStatusText(goodstype), sessionId);
						// The row is dropped locally only when the "admin/goods/toggle/sale"
						// result reports success, and the adapter redraws at the same time.
						confirmDialog.dismiss();
					}
				});
 				menu.dismiss();
			}
		});
 		
 		menu.offSaleItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tips = appResources.getString(R.string.tip);
				String content = appResources.getString(R.string.tips_content_off_sale);
				confirmDialog = new ConfirmDialog(GoodsSearchActivity.this, tips, content);
				confirmDialog.show();
				confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 执行商品的下架操作
						pendingGoods = goodsModel.goodsList.get(position);
						saleModel.toggleSale(session, goodsModel.goodsList.get(position).getId(),
								getSaleStatusText(goodstype), sessionId);
						// Same ordering as the on-sale path: the local removal and the redraw
						// wait for a successful toggle result.
						confirmDialog.dismiss();
					}
				});
 				menu.dismiss();
			}
		});
 		
 		menu.restoreItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tips = appResources.getString(R.string.tip);
				String content = appResources.getString(R.string.tips_content_reset);
				confirmDialog = new ConfirmDialog(GoodsSearchActivity.this, tips, content);
				confirmDialog.show();
				confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Restore works on the trash list, so both the pending item and the id
						// come from restoreModel rather than goodsModel.
						pendingGoods = restoreModel.goodsList.get(position);
						restoreModel.restoreGoods(restoreModel.goodsList.get(position).getId());
						// The restored item leaves the trash list in a successful
						// "admin/goods/restore" callback; that callback points the adapter back at
						// this list and refreshes the empty view.
						confirmDialog.dismiss();
					}
				});
 				menu.dismiss();
			}
		});
 		
 		menu.deleteItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tips = appResources.getString(R.string.tip);
				String content = appResources.getString(R.string.tips_content_del);
				confirmDialog = new ConfirmDialog(GoodsSearchActivity.this, tips, content);
				confirmDialog.show();
				confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						pendingGoods = goodsModel.goodsList.get(position);
						// Moving to the trash goes through restoreModel, but the item is taken
						// from goodsModel's list, because this action is offered outside the trash
						// view.
						restoreModel.trashGoods(session, goodsModel.goodsList.get(position).getId(), sessionId);
						// The item is removed locally in a successful "admin/goods/trash" callback,
						// which also rebinds the adapter and decides between the list and the empty layout.
						confirmDialog.dismiss();
					}
				});
 				menu.dismiss();
			}
		});
 		
	}

	@Override
	public void onPromotionResult(String url, String code,ApiResult result) {
		// Both list callbacks show bgView, hide backLayout and stop the refresh and load-more
		// indicators whatever the outcome. On failure the list and empty layout are left as they
		// were.
		if (url.equals("admin/goods/list")) {// 商品列表回调
			bgView.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime();
			if (result.getSucceed() == 1) {
				// An empty result skips reading the pagination, so load-more keeps whatever state
				// it had before.
				if (goodsModel.goodsList.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					goodsNullLayout.setVisibility(View.GONE);
					paging = goodsModel.pagination;
					// getMore() == 0 means no further pages, so pulling up to load more is turned
					// off; any other value turns it on.
					if (paging.getMore() == 0) {
						listView.setPullLoadEnable(false);
					} else {
						listView.setPullLoadEnable(true);
					}
				}else{//返回空数据
					listView.setVisibility(View.GONE);
					goodsNullLayout.setVisibility(View.VISIBLE);
				}
				goodsAdapter.notifyDataSetChanged();
			}
		} else if (url.equals("admin/goods/trash/list")) {// 回收站列表回调
			bgView.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime();
			if (result.getSucceed() == 1) {
				paging = restoreModel.paginated;
				// Unlike the goods branch, a null pagination is accepted here and treated as no
				// more pages.
				if (paging == null || paging.getMore() == 0) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				goodsAdapter.notifyDataSetChanged();
				updateEmptyView();
			}
		}else if (url.equals("admin/goods/trash")) {// 删除商品
			if (result.getSucceed() == 1) {
				CustomToast customToast = new CustomToast(this, appResources.getString(R.string.delete_success));
				customToast.show();
				// After a successful trash the row is removed and the adapter is pointed at
				// goodsModel's list again before redrawing and re-checking the empty state.
				goodsModel.goodsList.remove(pendingGoods);
				goodsAdapter.goods = goodsModel.goodsList;
				goodsAdapter.notifyDataSetChanged();
				updateEmptyView();
			} else {
				// Each action callback shows the server's error text on failure and leaves the
				// list unchanged.
				CustomToast customToast = new CustomToast(this, result.getErrorDesc());
				customToast.show();
			}
		}else if (url.equals("admin/goods/restore")) {// 重置操作
			if (result.getSucceed() == 1) {
				CustomToast customToast = new CustomToast(this,
						appResources.getString(R.string.sk_goodslist_more_reset_success));
				customToast.show();
				restoreModel.goodsList.remove(pendingGoods);
				goodsAdapter.goods = restoreModel.goodsList;
				goodsAdapter.notifyDataSetChanged();
				updateEmptyView();
			} else {
				CustomToast customToast = new CustomToast(this, result.getErrorDesc());
				customToast.show();
			}
		} else if (url.equals("admin/goods/detail")) {// 商品详情
			if (result.getSucceed() == 1) {
				Intent intent = new Intent(this, PriceEditActivity.class);
				intent.putExtra("goods", detailModel.goods);
				startActivity(intent);
			} else {
				CustomToast customToast = new CustomToast(this, result.getErrorDesc());
				customToast.show();
			}
		} else if (url.equals("admin/goods/toggle/sale")) {// 商品上下架
			if (result.getSucceed() == 1) {
				String tips = "";
				// The toast follows the view the action came from: type 1 reports a successful
				// take-down, type 2 a successful listing. Any other type shows an empty message.
				switch (goodsType) {
				case 1:
					tips = appResources.getString(R.string.off_sale_success);
					break;
				case 2:
					tips = appResources.getString(R.string.to_on_sale_success);
					break;
				default:
					break;
				}
				CustomToast customToast = new CustomToast(this, tips);
				customToast.show();
				goodsModel.goodsList.remove(pendingGoods);
				goodsAdapter.goods = goodsModel.goodsList;
				goodsAdapter.notifyDataSetChanged();
				updateEmptyView();
			} else {
				CustomToast customToast = new CustomToast(this, result.getErrorDesc());
				customToast.show();
			}
		}
	}
	
	/**
	 * Maps the view to the sale filter for searches: 1 → "true", 2 → "false", 3 → "", and anything
	 * else keeps the "true" default.
	 */
	private String getSaleFilter(int type) {
		String filter = "true";
		switch (type) {
		case 1:
			filter = "true";
			break;
		case 2:
			filter = "false";
			break;
		case 3:
			filter = "";
			break;
		default:
			break;
		}
		return filter;
	}
	
	/**
	 * Gives the status to request when toggling sale: 1 → "offline", 2 → "online", and any other
	 * type "". The name of the parameter shadows the field, but callers pass the same value.
	 */
	final String getSaleStatusText(int goodsType) {
		String saleStatusTextString = "";
		switch (goodsType) {
		case 1:
			saleStatusTextString = "offline";

			break;
		case 2:
			saleStatusTextString = "online";
			break;
		default:
			break;
		}
		return saleStatusTextString;
	}
}
