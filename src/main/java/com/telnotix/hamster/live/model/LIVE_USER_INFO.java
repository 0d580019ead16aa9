package com.telnotix.hamster.live.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.h;

/**
 * Live-room user profile; serialises to and from h using the same three keys.
 */
public class LIVE_USER_INFO implements Serializable {

    private String third_party_user_id;//第三方ID
    private String nick_name;//用户昵称
    private String avatar;//用户头像

    /**
     * Returns null for null input so that callers can pass optional nested objects through
     * directly.
     */
    public static LIVE_USER_INFO fromJson(h paramh) throws JSONException {
        if (paramh == null) {
            return null;
        }
        LIVE_USER_INFO telnotixHamsterLiveUserInfo = new LIVE_USER_INFO();
        telnotixHamsterLiveUserInfo.third_party_user_id = paramh.r("third_party_user_id");
        telnotixHamsterLiveUserInfo.nick_name = paramh.r("nick_name");
        telnotixHamsterLiveUserInfo.avatar = paramh.r("avatar");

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
     * Writes the same keys fromJson reads; what happens to null fields is decided by h.c.
     */
    public h toJson() throws JSONException {
        h localh = new h();
        localh.c("third_party_user_id", this.third_party_user_id);
        localh.c("nick_name", this.nick_name);
        localh.c("avatar", this.avatar);

        return localh;
    }
}
