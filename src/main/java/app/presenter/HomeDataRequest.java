/*
 * Loads the home screen statistics and keeps the order figures as key/value items in orderStats.
 * loadHomeData sends device and session to the home data path, showing the loading dialog only
 * when asked. Because the constructor registers this object with the requester, the reply reaches
 * onResponse. On success it rebuilds orderStats from data.order_stats, then closes the dialog and
 * forwards the reply through onPromotionResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.KeyValue;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页相关接口： 加载统计信息
 * */

public class HomeDataRequest extends BaseRequest {
	private ApiResult status;
	public ArrayList<KeyValue> orderStats = new ArrayList<KeyValue>();

	public HomeDataRequest(Context context) {
		super(context);
		requester.addListener(this);
	}

	public void loadHomeData(UserSession us,String extra_param, boolean isShowDialog) {

		// With isShowDialog false the dialog stays hidden, but the cancel listener below is still
		// attached.
		if (isShowDialog)
			loadingDialog.show();

		JSONObject params = new JSONObject();

		try {
			params.put("device", device.toJson());
			params.put("session", us.toJson());
		}
		catch (JSONException e) {}

		requester.request("admin/home/data", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/home/data");
			}
		});
	}

	@Override
	public void onResponse(String hyUrl, String json) {
		super.onResponse(hyUrl, json);

		try {
			JSONObject jo = new JSONObject(json);
			LogUtils.logDebug("===" + hyUrl + "返回===" + jo.toString());

			status = ApiResult.fromJson(jo.optJSONObject("status"));

			if (hyUrl == "admin/home/data") {
				if (status.getSucceed() == 1) {
					JSONObject temData = jo.optJSONObject("data");
					// A successful reply must carry a data object: optJSONObject gives null
					// otherwise, and this call would throw a NullPointerException, which the
					// JSONException catch does not handle.
					JSONArray arr = temData.optJSONArray("order_stats");

					// Cleared on every success, so a reply with an empty or missing order_stats
					// array leaves orderStats empty rather than keeping old values.
					orderStats.clear();

					if (arr != null && arr.length() > 0) {
						orderStats.clear();
						for (int i = 0; i < arr.length(); i++) {
							KeyValue item = KeyValue.fromJson(arr.getJSONObject(i));
							orderStats.add(item);
						}
					}
				}
			}

			closeDialog();
			onPromotionResult(hyUrl, json, status);
		}
		catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + hyUrl + "返回===" + json);

			showDataLostTips(json);
		}
	}
}
