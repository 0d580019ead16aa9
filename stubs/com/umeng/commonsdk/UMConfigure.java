// Stand-in for Umeng's common SDK (not served: an AAR with native code). Init contacts no push or
// analytics service.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
