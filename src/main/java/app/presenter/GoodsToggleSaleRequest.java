/*
 * Posts a goods id and a type string to the toggle-sale path and forwards the server's reply.
 * toggleSale shows the loading dialog, sends device, session, id and type, and lets cancelling the
 * dialog cancel that path. onResponse parses the status, closes the dialog and passes everything
 * to onPromotionResult without checking success itself.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsToggleSaleRequest extends BaseRequest {
	public GoodsToggleSaleRequest(Context context) {
		super(context);
		requester.addListener(this);
	}

	/**
	 * Status from the latest reply; overwritten on each response.
	 */
	private ApiResult status;

	public void toggleSale(UserSession us,String id, String type, String type_value) {
		loadingDialog.show();
		JSONObject params = new JSONObject();

		try {
			params.put("device", device.toJson());
			params.put("session", us.toJson());

			params.put("id", id);
			params.put("type", type);
		}
		catch (JSONException e) {}

		requester.request("admin/goods/toggle/sale", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/goods/toggle/sale");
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

			// There is no success check here: any reply that parses as JSON closes the dialog and
			// is forwarded, while one that does not goes to showDataLostTips.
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
