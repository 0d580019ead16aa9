package com.pelvador.logmanager;

import org.json.JSONException;
import org.json.h;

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
    public String extraInfo;
    private String extraTwo;
    private boolean hasExtras = false;
    private String host;
    private String guestId;
    private String imei;
    private int platform = 5;
    private String sessionId;
    private String thirdPartyUserId;
    private String uid;
    private int unit = 1;
    public int videoType = 2;


    private SessionInfo() {
    }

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
        h landV2JSONObject = new h();
        try {
            landV2JSONObject.c("", sessionId);
            landV2JSONObject.b("", unit);
            landV2JSONObject.c("", extraInfo);
            landV2JSONObject.b("", platform);
            landV2JSONObject.c("uid", uid);
            landV2JSONObject.c("", accountId);
            landV2JSONObject.c("vfid", accountId);
            landV2JSONObject.c("app_id", appId);
            landV2JSONObject.c("", imei);
            landV2JSONObject.c("", guestId);
            landV2JSONObject.c("guid", thirdPartyUserId);
            landV2JSONObject.c("account_id", accountId);
            landV2JSONObject.c("app_name", appName);
            landV2JSONObject.b("vtype", videoType);
            landV2JSONObject.c("host", host);
            if (hasExtras) {
                landV2JSONObject.c("", extraOne);
                landV2JSONObject.c("", extraTwo);
                landV2JSONObject.c("", extraThree);
                landV2JSONObject.c("", extraFour);
            }
            return landV2JSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setExtras(String aboutUsUrl, String mobileScanUrl, String downloadUrl, String downloadImage) {
        extraOne = aboutUsUrl;
        extraTwo = mobileScanUrl;
        extraThree = downloadUrl;
        extraFour = downloadImage;
        hasExtras = true;
    }

    /**
     * 从json设置参数
     */
    public void fromJson(h landSettingJson) {
        if (landSettingJson != null) {
            instance.unit = landSettingJson.n("unit");
            instance.platform = landSettingJson.n("plantform");
            instance.sessionId = landSettingJson.r("session_id");
            instance.uid = landSettingJson.r("uid");
            instance.guestId = landSettingJson.r("");
            instance.thirdPartyUserId = landSettingJson.r("third_party_user_id");
            instance.accountId = landSettingJson.r("account_id");
            instance.appName = landSettingJson.r("app_name");
            instance.appId = landSettingJson.r("app_id");
            instance.imei = landSettingJson.r("imei");
            instance.host = landSettingJson.r("host");
        }
    }
}
