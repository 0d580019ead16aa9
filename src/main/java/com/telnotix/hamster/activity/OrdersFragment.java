/*
 * Shows one tab of a shop's order list, either ordinary orders or, for the RETURN and SERVICE
 * types, returns, and lets the user act on each row. The OrderType and a today flag come in
 * through newInstance arguments; onCreateView creates four presenters once, wires two adapters to
 * the presenters' own lists and starts the first load. Every presenter reports back through
 * onPromotionResult, which routes by tag to refresh the list, paging state and empty view, or to
 * show a toast. Row menus start activities for a result, and onActivityResult, the "ORDERCANCEL"
 * EventBus message and cancel-grab replies all trigger the same reload of the current list.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.presenter.OrderList;
import app.presenter.OrderRequest;
import app.presenter.OrderShipping;
import app.presenter.PromotionListener;
import app.presenter.ReturnsPresenter;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.OrderMoreWindow;
import com.telnotix.component.view.ReturnMoreWindow;
import com.telnotix.component.view.SendGoodsDialog;
import com.telnotix.component.view.XListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.adapter.NewOrdersListAdapter;
import com.telnotix.hamster.adapter.ReturnListAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.ORDERS;
import com.telnotix.hamster.model.OrderReturn;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.order.changeprice.ChangePriceActivity;
import com.telnotix.hamster.order.close.CloseOrderActivity;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.hamster.order.expressinfo.ExpressInfoActivity;
import com.telnotix.hamster.order.surepay.SurePayActivity;
import com.telnotix.hamster.order.today.TodayOrdersActivity;
import com.telnotix.hamster.returns.actionlist.ActionListActivity;
import com.telnotix.hamster.returns.detail.ReturnDetailActivity;
import com.telnotix.hamster.returns.finished.ConfirmComplateActivity;
import com.telnotix.hamster.returns.payback.PayBackActivity;
import com.telnotix.util.DateUtil;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 订单列表页面
 */
