// Stand-in for the live SDK's chat client, com.pelvador.ims.b_2 (VHIM; the chat's long connection
// and its cloud are not to be had here). The chat service is played in process: clients built
// with the same channel id share one room. As called:
//   new b_2(channelId, accessToken);
//   a(c_2 listener)  message listener: c(json) chat and presence messages, a(json) channel status
//                    (this stand-in has no moderation, so a(json) is never called);
//   a(PelvadorConnectService.h listener)  connection listener;
//   b()              joins: the connection listener hears STATE_CONNECTIONG then STATE_CONNECTED
//                    (server type 2), and every client in the room, this one included, gets a
//                    "Join" message;
//   c()              leaves: the connection listener hears STATE_DISCONNECT and the clients left in
//                    the room get a "Leave" message;
//   b(text, cb)      sends a chat message (type "text"); a(customJson, cb) sends a custom one
//                    (service_type "service_custom", data = customJson). The callback hears
//                    onSuccess(), then every client in the room, the sender included, gets the
//                    message. Sending while not joined fails with cb.a(-1, reason).
// Callbacks run on the main thread. A delivered message is
//   {"service_type", "sender_id", "date_time" (yyyy-MM-dd HH:mm:ss), "uv" (clients in the room),
//    "context": "{nick_name, avatar}" as JSON text, "data": "{type, text_content}" as JSON text};
// the sender is the user the app gave the SDK (com.pelvador.framework.c_2 user id and user info).
package com.pelvador.ims;

import android.os.Handler;
import android.os.Looper;

import com.pelvador.framework.connect.PelvadorConnectService;
import com.pelvador.message.ConnectServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class b_2 {

    /** Result of a send. */
    public interface a_2 {
        void onSuccess();

        void a(int code, String msg);
    }

    /** Messages of the channel: a(json) channel status, c(json) chat and presence messages. */
    public interface c_2 {
        void a(String msg);

        void c(String msg);
    }

    private static final String SERVICE_CHAT = "service_chat";
    private static final String SERVICE_PRESENCE = "service_presence";
    private static final String SERVICE_CUSTOM = "service_custom";
    private static final int SERVER_CHAT = 2;

    private static final Map<String, List<b_2>> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String channelId;
    private final String accessToken;
    private c_2 messageListener;
    private PelvadorConnectService.h connectListener;
    private boolean joined = false;

    public b_2(String channelId, String accessToken) {
        this.channelId = channelId;
        this.accessToken = accessToken;
    }

    public void a(c_2 listener) {
        this.messageListener = listener;
    }

    public void a(PelvadorConnectService.h listener) {
        this.connectListener = listener;
    }

    public void b() {
        synchronized (ROOMS) {
            if (joined) {
                return;
            }
            List<b_2> room = ROOMS.get(channelId);
            if (room == null) {
                room = new ArrayList<>();
                ROOMS.put(channelId, room);
            }
            room.add(this);
            joined = true;
        }
        tellConnect(ConnectServer.State.STATE_CONNECTIONG);
        tellConnect(ConnectServer.State.STATE_CONNECTED);
        broadcast(message(SERVICE_PRESENCE, data("Join", "")));
    }

    public void c() {
        synchronized (ROOMS) {
            if (!joined) {
                return;
            }
            List<b_2> room = ROOMS.get(channelId);
            if (room != null) {
                room.remove(this);
                if (room.isEmpty()) {
                    ROOMS.remove(channelId);
                }
            }
            joined = false;
        }
        tellConnect(ConnectServer.State.STATE_DISCONNECT);
        broadcast(message(SERVICE_PRESENCE, data("Leave", "")));
    }

    public void b(String text, a_2 callback) {
        send(SERVICE_CHAT, data("text", text), callback);
    }

    public void a(String customJson, a_2 callback) {
        send(SERVICE_CUSTOM, customJson, callback);
    }

    private void send(String serviceType, String data, final a_2 callback) {
        final boolean inRoom;
        synchronized (ROOMS) {
            inRoom = joined;
        }
        if (!inRoom) {
            MAIN.post(() -> {
                if (callback != null) {
                    callback.a(-1, "not joined to channel " + channelId);
                }
            });
            return;
        }
        final String msg = message(serviceType, data);
        MAIN.post(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
        broadcast(msg);
    }

    private void tellConnect(final ConnectServer.State state) {
        MAIN.post(() -> {
            if (connectListener != null) {
                connectListener.a(state, SERVER_CHAT);
            }
        });
    }

    /** Hands msg to every client in this channel's room, on the main thread. */
    private void broadcast(final String msg) {
        final List<b_2> receivers;
        synchronized (ROOMS) {
            List<b_2> room = ROOMS.get(channelId);
            receivers = room == null ? new ArrayList<b_2>() : new ArrayList<>(room);
        }
        MAIN.post(() -> {
            for (b_2 client : receivers) {
                if (client.messageListener != null) {
                    client.messageListener.c(msg);
                }
            }
        });
    }

    private String message(String serviceType, String data) {
        JSONObject json = new JSONObject();
        try {
            com.pelvador.framework.c_2 sdk = com.pelvador.framework.c_2.h();
            String userId = sdk.getUserId();
            JSONObject context = new JSONObject();
            String userInfo = sdk.getUserInfo();
            if (userInfo != null) {
                JSONObject info = new JSONObject(userInfo);
                context.put("nick_name", info.optString("nick_name"));
                context.put("avatar", info.optString("avatar"));
            }
            int uv;
            synchronized (ROOMS) {
                List<b_2> room = ROOMS.get(channelId);
                uv = room == null ? 0 : room.size();
            }
            json.put("service_type", serviceType);
            json.put("sender_id", userId == null ? "" : userId);
            json.put("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            json.put("uv", uv);
            json.put("context", context.toString());
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static String data(String type, String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("text_content", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
