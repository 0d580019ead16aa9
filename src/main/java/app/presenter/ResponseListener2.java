/*
 * Callback for a request's answer: url, raw response and its NativeCall.
 */
package app.presenter;

import com.telnotix.hamster.model.NativeCall;

public interface ResponseListener2 {

    void onResponse(String url, String response, NativeCall param);
}
