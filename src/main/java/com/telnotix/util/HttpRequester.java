/*
 * Sends POST requests through one shared OkHttp client and reports each reply to a single listener
 * on the main thread. Every public send method ends in enqueue, which records the Call under its
 * path in a map so cancelRequest can stop it. The OkHttp callback passes the body to deliver,
 * which moves to the main looper, drops the map entry if it still belongs to that call, and calls
 * the listener unless the call was cancelled. A path has at most one tracked call, so a new
 * request on the same path takes over its entry.
 */
package com.telnotix.util;

import android.os.Handler;
import android.os.Looper;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.presenter.ResponseListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON body to the API (TelnoTixApplication.getApiUrl() + path) and hands the reply to the
 * listener on the main thread, with the same path String the caller passed (callers compare it
 * with ==). A failed call is handed on with an empty body.
 */
public class HttpRequester {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by every instance, so all requesters use the same connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Only one listener is kept; each of the set, add and register methods replaces the previous
     * one.
     */
    private ResponseListener listener;
    /**
     * Holds the latest call per path; it is touched from the calling thread and from the main
     * thread, so every access is locked on it.
     */
    private final Map<String, Call> calls = new HashMap<>();

    public void setResponseListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void addListener(ResponseListener listener) {
        setResponseListener(listener);
    }

    public void addResponseListener(ResponseListener listener) {
        setResponseListener(listener);
    }

    public void registerListener(ResponseListener listener) {
        setResponseListener(listener);
    }

    public void register(ResponseListener listener) {
        setResponseListener(listener);
    }

    public void post(String path, String json) {
        enqueue(path, TelnoTixApplication.getAppContext().getApiUrl() + path, RequestBody.create(JSON, json));
    }

    public void request(String path, String json) {
        post(path, json);
    }

    public void send(String path, String json) {
        post(path, json);
    }

    public void sendRequest(String path, String json) {
        post(path, json);
    }

    /** Multipart: the JSON under "json", each file under the given field. */
    public void postWithFiles(String path, String json, String field, ArrayList<String> files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("json", json);
        for (String name : files) {
            File file = new File(name);
            body.addFormDataPart(field, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        enqueue(path, TelnoTixApplication.getAppContext().getApiUrl() + path, body.build());
    }

    public void request(String path, String json, String field, ArrayList<String> files) {
        postWithFiles(path, json, field, files);
    }

    public void sendWithFile(String path, String json, String field, ArrayList<String> files) {
        postWithFiles(path, json, field, files);
    }

    public void sendFileRequest(String path, String json, String field, ArrayList<String> files) {
        postWithFiles(path, json, field, files);
    }

    /** A form post of the params to their own URL. */
    public void sendParamsRequest(String path, RequestParams params) {
        FormBody.Builder body = new FormBody.Builder();
        // Only the string params are sent, and the URL comes from the params themselves; path
        // serves only as the map key and as the value handed back.
        List<KeyValue> values = params.getStringParams();
        for (KeyValue kv : values) {
            body.add(kv.key, kv.getValueStr());
        }
        enqueue(path, params.getUri(), body.build());
    }

    public void cancelRequest(String path) {
        Call call;
        synchronized (calls) {
            // Once the entry is removed, deliver no longer finds this call, and the isCanceled
            // check there drops its reply.
            call = calls.remove(path);
        }
        if (call != null) {
            call.cancel();
        }
    }

    public void cancel(String path) {
        cancelRequest(path);
    }

    private void enqueue(final String path, String url, RequestBody body) {
        Call call = CLIENT.newCall(new Request.Builder().url(url).post(body).build());
        synchronized (calls) {
            // Replaces an earlier call on the same path; that call still runs and delivers, but it
            // can no longer be cancelled by path.
            calls.put(path, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(path, call, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on OkHttp's thread; string() consumes and closes it.
                deliver(path, call, response.body() == null ? "" : response.body().string());
            }
        });
    }

    private void deliver(final String path, final Call call, final String body) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    // The entry is cleared only if it still holds this call, so a newer request on
                    // the same path keeps its own.
                    if (calls.get(path) == call) {
                        calls.remove(path);
                    }
                }
                // The listener is read at delivery time, so a listener set after the request still
                // gets the reply.
                if (!call.isCanceled() && listener != null) {
                    listener.onResponse(path, body);
                }
            }
        });
    }
}
