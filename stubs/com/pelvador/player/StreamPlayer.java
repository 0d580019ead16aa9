// Stand-in for the live SDK's room player, com.pelvador.player.StreamPlayer (it asks the live
// cloud's dispatch server for a stream and plays it through the native engine; neither is to be had
// here). A state machine that keeps the settings it is given and tells its callback, on the main
// thread: start(dispatchUrl, defaultUrls) and play() -> START; pause() and stop() -> STOP;
// release() -> END, silent afterwards. isPlaying() is true in START. Nothing is buffered
// (getCacheSize() 0). onLiveConverted() (the room's live stream ended and was converted) stops.
package com.pelvador.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvador.player.live.video.AudioSink;
import com.pelvador.player.live.video.VideoRenderer;

public class StreamPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private int mode;
    private PlayerCallback callback;
    private VideoRenderer view;
    private AudioSink audioSink;
    private String source;
    private String dispatchUrl;
    private String defaultUrls;
    private String reportInfo;
    private int drawMode;
    private int speed = 1;
    private int bufferTime;
    private int volume;
    private Constants.State state = Constants.State.IDLE;

    public StreamPlayer(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void start(String dispatchUrl, String defaultUrls) {
        if (state == Constants.State.END || TextUtils.isEmpty(dispatchUrl)) {
            return;
        }
        this.dispatchUrl = dispatchUrl;
        this.defaultUrls = defaultUrls;
        changeState(Constants.State.START);
    }

    public void play() {
        if (dispatchUrl != null && (state == Constants.State.STOP || state == Constants.State.IDLE)) {
            changeState(Constants.State.START);
        }
    }

    public void pause() {
        if (state == Constants.State.START) {
            changeState(Constants.State.STOP);
        }
    }

    public void stop() {
        if (state == Constants.State.START) {
            changeState(Constants.State.STOP);
        }
    }

    public void release() {
        state = Constants.State.END;
        callback = null;
        main.removeCallbacksAndMessages(null);
    }

    public void onLiveConverted() {
        stop();
    }

    public Constants.State getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == Constants.State.START;
    }

    public int getCacheSize() {
        return 0;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setView(VideoRenderer view) {
        this.view = view;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
        if (view != null) {
            view.setDrawMode(drawMode);
        }
    }

    public void setListener(AudioSink audioSink) {
        this.audioSink = audioSink;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setBufferTime(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setReportInfo(String reportInfo) {
        this.reportInfo = reportInfo;
    }

    private void changeState(final Constants.State newState) {
        state = newState;
        main.post(() -> {
            if (callback != null && state != Constants.State.END) {
                callback.onStateChanged(newState);
            }
        });
    }
}
