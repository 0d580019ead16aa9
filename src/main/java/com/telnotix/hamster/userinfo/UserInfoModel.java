/*
 * Fetches a user's profile from "admin/user/info". requestUserInfo shows a loading dialog and
 * posts the device, the session token and the user id. onResponse parses the status and, on
 * success, the user, then closes the dialog and passes the result on through onPromotionResult.
 * Cancelling the dialog cancels the pending request.
 */
package com.telnotix.hamster.userinfo;

import android.content.Context;
import android.content.DialogInterface;

import app.presenter.BaseRequest;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.USER;
import com.telnotix.hamster.model.User;
import com.telnotix.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel extends BaseRequest implements
        UserInfoModelContract {

	/**
	 * Last successfully parsed user; it stays null until a request succeeds.
	 */
	private USER user;
	private ApiResult status;
	public UserInfoModel(Context context) {
		super(context);
		// Registers for responses, so onResponse is called for requests sent through requester.
		requester.registerListener(this);
	}

	@Override
	public USER getUser() {
		return user;
	}

	@Override
	public void requestUserInfo(String userId) {
		loadingDialog.show();
		JSONObject json = new JSONObject();
		try {
			json.put("device", device.toJson());
			json.put("token", sessionId);
			json.put("user_id", userId);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		requester.sendRequest("admin/user/info", json.toString());

		// Cancelling the dialog both closes it and cancels the request for this path.
		loadingDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						closeDialog();
						requester.cancelRequest("admin/user/info");
					}
				});
	}

	@Override
	public void onResponse(String path, String responseJson) {
		super.onResponse(path, responseJson);
		try {
			JSONObject json = new JSONObject(responseJson);
			LogUtils.logDebug("===" + path + "返回===" + json.toString());
			status = ApiResult.fromJson(json.optJSONObject("status"));
			if ("admin/user/info".equals(path)) {
				// Replaced only on success; after a failed request getUser still returns the
				// earlier value.
				if (status.getSucceed() == 1) {
					user = USER.fromBean(User.fromJson(json.optJSONObject("data")));
				}

			}
			// Runs for every parsed response, whatever the path, before listeners are notified.
			closeDialog();
			onPromotionResult(path, responseJson, status);

		} catch (JSONException e) {
			// For a body that is not JSON, listeners are not notified; showDataLostTips handles it
			// instead.
			e.printStackTrace();
			LogUtils.logDebug("===" + path + "返回===" + responseJson);
			showDataLostTips(responseJson);
		}
	}
}
