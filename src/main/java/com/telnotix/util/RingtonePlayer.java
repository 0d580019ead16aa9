package com.telnotix.util;

import android.content.ContentResolver;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * Plays either a named raw sound resource or the default notification sound, spacing out rapid
 * calls. playSound picks the source, stores it in the ringtone field and hands off to
 * playWithDebounce, which plays at once or after a two-second delay. stopRingtone stops whatever
 * the field holds.
 */
public class RingtonePlayer {
    private Ringtone ringtone;
    private Context context;
    private long lastPlayTime;
    private static final long DEBOUNCE_MS = 2000; // 2秒防抖间隔

    public RingtonePlayer() {
    }

    public RingtonePlayer(Context context) {
        this.context = context;
    }

    public void playSound(String name) {
        if (TextUtils.isEmpty(name)) {
            playDefaultRingtone();
        } else {
            playResource(name);
        }
    }

    private void playDefaultRingtone() {
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
        playWithDebounce("");
    }

    private void playResource(String name) {
        int resId = getRawResourceId(name);
        // Unknown names come back as 0 from getRawResourceId and fall back to the default
        // notification sound.
        if (resId <= 0) {
            playDefaultRingtone();
            return;
        }

        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + context.getPackageName() + "/" + resId);

        ringtone = RingtoneManager.getRingtone(context, uri);
        playWithDebounce(name);
    }

    private void playWithDebounce(String name) {
        // A call within 2000 ms of the previous one posts a play 2000 ms later instead. The task
        // reads the field when it runs, so a newer ringtone set meanwhile is what plays. Handler()
        // binds to the calling thread's Looper.
        if (System.currentTimeMillis() - lastPlayTime > DEBOUNCE_MS) {
            ringtone.play();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ringtone.play();
                }
            }, DEBOUNCE_MS);

        }
        // Updated in both branches, so each call restarts the window even when its play was
        // deferred.
        lastPlayTime = System.currentTimeMillis();
    }

    private int getRawResourceId(String fileName) {
        try {
            // getInt reads a static field, so its argument is ignored.
            return R.raw.class.getField(fileName).getInt(fileName);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }

    public void stopRingtone() {
        // Does nothing if nothing has been played yet, because ringtone is only set by playSound.
        if (ringtone != null) {
            ringtone.stop();
        }
    }



}
