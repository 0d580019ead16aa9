// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent; not served). No statistics are
// sent anywhere; the calls are accepted and nothing else happens.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }
}
