// Stand-in for Umeng's common SDK (not served: an AAR with native code). Init only records that it
// ran; no push or analytics service is contacted.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean initialized;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}
