/*
 * Carries a custom live-room message as a type string and a content string, read from and written
 * to a JSON object under the keys "type" and "content". fromJson and toJson use the same two keys,
 * so a message survives a round trip, except that a key missing on input comes back as an empty
 * string.
 */
package com.telnotix.hamster.live.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LIVE_CUSTOM_MSG implements Serializable{

    private String type;//Join、Leave、disable、disable_all、permit、permit_all
    private String content;

    /**
     * Returns null for null input; a missing key reads as "".
     */
    public static LIVE_CUSTOM_MSG fromJson(JSONObject paramh) throws JSONException {
        if (paramh == null) {
            return null;
        }
        LIVE_CUSTOM_MSG telnoTixLiveCustomMsg = new LIVE_CUSTOM_MSG();
        telnoTixLiveCustomMsg.type = paramh.optString("type");
        telnoTixLiveCustomMsg.content = paramh.optString("content");

        return telnoTixLiveCustomMsg;
    }

    public String getContent() {
        return this.content;
    }

    public String getType() {
        return this.type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localh = new JSONObject();
        // JSONObject.put drops a key whose value is null, so a null type or content is left out of
        // the object.
        localh.put("type", this.type);
        localh.put("content", this.content);

        return localh;
    }
}
