/*
 * Singleton that sends usage pingbacks as HTTP GET requests. init stores the target URL, mode and
 * app and user ids and captures device details. report takes the session id from SessionInfo when
 * none is given, buildParams merges the stored fields into a JSON object and Base64-encodes it,
 * and send builds a URL from them and enqueues it on a shared OkHttp client, discarding the
 * result. Call init before report so the app and device fields are set; JSONObject.put with a null
 * value removes the key, so unset fields are simply left out.
 */
package com.pelvador.logmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class PingbackReporter {
    public static final int VALUE_FIVE = 5;
    public static final String EMPTY = "";
    private static PingbackReporter instance;
    public static final String TAG = "com.pelvador.logmanager.c";
    public static final int VALUE_TWO = 2;
    public static final int MODE_ONE = 1;
    public static final int VALUE_ZERO = 0;
    public static final int MODE_ONE_ALT = 1;
    public static final String PINGBACK_URL = "https://pingback.stats.example/msdk.gif";
    public static final String CODE_2001 = "2001";
    public static final String CODE_2002 = "2002";
    public static final String CODE_2003 = "2003";
    public static final String CODE_2004 = "2004";
    public static final String CODE_2005 = "2005";
    public static final String CODE_2006 = "2006";
    public static final String CODE_2007 = "2007";
    public static final String CODE_2008 = "2008";
    public static final String CODE_MINUS_1 = "-1";
    public static final String CODE_MINUS_2 = "-2";
    private String deviceModel;
    private String appKey;
    private String appId;
    private String userId;
    private String osVersion;
    private String deviceId;
    private String imei;
    private String errorMessage;
    /**
     * Starts true, so every request carries &test=1 until setDebugMode(false) is called.
     */
    private boolean debugMode = true;
    private String reportUrl = "https://pingback.stats.example/msdk.gif";
    /**
     * Replaced by init's mode and sent with every request; pingbackVersion is written into every
     * payload.
     */
    private int reportType = 1;
    private int pingbackVersion = 5;
    private String prefix = "";
    private static OkHttpClient httpClient;

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The first call creates both the instance and the shared client, with a 10-second connect
     * timeout.
     */
    public static PingbackReporter getInstance() {
        if (instance == null) {
            instance = new PingbackReporter();
            httpClient = new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).build();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void init(Context context, String url, String appKey, int mode, String appId, String userId) {
        // A null or empty url keeps the default reportUrl.
        if (!TextUtils.isEmpty(url)) {
            this.reportUrl = url;
        }
        this.appKey = appKey;
        this.reportType = mode;
        // The mode picks the prefix that report later puts in front of each event code.
        if (mode != 0) {
            if (mode == 1) {
                prefix = "";
            }
            else if (mode == 2) {
                prefix = "";
            }
        } else {
            prefix = "";
        }
        this.appId = appId;
        this.userId = userId;
        // Device fields are captured once here and reused by every later report.
        deviceModel = Build.MANUFACTURER + Build.MODEL;
        osVersion = "android " + com.telnotix.util.DeviceUtil.getDeviceOs();
        deviceId = com.telnotix.util.DeviceUtil.getDeviceId(context);
        imei = com.telnotix.util.DeviceUtil.getImei(context);
    }

    /**
     * The caller's JSONObject is modified in place and becomes the payload.
     */
    private String buildParams(boolean isStartBroadcast, JSONObject landV2JSONObject) throws JSONException {
        if (landV2JSONObject == null) {
            landV2JSONObject = new JSONObject();
        }
        landV2JSONObject.put("", appKey);
        landV2JSONObject.put("", deviceModel);
        landV2JSONObject.put("", osVersion);
        landV2JSONObject.put("", deviceId);
        landV2JSONObject.put("imei", imei);
        landV2JSONObject.put("", pingbackVersion);
        landV2JSONObject.put("app_id", appId);
        // A non-empty uid already in the caller's object is kept; otherwise the stored userId is
        // used.
        if (!landV2JSONObject.has("uid") || TextUtils.isEmpty(landV2JSONObject.optString("uid"))) {
            landV2JSONObject.put("uid", userId);
        }
        // The stored error message goes only into reports that are not start broadcasts.
        if (!isStartBroadcast) {
            landV2JSONObject.put("err", errorMessage);
        }
        String paramStr = landV2JSONObject.toString();
        // Flag 2 is Base64.NO_WRAP, so the encoded payload has no line breaks and fits in one
        // query parameter.
        return new String(Base64.encode(paramStr.getBytes(), 2));
    }

    public void report(String eventCode, String sessionId, boolean isStartBroadcast, JSONObject landV2JSONObject) {
        try {
            String sessionId2;
            // Only a non-empty event code gets the mode prefix; an empty one is sent as it is.
            if (!"".equals(eventCode) && !"".equals(eventCode)) {
                eventCode = prefix + eventCode;
            }
            String reportCode = eventCode;
            // A null or empty session id falls back to SessionInfo's, which stays null until
            // SessionInfo.fromJson runs.
            if (TextUtils.isEmpty(sessionId)) {
                sessionId2 = SessionInfo.getInstance().getSessionId();
            }
            else {
                sessionId2 = sessionId;
            }
            send(reportCode, sessionId2, buildParams(isStartBroadcast, landV2JSONObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null session id, so the SessionInfo session id is used.
     */
    public void report(String eventCode, boolean isStartBroadcast, JSONObject landV2JSONObject) {
        report(eventCode, null, isStartBroadcast, landV2JSONObject);
    }

    /**
     * Same as the overload above, with isStartBroadcast set to true, so no err field is added.
     */
    public void report(String eventCode, JSONObject landV2JSONObject) {
        report(eventCode, null, true, landV2JSONObject);
    }

    /**
     * 发送Pingback
     */
    private void send(String eventCode, String sessionId, String params) {
        // The URL takes the report URL, event code, "Android" plus the current time in
        // milliseconds, session id, report type and encoded params, in the order given to format.
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("", new Object[]{reportUrl, eventCode, "Android" + System.currentTimeMillis(), sessionId, Integer.valueOf(reportType), params}));
        if (debugMode) {
            builder.append("&test=1");
        }
        String url = builder.toString();
        Request request = new Request.Builder().url(url).get().build();
        // httpClient is set only in getInstance; an instance created any other way before that
        // sends nothing.
        if (httpClient != null) {
            // The call is asynchronous: failures are ignored, and each response is closed to
            // release its connection.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            });
        }
    }
}
