// Stand-in for the live cloud's HTTP API (the live SDK's room service, reached at the app's
// setting LIVE_API or else at the shop API's address), which can't be had here: rooms, access
// tokens and the publish/watch lookups. Form posts; apps and their secrets come from seed.json
// "live_apps", rooms from "live_rooms".
package server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Replies are {code,msg,data}, code 200 on success: the v2 calls (LiveRoomApi) get them as the
 * {@code data} of the shop envelope, the v1 calls (the SDK's RoomApi) as the whole body. v2 calls
 * are signed: sign = md5(secret + each other parameter's name and value by name + secret).
 */
class LiveCloudRoutes extends Routes {
    static final int OK = 200, BAD_PARAM = 10001, BAD_SIGN = 10002, BAD_APP = 10003, NO_ROOM = 10004,
            BAD_TOKEN = 10401, NO_RIGHT = 10403;

    private LiveCloudRoutes(ShopServer s) {
        super(s);
    }

    static void register(ShopServer s) {
        new LiveCloudRoutes(s).add();
    }

    private void add() {
        cloud("v2/room/create", true, r -> {
            JSONObject app = signed(r);
            String id;
            do {
                id = "lss_" + st.newSid().substring(0, 6);
            } while (st.find("live_rooms", "room_id", id) != null);
            st.list("live_rooms").add(json("room_id", id, "app_id", app.optString("app_id"), "create_time", Store.now()));
            return json("room_id", id);
        });
        cloud("v2/base/create-access-token", true, r -> {
            JSONObject app = signed(r);
            JSONObject room = room(r.need("publish_stream"), app.optString("app_id"));
            String token = st.newSid();
            st.list("live_tokens").add(json("access_token", token, "app_id", app.optString("app_id"),
                    "room_id", room.optString("room_id"), "third_party_user_id", r.need("third_party_user_id"),
                    "create_time", Store.now()));
            return json("access_token", token);
        });
        cloud("v1/room/get-publish-info", false, r -> {
            JSONObject t = token(r);
            JSONObject room = room(r.need("room_id"), t.optString("app_id"));
            String id = room.optString("room_id");
            if (!id.equals(t.optString("room_id"))) throw fail(NO_RIGHT, "The token may not publish to room " + id);
            return json("room_id", id, "stream_name", id, "publish_server", "rtmp://127.0.0.1/live",
                    "publish_url", "rtmp://127.0.0.1/live/" + id + "?token=" + t.optString("access_token"));
        });
        cloud("v1/room/get-watch-info", false, r -> {
            JSONObject t = token(r);
            JSONObject room = room(r.need("room_id"), t.optString("app_id"));
            JSONObject app = st.find("live_apps", "app_id", t.optString("app_id"));
            String id = room.optString("room_id");
            int live = 0;
            for (JSONObject s : st.list("live_streams")) {
                if (id.equals(s.optString("room_id")) && "pushing".equals(s.optString("status"))) live = 1;
            }
            String base = server.baseUrl();
            JSONObject mark = app == null ? null : app.optJSONObject("watermark");
            return json("room_id", id, "stream_status", live, "app_type", app == null ? 0 : app.optInt("app_type"),
                    "dispatch_server", base.substring(0, base.length() - 1),
                    "default_server", json("rand", st.newSid().substring(0, 8)),
                    "watermark", mark == null ? json("url", "", "position", 0) : copy(mark));
        });
    }

    /** An open route answering {code,msg,data}; failures keep that shape with their own code. */
    private void cloud(String path, boolean enveloped, ShopServer.Handler h) {
        server.open(path, r -> {
            JSONObject body;
            try {
                body = json("code", OK, "msg", "success", "data", h.handle(r));
            } catch (ShopServer.Fail f) {
                body = json("code", f.code >= BAD_PARAM ? f.code : BAD_PARAM, "msg", f.getMessage(), "data", new JSONObject());
            }
            return enveloped ? ShopServer.ok(body) : body;
        });
    }

    /** The app of a correctly signed request. */
    private JSONObject signed(ShopServer.Req r) throws Exception {
        JSONObject app = st.find("live_apps", "app_id", r.need("app_id"));
        if (app == null) throw fail(BAD_APP, "Unknown app_id: " + r.str("app_id"));
        r.need("signed_at");
        TreeMap<String, String> params = new TreeMap<>();
        for (Iterator<String> it = r.p.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!"sign".equals(k)) params.put(k, r.str(k));
        }
        StringBuilder sb = new StringBuilder(app.optString("app_secret"));
        for (java.util.Map.Entry<String, String> e : params.entrySet()) sb.append(e.getKey()).append(e.getValue());
        sb.append(app.optString("app_secret"));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        if (!hex.toString().equalsIgnoreCase(r.need("sign"))) throw fail(BAD_SIGN, "Wrong sign");
        return app;
    }

    private JSONObject token(ShopServer.Req r) {
        JSONObject t = st.find("live_tokens", "access_token", r.need("token"));
        if (t == null) throw fail(BAD_TOKEN, "Invalid access token");
        return t;
    }

    private JSONObject room(String id, String appId) {
        JSONObject room = st.find("live_rooms", "room_id", id);
        if (room == null || !appId.equals(room.optString("app_id"))) throw fail(NO_ROOM, "Room not found: " + id);
        return room;
    }
}
