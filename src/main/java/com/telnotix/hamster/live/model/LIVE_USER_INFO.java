/*
 * Holds a live-room user's third-party id, nickname and avatar and converts them to and from JSON
 * under the same three keys. fromJson returns null for null input and reads each key with
 * optString, so a missing key becomes an empty string rather than null.
 */
package com.telnotix.hamster.live.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LIVE_USER_INFO implements Serializable {

    private String third_party_user_id;//第三方ID
    private String nick_name;//用户昵称
    private String avatar;//用户头像

    public static LIVE_USER_INFO fromJson(JSONObject paramh) throws JSONException {
        if (paramh == null) {
            return null;
        }
        LIVE_USER_INFO telnotixHamsterLiveUserInfo = new LIVE_USER_INFO();
        telnotixHamsterLiveUserInfo.third_party_user_id = paramh.optString("third_party_user_id");
        telnotixHamsterLiveUserInfo.nick_name = paramh.optString("nick_name");
        telnotixHamsterLiveUserInfo.avatar = paramh.optString("avatar");

        return telnotixHamsterLiveUserInfo;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getNick_name() {
        return this.nick_name;
    }

    public String getThird_party_user_id() {
        return this.third_party_user_id;
    }

    public void setAvatar(String paramString) {
        this.avatar = paramString;
    }

    public void setNick_name(String paramString) {
        this.nick_name = paramString;
    }

    public void setThird_party_user_id(String paramString) {
        this.third_party_user_id = paramString;
    }

    /**
     * Writes the same keys fromJson reads; a null field leaves its key out (JSONObject.put).
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localh = new JSONObject();
        localh.put("third_party_user_id", this.third_party_user_id);
        localh.put("nick_name", this.nick_name);
        // After fromJson no field is null, so all three keys are written; a key goes missing only
        // when a setter was given null.
        localh.put("avatar", this.avatar);

        return localh;
    }
}
