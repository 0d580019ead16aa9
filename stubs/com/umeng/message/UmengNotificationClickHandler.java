// Stand-in for Umeng push (com.umeng.message.UmengNotificationClickHandler; not served): what a
// tap on a posted notification does. Only the default action, opening the app ("go_app"), is
// here: launchApp starts the app's launcher activity in a new task, as the SDK does.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        launchApp(context, msg);
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }
}
