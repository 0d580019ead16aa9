/*
 * Gives the window its own status-bar background and, from API 23, sets or clears the
 * light-status-bar flag; setStatusBar only forwards to setStatusBarColor.
 */
package com.telnotix.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity; dark = true asks for dark status-bar icons (for a light
 * bar colour).
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, boolean dark, int color) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar would draw over the colour that is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            // Starting from the current flags keeps the other system UI flags; only the
            // light-status-bar bit changes.
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void setStatusBar(Activity activity, boolean dark, int color) {
        setStatusBarColor(activity, dark, color);
    }
}
