/*
 * Signs a user in by sending device info and credentials, then stores the returned session and
 * admin details in two preference stores before passing the result on. signIn shows the loading
 * dialog, keeps shopApi for later, and sends the request. Cancelling the dialog cancels that
 * request. onResponse parses the status. On success it writes uid, sid, name and shopApi to
 * "userInfo" and copies session and admin data into "sk_userInfo", then closes the dialog and
 * hands the result to onPromotionResult.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.telnotix.hamster.activity.AppConfig;
import com.telnotix.hamster.model.ADMIN;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;
import com.telnotix.util.SharedPrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {
	private ApiResult status;
	private String shopApi;
	private SharedPreferences userPrefs;
	private SharedPreferences.Editor prefsEditor;
	public LoginRequest(Context context) {
		super(context);
		userPrefs = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		prefsEditor = userPrefs.edit();

		// Registering here is what routes responses from requester into onResponse.
		requester.addListener(this);
	}

	public void signIn(String username, String password,String shopApi) {
		loadingDialog.show();
		// Kept in a field because onResponse writes it to preferences, so the value from the
		// latest signIn call is the one saved.
		this.shopApi = shopApi;

		JSONObject params = new JSONObject();
		try {
			params.put("device", device.toJson());
			params.put("username", username);
			params.put("password", password);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/user/signin", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				// Cancels by the same path string the request was sent under.
				requester.cancel("admin/user/signin");
			}
		});
	}

	@Override
	public void onResponse(String hyUrl, String json) {
		super.onResponse(hyUrl, json);
		try {

			JSONObject jo = new JSONObject(json);

			// the sign-in response carries the session, so its body is not logged
			LogUtils.logDebug("===" + hyUrl + "返回===");

			// Parsed before the path check so onPromotionResult receives a status for every path.
			status = ApiResult.fromJson(jo.optJSONObject("status"));


			if (hyUrl == "admin/user/signin") {
				if (status.getSucceed() == 1) {
					JSONObject data = jo.optJSONObject("data");

					UserSession userSession = UserSession.fromJson(data.optJSONObject("session"));
					ADMIN admin = ADMIN.fromJson(data.optJSONObject("userinfo"));

					if (admin != null) {
						app.status = admin.getIs_merchant();
						AppConfig.sync();
					}

					prefsEditor.putString("uid", userSession.userId);
					prefsEditor.putString("sid", userSession.sessionId);
					if (admin != null) {
						prefsEditor.putString("uname", admin.getUsername());
					}
					// Any password saved earlier under this key is dropped; commit then writes all
					// these edits synchronously.
					prefsEditor.remove("password");
					prefsEditor.putString("shopapi",shopApi);
					prefsEditor.commit();

					// the same keys the Flutter login (LoginSync) writes
					SharedPrefsUtil.saveString(context,"sk_userInfo","uid",userSession.userId);
					SharedPrefsUtil.saveString(context,"sk_userInfo","sid",userSession.sessionId);
					if (admin != null) {
						SharedPrefsUtil.saveString(context,"sk_userInfo","user_permission",admin.getAction_list());
						SharedPrefsUtil.saveString(context,"sk_userInfo","uname",admin.getUsername());
						SharedPrefsUtil.saveString(context,"sk_userInfo","user_avatar",admin.getAvator_img());
						SharedPrefsUtil.saveObject(context,"sk_userInfo","userInfo",admin);
					}

				}
			}

			// Runs whether or not sign-in succeeded.
			closeDialog();
			onPromotionResult(hyUrl, json, status);

		}
		catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + hyUrl + "返回===");

			// A body that is not valid JSON goes here and never reaches onPromotionResult.
			showDataLostTips(json);
		}
	}
}
