// Stand-in for Umeng push (com.umeng.message.entity.UMessage; not served): one push message parsed
// from its JSON, in the documented payload form
// {"msg_id":..., "display_type":..., "body":{"title":..., "text":..., ...}, "extra":{key: value}}.
// Fields: msg_id, display_type, title and text (from body), extra (null when the message has none),
// and the JSON itself (getRaw).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public Map<String, String> extra;
    private final JSONObject raw;

    /** Throws JSONException when the message has no "body" object. */
    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
