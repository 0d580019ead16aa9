package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import org.json.JSONException;
import org.json.h;

public class GoodsToggleSaleRequest extends BaseRequest {
	public GoodsToggleSaleRequest(Context context) {
		super(context);
		requester.addListener(this);
	}

	private ApiResult status;

	public void toggleSale(UserSession us,String id, String type, String type_value) {
		loadingDialog.show();
		h params = new h();

		try {
			params.c("device", device.toJson());
			params.c("session", us.toJson());

			params.c("id", id);
			params.c("type", type);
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
			h jo = new h(json);
			LogUtils.logDebug("===" + hyUrl + "返回===" + jo.toString());

			status = ApiResult.fromJson(jo.p("status"));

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
