/*
 * Plays a live stream pulled through liveApi and hands the decoded audio and video to a pluggable
 * AudioSink and VideoRenderer. start registers obs, which wraps this object as its LiveCallback,
 * and sends a JSON parameter string built from the tuning fields. It then starts receiving from
 * the URL and starts the audio sink. Frames arrive through notifyAudioData and notifyVideoData,
 * and events arrive through notifyEvent, which passes them to either a PlayerEventListener or
 * onEvent. Every PlayerCallback call is posted to a main-looper handler, and instances come only
 * from the nested Builder because the constructor is private.
 */
package com.pelvador.player.live;

import android.media.AudioFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.jni.PelvadorLiveObs;
import com.pelvador.jni.VideoInfo;
import com.pelvador.player.Constants.State;
import com.pelvador.player.LiveController;
import com.pelvador.player.PlayerCallback;
import com.pelvador.player.PlayerEventListener;
import com.pelvador.player.live.video.AudioSink;
import com.pelvador.player.live.video.VideoRenderer;
import com.pelvador.player.stream.play.impl.StreamPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayer implements PelvadorLiveObs.LiveCallback, LiveController {
    private static final String LOG_TAG = "LivePlayer";
    private PlayerEventListener eventListener;
    protected AudioSink audioSink = null;
    protected VideoRenderer videoRenderer = null;
    private PlayerCallback callback = null;
    private PelvadorLiveApi liveApi = null;
    private String streamUrl = "";
    /**
     * Set true only after a successful start or resume and cleared by stopPlayback; stop and pause
     * act only while it is true.
     */
    public boolean playing = false;
    /**
     * 5 * 1000 gives 5000, sent as watch_timeout by buildParams; the Builder only replaces it with
     * a positive value, while setWatchTimeout accepts anything.
     */
    private int watchTimeout = 5 * 1000;//连接超时时长
    private int reconnectTimes = 0;
    /**
     * Sent as buffer_time; like the other tuning fields it is read only in buildParams, so a
     * change takes effect on the next start.
     */
    private int bufferTime = 6;//buffer time
    /**
     * The Builder keeps only 1 or 2 here and in liveFormat, because its check is greater than 0
     * and less than 3; the public setters store any value.
     */
    private int decoderMode = 1;//解码模式
    private int liveFormat = 1;//直播流格式
    private PelvadorLiveObs obs;
    /**
     * Last frame size seen by notifyVideoData; starting at 0 makes the first real frame trigger a
     * renderer init.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private State state = State.NONE;
    /**
     * Bound to the main looper, so every PlayerCallback call runs on the main thread whichever
     * thread delivers data and events.
     */
    private Handler handler;


    private LivePlayer() {
        liveApi = PelvadorLiveApi.getPlayInstance();
        obs = new PelvadorLiveObs(this);
        handler = new Handler(Looper.getMainLooper());
        audioSink = new StreamPlayer();
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {

    }

    /**
     * The callback is read when the runnable runs, not when it is posted, so an error queued just
     * before release clears callback can be dropped; extra is always 0.
     */
    private void postError(final int what, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(what, 0, message);
                }
            }
        });
    }

    private void postEvent(final int what, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onEvent(what, message);
                }
            }
        });
    }


    @Override
    public void stop() {
        if (isPlaying()) {
            stopPlayback();
        }
    }

    /**
     * Same effect as stop; streamUrl is kept so resume can reconnect to it.
     */
    @Override
    public void pause() {
        if (isPlaying()) {
            stopPlayback();
        }
    }

    @Override
    public void resume() {
        // Reuses the stored URL and the parameters start already sent; neither the observer nor
        // the parameters are sent again, and a negative result leaves playing unchanged.
        if (liveApi.StartRecv(streamUrl) < 0) {
            postError(-1, "恢复播放失败");
            return;
        }
        audioSink.start();
        playing = true;
    }

    @Override
    public void setTimestamp(long timestamp) {

    }

    /**
     * A null audioSink marks an already released player, so a second call returns here. Unlike
     * stop, stopPlayback runs even when not playing. Because callback is cleared before the STOP
     * runnable queued by stopPlayback executes, that notification is not delivered when release is
     * called on the main thread.
     */
    @Override
    public void release() {
        if (audioSink == null) {
            return;
        }
        stopPlayback();
        state = State.NONE;
        if (videoRenderer != null) {
            videoRenderer.release();
        }
        callback = null;
        audioSink.release();
        videoRenderer = null;
        audioSink = null;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public float setVolume(float volume) {
        return 0;
    }

    @Override
    public void setDrawMode(int drawMode) {
        if (videoRenderer != null) {
            videoRenderer.setDrawMode(drawMode);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public State getState() {
        return state;
    }

    /**
     * Parameters are sent before StartRecv so the connection uses the current tuning fields; a
     * negative StartRecv result posts an error and leaves playing false.
     */
    @Override
    public void start(String url) {
        liveApi.AddPlayerObs(obs);
        streamUrl = url;
        liveApi.SetParam(buildParams(), PelvadorLiveApi.LiveCreateType.kLivePlayer.getValue());
        if (liveApi.StartRecv(streamUrl) < 0) {
            postError(-1, "播放失败");
            return;
        }
        if (audioSink == null) {
            postError(-1, "播放失败");
            return;
        }
        audioSink.start();
        playing = true;
    }

    /**
     * Audio is dropped until the sink reports ready, which follows onEvent code 13 or initAudio;
     * the return value is 1 in every case.
     */
    @Override
    public int notifyAudioData(byte[] data, int size) {
        if (audioSink != null && audioSink.isReady()) {
            audioSink.play(data, size);
        }
        return 1;
    }

    @Override
    public VideoInfo insertHardDecodedData() {
        return null;
    }

    /**
     * For example, a first 1280x720 frame differs from the stored 0x0, so the renderer is
     * initialised and the size stored, and later 1280x720 frames skip init. The size is stored
     * even with no renderer, so a renderer attached later is initialised only on the next size
     * change or by initVideo.
     */
    @Override
    public void notifyVideoData(byte[] data, int width, int height) {
        if (width != videoWidth || height != videoHeight) {
            if (videoRenderer != null) {
                videoRenderer.init(width, height);
            }
            videoWidth = width;
            videoHeight = height;
        }
        if (videoRenderer != null) {
            if (videoRenderer.isReady()) {
                videoRenderer.play(data, width, height);
            }
        }
    }

    @Override
    public void onHardDecodeVideoData(byte[] bytes, int i, int i1, int i2, long l) {

    }

    /**
     * A non-null eventListener takes over completely: onEvent is skipped, so state is not updated
     * and no state, error or event callbacks are posted for that event.
     */
    @Override
    public void notifyEvent(final int what, String errorMsg) {
        if (eventListener != null) {
            eventListener.onEvent(what, errorMsg);
        } else {
            onEvent(what, errorMsg);
        }
    }

    private void stopPlayback() {
        liveApi.StopRecv();
        audioSink.stop();
        playing = false;
        state = State.STOP;
        notifyState(state);
    }


    /**
     * 处理底层事件，更新播放状态并通知回调
     */
    public void onEvent(int what, String errorMsg) {
        switch (what) {
            // The callback receives START and then BUFFER, queued in that order, and state ends at
            // BUFFER.
            case 2:
                state = State.START;
                notifyState(state);
                // 继续通知缓冲状态
            case 4:
                state = State.BUFFER;
                notifyState(state);
                break;
            // The error is queued before the STOP state from stopPlayback, so the callback sees
            // the error first; code 7 does the same with -2.
            case 3:
                postError(-1, errorMsg);
                stopPlayback();
                break;
            case 5:
                state = State.START;
                notifyState(state);
                break;
            case 13://音频格式
                try {
                    JSONObject json = new JSONObject(errorMsg);
                    int bitPerSample = json.optInt("bitsPerSample");
                    int channerCount = json.optInt("numOfChannels");
                    int sampleRate = json.optInt("samplesPerSecond");
                    // optInt yields 0 for a missing key. Only exactly 16 bits maps to 16-bit PCM,
                    // and anything else, including a missing value, maps to 8-bit. Likewise only 1
                    // channel maps to mono, and 0 or any other count maps to stereo.
                    int mBbitPerSampleValue = bitPerSample == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
                    int channelConfig = (channerCount == 1) ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                    if (audioSink == null) {
                        return;
                    }
                    // A sink that is already ready is released and initialised again, so a format
                    // change mid-stream rebuilds it with the new rate, channels and encoding.
                    if (!audioSink.isReady()) {
                        audioSink.init(sampleRate, channelConfig, mBbitPerSampleValue);
                    } else {
                        audioSink.release();
                        audioSink.init(sampleRate, channelConfig, mBbitPerSampleValue);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                postError(-2, errorMsg);
                stopPlayback();
                break;
            case 23:
                postEvent(-274, errorMsg);
                break;
            case 10:
                postEvent(-262, errorMsg);
                break;
            case 12://视频分辨率
                try {
                    JSONObject obj = new JSONObject(errorMsg);
                    int ww = obj.optInt("width");
                    int hh = obj.optInt("height");
                    // Forwarded with the raw JSON only when both dimensions are non-zero;
                    // videoWidth and videoHeight are not touched here, since renderer init follows
                    // frame sizes.
                    if (ww != 0 && hh != 0) {
                        postEvent(-265, errorMsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Combines the current tuning fields with a fixed platform value and the device model.
     */
    private String buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("watch_timeout", watchTimeout);
            params.put("watch_reconnect_times", reconnectTimes);
            params.put("buffer_time", bufferTime);
            params.put("video_decoder_mode", decoderMode);
            params.put("platform", 5);
            params.put("device_type", Build.MODEL);
            params.put("device_identifier", "");
            params.put("live_format", liveFormat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Creates the player eagerly. Each with-method ignores out-of-range or null input and keeps
     * the default, except withCallback, which stores null too. build returns that same instance
     * every time.
     */
    public static class Builder {
        private LivePlayer player = new LivePlayer();

        public Builder withAudioSink(AudioSink audioSink) {
            if (audioSink != null) {
                player.audioSink = audioSink;
            }
            return this;
        }

        public Builder withWatchTimeout(int watchTimeout) {
            if (watchTimeout > 0) {
                player.watchTimeout = watchTimeout;
            }
            return this;
        }

        public Builder withDecoderMode(int decoderMode) {
            if (decoderMode > 0 && decoderMode < 3) {
                player.setDecoderMode(decoderMode);
            }
            return this;
        }

        public Builder withLiveFormat(int liveFormat) {
            if (liveFormat > 0 && liveFormat < 3) {
                player.setLiveFormat(liveFormat);
            }
            return this;
        }

        public Builder withReconnectTimes(int reconnectTimes) {
            if (reconnectTimes > 0) {
                player.reconnectTimes = reconnectTimes;
            }
            return this;
        }

        public Builder withVideoRenderer(VideoRenderer videoRenderer) {
            if (videoRenderer != null) {
                player.videoRenderer = videoRenderer;
            }
            return this;
        }

        public Builder withCallback(PlayerCallback callback) {
            player.callback = callback;
            return this;
        }

        public Builder withBufferTime(int bufferTime) {
            if (bufferTime > 0) {
                player.bufferTime = bufferTime;
            }
            return this;
        }

        public LivePlayer build() {
            if (player.audioSink == null) {
                player.audioSink = new StreamPlayer();
            }
            return player;
        }
    }

    @Override
    public void setMonitorLogParam(String param) {
        liveApi.SetMonitorLogParam(param);
    }

    @Override
    public void setAudioSink(AudioSink audioSink) {
        if (audioSink != null) {
            this.audioSink = audioSink;
        }
    }

    public int getRealBufferTime() {
        return liveApi != null ? liveApi.GetRealityBufferTime() : 0;
    }

    public void setBufferTime(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    @Override
    public void setVideoRenderer(VideoRenderer videoRenderer) {
        if (videoRenderer != null) {
            this.videoRenderer = videoRenderer;
        }
    }

    /**
     * Passing null restores event handling through onEvent.
     */
    public void setEventListener(PlayerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Null is ignored, so a callback cannot be cleared this way; release is what clears it.
     */
    @Override
    public void setCallback(PlayerCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * Needs videoRenderer to be set. videoWidth and videoHeight are not updated, so a following
     * frame whose size differs from the last frame seen re-initialises the renderer.
     */
    public void initVideo(int width, int height) {
        videoRenderer.init(width, height);
        state = State.IDLE;
    }

    public void setWatchTimeout(int watchTimeout) {
        this.watchTimeout = watchTimeout;
    }

    /**
     * Same release-then-init rule as onEvent code 13; needs a non-null audioSink.
     */
    public void initAudio(int sampleRateInHz, int b, int c) {
        if (!audioSink.isReady()) {
            audioSink.init(sampleRateInHz, b, c);
        } else {
            audioSink.release();
            audioSink.init(sampleRateInHz, b, c);
        }
    }

    public void setDecoderMode(int decoderMode) {
        this.decoderMode = decoderMode;
    }

    public void setReconnectTimes(int reconnectTimes) {
        this.reconnectTimes = reconnectTimes;
    }

    public void setLiveFormat(int liveFormat) {
        this.liveFormat = liveFormat;
    }

    /**
     * The state is captured as a parameter, so each runnable reports the value at call time even
     * if the field changes before it runs.
     */
    private void notifyState(final State state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStateChanged(state);
                }
            }
        });
    }
}
