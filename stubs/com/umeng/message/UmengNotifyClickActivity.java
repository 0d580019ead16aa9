// Stand-in for Umeng push (com.umeng.message.UmengNotifyClickActivity; not served): the landing
// activity of vendor-channel pushes. The push arrives in the launching intent (extra "body"); as in
// the SDK it is handed to onMessage(intent) after creation, here posted on the main thread once
// onCreate has returned (and likewise for onNewIntent).
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        postMessage(intent);
    }

    /** Receives the push intent; subclasses read its "body" extra. */
    public void onMessage(Intent intent) {
    }

    private void postMessage(final Intent intent) {
        if (intent == null || intent.getStringExtra("body") == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMessage(intent);
            }
        });
    }
}
