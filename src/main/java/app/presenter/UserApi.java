/*
 * Handles the signed-in admin's profile: loading it, updating name, password and avatar,
 * requesting mail or SMS captchas, and binding a mail address or mobile number. Each method builds
 * a JSON body and sends it through the shared requester. onResponse, registered in the
 * constructor, parses the status and, for profile replies, rebuilds admin. A successful user info
 * reply also sets the merchant flag on the app and resyncs AppConfig. It then caches the admin
 * object, avatar and permission list in the sk_userInfo preferences.
 */
package app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.telnotix.hamster.activity.AppConfig;
import com.telnotix.hamster.model.ADMIN;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;
import com.telnotix.util.SharedPrefsUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi extends BaseRequest{
    /**
     * Status of the latest reply, which is passed on to onPromotionResult.
     */
    private ApiResult resultStatus;
    /**
     * Null until a successful info or update reply sets it.
     */
    public ADMIN admin;

    public UserApi(Context context) {
        super(context);
        requester.addResponseListener(this);
    }

    /**
     * The body carries the device info and sessionId from BaseRequest; a successful reply fills
     * admin and the cached profile.
     */
    public void loadUserInfo(String token) {
        loadingDialog.show();
        JSONObject totalParams = new JSONObject();
        try {
            totalParams.put("device", device.toJson());
            totalParams.put("token", sessionId);
        } catch (JSONException e) {

        }
        requester.sendRequest("v2/store/user/userinfo",totalParams.toString());
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("v2/store/user/userinfo");
            }
        });
    }

    public void updateUser(String userName, String oldPwd, String newPwd, String fileKey, String filePath) {
        loadingDialog.show();
        JSONObject totalParams = new JSONObject();
        try {
            totalParams.put("device", device.toJson());
            totalParams.put("token", sessionId);
            // Each of username, old_password and new_password is sent only when non-empty, so a
            // caller can change one without touching the others.
            if (!TextUtils.isEmpty(userName)){
                totalParams.put("username",userName);
            }
            if (!TextUtils.isEmpty(oldPwd)){
                totalParams.put("old_password",oldPwd);
            }
            if (!TextUtils.isEmpty(newPwd)){
                totalParams.put("new_password",newPwd);
            }
        } catch (JSONException e) {
        }

        // Without a file the plain request path is used; with one, the single image goes up under
        // fileKey. Both paths use the same endpoint key, which the cancel listener also relies on.
        if (TextUtils.isEmpty(filePath)){
            requester.sendRequest("admin/user/update",totalParams.toString());
        }else {
            final ArrayList<String> images = new ArrayList<>();
            images.add(filePath);
            requester.sendFileRequest("admin/user/update", totalParams.toString(), fileKey, images);
        }
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeDialog();
                requester.cancelRequest("admin/user/update");
            }
        });
    }

    /**
     * The contact goes under mail or mobile only for the two matching user_modify types; any other
     * type sends just token and type. smsType must not be null, since equals is called on it.
     */
    public void sendMailCaptcha(String smsType,String mobileOrMail) {
        JSONObject totalParams = new JSONObject();
        try {
            totalParams.put("token", sessionId);
            totalParams.put("type", smsType);
            if (smsType.equals("user_modify_mail")){
                totalParams.put("mail",mobileOrMail);
            }else if(smsType.equals("user_modify_mobile")){
                totalParams.put("mobile",mobileOrMail);
            }
        } catch (JSONException e) {
        }
        requester.sendRequest("admin/shop/captcha/mail",totalParams.toString());
    }

    /**
     * Same shape as sendMailCaptcha, but it matches the staff_modify types and posts to the SMS
     * endpoint; neither captcha call shows the dialog.
     */
    public void sendSmsCaptcha(String smsType,String mobileOrMail) {
        JSONObject totalParams = new JSONObject();
        try {
            totalParams.put("token", sessionId);
            totalParams.put("type", smsType);
            if (smsType.equals("staff_modify_mail")){
                totalParams.put("mail",mobileOrMail);
            }else if(smsType.equals("staff_modify_mobile")){
                totalParams.put("mobile",mobileOrMail);
            }
        } catch (JSONException e) {
        }
        requester.sendRequest("admin/shop/captcha/sms",totalParams.toString());
    }

    /**
     * Maps the captcha type to a bind type: user_modify_mail becomes "email" and
     * user_modify_mobile becomes "mobile", while other values send no type. Unlike the other
     * calls, this body carries no token.
     */
    public void bindContact(String bindType, String mobileOrMail, String smsCode) {
        JSONObject totalParams = new JSONObject();
        try {
            if (bindType.equals("user_modify_mail")) {
                totalParams.put("type", "email");
            } else if (bindType.equals("user_modify_mobile")) {
                totalParams.put("type", "mobile");
            }
            totalParams.put("value", mobileOrMail);
            totalParams.put("code", smsCode);
        } catch (JSONException e) {
        }
        requester.sendRequest("admin/user/bind",totalParams.toString());
    }

    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            LogUtils.logDebug("===" + url + "返回===" + jsonObject.toString());
            resultStatus = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            if (url == "v2/store/user/userinfo"){
                if (resultStatus.getSucceed() == 1){
                    admin = ADMIN.fromJson(jsonObject.optJSONObject("data"));
                    // Only a non-null admin changes state, in this order: app.status is set,
                    // AppConfig.sync runs, then the whole object, avatar path and permission
                    // string are cached.
                    if (admin != null){
                        app.status = admin.getIs_merchant();
                        AppConfig.sync();
                        String userPermission = admin.getAction_list();
                        SharedPrefsUtil.saveObject(context, "sk_userInfo", "userInfo", admin);
                        SharedPrefsUtil.putString(context, "sk_userInfo", "user_avatar", admin.getAvator_img());
                        SharedPrefsUtil.putString(context, "sk_userInfo", "user_permission", userPermission);
                    }
                }
            }else if(url ==  "admin/user/signout"){

            }else if(url == "user/update"){
                if (resultStatus.getSucceed() == 1){
                    admin = ADMIN.fromJson(jsonObject.optJSONObject("data"));
                }
            }else if(url == "admin/user/update"){
                // A successful profile update replaces admin with the returned data but, unlike
                // the info reply, leaves the cached preferences as they were.
                if (resultStatus.getSucceed() == 1){
                    admin = ADMIN.fromJson(jsonObject.optJSONObject("data"));
                }
            }else if(url == "admin/shop/captcha/sms"){
                // Captcha and bind replies change no state here; callers see them only through
                // onPromotionResult.
                if (resultStatus.getSucceed() == 1){
                    JSONObject data = jsonObject.optJSONObject("data");
                }
            }else if(url == "admin/shop/captcha/mail"){
                if (resultStatus.getSucceed() == 1){
                    JSONObject data = jsonObject.optJSONObject("data");

                }
            }else if(url == "admin/user/bind"){
                if (resultStatus.getSucceed() == 1){
                    JSONObject data = jsonObject.optJSONObject("data");

                }
            }
            // Runs for every parsed reply, including the captcha and bind calls that never showed
            // the dialog.
            closeDialog();
            onPromotionResult(url, content, resultStatus);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" + content);
            showDataLostTips(content);
        }
    }
}
