// Stand-in for Umeng push (com.umeng.message.UmengMessageHandler; not served): receives each
// delivered message. A "notification" message is posted in the status bar (title and text from
// its body, on the SDK's channel, cancelled when tapped; a tap hands the message to the
// notification click handler); any other (a custom "message") goes to dealWithCustomMessage,
// which does nothing unless the app overrides it.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String CHANNEL = "upush_default";
    private static int nextId = 1;

    public void handleMessage(Context context, UMessage msg) {
        if ("notification".equals(msg.display_type)) {
            dealWithNotificationMessage(context, msg);
        } else {
            dealWithCustomMessage(context, msg);
        }
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Default", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = nextId++;
        Intent click = new Intent(PushAgent.ACTION_CLICK).setPackage(context.getPackageName())
                .putExtra("body", msg.getRaw().toString());
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
