// Stand-in for the live SDK's manager, com.pelvador.framework.c_2 (the bundled live SDK's engine and
// cloud are not served). As called: h() the single instance, a(context, appKey, userId) init,
// c(userInfoJson) user info, f() whether init has run (only printed by its caller). Nothing is
// sent anywhere; the values are kept. The chat stand-in (com.pelvador.ims.b_2) reads the user id
// and user info through getUserId() and getUserInfo(), as the SDK's chat names its sender.
package com.pelvador.framework;

import android.content.Context;

public class c_2 {
    private static c_2 instance;

    private Context context;
    private String appKey;
    private String userId;
    private String userInfo;

    private c_2() {
    }

    public static synchronized c_2 h() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public synchronized void a(Context context, String appKey, String userId) {
        this.context = context;
        this.appKey = appKey;
        this.userId = userId;
    }

    public synchronized void c(String userInfo) {
        this.userInfo = userInfo;
    }

    public synchronized boolean f() {
        return appKey != null;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getUserInfo() {
        return userInfo;
    }
}
