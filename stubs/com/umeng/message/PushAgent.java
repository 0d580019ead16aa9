// Stand-in for Umeng push (com.umeng.message.PushAgent; Umeng's SDK is not served). There is no
// push service here: nothing registers with Umeng, so no device token is ever handed back, and
// onAppStart (Umeng's per-launch statistics call) reports nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }
}
