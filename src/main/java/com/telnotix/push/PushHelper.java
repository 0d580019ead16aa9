package com.telnotix.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.umeng.message.PushAgent;

/**
 * Push upkeep: keeps the push channel registered, and opens the system page where the user turns
 * the app's notifications on or off.
 */
public class PushHelper {

    public static void keepAlive(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        // ACTION_APP_NOTIFICATION_SETTINGS exists only from API 26. Below that, the app's details
        // page, addressed by package URI, is the closest page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        // No handler check is made. If no activity takes the intent, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(intent);
    }
}
