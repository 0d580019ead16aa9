/*
 * Holds one shared set of session values (ids, app name, platform, unit, host) filled from a
 * settings JSON by fromJson and from setExtras, and read back through getters or as a JSON string
 * by toString. PingbackReporter.report takes its session id from here when the caller passes none.
 * The constructor is private, so every caller shares the single instance from getInstance.
 */
package com.pelvador.logmanager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例，记录pingback上报所用的关键参数
 */
public class SessionInfo {
    public static final int COUNT_FIVE = 5;
    public static final String EMPTY = "";
    private static SessionInfo instance;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_ONE_ALT = 1;
    public static final int TYPE_ZERO = 0;
    private String accountId;
    private String appId;
    private String appName;
    private String extraFour;
    private String extraOne;
    private String extraThree;
    /**
     * extraInfo and videoType are public and set directly by callers; toString writes videoType
     * under "vtype".
     */
    public String extraInfo;
    private String extraTwo;
    private boolean hasExtras = false;
    private String host;
    private String guestId;
    private String imei;
    /**
     * Defaults of 5 and 1 hold until fromJson runs, which then sets these from the JSON.
     */
    private int platform = 5;
    private String sessionId;
    private String thirdPartyUserId;
    private String uid;
    private int unit = 1;
    public int videoType = 2;


    private SessionInfo() {
    }

    /**
     * Created lazily on the first call; every later call returns the same object.
     */
    public static SessionInfo getInstance() {
        if (instance == null) {
            instance = new SessionInfo();
        }
        return instance;
    }


    public String getAccountId() {
        return accountId;
    }

    public String getUid() {
        return uid;
    }
    public String getAppId() {
        return appId;
    }
    public String getAppName() {
        return appName;
    }
    public String getHost() {
        return host;
    }
    public String getImei() {
        return imei;
    }
    public String getGuestId() {
        return guestId;
    }
    public int getPlatform() {
        return platform;
    }
    public String getSessionId() {
        return sessionId;
    }
    public String getThirdPartyUserId() {
        return thirdPartyUserId;
    }

    public int getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        // Null fields are left out, because JSONObject.put removes a key whose value is null.
        JSONObject landV2JSONObject = new JSONObject();
        try {
            landV2JSONObject.put("", sessionId);
            landV2JSONObject.put("", unit);
            landV2JSONObject.put("", extraInfo);
            landV2JSONObject.put("", platform);
            landV2JSONObject.put("uid", uid);
            landV2JSONObject.put("", accountId);
            // accountId is written under several keys, including "vfid" and "account_id".
            landV2JSONObject.put("vfid", accountId);
            landV2JSONObject.put("app_id", appId);
            landV2JSONObject.put("", imei);
            landV2JSONObject.put("", guestId);
            landV2JSONObject.put("guid", thirdPartyUserId);
            landV2JSONObject.put("account_id", accountId);
            landV2JSONObject.put("app_name", appName);
            landV2JSONObject.put("vtype", videoType);
            landV2JSONObject.put("host", host);
            // The four extra values appear only after setExtras has been called.
            if (hasExtras) {
                landV2JSONObject.put("", extraOne);
                landV2JSONObject.put("", extraTwo);
                landV2JSONObject.put("", extraThree);
                landV2JSONObject.put("", extraFour);
            }
            return landV2JSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error yields an empty string instead of throwing.
            return "";
        }
    }

    public void setExtras(String aboutUsUrl, String mobileScanUrl, String downloadUrl, String downloadImage) {
        extraOne = aboutUsUrl;
        extraTwo = mobileScanUrl;
        extraThree = downloadUrl;
        extraFour = downloadImage;
        // Only this method sets hasExtras, and it never clears it again, so extras stay in
        // toString output from then on.
        hasExtras = true;
    }

    /**
     * 从json设置参数
     */
    public void fromJson(JSONObject landSettingJson) {
        // A null argument leaves every value unchanged.
        if (landSettingJson != null) {
            // Every field is overwritten: a missing key gives 0 from optInt or an empty string
            // from optString, not the earlier value.
            instance.unit = landSettingJson.optInt("unit");
            instance.platform = landSettingJson.optInt("plantform");
            instance.sessionId = landSettingJson.optString("session_id");
            instance.uid = landSettingJson.optString("uid");
            instance.guestId = landSettingJson.optString("");
            instance.thirdPartyUserId = landSettingJson.optString("third_party_user_id");
            instance.accountId = landSettingJson.optString("account_id");
            instance.appName = landSettingJson.optString("app_name");
            instance.appId = landSettingJson.optString("app_id");
            instance.imei = landSettingJson.optString("imei");
            instance.host = landSettingJson.optString("host");
        }
    }
}
