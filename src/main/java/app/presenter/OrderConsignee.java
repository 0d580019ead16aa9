/*
 * Sends order consignee requests and keeps the address list the server returns. requestAddressList
 * fetches an order's candidate addresses, and requestConsignee sets one on the order. Both show
 * the inherited loading dialog, post device and session JSON, and let a dialog cancel abort the
 * request by its path. onResponse parses each reply and refills addresses only on a successful
 * list reply. It then closes the dialog and forwards the path, text and result through
 * onPromotionResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderConsignee extends BaseRequest implements ResponseListener {

	private ApiResult result;
	/**
	 * Public so callers can read it after the callback; it is cleared and refilled on each
	 * successful list reply, and left untouched by failed replies and consignee replies.
	 */
	public ArrayList<ADDRESS> addresses = new ArrayList<ADDRESS>();

	public OrderConsignee(Context context) {
		super(context);
		requester.addResponseListener(this);
	}

	// 修改收货人
	// admin/order/operate/consignee
	public void requestConsignee(String orderId, ADDRESS _address) {
		loadingDialog.show();
		JSONObject obj = new JSONObject();
		try {
			obj.put("device", device.toJson());
			obj.put("session", UserSession.getInstance().toJson());
			obj.put("order_id", orderId);
			// A non-zero id names the saved address; the individual fields go along with it (an
			// edited saved address keeps its edits), leaving out any that are null or empty.
			if (_address.getId() != 0) {
				obj.put("address_id", _address.getId());
			}
			{
				if (!TextUtils.isEmpty(_address.getConsignee())) {
					obj.put("consignee", _address.getConsignee());
				}
				if (!TextUtils.isEmpty(_address.getMobile())) {
					obj.put("mobile", _address.getMobile());
				}
				if (!TextUtils.isEmpty(_address.getCountry())) {
					obj.put("country_id", _address.getCountry());
				}
				if (!TextUtils.isEmpty(_address.getCity())) {
					obj.put("city_id", _address.getCity());
				}
				if (!TextUtils.isEmpty(_address.getProvince())) {
					obj.put("province_id", _address.getProvince());
				}
				if (!TextUtils.isEmpty(_address.getDistrict())) {
					obj.put("district_id", _address.getDistrict());
				}
				if (!TextUtils.isEmpty(_address.getAddress())) {
					obj.put("address", _address.getAddress());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/operate/consignee", obj.toString());

		// Setting the listener replaces whatever an earlier call installed on the shared dialog,
		// so cancelling aborts this path.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/operate/consignee");
			}
		});
	}

	// 获取收货人列表
	// admin/order/consignee/list
	public void requestAddressList(String orderId) {
		loadingDialog.show();
		JSONObject obj = new JSONObject();
		try {
			obj.put("device", device.toJson());
			obj.put("session", UserSession.getInstance().toJson());
			obj.put("order_id", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/order/consignee/list", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/order/consignee/list");
			}
		});
	}

	@Override
	public void onResponse(String url, String t) {
		super.onResponse(url, t);

		try {
			JSONObject obj = new JSONObject(t);
			LogUtils.logDebug("===" + url + "返回===" + obj.toString());
			// Only the text forwarded to onPromotionResult is rewritten; obj was already parsed
			// from the original. A null followed by a comma becomes an empty string, e.g.
			// {"a":null,"b":1} turns into {"a":"","b":1}, while a null last member before } stays
			// as it is.
			t = t.replace(":null,", ":\"\",");
			result = ApiResult.fromJson(obj.optJSONObject("status"));

			if (url == "admin/order/consignee/list") {
				if (result.getSucceed() == 1) {
					JSONArray data = obj.optJSONArray("data");
					// Cleared only on success, so a failed reply keeps the previous list; a
					// missing or empty data array leaves it empty.
					addresses.clear();
					if (data != null && data.length() > 0)
						for (int i = 0; i < data.length(); i++) {
							// A non-object entry makes getJSONObject throw, which lands in the
							// catch block and skips closeDialog and onPromotionResult.
							ADDRESS address = ADDRESS.fromJson(data.getJSONObject(i));
							addresses.add(address);
						}
				}
			} else if (url == "admin/order/operate/consignee") {
				if (result.getSucceed() == 1) {

				}
			}
			closeDialog();
			onPromotionResult(url, t, result);

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + url + "返回===" + t);
			showDataLostTips(t);
		}

	}

}
