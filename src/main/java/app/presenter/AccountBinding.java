package app.presenter;

import android.content.Context;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;

import org.json.JSONException;
import org.json.h;

/**
 * Presenter for binding an email or mobile to the staff account and for requesting the SMS or mail
 * captcha that the binding needs.
 */
public class AccountBinding extends BaseRequest {

	private ApiResult result;
	private String requestPath;
	private int code;
	private String accountType = "mobile";

	public AccountBinding(Context context) {
		super(context);
		requester.addResponseListener(this);
	}

	// 绑定已有账户(请求)返回 数据
	// admin/user/bind
	public void bindAccount(String account_type, String value, String code) {

		requestPath = "admin/user/bind";
		h obj = new h();
		try {
			obj.c("token", sessionId);
			if (account_type.equals("staff_modify_mail")) {
				obj.c("type", "email");
			} else if (account_type.equals("staff_modify_mobile")) {
				obj.c("type", "mobile");
			}
			obj.c("value", value);
			obj.c("code", code);
		} catch (JSONException e) {
		}

		// requestPath is overwritten by each request method, so it holds only the most recent path
		// and not the path of the response being handled.
		requester.request(requestPath, obj.toString());
	}

	@Override
	public void onResponse(String url, String t) {
		super.onResponse(url, t);

		try {
			h obj = new h(t);
			LogUtils.logDebug("===" + url + "返回===" + obj.toString());
			result = ApiResult.fromJson(obj.p("status"));
			// Every branch requires succeed == 1 and keeps nothing from "data". Callers read the
			// outcome from onPromotionResult.
			if (url == "admin/shop/captcha/sms") {
				if (result.getSucceed() == 1) {
					obj.p("data");
				}
			} else if (url == "admin/shop/captcha/mail") {
				if (result.getSucceed() == 1) {
					obj.p("data");
				}
			} else if (url == "admin/user/bind") {
				if (result.getSucceed() == 1) {
					obj.p("data");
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
		h obj = new h();
		try {
			obj.c("token", sessionId);
			obj.c("type", type);

			if(type.equals("staff_modify_mail")){
				obj.c("value", value);
			}
			else if (type.equals("staff_modify_mobile")) {
				obj.c("value", value);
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
		h obj = new h();
		try {
			obj.c("token", sessionId);
			obj.c("type", type);

			if(type.equals("staff_modify_mail")){
				obj.c("value", value);
			}
			else if (type.equals("staff_modify_mobile")) {
				obj.c("value", value);
			}
		} catch (JSONException e) {
		}

		requester.request(requestPath, obj.toString());
	}

}
