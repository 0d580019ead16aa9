// Stand-in for Umeng push (com.umeng.message.entity.UMessage; not served): one push message parsed
// from its JSON, in the documented payload form
// {"msg_id":..., "display_type":..., "body":{"title":..., "text":..., ...}, "extra":{key: value}}.
// Fields: msg_id, text (from body) and extra (null when the message has none).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String msg_id;
    public String text;
    public Map<String, String> extra;

    /** Throws JSONException when the message has no "body" object. */
    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        JSONObject body = json.getJSONObject("body");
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
}