public class OrdersFragment extends Fragment implements PromotionListener, XListView.XListViewListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult matches them to decide
	 * whether the order list or the return list is reloaded.
	 */
	private static final int REQUEST_SEND_GOODS = 111;
	private static final int REQUEST_CHANGE_PRICE = 102;
	private static final int REQUEST_CLOSE_ORDER = 104;
	private static final int REQUEST_DISPATCH = 105;
	private static final int REQUEST_SURE_PAY = 113;

	private static final int REQUEST_PAY_BACK = 201;
	private static final int REQUEST_RETURN_AGREE_CONFIRM = 202;
	private static final int REQUEST_RETURN_RECEIVE_CONFIRM = 203;

	private static final int REQUEST_ORDER_DETAIL = 1001;
	private static final int REQUEST_RETURN_DETAIL = 2001;

	/**
	 * Null until search or onCreateView runs; onCreateView turns null into "", so loads never
	 * receive null.
	 */
	private String orderSearchKey;
	private Activity activity;
	private Resources resources;
	private OrderList ordersPresenter;
	private ReturnsPresenter returnsPresenter;
	private OrderShipping dispatchPresenter;
	private OrderRequest orderDetailPresenter;
	private NewOrdersListAdapter ordersAdapter;
	private ReturnListAdapter returnsAdapter;
	/**
	 * Read from the arguments in onCreate; RETURN and SERVICE select the return list and its
	 * adapter, every other type selects the order list.
	 */
	private OrderType orderType;
	private View rootView;
	private FrameLayout nullLayout;
	private FrameLayout notNullLayout;
	private XListView listView;

	private UserSession session;
	/**
	 * Filled from the "userInfo" preferences in onCreateView, with "" when a key is missing.
	 */
	private String uid = "", sid = "";
	private SharedPreferences userPrefs;
	/**
	 * When true, order loads use the today variants with getSoundTime(), and onPromotionResult
	 * treats the host as a TodayOrdersActivity.
	 */
	private boolean todayOrder;
	private String shopApi;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PAY_BACK:
			if (resultCode == Activity.RESULT_OK) {
				returnsPresenter.loadReturns(orderType.getType(), orderSearchKey, true);
			}
			break;
		case REQUEST_RETURN_AGREE_CONFIRM:
			if (resultCode == Activity.RESULT_OK) {
				returnsPresenter.loadReturns(orderType.getType(), orderSearchKey, true);
			}
			break;
		case REQUEST_RETURN_RECEIVE_CONFIRM:
			if (resultCode == Activity.RESULT_OK) {
				returnsPresenter.loadReturns(orderType.getType(), orderSearchKey, true);
			}
			break;
		case REQUEST_CHANGE_PRICE:
			if (resultCode == Activity.RESULT_OK) {
				if (todayOrder) {
					ordersPresenter.requestTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
				} else {
					ordersPresenter.requestOrders(session, orderType.getType(), orderSearchKey, shopApi, true);
				}
			}
			break;
		case REQUEST_RETURN_DETAIL:
			if (resultCode == Activity.RESULT_OK) {
				returnsPresenter.loadReturns(orderType.getType(), orderSearchKey, true);
			}
			break;
		case REQUEST_CLOSE_ORDER:
			if (resultCode == Activity.RESULT_OK) {
				if (todayOrder) {
					ordersPresenter.requestTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
				} else {
					ordersPresenter.requestOrders(session, orderType.getType(), orderSearchKey, shopApi, true);
				}
			}
			break;
		case REQUEST_DISPATCH:
			if (resultCode == Activity.RESULT_OK) {
				if (todayOrder) {
					ordersPresenter.requestTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
				} else {
					ordersPresenter.requestOrders(session, orderType.getType(), orderSearchKey, shopApi, true);
				}
			}

			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		resources = getResources();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are set by newInstance; without them orderType stays null and todayOrder
		// false.
		Bundle bundle = getArguments();
		if (bundle != null) {
			orderType = (OrderType) bundle.getSerializable("order_type");
			todayOrder = bundle.getBoolean("today_order");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_myorders, null);

		// onCreateView can run again for the same fragment while it stays registered (unregister
		// happens only in onDestroy), so the check keeps it from registering a second time.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		userPrefs = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		uid = userPrefs.getString("uid", "");
		sid = userPrefs.getString("sid", "");
		shopApi = userPrefs.getString("shopapi", "");

		// Stored ids are pushed into the shared UserSession before any request, and that same
		// instance is passed to every order load.
		UserSession.getInstance().setUserId(uid);
		UserSession.getInstance().setSessionId(sid);

		session = UserSession.getInstance();

		if (orderSearchKey == null) {
			orderSearchKey = "";
		}

		// Presenters are created once per fragment instance and kept across view recreation;
		// adding this fragment as listener routes all their replies to onPromotionResult.
		if (ordersPresenter == null) {
			ordersPresenter = new OrderList(activity);
			ordersPresenter.addResponseListener(this);
		}

		if (returnsPresenter == null) {
			returnsPresenter = new ReturnsPresenter(activity);
			returnsPresenter.addResponseListener(this);
		}

		if (dispatchPresenter == null) {
			dispatchPresenter = new OrderShipping(activity);
			dispatchPresenter.addResponseListener(this);
		}

		if (orderDetailPresenter == null) {
			orderDetailPresenter = new OrderRequest(activity);
			orderDetailPresenter.addResponseListener(this);
		}

		// Must come after the presenters exist, because initAdapters hands the presenters' lists
		// to the adapters.
		initViews();

		// Initial load for the chosen mode, using the same arguments as later reloads.
		OrderType telnotixOrderType = orderType;
		if (telnotixOrderType == OrderType.RETURN || telnotixOrderType == OrderType.SERVICE) {
			returnsPresenter.loadReturns(orderType.getType(), orderSearchKey, true);
		} else {
			if (todayOrder) {
				ordersPresenter.requestTodayOrders(session, telnotixOrderType.getType(), getSoundTime(), shopApi, true);
			} else {
				ordersPresenter.requestOrders(session, telnotixOrderType.getType(), orderSearchKey, shopApi, true);
			}
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Called by EventBus for each posted MessageEvent2; only the "ORDERCANCEL" message reloads,
	 * and it always reloads the order list, even in return mode.
	 */
	public void onEvent(MessageEvent2 event) {
		if ("ORDERCANCEL".equals(event.getMessage())) {
			if (todayOrder) {
				ordersPresenter.requestTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
			} else {
				ordersPresenter.requestOrders(session, orderType.getType(), orderSearchKey, shopApi, true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Decides from the list that backs the current mode. When it is empty only nullLayout is made
	 * visible and notNullLayout is left unchanged; otherwise nullLayout is hidden and
	 * notNullLayout shown.
	 */
	private void updateEmptyView() {
		OrderType telnotixOrderType = orderType;
		if (telnotixOrderType == OrderType.RETURN || telnotixOrderType == OrderType.SERVICE) {
			if (returnsPresenter.returnList.size() == 0) {
				nullLayout.setVisibility(View.VISIBLE);
			} else {
				nullLayout.setVisibility(View.GONE);
				notNullLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (ordersPresenter.orders.size() == 0) {
				nullLayout.setVisibility(View.VISIBLE);
			} else {
				nullLayout.setVisibility(View.GONE);
				notNullLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initAdapters() {
		// Both adapters are built whatever the mode. They hold the presenters' lists directly, so
		// new data shows once notifyDataSetChanged is called in onPromotionResult.
		ordersAdapter = new NewOrdersListAdapter(activity, ordersPresenter.orders, orderType);
		returnsAdapter = new ReturnListAdapter(activity, returnsPresenter.returnList);

		OrderType telnotixOrderType = orderType;
		if (telnotixOrderType == OrderType.RETURN || telnotixOrderType == OrderType.SERVICE) {
			listView.setAdapter(returnsAdapter);
		} else {
			listView.setAdapter(ordersAdapter);
		}

		ordersAdapter.setOnOrderClickListener(new NewOrdersListAdapter.OnOrderClickListener() {
			@Override
			public void onOrderClick(View v, int position) {
				// A tap on the more icon opens the action menu for that row; a tap anywhere else
				// opens the order detail screen.
				if (v.getId() == R.id.iv_orderlist_more) {
					showOrderMenu(v, ordersAdapter.getItem(position));
				} else {
					Intent intent = new Intent(activity, OrderDetailActivity.class);
					intent.putExtra("order_id", ordersAdapter.getItem(position).getId());
					intent.putExtra("order_type", orderType);
					activity.startActivityForResult(intent, REQUEST_ORDER_DETAIL);
					activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
				}
			}
		});

		returnsAdapter.setOnOrderClickListener(new ReturnListAdapter.OnOrderClickListener() {
			@Override
			public void onOrderClick(View v, int position) {
				// Same split as for orders: the more icon opens the return menu, other taps open
				// return detail, whose OK result reloads the return list.
				if (v.getId() == R.id.iv_orderlist_more) {
					showReturnMenu(v, returnsAdapter.getItem(position));
				} else {
					Intent intent = new Intent(activity, ReturnDetailActivity.class);
					intent.putExtra("return_id", returnsAdapter.getItem(position).getReturnId());
					intent.putExtra("return_status", returnsAdapter.getItem(position).getReturnStatus());
					intent.putExtra("order_type", orderType);
					startActivityForResult(intent, REQUEST_RETURN_DETAIL);
					activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
				}
			}
		});
	}

	private void initViews() {
		nullLayout = (FrameLayout) rootView.findViewById(R.id.fl_null);
		notNullLayout = (FrameLayout) rootView.findViewById(R.id.fl_notnull);
		listView = (XListView) rootView.findViewById(R.id.listview);
		initAdapters();

		// Load-more starts off and is switched on only when a successful reply reports more pages;
		// listener id 0 is ignored by onRefresh and onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this, 0);
		listView.setRefreshTime();
	}

	/**
	 * Only the PAYED type sends a time: the "sound_time" value stored under "setting", which
	 * onPromotionResult rewrites after each successful today PAYED load, so each request carries
	 * the time of the previous success. Every other type sends "".
	 */
	private String getSoundTime(){
		String sound_time = "";
		if (orderType.equals(OrderType.PAYED)) {
			sound_time = SharedPrefsUtil.getString(activity, "setting", "sound_time");
		}
		return sound_time;
	}

	/**
	 * Arguments survive fragment recreation, so onCreate reads type and today flag from them
	 * rather than from fields.
	 */
	public static OrdersFragment newInstance(OrderType orderType, boolean today_order) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("order_type", orderType);
		bundle.putBoolean("today_order", today_order);
		OrdersFragment orderFragment = new OrdersFragment();
		orderFragment.setArguments(bundle);
		return orderFragment;
	}

	/**
	 * Reloads only the order list; before onCreateView has created the presenters it does nothing.
	 */
	public void reload() {
		if (ordersPresenter != null) {
			if (todayOrder) {
				ordersPresenter.requestTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
			} else {
				ordersPresenter.requestOrders(session, orderType.getType(), orderSearchKey, shopApi, true);
			}
		}
	}

	/**
	 * Keywords from the search screen: kept for every later load, and the list is reloaded with
	 * them once it exists.
	 */
	public void search(String keywords) {
		// Before onCreateView only the key is stored, and the first load there uses it. A null
		// presenter is the test for the view not being created yet, since all presenters are
		// created together.
		orderSearchKey = keywords;
		if (ordersPresenter == null) {
			return;
		}
		if (orderType == OrderType.RETURN || orderType == OrderType.SERVICE) {
			returnsPresenter.loadReturns(orderType.getType(), orderSearchKey, true);
		} else {
			reload();
		}
	}

	@Override
	public void onRefresh(int id) {
		OrderType telnotixOrderType = orderType;
		if (telnotixOrderType == OrderType.RETURN || telnotixOrderType == OrderType.SERVICE) {
			returnsPresenter.loadReturns(orderType.getType(), orderSearchKey, false);
		} else {
			if (todayOrder) {
				ordersPresenter.requestTodayOrders(session, telnotixOrderType.getType(), getSoundTime(), shopApi, true);
			} else {
				ordersPresenter.requestOrders(session, telnotixOrderType.getType(), orderSearchKey, shopApi, true);
			}
		}
	}

	@Override
	public void onLoadMore(int id) {
		OrderType telnotixOrderType = orderType;
		if (telnotixOrderType == OrderType.RETURN || telnotixOrderType == OrderType.SERVICE) {
			returnsPresenter.loadMoreReturns(orderType.getType(), orderSearchKey);
		} else {
			if (todayOrder) {
				ordersPresenter.loadMoreTodayOrders(session, telnotixOrderType.getType(), getSoundTime(), shopApi);
			} else {
				ordersPresenter.loadMoreOrders(session, telnotixOrderType.getType(), orderSearchKey, shopApi);
			}
		}
	}

	/**
	 * The menu is built from the tab's type and the row's return status. Agree and received call
	 * the presenter directly, and their replies (the agree and receive tags) reload returns; log
	 * opens a screen without a result; refund, send and finished expect a result that reloads
	 * returns.
	 */
	private void showReturnMenu(View v, final OrderReturn order) {
		final ReturnMoreWindow processReturnDialog = new ReturnMoreWindow(activity, orderType, order.getReturnStatus());
		processReturnDialog.toggle(v);
		processReturnDialog.agree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				returnsPresenter.agreeReturn(order.getReturnId());
				processReturnDialog.dismiss();
			}
		});

		processReturnDialog.received.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				returnsPresenter.receiveReturn(order.getReturnId());
				processReturnDialog.dismiss();
			}
		});

		processReturnDialog.log.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ActionListActivity.class);
				intent.putExtra("return_id", order.getReturnId());
				startActivity(intent);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
				processReturnDialog.dismiss();
			}
		});

		processReturnDialog.refund.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PayBackActivity.class);
				intent.putExtra("return_id", order.getReturnId());
				startActivityForResult(intent, REQUEST_PAY_BACK);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
				processReturnDialog.dismiss();
			}
		});

		processReturnDialog.send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Send and finished open the same confirm screen and differ only in request code;
				// both codes reload returns on RESULT_OK.
				Intent intent = new Intent(activity, ConfirmComplateActivity.class);
				intent.putExtra("return_id", order.getReturnId());
				startActivityForResult(intent, REQUEST_RETURN_AGREE_CONFIRM);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
				processReturnDialog.dismiss();
			}
		});

		processReturnDialog.finished.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ConfirmComplateActivity.class);
				intent.putExtra("return_id", order.getReturnId());
				startActivityForResult(intent, REQUEST_RETURN_RECEIVE_CONFIRM);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
				processReturnDialog.dismiss();
			}
		});
	}

	/**
	 * Unlike the return menu, the window is built from this order's own status code mapped through
	 * getOrderTypeByType plus its grab flag, not from the tab's type.
	 */
	private void showOrderMenu(View v, final ORDERS order) {
		final OrderMoreWindow processOderDialog = new OrderMoreWindow(activity, OrderType.getOrderTypeByType(order.getOrder_status_code()), order.getIs_grab());
		processOderDialog.toggle(v);

		processOderDialog.send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发货执行方法
				Intent intent = new Intent(activity,
						SendGoodsActivity.class);
				intent.putExtra("order_id", order.getId());
				activity.startActivityForResult(intent, REQUEST_SEND_GOODS);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,cn.itguy.zxingportrait.R.anim.push_right_out);
				processOderDialog.dismiss();
			}
		});

		processOderDialog.changePrice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						ChangePriceActivity.class);
				intent.putExtra("order_id", order.getId());
				startActivityForResult(intent, REQUEST_CHANGE_PRICE);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,
						cn.itguy.zxingportrait.R.anim.push_right_out);
				processOderDialog.dismiss();
			}
		});

		processOderDialog.pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,SurePayActivity.class);
				intent.putExtra("order_id", order.getId());
				activity.startActivityForResult(intent, REQUEST_SURE_PAY);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,
						cn.itguy.zxingportrait.R.anim.push_right_out);
				processOderDialog.dismiss();
			}
		});

		processOderDialog.log.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, com.telnotix.hamster.order.actionlist.ActionListActivity.class);
				intent.putExtra("order_id", order.getId());
				startActivity(intent);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,cn.itguy.zxingportrait.R.anim.push_right_out);
				processOderDialog.dismiss();
			}
		});

		processOderDialog.close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,CloseOrderActivity.class);
				intent.putExtra("order_id", order.getId());
				startActivityForResult(intent, REQUEST_CLOSE_ORDER);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,cn.itguy.zxingportrait.R.anim.push_right_out);
				processOderDialog.dismiss();
			}
		});

		processOderDialog.logistic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,ExpressInfoActivity.class);
				intent.putExtra("order_id", order.getId());
				startActivity(intent);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,cn.itguy.zxingportrait.R.anim.push_right_out);
				processOderDialog.dismiss();
			}
		});

		processOderDialog.dispatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,DispatchOrdersActivity.class);
				intent.putExtra("order_id", order.getId());
				startActivityForResult(intent, REQUEST_DISPATCH);
				activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,cn.itguy.zxingportrait.R.anim.push_right_out);
				processOderDialog.dismiss();
			}
		});

		processOderDialog.cancelDispatch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//设置提示框标题栏
				final SendGoodsDialog dialog = new SendGoodsDialog(activity, "",resources.getString(R.string.sk_orderlist_more_cancel_dispatch_tips));
				dialog.topLayout.setVisibility(View.GONE);
				dialog.noView.setText(R.string.dialog_cancel);
				dialog.yesView.setText(R.string.dialog_ensure);
				dialog.noLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.yesLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The reply arrives under the cancelgrab tag, where success reloads the
						// order list and shows a toast.
						dispatchPresenter.cancelGrab(order.getId());
						dialog.dismiss();
					}
				});
				dialog.show();

				// The menu closes at once while the confirm dialog stays open on its own.
				processOderDialog.dismiss();
			}
		});
	}

	@Override
	public void onPromotionResult(String tag, String url, ApiResult result) {
		if ("admin/orders/list".equals(tag) || "admin/orders/today".equals(tag)) {
			// The countdown is restarted on every today list reply, success or failure, before the
			// result is checked.
			if (todayOrder) {
				((TodayOrdersActivity) activity).startCountDown();
			}
			if (result.getSucceed() == 1) {
				if (todayOrder && orderType.equals(OrderType.PAYED)) {
					// Storing the current time here is what getSoundTime sends on the next load;
					// the sound plays only when the presenter's newOrderCount equals exactly 1.
					SharedPrefsUtil.putString(activity, "setting", "sound_time", DateUtil.getCurrentDateTime());
					if (ordersPresenter.newOrderCount == 1) {
						((TodayOrdersActivity) activity).playSound();
					}
				}
				// Both indicators are stopped because either a refresh or a load-more may have
				// produced this reply.
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime();
				// A more value of 0 turns load-more off; any other value turns it on, e.g. 1 lets
				// the next pull call onLoadMore.
				if (ordersPresenter.pagination.getMore() == 0) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				ordersAdapter.notifyDataSetChanged();
				updateEmptyView();
			} else {
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		} else if ("admin/order/return/list".equals(tag)) {
			if (result.getSucceed() == 1) {
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime();
				if (returnsPresenter.pagination.getMore() == 0) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
				returnsAdapter.notifyDataSetChanged();
				updateEmptyView();
			} else {
				listView.stopRefresh();
				listView.stopLoadMore();
			}
		} else if ("admin/orders/detail".equals(tag)) {
			// Error codes 13 and 101 each show a centred toast; any other failure is silent, and a
			// success without sub-orders does nothing.
			String msg = resources.getString(R.string.error_13);
			String msg_101 = resources.getString(R.string.error_101);
			if (result.getSucceed() == 1) {
				// Only an order with at least one sub-order opens the sub-order screen, carrying
				// the order as a JSON string plus the tab type and order id.
				if (orderDetailPresenter.getOrder().getSuborderses().size() > 0) {
					Intent intent = new Intent(activity, SubOrderActivity.class);
					try {
						intent.putExtra("data",orderDetailPresenter.getOrder().toJson().toString());
					} catch (JSONException e) {
						// If toJson throws, the exception is printed and the screen still starts,
						// just without the "data" extra.
						e.printStackTrace();
					}
					intent.putExtra("type", orderType.getType());
					intent.putExtra("id", orderDetailPresenter.getOrder().getOrder_id());
					activity.startActivity(intent);
					activity.overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,cn.itguy.zxingportrait.R.anim.push_right_out);
				}
			} else if (result.getErrorCode() == 13) {
				CustomToast toast = new CustomToast(activity, msg);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (result.getErrorCode() == 101) {
				CustomToast toast = new CustomToast(activity, msg_101);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if ("admin/order/operate/cancelgrab".equals(tag)) {
			// Success reloads orders in today or normal form and confirms with a toast; failure
			// shows the server's error description.
			if (result.getSucceed() == 1) {
				if (todayOrder) {
					ordersPresenter.requestTodayOrders(session, orderType.getType(), getSoundTime(), shopApi, true);
				} else {
					ordersPresenter.requestOrders(session, orderType.getType(), orderSearchKey, shopApi, true);
				}

				CustomToast toast = new CustomToast(activity, resources.getString(R.string.sk_orderlist_more_cancel_dispatch_succeed));
				toast.show();
			} else {
				CustomToast toast = new CustomToast(activity, result.getErrorDesc());
				toast.show();
			}
		} else if ("admin/order/return/operate/agree".equals(tag)) {
			// Agree and receive replies share one pattern: success reloads returns and shows its
			// own message, failure shows the server's error description.
			if (result.getSucceed() == 1) {
				returnsPresenter.loadReturns(orderType.getType(), orderSearchKey, true);
				CustomToast toast = new CustomToast(activity, resources.getString(R.string.sk_returnlist_agree_succeed));
				toast.show();
			} else {
				CustomToast toast = new CustomToast(activity, result.getErrorDesc());
				toast.show();
			}
		} else if ("admin/order/return/operate/receive".equals(tag)) {
			if (result.getSucceed() == 1) {
				returnsPresenter.loadReturns(orderType.getType(), orderSearchKey, true);
				CustomToast toast = new CustomToast(activity, resources.getString(R.string.sk_returnlist_received_succeed));
				toast.show();
			} else {
				CustomToast toast = new CustomToast(activity, result.getErrorDesc());
				toast.show();
			}
		}
	}
}
