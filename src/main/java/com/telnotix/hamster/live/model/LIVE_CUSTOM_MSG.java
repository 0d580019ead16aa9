package com.telnotix.hamster.live.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.h;

/**
 * Control message for a live room; type is one of the values the channel adapter switches on.
 */
public class LIVE_CUSTOM_MSG implements Serializable{

    private String type;//Join、Leave、disable、disable_all、permit、permit_all
    private String content;

    /**
     * Returns null for null input; missing keys are read through r, whose result on absence is
     * defined by h.
     */
    public static LIVE_CUSTOM_MSG fromJson(h paramh) throws JSONException {
        if (paramh == null) {
            return null;
        }
        LIVE_CUSTOM_MSG telnoTixLiveCustomMsg = new LIVE_CUSTOM_MSG();
        telnoTixLiveCustomMsg.type = paramh.r("type");
        telnoTixLiveCustomMsg.content = paramh.r("content");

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

    /**
     * Writes the same two keys fromJson reads, so a round trip keeps type and content.
     */
    public h toJson() throws JSONException {
        h localh = new h();
        localh.c("type", this.type);
        localh.c("content", this.content);

        return localh;
    }
}
