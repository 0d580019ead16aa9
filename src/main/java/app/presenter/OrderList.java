/*
 * Loads pages of orders from two endpoints, the keyword-searchable order list and today's orders,
 * into the shared orders list. requestOrders and requestTodayOrders fetch page 1 and mark the next
 * reply as a refresh. The loadMore methods compute the next page from the current list size and
 * mark the reply as an append. onResponse reads the shared isRefresh flag to decide whether to
 * clear the list before adding. It also stores the pagination summary and, for today's orders, the
 * new-order count, then closes the dialog and forwards the reply through onPromotionResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.hamster.model.ORDERS;
import com.telnotix.hamster.model.PageInfo;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderList extends BaseRequest {

	private ApiResult result;
	public ArrayList<ORDERS> orders = new ArrayList<ORDERS>();
	/**
	 * Set by whichever request method ran last and read when any reply arrives, so with
	 * overlapping first-page and load-more calls the later call decides whether the list is
	 * cleared.
	 */
	private boolean isRefresh;
	/**
	 * Overwritten from paginated on every list or today reply, before the success check, so a
	 * failed reply replaces it as well.
	 */
	public ListSummary pagination;
	/**
	 * Taken from has_new_order on a successful today reply; optInt yields 0 when the key is
	 * absent.
	 */
	public int newOrderCount = 0;

	/**
	 * Used both as the requested count and as the divisor for the next page number.
	 */
	public static final int PAGE_SIZE = 10;

	public OrderList(Context context) {
		super(context);
		requester.addResponseListener(this);
	}

	/**
	 * 订单列表
	 */
	public void requestOrders(UserSession session, String type, String key_words, String status, boolean isShowProgressDlg) {
		isRefresh = true;
		if (isShowProgressDlg) {
			loadingDialog.show();
		}

		// 分页情况
		PageInfo page = new PageInfo();
		// First-page calls always ask for page 1 of PAGE_SIZE items.
		page.setPage(1);
		page.setCount(PAGE_SIZE);

		JSONObject obj = new JSONObject();
		try {
			obj.put("session", session.toJson());
			obj.put("token", session.sessionId);
			obj.put("pagination", page.toJson());
			obj.put("device", device.toJson());
			obj.put("type", type);
			obj.put("keywords", key_words);
		} catch (JSONException e) {
		}

		requester.request("admin/orders/list", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/orders/list");
			}
		});
	}

	/**
	 * 今日订单列表
	 * 
	 * @param session
	 *            用户session
	 * @param type
	 *            订单类型
	 * @param time
	 *            最后一次的刷新时间
	 * @param isShowProgressDlg
	 *            显示进度
	 */
	public void requestTodayOrders(UserSession session, String type, String time, String status, boolean isShowProgressDlg) {
		isRefresh = true;
		if (isShowProgressDlg) {
			loadingDialog.show();
		}

		// 分页情况
		PageInfo page = new PageInfo();
		page.setPage(1);
		page.setCount(PAGE_SIZE);

		JSONObject obj = new JSONObject();
		try {
			obj.put("session", session.toJson());
			obj.put("token", session.sessionId);
			obj.put("pagination", page.toJson());
			obj.put("device", device.toJson());
			obj.put("type", type);
			// last_refresh_time is left out when time is null or empty.
			if (!TextUtils.isEmpty(time)) {
				obj.put("last_refresh_time", time);
			}
		} catch (JSONException e) {
		}

		requester.request("admin/orders/today", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/orders/today");
			}
		});
	}

	@Override
	public void onResponse(String url, String t) {
		super.onResponse(url, t);

		try {
			JSONObject obj = new JSONObject(t);
			LogUtils.logDebug("===" + url + "返回===" + obj.toString());
			result = ApiResult.fromJson(obj.optJSONObject("status"));

			switch (url) {
				case "admin/orders/list":
					pagination = ListSummary.fromJson(obj.optJSONObject("paginated"));
					if (result.getSucceed() == 1) {
						JSONArray data = obj.optJSONArray("data");
						if (isRefresh) {
							orders.clear();
						}

						if (data != null && data.length() > 0)
							for (int i = 0; i < data.length(); i++) {
								ORDERS order = ORDERS.fromJson(data.getJSONObject(i));
								orders.add(order);
							}
					}
					break;
				case "admin/orders/today":
					pagination = ListSummary.fromJson(obj.optJSONObject("paginated"));
					if (result.getSucceed() == 1) {
						// Today's data is an object, not an array: it holds has_new_order plus the
						// order_list array.
						JSONObject date = obj.optJSONObject("data");
						newOrderCount = date.optInt("has_new_order");
						JSONArray data = date.optJSONArray("order_list");
						if (isRefresh) {
							orders.clear();
						}

						if (data != null && data.length() > 0)
							for (int i = 0; i < data.length(); i++) {
								ORDERS order = ORDERS.fromJson(data.getJSONObject(i));
								orders.add(order);
							}
					}
					break;
					default:
						break;
			}
			closeDialog();
			onPromotionResult(url, t, result);

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + url + "返回===" + t);
			showDataLostTips(t);
		}

	}

	/**
	 * 加载更多
	 */
	public void loadMoreOrders(UserSession session, String type, String key_words, String status) {
		// Load-more calls show no dialog and install no cancel listener; setting isRefresh to
		// false makes onResponse append rather than clear.
		isRefresh = false;

		PageInfo page = new PageInfo();
		// The next page is the number of pages already held plus one: 20 orders gives ceil(20 /
		// 10) + 1 = 3, and 15 orders gives ceil(1.5) + 1 = 3 as well.
		page.setPage((int) Math.ceil((double) orders.size() * 1 / PAGE_SIZE) + 1);
		page.setCount(PAGE_SIZE);

		JSONObject obj = new JSONObject();
		try {
			obj.put("session", session.toJson());
			obj.put("pagination", page.toJson());
			obj.put("type", type);
			obj.put("keywords", key_words);
		} catch (JSONException e) {
		}

		requester.request("admin/orders/list", obj.toString());
	}

	public void loadMoreTodayOrders(UserSession session, String type, String time, String status) {
		isRefresh = false;

		PageInfo page = new PageInfo();
		page.setPage((int) Math.ceil((double) orders.size() * 1 / PAGE_SIZE) + 1);
		page.setCount(PAGE_SIZE);
		JSONObject obj = new JSONObject();
		try {
			obj.put("session", session.toJson());
			obj.put("pagination", page.toJson());
			obj.put("type", type);
			// Unlike the first-page call, time is put here even when it is empty.
			obj.put("last_refresh_time", time);
		} catch (JSONException e) {
		}

		requester.request("admin/orders/today", obj.toString());
	}
}
