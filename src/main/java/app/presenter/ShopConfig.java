/*
 * Keeps one app-wide instance that fetches the shop configuration, downloads the list of enabled
 * shop modules and registers the device push token. A configuration reply replaces shopConfig. A
 * modules reply is compared with the app's current module list and written to shared preferences
 * only when it differs; a failed modules reply triggers one retry. Every parsed reply is forwarded
 * through onPromotionResult.
 */
package app.presenter;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;
import com.telnotix.util.SharedPrefsUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShopConfig extends BaseRequest {

	private ApiResult result;
	private static ShopConfig instance;
	/**
	 * True while the one allowed retry of the modules request is outstanding; a success or a
	 * second failure resets it, so a later failure may retry again.
	 */
	private boolean modulesRetried;

	public ShopConfig(Context context) {
		super(context);
		requester.addResponseListener(this);
	}

	/**
	 * Double-checked locking: only the first call creates the instance, and later calls do
	 * nothing.
	 */
	public static void init(Application context) {
		if (instance == null) {
			synchronized (ShopConfig.class) {
				if (instance == null) {
					instance = new ShopConfig(context);
				}
			}
		}
	}

	/**
	 * Returns null until init has run.
	 */
	public static ShopConfig getInstance() {
		return instance;
	}

	/**
	 * Fully qualified because the model class shares this class's simple name; starts as an empty
	 * model and is replaced on a successful config reply.
	 */
	public com.telnotix.hamster.model.ShopConfig shopConfig = new com.telnotix.hamster.model.ShopConfig();

	public void requestShopConfig() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("device", device.toJson());
			obj.put("session", UserSession.getInstance().toJson());
		} catch (JSONException e) {
		}

		requester.request("admin/shop/config", obj.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("admin/shop/config");
			}
		});
	}

	public void requestShopModules() {

		JSONObject obj = new JSONObject();

		requester.request("v2/store/shop/modules", obj.toString());
	}

	public void setDeviceToken(String device_token) {

		JSONObject obj = new JSONObject();
		try {
			// device_token is omitted when it is null or empty, while user_type from the app's
			// user info is always sent.
			if (!TextUtils.isEmpty(device_token)) {
				obj.put("device_token", device_token);
			}
			obj.put("user_type", app.getUserInfo().getUser_type());
		} catch (JSONException e) {
		}

		requester.request("v2/store/device/setDeviceToken", obj.toString());
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				closeDialog();
				requester.cancelRequest("v2/store/device/setDeviceToken");
			}
		});
	}

	@Override
	public void onResponse(String url, String t) {
		super.onResponse(url, t);

		try {
			JSONObject obj = new JSONObject(t);
			LogUtils.logDebug("===" + url + "返回===" + obj.toString());

			result = ApiResult.fromJson(obj.optJSONObject("status"));

			switch (url) {
				case "admin/shop/config":
					if (result.getSucceed() == 1) {
						shopConfig = com.telnotix.hamster.model.ShopConfig.fromJson(obj.optJSONObject("data"));
					}
					break;

				case "v2/store/shop/modules":
					if (result.getSucceed() == 1) {

						modulesRetried = false;
						JSONArray data = obj.optJSONArray("data");
						ArrayList<String> modules = new ArrayList<String>();
						if (data != null && data.length() > 0)
							for (int i = 0; i < data.length(); i++) {
								modules.add(data.optString(i));
							}
						if (isModuleChanged(modules)) {
							SharedPrefsUtil.putList(context, "sk_shopInfo", "shop_module", modules);
						}
					} else {
						// 获取失败时重新请求
						if (!modulesRetried) {
							// On the first failure this sets the flag and resends once; if that
							// resend also fails, the else branch only clears the flag.
							modulesRetried = true;
							requestShopModules();
						} else {
							modulesRetried = false;
						}
					}
					break;

				case "v2/store/device/setDeviceToken":
					break;
			}
			onPromotionResult(url, t, result);

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + url + "返回===" + t);
			showDataLostTips(t);
		}

	}

	/**
	 * 判断module是否改变
	 */
	private boolean isModuleChanged(ArrayList<String> modules) {
		// Changed means different sizes, or some new entry missing from the stored list; order is
		// ignored. After removeAll, copy1 holds only new entries absent from the stored list, so
		// adding the stored list back matches the stored size only when none remain. For example,
		// [a,b] against stored [b,a] gives [] then [b,a], size 2, unchanged. [a,c] against [a,b]
		// gives [c] then [c,a,b], size 3, changed.
		int size1 = modules.size();
		int size2 = app.getShopModules().size();
		if (size1 != size2) {
			return true;
		}

		ArrayList<String> modulescopy1 = new ArrayList<String>(modules);
		ArrayList<String> modulescopy2 = new ArrayList<String>(app.getShopModules());

		modulescopy1.removeAll(modulescopy2);
		modulescopy1.addAll(modulescopy2);

		if (modulescopy1.size() == modulescopy2.size()) {
			return false;
		}
		return true;
	}

}
