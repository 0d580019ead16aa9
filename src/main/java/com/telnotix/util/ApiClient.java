/*
 * Keeps at most one call per path in a map, so a new request on the same path replaces the entry
 * and cancelRequest(path) stops only the latest one. Replies arrive on OkHttp's worker threads;
 * deliver moves each to the main looper, drops the map entry if it still belongs to that call,
 * skips cancelled calls and hands the body to a copy of the listener list.
 */
package com.telnotix.util;

import android.os.Handler;
import android.os.Looper;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.hamster.model.NativeCall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.presenter.ResponseListener2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON body to base URL + path and hands the reply, with the caller's NativeCall, to the
 * registered listeners on the main thread. A failed call is handed on only when the NativeCall asks
 * for it (isNoNetErrorCallback), as a failure status.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A fixed body with succeed 0, so listeners read a network failure the same way as a refused
     * server reply.
     */
    private static final String FAILURE = "{\"status\":{\"succeed\":0}}";

    /**
     * registerListener refuses duplicates, so each listener is called once per reply.
     */
    private final ArrayList<ResponseListener2> listeners = new ArrayList<>();
    private final Map<String, Call> calls = new HashMap<>();

    public void registerListener(ResponseListener2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void request(String path, String json, NativeCall nativeCall) {
        request(path, json, TelnoTixApplication.getAppContext().getApiUrl(), nativeCall);
    }

    public void request(final String path, String json, String baseUrl, final NativeCall nativeCall) {
        Call call = CLIENT.newCall(new Request.Builder().url(baseUrl + path)
                .post(RequestBody.create(JSON, json)).build());
        synchronized (calls) {
            // Replacing an earlier call on the same path does not cancel it; that call still runs
            // and its reply is still delivered.
            calls.put(path, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Without the flag a failed call produces no callback at all, and its map entry
                // stays until cancelRequest or the next request on that path.
                if (nativeCall != null && nativeCall.isNoNetErrorCallback()) {
                    deliver(path, call, FAILURE, nativeCall);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null body becomes an empty string. HTTP error statuses arrive here too, since
                // only an IOException leads to onFailure.
                deliver(path, call, response.body() == null ? "" : response.body().string(), nativeCall);
            }
        });
    }

    public void cancelRequest(String path) {
        Call call;
        synchronized (calls) {
            call = calls.remove(path);
        }
        if (call != null) {
            call.cancel();
        }
    }

    private void deliver(final String path, final Call call, final String body, final NativeCall nativeCall) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    // Identity check, so the reply of an older call never removes the entry of a
                    // newer call on the same path.
                    if (calls.get(path) == call) {
                        calls.remove(path);
                    }
                }
                // Checked on the main thread after the map cleanup, so a reply that raced
                // cancelRequest is dropped there.
                if (call.isCanceled()) {
                    return;
                }
                // Looping over a copy lets a listener register another during the loop without a
                // ConcurrentModificationException.
                for (ResponseListener2 listener : new ArrayList<>(listeners)) {
                    listener.onResponse(path, body, nativeCall);
                }
            }
        });
    }
}
