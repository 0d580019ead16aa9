/*
 * Drives the shipping steps of an order: setting a shipping method, grabbing or releasing an order
 * for a store, and confirming delivery with an invoice number. It also fetches shipping details,
 * the shipping-method list and the store list. Each request method shows the inherited loading
 * dialog, posts device, token and order id plus its own fields, and lets a dialog cancel abort
 * that path. On success, onResponse fills sendDetail, shippings or stores for the three fetch
 * paths. For the operate paths it only records the status, which reaches the caller through
 * onPromotionResult after the dialog closes.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.SEND_DETAIL;
import com.telnotix.hamster.model.SHIPPING;
import com.telnotix.hamster.model.STORE;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderShipping extends BaseRequest implements ResponseListener {

	private ApiResult result;
	/**
	 * Cleared and refilled on each successful shipping-list reply; public for the caller to read
	 * after the callback.
	 */
	public ArrayList<SHIPPING> shippings = new ArrayList<SHIPPING>();
	/**
	 * Same lifecycle as shippings, but fed by the store-list reply.
	 */
	public ArrayList<STORE> stores = new ArrayList<STORE>();
	/**
	 * Starts as an empty SEND_DETAIL and is replaced on each successful detail reply.
	 */
	public SEND_DETAIL sendDetail = new SEND_DETAIL();

	public OrderShipping(Context context) {
		super(context);
		requester.addResponseListener(this);
	}

	// 设置配送方式
	// admin/order/operate/shipping
	public void requestShipping(String orderId, String shippingId) {
		loadingDialog.show();
		JSONObject obj = new JSONObject();
		try {
			obj.put("device", device.toJson());
			obj.put("token", sessionId);
			obj.put("order_id", orderId);
			obj.put("shipping_id", shippingId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/operate/shipping", obj.toString());

		// Setting the listener replaces the one an earlier request put on the shared dialog, so a
		// cancel aborts the path of the latest call.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/operate/shipping");
			}
		});
	}

	// 抢单
	public void requestGrab(String orderId, String storeId) {
		// Grabbing posts to setgrab with the chosen store id; cancelGrab posts to cancelgrab with
		// only the order id.
		loadingDialog.show();
		JSONObject obj = new JSONObject();
		try {
			obj.put("device", device.toJson());
			obj.put("token", sessionId);
			obj.put("order_id", orderId);
			obj.put("store_id", storeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/operate/setgrab", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/operate/setgrab");
			}
		});
	}

	// 配送(请求)返回 数据
	// admin/order/operate/delivery
	public void requestDelivery(String orderId, String invoice_no, JSONObject option) {
		loadingDialog.show();
		JSONObject obj = new JSONObject();
		try {
			obj.put("device", device.toJson());
			obj.put("token", sessionId);
			obj.put("order_id", orderId);
			obj.put("invoice_no", invoice_no);
			// The option object is nested as it is under send_number rather than flattened into
			// the body.
			obj.put("send_number", option);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/operate/delivery", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/operate/delivery");
			}
		});
	}

	// 发货详情(请求)返回 数据
	// admin/order/operate/shipping/detail
	public void requestShippingDetail(String orderId) {
		loadingDialog.show();
		JSONObject obj = new JSONObject();
		try {
			obj.put("device", device.toJson());
			obj.put("token", sessionId);
			obj.put("order_id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/operate/shipping/detail", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/operate/shipping/detail");
			}
		});
	}

	// 物流方式(请求)返回 数据
	// admin/order/shipping/list
	public void requestShippingList(String orderId) {
		loadingDialog.show();
		JSONObject obj = new JSONObject();
		try {
			obj.put("device", device.toJson());
			obj.put("token", sessionId);
			obj.put("order_id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/shipping/list", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/shipping/list");
			}
		});
	}

	// 门店列表(请求)返回 数据
	// admin/order/store/list
	public void requestStoreList(String orderId) {
		loadingDialog.show();
		JSONObject obj = new JSONObject();
		try {
			obj.put("device", device.toJson());
			obj.put("token", sessionId);
			obj.put("order_id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/store/list", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/store/list");
			}
		});
	}

	// 取消抢单
	public void cancelGrab(String orderId) {
		loadingDialog.show();
		JSONObject obj = new JSONObject();
		try {
			obj.put("device", device.toJson());
			obj.put("token", sessionId);
			obj.put("order_id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/operate/cancelgrab", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/operate/cancelgrab");
			}
		});
	}

	@Override
	public void onResponse(String url, String t) {
		super.onResponse(url, t);

		try {
			JSONObject obj = new JSONObject(t);
			LogUtils.logDebug("===" + url + "返回===" + obj.toString());
			// Only the text handed to onPromotionResult loses its :null, members; obj was parsed
			// before the rewrite, so the lists and sendDetail see the original nulls.
			t = t.replace(":null,", ":\"\",");
			result = ApiResult.fromJson(obj.optJSONObject("status"));

			if (url == "admin/order/operate/shipping/detail") {
				if (result.getSucceed() == 1) {
					sendDetail = SEND_DETAIL.fromJson(obj.optJSONObject("data"));
				}
			} else if (url == "admin/order/operate/shipping") {
				// The operate paths store nothing here; callers learn the outcome from the result
				// passed through onPromotionResult.
				if (result.getSucceed() == 1) {
				}
			} else if (url == "admin/order/operate/delivery") {
				if (result.getSucceed() == 1) {

				}
			} else if (url == "admin/order/operate/setgrab") {
				if (result.getSucceed() == 1) {

				}
			} else if (url == "admin/order/operate/cancelgrab") {
				if (result.getSucceed() == 1) {

				}
			}

			else if (url == "admin/order/shipping/list") {
				if (result.getSucceed() == 1) {
					JSONArray data = obj.optJSONArray("data");
					// Clearing happens only on success, so a failed reply leaves the previous
					// list; a missing data array leaves it empty.
					shippings.clear();
					if (data != null && data.length() > 0)
						for (int i = 0; i < data.length(); i++) {
							SHIPPING shipping = SHIPPING.fromJson(data.getJSONObject(i));
							shippings.add(shipping);
						}
				}
			} else if (url == "admin/order/store/list") {
				if (result.getSucceed() == 1) {
					JSONArray data = obj.optJSONArray("data");
					stores.clear();
					if (data != null && data.length() > 0)
						for (int i = 0; i < data.length(); i++) {
							STORE store = STORE.fromJson(data.getJSONObject(i));
							stores.add(store);
						}
				}
			}
			// Reached only when parsing succeeds; a JSONException skips both closeDialog and
			// onPromotionResult and shows the data-lost tip instead.
			closeDialog();
			onPromotionResult(url, t, result);

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + url + "返回===" + t);
			showDataLostTips(t);
		}

	}

}
