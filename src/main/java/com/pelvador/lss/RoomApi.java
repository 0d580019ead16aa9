/*
 * Wraps the room HTTP endpoints. The two info calls build a form from HttpHelper's token
 * parameters plus room_id, post it to their path and run asynchronously, while fetchBody performs
 * a blocking GET and returns the body text or a fallback.
 */
package com.pelvador.lss;

import android.text.TextUtils;

import com.pelvador.framework.HttpHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

public class RoomApi {
    public static final String SERVICE_ROOM = "service_room";
    public static final String LIVE_START = "live_start";
    public static final String LIVE_OVER = "live_over";
    public static final String LIVE_CONVERTED = "live_converted";

    public static void getPublishInfo(String roomId, String token, Callback cb) {
        FormBody.Builder builder = HttpHelper.createParams(token)
                .add("room_id", roomId);
        Call call = HttpHelper.getClient().newCall(HttpHelper.buildRequest("v1/room/get-publish-info", builder.build()));
        // A null callback is replaced by HttpHelper.DefaultCallback, so the request is still sent
        // even when the caller ignores the result.
        if (cb == null) {
            call.enqueue(new HttpHelper.DefaultCallback());
        } else {
            call.enqueue(cb);
        }
    }

    public static void getWatchInfo(String roomId, String token, Callback cb) {
        FormBody.Builder builder = HttpHelper.createParams(token)
                .add("room_id", roomId);
        Call call = HttpHelper.getClient().newCall(HttpHelper.buildRequest("v1/room/get-watch-info", builder.build()));
        // Same null-callback fallback as getPublishInfo, so the request goes out with or without a
        // caller callback.
        if (cb == null) {
            call.enqueue(new HttpHelper.DefaultCallback());
        } else {
            call.enqueue(cb);
        }
    }

    /**
     * Uses execute(), which blocks the calling thread, so on Android this must run off the main
     * thread; def is returned for an empty url, a non-2xx status or an IOException, otherwise the
     * whole body as a string.
     */
    public static String fetchBody(String url, String def) {
        if (TextUtils.isEmpty(url))
            return def;
        Request request = new Request.Builder().url(url).build();
        String str = def;
        try {
            final Response response;
            response = HttpHelper.getClient().newCall(request).execute();
            if (response.isSuccessful()) { //请求成功
                str = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
}
