package com.telnotix.hamster.model;

import org.json.JSONException;

/**
 * 网络请求回调接口
 *
 */
public interface ResponseCallback {

    /**
     * 接口处理
     */
    void onResponse(String tag, org.json.JSONObject status_message, ApiResult apiResult) throws JSONException;
}
