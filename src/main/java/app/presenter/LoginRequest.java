package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.telnotix.hamster.model.ADMIN;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.LogUtils;
import com.telnotix.util.SharedPrefsUtil;

import org.json.JSONException;
import org.json.h;

public class LoginRequest extends BaseRequest {
	private ApiResult status;
	private String password;
	private String shopApi;
	private SharedPreferences userPrefs;
	private SharedPreferences.Editor prefsEditor;
	public LoginRequest(Context context) {
		super(context);
		userPrefs = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		prefsEditor = userPrefs.edit();

		requester.addListener(this);
	}

	public void signIn(String username, String password,String shopApi) {
		loadingDialog.show();
		this.password = password;
		this.shopApi = shopApi;

		h params = new h();
		try {
			params.c("device", device.toJson());
			params.c("username", username);
			params.c("password", password);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		requester.request("admin/user/signin", params.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				closeDialog();
				requester.cancel("admin/user/signin");
			}
		});
	}

	@Override
	public void onResponse(String hyUrl, String json) {
		super.onResponse(hyUrl, json);
		try {

			h jo = new h(json);

			// the sign-in response carries the session, so its body is not logged
			LogUtils.logDebug("===" + hyUrl + "返回===");

			status = ApiResult.fromJson(jo.p("status"));


			if (hyUrl == "admin/user/signin") {
				if (status.getSucceed() == 1) {
					h data = jo.p("data");

					UserSession userSession = UserSession.fromJson(data.p("session"));
					ADMIN admin = ADMIN.fromJson(data.p("userinfo"));

					if (admin != null) {
						app.isMerchant = admin.getIs_merchant();
					}

					prefsEditor.putString("uid", userSession.uid);
					prefsEditor.putString("sid", userSession.sid);
					prefsEditor.putString("uname", admin.getUsername());
					prefsEditor.putString("password", password);
					prefsEditor.putString("shopapi",shopApi);
					prefsEditor.commit();

					SharedPrefsUtil.saveString(context,"sk_userInfo","uname",admin.getUsername());
					SharedPrefsUtil.saveString(context,"sk_userInfo","user_avatar",admin.getAvator_img());
					SharedPrefsUtil.saveObject(context,"sk_userInfo","userInfo",admin);

				}
			}

			closeDialog();
			onPromotionResult(hyUrl, json, status);

		}
		catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + hyUrl + "返回===");

			showDataLostTips(json);
		}
	}
}
