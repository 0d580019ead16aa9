// Stand-in for the live SDK's HTTP helper, com.pelvador.framework.HttpHelper (the SDK's client of
// its live cloud; the cloud is not to be had here). The cloud's address is a setting: preferences
// "setting", key LIVE_API (the API root, e.g. "http://127.0.0.1:8080/live/api/"), read on every
// request; unset, it is the app's API address (setting CURRENT_API). As called:
// createParams(token) a form builder holding the access token ("token"), getClient() the shared
// client, buildRequest(path, body) a POST of body to root + path, DefaultCallback a callback that
// only logs the outcome.
package com.pelvador.framework;

import android.text.TextUtils;
import android.util.Log;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.util.SharedPrefsUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {
    private static final String TAG = "HttpHelper";
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).build();

    public static FormBody.Builder createParams(String token) {
        return new FormBody.Builder().add("token", token == null ? "" : token);
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static Request buildRequest(String path, RequestBody body) {
        return new Request.Builder().url(baseUrl() + path).post(body).build();
    }

    private static String baseUrl() {
        TelnoTixApplication app = TelnoTixApplication.getAppContext();
        String root = SharedPrefsUtil.getString(app, "setting", "LIVE_API");
        return TextUtils.isEmpty(root) ? app.getApiUrl() : root;
    }

    public static class DefaultCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            Log.e(TAG, "request failed: " + call.request().url(), e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Log.d(TAG, "response " + response.code() + ": " + call.request().url());
            response.close();
        }
    }
}
