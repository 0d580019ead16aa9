/*
 * Fetches the signed-in user's profile and sends a sign-out request. fetchUserInfo posts device
 * and token to the user-info path. On a successful reply, onResponse parses the data into admin,
 * copies its merchant flag into the shared app status and calls AppConfig.sync. It then saves the
 * profile, avatar and action list to shared preferences under sk_userInfo. Every reply that parses
 * as JSON, including the sign-out one, then closes the dialog and goes to onPromotionResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.hamster.activity.AppConfig;
import com.telnotix.hamster.model.ADMIN;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;
import com.telnotix.util.SharedPrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {
	private ApiResult status;
	/**
	 * Null until a successful user-info reply; replaced by each later one.
	 */
	public ADMIN admin;

	public UserInfoRequest(Context context) {
		super(context);
		requester.addListener(this);
	}

	public void fetchUserInfo(String sessionId) {
		loadingDialog.show();

		JSONObject params = new JSONObject();

		try {
			params.put("device", device.toJson());
			params.put("token",sessionId);

		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("v2/store/user/userinfo", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("v2/store/user/userinfo");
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
			if (hyUrl == "v2/store/user/userinfo") {
				if (status.getSucceed() == 1) {
					admin = ADMIN.fromJson(jo.optJSONObject("data"));

					if (admin != null) {
						// The merchant flag is stored in app.status before AppConfig.sync is
						// called and before anything is written to preferences.
						app.status = admin.getIs_merchant();
						AppConfig.sync();
						String action_list = admin.getAction_list();

						// Writes three entries to the sk_userInfo store: the whole object under
						// userInfo, the avatar under user_avatar and the action list under
						// user_permission.
						SharedPrefsUtil.saveObject(context,"sk_userInfo","userInfo",admin);
						SharedPrefsUtil.saveString(context,"sk_userInfo","user_avatar",admin.getAvator_img());
						SharedPrefsUtil.saveString(context,"sk_userInfo","user_permission",action_list);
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

	public void signOut(String sessionId) {
		// The sign-out reply has no branch of its own in onResponse and goes through the same
		// generic closing steps.
		loadingDialog.show();

		JSONObject params = new JSONObject();

		try {
			params.put("device", device.toJson());
			params.put("token", this.sessionId);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/user/signout", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/user/signout");
			}
		});
	}
}
