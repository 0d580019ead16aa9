/*
 * Sends JSON requests that bind an email or mobile account to the current user, and requests that
 * ask the server for an SMS or mail captcha. Each request is posted through the inherited
 * requester under its path. Every reply arrives in onResponse, which turns the status block into
 * an ApiResult, closes the dialog and forwards the path, raw text and result through
 * onPromotionResult. A reply that is not valid JSON is logged and reported through
 * showDataLostTips instead.
 */
package app.presenter;

import android.content.Context;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBinding extends BaseRequest {

	private ApiResult result;
	private String requestPath;
	private int code;
	private String accountType = "mobile";

	public AccountBinding(Context context) {
		super(context);
		// Registering this object on the requester is what routes replies for the paths below into
		// onResponse.
		requester.addResponseListener(this);
	}

	// 绑定已有账户(请求)返回 数据
	// admin/user/bind
	public void bindAccount(String account_type, String value, String code) {

		requestPath = "admin/user/bind";
		JSONObject obj = new JSONObject();
		try {
			obj.put("token", sessionId);
			// Only the two staff_modify values set a type, mapped to email or mobile; any other
			// account_type sends no type key. A JSONException here is swallowed and the request
			// still goes out with whatever fields were added.
			if (account_type.equals("staff_modify_mail")) {
				obj.put("type", "email");
			} else if (account_type.equals("staff_modify_mobile")) {
				obj.put("type", "mobile");
			}
			obj.put("value", value);
			obj.put("code", code);
		} catch (JSONException e) {
		}

		requester.request(requestPath, obj.toString());
	}

	@Override
	public void onResponse(String url, String t) {
		super.onResponse(url, t);

		try {
			JSONObject obj = new JSONObject(t);
			LogUtils.logDebug("===" + url + "返回===" + obj.toString());
			result = ApiResult.fromJson(obj.optJSONObject("status"));
			if (url == "admin/shop/captcha/sms") {
				if (result.getSucceed() == 1) {
					obj.optJSONObject("data");
				}
			} else if (url == "admin/shop/captcha/mail") {
				if (result.getSucceed() == 1) {
					obj.optJSONObject("data");
				}
			} else if (url == "admin/user/bind") {
				if (result.getSucceed() == 1) {
					obj.optJSONObject("data");
				}
			}

			closeDialog();
			onPromotionResult(url, t, result);

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtils.logDebug("===" + url + "返回===" + t);
			showDataLostTips(t);
		}

	}

	/**
	 * 获取验证码 admin/shop/captcha/sms
	 */
	public void requestSmsCaptcha(String type,String value) {
		requestPath = "admin/shop/captcha/sms";
		JSONObject obj = new JSONObject();
		try {
			obj.put("token", sessionId);
			obj.put("type", type);

			// The type is sent as given; value is included only for the two staff_modify types, so
			// any other type sends just token and type.
			if(type.equals("staff_modify_mail")){
				obj.put("value", value);
			}
			else if (type.equals("staff_modify_mobile")) {
				obj.put("value", value);
			}
		} catch (JSONException e) {
		}

		requester.request(requestPath, obj.toString());
	}

	/**
	 * 获取验证码 admin/shop/captcha/mail
	 * 
	 * @param type
	 * @param value
	 */
	public void requestMailCaptcha(String type, String value) {
		requestPath = "admin/shop/captcha/mail";
		JSONObject obj = new JSONObject();
		try {
			obj.put("token", sessionId);
			obj.put("type", type);

			if(type.equals("staff_modify_mail")){
				obj.put("value", value);
			}
			else if (type.equals("staff_modify_mobile")) {
				obj.put("value", value);
			}
		} catch (JSONException e) {
		}

		requester.request(requestPath, obj.toString());
	}

}
