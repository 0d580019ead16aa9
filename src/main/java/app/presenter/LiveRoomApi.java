/*
 * Talks to a live-streaming cloud to create a room and to issue an access token. Each form request
 * is signed with an MD5 over its parameters wrapped in the app secret. Requests are POST
 * RequestParams sent against a base URL that is read from preferences on each call, falling back
 * to the app's API address. onResponse unwraps the nested data.data object of a successful reply
 * whose inner code is 200. It stores room_id or access_token in the public fields, which callers
 * read once onPromotionResult fires.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;
import com.telnotix.util.SharedPrefsUtil;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class LiveRoomApi extends BaseRequest {
    /**
     * The live cloud's API root is a setting (preferences "setting", key LIVE_API, e.g.
     * "http://127.0.0.1:8080/live/api/"); unset, it is the app's API address. Calls go to root + "v2/".
     */
    private final static String LIVE_API_KEY = "LIVE_API";
    private final static String APP_ID = "YOUR_APP_ID";
    private final static String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Both stay empty until a matching successful reply; failed replies leave the previous value
     * in place.
     */
    public String roomId = "";
    public String accessToken = "";


    public LiveRoomApi(Context context) {
        super(context);
        requester.addResponseListener(this);
    }

    /**
     * The signed string is secret + "app_id" + id + "signed_at" + time + secret: name/value pairs
     * in alphabetical order of name with no separators. The sign parameter is its MD5 hex. No
     * cancel listener is attached for these requests.
     */
    public void createRoom() {
        loadingDialog.show();
        RequestParams request = new RequestParams(getBaseUrl() + "room/create");
        request.setMethod(HttpMethod.POST);
        request.addParameter("app_id", APP_ID);
        String signedAt = getSignedAt();
        request.addParameter("signed_at", signedAt);
        String paramStr = APP_SECRET + "app_id" + APP_ID + "signed_at" + signedAt + APP_SECRET;
        request.addParameter("sign", com.telnotix.util.Md5Utils.md5HexString(paramStr));
        requester.sendParamsRequest("room/create", request);
    }

    /**
     * accessPass is sent as publish_stream, and userId from BaseRequest state is sent as
     * third_party_user_id; both values also go into the signature.
     */
    public void createAccessToken(String accessPass) {
        loadingDialog.show();
        RequestParams request = new RequestParams(getBaseUrl() + "base/create-access-token");
        request.setMethod(HttpMethod.POST);
        request.addParameter("app_id", APP_ID);
        request.addParameter("publish_stream", accessPass);
        String signedAt = getSignedAt();
        request.addParameter("signed_at", signedAt);
        request.addParameter("third_party_user_id", userId);
        // The same rule as createRoom, now with four pairs in alphabetical order of name; adding a
        // sent parameter means inserting its name and value here at the matching position.
        String paramStr = APP_SECRET + "app_id" + APP_ID + "publish_stream" + accessPass + "signed_at" + signedAt + "third_party_user_id" + userId + APP_SECRET;
        request.addParameter("sign", com.telnotix.util.Md5Utils.md5HexString(paramStr));
        requester.sendParamsRequest("base/create-access-token", request);
    }

    /**
     * Read on every call, so a changed setting applies to the next request; e.g. a stored root
     * "R/" gives "R/v2/", and createRoom then posts to "R/v2/room/create".
     */
    private String getBaseUrl() {
        String root = SharedPrefsUtil.getString(context, "setting", LIVE_API_KEY);
        if (TextUtils.isEmpty(root)) {
            root = app.getApiUrl();
        }
        return root + "v2/";
    }

    /**
     * Returns whole seconds since the epoch as a decimal string, truncated by integer division;
     * e.g. 1234567 ms gives "1234".
     */
    private static String getSignedAt() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return "" + calendar.getTimeInMillis() / 1000;
    }

    @Override
    public void onResponse(String url, String content) {
        super.onResponse(url, content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            LogUtils.logDebug("===" + url + "返回===" + jsonObject.toString());
            ApiResult result = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            // The endpoint key, not the full URL, selects the branch. The reply nests the cloud's
            // own response under data, with its own code and a further data object.
            switch (url){
                case "room/create":
                    if (result.getSucceed() == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // getInt throws JSONException if data has no code; that lands in the
                            // catch and skips onPromotionResult.
                            if (data.getInt("code") == 200) {
                                JSONObject data1 = data.optJSONObject("data");
                                if (data1 != null) {
                                    roomId = data1.getString("room_id");
                                }
                            }
                        }
                    }
                    break;
                case "base/create-access-token":
                    if (result.getSucceed() == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            if (data.getInt("code") == 200) {
                                JSONObject data1 = data.optJSONObject("data");
                                if (data1 != null) {
                                    accessToken = data1.getString("access_token");
                                }
                            }
                        }
                    }
                break;
            }
            onPromotionResult(url, content, result);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logDebug("===" + url + "返回===" + content);
        }
        // Sits outside the try, so the loading dialog closes even when the reply is not valid
        // JSON; in that case no callback is made.
        closeDialog();
    }
}
