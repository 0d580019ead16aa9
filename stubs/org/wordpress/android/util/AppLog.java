// Stand-in for the WordPress Android utils' AppLog (org.wordpress.android.util; not served):
// tagged debug logging through android.util.Log.
package org.wordpress.android.util;

import android.util.Log;

public class AppLog {
    public enum T { EDITOR, MEDIA, UTILS }

    public static final String TAG = "WordPress";

    public static void d(T tag, String message) {
        Log.d(TAG + "-" + tag.toString(), message);
    }
}
