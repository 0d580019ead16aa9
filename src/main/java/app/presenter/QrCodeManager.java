/*
 * Sends QR-code validate and bind requests for a user session and hands each reply's parsed status
 * to onPromotionResult. Both request methods show the loading dialog and post a JSON body of
 * device info, the session's JSON and the code. They also set the dialog's cancel action to cancel
 * the same path. onResponse calls closeDialog before notifying, or routes a body that is not JSON
 * to showDataLostTips.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeManager extends BaseRequest {
	public QrCodeManager(Context context) {
		super(context);
		requester.registerListener(this);
	}

	/**
	 * session must not be null: its toJson call inside the try would throw a NullPointerException,
	 * which the JSONException catch does not handle.
	 */
	public void validateQrCode(UserSession session, String code, String device) {
		loadingDialog.show();
		JSONObject request = new JSONObject();
		try {
			request.put("device", this.device.toJson());
			request.put("session", session.toJson());
			request.put("code", code);
		} catch (JSONException e) {
		}

		requester.post("mobile/qrcode/validate", request.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancelRequest("mobile/qrcode/validate");
			}
		});
	}
	
	/**
	 * Overwritten by each reply. Nothing here parses by path, so validate and bind replies differ
	 * only by their tag.
	 */
	private ApiResult status;

	@Override
	public void onResponse(String string, String string2) {
		super.onResponse(string, string2);
		try {
			JSONObject jsonObject = new JSONObject(string2);
			LogUtils.logDebug("===" + string + "返回===" + jsonObject.toString());
			status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
			//TODO 其他返回
			closeDialog();
			onPromotionResult(string, string2, status);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + string + "返回===" + string2);
			showDataLostTips(string2);
		}
	}
	

	/**
	 * Same body as validateQrCode plus a type field, posted to the bind path.
	 */
	public void bindQrCode(UserSession session, String code,String type, String device) {
		loadingDialog.show();
		JSONObject request = new JSONObject();
		try {
			request.put("device", this.device.toJson());
			request.put("session", session.toJson());
			request.put("code", code);
			request.put("type", type);
		} catch (JSONException e) {
		}

		requester.post("mobile/qrcode/bind", request.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancelRequest("mobile/qrcode/bind");
			}
		});
	}
}
