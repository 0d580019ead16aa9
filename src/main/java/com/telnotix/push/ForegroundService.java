/*
 * Keeps the app in the foreground and runs the push keep-alive on a timer. Each start command
 * first puts the service in the foreground with a notification suited to the API level. It then
 * reschedules keepAliveTask on a main-thread handler: the first run comes five minutes later, and
 * each run reposts itself every two minutes. On API 18 to 25 it also starts the nested
 * InnerService.
 */
package com.telnotix.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.telnotix.util.LogUtils;

public class ForegroundService extends Service {

    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * service, which for a service is the main thread; both delays run there.
     */
    final Handler handler = new Handler();

    public ForegroundService() {
    }

    private static final int NOTIFICATION_ID = 101;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo("===Build.VERSION.SDK_INT===" + Build.VERSION.SDK_INT);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 18) {
            startForeground(NOTIFICATION_ID, new Notification());
        } else if (sdkInt < Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, new Notification());
            // 开启内部服务
            startService(new Intent(this, InnerService.class));
        } else {
            // API 26 and later need a channel for the notification; creating an existing channel
            // id again only updates its name, so repeated start commands do no harm.
            NotificationChannel channel = new NotificationChannel("telnotix_foreground", PushConfig.PUSH_PREFIX + " push",
                NotificationManager.IMPORTANCE_LOW);

            NotificationManagerCompat.from(this).createNotificationChannel(channel);
            // Falls back to a system icon when the application declares none (icon 0), so the
            // notification always has a small icon.
            startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, "telnotix_foreground")
                .setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat).build());
        }
        // 5 分钟后开始保活
        handler.removeCallbacks(keepAliveTask);
        // The removeCallbacks just before this stops repeated start commands from stacking several
        // repost chains; 5 * 60 * 1000 = 300000 ms.
        handler.postDelayed(keepAliveTask, 5 * 60 * 1000);

        // START_STICKY has the system recreate the service after it is killed and call this again,
        // possibly with a null intent, which is never read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }



    /**
     * Reposts itself after each run, so it repeats every 2 * 60 * 1000 = 120000 ms until removed.
     */
    Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.logInfo("===service-PushHelper-init===");
            PushHelper.keepAlive(ForegroundService.this);
            // 2분 마다 보낸다
            handler.postDelayed(this, 2 * 60 * 1000);
        }
    };

    /**
     * Calls startForeground with the outer NOTIFICATION_ID, then stopForeground(true) removes that
     * notification and stopSelf ends this service, all in one start command.
     */
    public static class InnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            // 关联同一个通知 id
            startForeground(NOTIFICATION_ID, new Notification());
            // 服务已开启，停止自己
            stopForeground(true);
            stopSelf();

            return super.onStartCommand(intent, flags, startId);
        }
    }
}
