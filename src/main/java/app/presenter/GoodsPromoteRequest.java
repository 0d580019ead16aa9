/*
 * Adds, updates and deletes a promotional price for one goods item. Each request method shows the
 * loading dialog and sends device, token and the goods id to its path; add and update also send
 * the price and start and end dates. Each then sets a cancel listener that closes the dialog and
 * cancels that path. onResponse parses the status and, for every path, closes the dialog and
 * passes path, body and status to onPromotionResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加、删除、更新促销信息
 * **/

public class GoodsPromoteRequest extends BaseRequest {
	private ApiResult status;
	public GOODSDETAIL goodsDetail = new GOODSDETAIL();
	
	public GoodsPromoteRequest(Context context) {
		super(context);
		requester.addListener(this);
	}
	//添加促销的方法
	public void addPromotion(String id, String promotePrice, String startDate, String endDate) {
		// Price and dates are sent exactly as the strings given; no formatting or checking happens
		// here.
		loadingDialog.show();
		JSONObject params = new JSONObject();
		try {
			params.put("device", device.toJson());
			params.put("token", sessionId);
			params.put("id", id);
			params.put("promote_price", promotePrice);
			params.put("start_date", startDate);
			params.put("end_date", endDate);
		}
		catch (JSONException e) {}

		requester.request("admin/goods/promote/add", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/goods/promote/add");
			}
		});
	}

	//更新促销
	public void updatePromotion(String id, String promotePrice, String startDate, String endDate) {
		// Sends the same fields as addPromotion; only the endpoint path differs.
		loadingDialog.show();

		JSONObject params = new JSONObject();

		try {
			params.put("device", device.toJson());
			params.put("token", sessionId);
			params.put("id", id);
			params.put("promote_price", promotePrice);
			params.put("start_date", startDate);
			params.put("end_date", endDate);
		}
		catch (JSONException e) {}

		requester.request("admin/goods/promote/update", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/goods/promote/update");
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

			// Each case only breaks, and delete falls into default, so every path continues to the
			// same closing steps below.
			switch (hyUrl) {
				case "admin/goods/promote/update"://更新
					break;
				case "admin/goods/promote/add"://添加
					break;
				case "admin/goods/promote/delete"://删除
				default:
					break;
			}

			closeDialog();
			onPromotionResult(hyUrl, json, status);

		}
		catch (JSONException e) {
			// Unparsable replies skip closeDialog and onPromotionResult and call showDataLostTips
			// with the raw body.
			e.printStackTrace();

			LogUtils.logDebug("===" + hyUrl + "返回===" + json);
			showDataLostTips(json);
		}
	}
	//删除促销
	public void deletePromotion(String id) {
		// Deleting needs only device, token and the goods id.
		loadingDialog.show();
		JSONObject params = new JSONObject();

		try {
			params.put("device", device.toJson());
			params.put("token", sessionId);
			params.put("id", id);
		}
		catch (JSONException e) {}

		requester.request("admin/goods/promote/delete", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/goods/promote/delete");
			}
		});
	}
}
