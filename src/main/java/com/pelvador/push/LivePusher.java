/*
 * Publishes captured audio and video to a URL through liveApi. Listeners on the capture sources
 * push each buffer only while pushing is true. With encodeType 1, video goes through an
 * H264Encoder whose output is pushed, and audio is pushed as AAC; otherwise both are pushed raw.
 * start begins capture, sends configJson and starts publishing, but pushing turns on only when
 * connect event 0 reaches MessageHandler on the main looper via ObsCallback. Failure events clear
 * pushing, report an error and pause.
 */
package com.pelvador.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvador.jni.PelvadorLiveApi;
import com.pelvador.jni.PelvadorLiveObs;
import com.pelvador.jni.VideoInfo;
import com.pelvador.player.Constants;
import com.pelvador.player.Constants.State;
import com.pelvador.player.PlayerCallback;
import com.pelvador.push.codec.H264Encoder;
import com.pelvador.push.codec.SurfaceEncoder;
import com.pelvador.push.listener.DataReceivedListener;

public class LivePusher implements Pusher {
    private static final String LOG_TAG = "LivePusher";
    protected PlayerCallback callback;
    private PelvadorLiveApi liveApi;
    private String configJson = "";
    private int encodeMode = 0;
    private String pushUrl;
    private String monitorLogParam;
    protected Handler handler;
    private PelvadorLiveObs obs;
    private State state = State.IDLE;
    private boolean pushing = false;
    private SurfaceEncoder encoder;
    private CaptureSource audioSource;
    private CaptureSource videoSource;

    public LivePusher(CaptureSource videoSource, CaptureSource audioSource, StreamConfig param) {
        // Values up to 2000 are scaled by 1000, so 800 becomes 800000, and larger values are kept.
        // The caller's StreamConfig is modified, and configJson is built after the scaling.
        int k = param.bitRate;
        if (k <= 2000) {
            param.bitRate = k * 1000;
        }
        configJson = param.toString();
        this.audioSource = audioSource;
        this.videoSource = videoSource;
        liveApi = PelvadorLiveApi.getPushInstance();
        obs = new PelvadorLiveObs(new ObsCallback());
        liveApi.AddPushObs(obs);
        handler = new Handler(Looper.getMainLooper(), new MessageHandler());
        if (this.audioSource != null) {
            this.audioSource.setOnDataReceivedListener(new DataReceivedListener() {
                @Override
                public void onDataReceived(byte[] bytes, long l) {
                    if (!pushing) {
                        return;
                    }
                    // encodeMode is read when data arrives, so the value assigned later in the
                    // constructor applies even though this listener is registered first.
                    if (encodeMode == 1) {
                        liveApi.PushAACData(bytes, bytes.length, l);
                    } else {
                        liveApi.PushAudioDataMs(bytes, bytes.length, l);
                    }
                }
            });
            this.audioSource.init(param);
        }
        if (this.videoSource != null) {
            this.videoSource.setOnDataReceivedListener(new DataReceivedListener() {
                @Override
                public void onDataReceived(byte[] bytes, long l) {
                    if (!pushing) {
                        return;
                    }
                    if (encodeMode != 1) {
                        liveApi.PushVideoDataMs(bytes, bytes.length, l);
                    }
                }
            });
            this.videoSource.init(param);
        }
        encodeMode = param.encodeType;
        if (encodeMode == 1) {
            encoder = new H264Encoder();
            encoder.setOutputListener(new SurfaceEncoder.EncodedDataListener() {
                @Override
                public void onEncoded(byte[] bytes, int mediatype, long l) {
                    liveApi.PushH264Data(bytes, bytes.length, mediatype, l);
                }
            });
            // Any non-zero orientation swaps the two dimensions passed to configure.
            if (param.orientation == 0) {
                encoder.configure(param.getWidth(), param.getHeight(), param.frameRate, param.bitRate);
            } else {
                encoder.configure(param.getHeight(), param.getWidth(), param.frameRate, param.bitRate);
            }
        }
    }

    @Override
    public Constants.State getState() {
        return state;
    }

    /**
     * pushing is cleared first so buffers arriving during teardown are not pushed. pushUrl is kept
     * so resume can start again, and notifyState runs on the calling thread.
     */
    @Override
    public void pause() {
        pushing = false;
        liveApi.StopPublish();
        if (videoSource != null) {
            videoSource.stopCapture();
        }
        if (audioSource != null) {
            audioSource.stopCapture();
        }
        if (encodeMode == 1) {
            encoder.stop();
        }
        state = State.STOP;
        notifyState(state);
    }

    /**
     * Only a START state triggers stop. Sources, encoder and obs are then released whatever the
     * state, and state becomes END with no state callback for that change.
     */
    @Override
    public void release() {
        if(state == State.START){
            stop();
        }
        if (videoSource != null) {
            videoSource.releaseCapture();
        }
        if (audioSource != null) {
            audioSource.releaseCapture();
        }
        if (encodeMode == 1) {
            encoder.release();
        }
        if (obs != null) {
            obs.release();
        }
        state = State.END;
    }

    /**
     * Clearing the URL makes a later resume do nothing until start is called with a URL.
     */
    @Override
    public void stop() {
        pause();
        pushUrl="";
    }

    public void setMonitorLogParam(String monitorLogParam) {
        this.monitorLogParam = monitorLogParam;
    }

    @Override
    public void resume() {
        // start repeats the full sequence, restarting capture and resending configJson.
        if (isUrlSet()) {
            start(pushUrl);
        }
    }

    /**
     * Returns -1 when liveApi is null and otherwise the liveApi result, as do pushAacData,
     * setVolumeAmplification and setNoiseCancelling.
     */
    public int pushH264Data(byte[] bytes, int offset, int size, long l) {
        return liveApi != null ? liveApi.PushH264DataTs(bytes, offset, size, l) : -1;
    }

    @Override
    public void start(String url) {
        // A null or empty URL is ignored without any callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.pushUrl = url;
        if (this.videoSource != null) {
            int ret = this.videoSource.startCapture();
            if (ret != CaptureSource.STATE_ERROR) {
                notifyError(2, ret, "视频采集启动失败！");
                return;
            }

        }
        if (this.audioSource != null) {
            int ret = this.audioSource.startCapture();
            if (ret != CaptureSource.STATE_ERROR) {
                notifyError(3, ret, "音频采集启动失败");
                return;
            }
        }
        // A non-zero result reports error 2 with extra 3 and returns before publishing.
        if (liveApi.SetParam(configJson, PelvadorLiveApi.LiveCreateType.kLivePublish.getValue()) != 0) {
            notifyError(2, 3, "直播参数有误");
            return;
        }
        // Applied only if set before start; a value set while publishing waits for the next start.
        if (monitorLogParam != null) {
            liveApi.SetMonitorLogParam(monitorLogParam);
        }
        liveApi.StartPublish(url);
        // state becomes START as soon as StartPublish is called, before connect event 0 arrives,
        // while pushing stays false until then.
        state = State.START;
    }

    public int pushAacData(byte[] bytes, int offset, int size, long l) {
        return liveApi != null ? liveApi.PushAACDataTs(bytes, offset, size, l) : -1;
    }

    public boolean isUrlSet() {
        return !TextUtils.isEmpty(pushUrl);
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * These helpers invoke the callback on the calling thread; only calls made from MessageHandler
     * run on the main looper.
     */
    protected void notifyError(int what, int extra, String msg) {
        if (this.callback != null) {
            this.callback.onError(what, extra, msg);
        }
    }

    protected void notifyEvent2(int what, String msg) {
        if (this.callback != null) {
            this.callback.onEvent(what, msg);
        }
    }

    protected void notifyState(final State state) {
        if (this.callback != null) {
            this.callback.onStateChanged(state);
        }
    }

    public int setVolumeAmplification(float param) {
        return liveApi != null ? liveApi.SetVolumeAmplificateSize(param) : -1;
    }

    public int setNoiseCancelling(boolean enable) {
        return liveApi != null ? liveApi.OpenNoiseCancelling(enable) : -1;
    }

    /**
     * Only notifyEvent does work here. It wraps the code and message in a Message for the
     * main-looper handler, so MessageHandler processes events on the main thread.
     */
    class ObsCallback implements PelvadorLiveObs.LiveCallback {
        @Override
        public VideoInfo insertHardDecodedData() {
            return null;
        }

        @Override
        public void notifyEvent(int what, String errorMsg) {
            Message message = new Message();
            message.what = what;
            message.obj = errorMsg;
            handler.sendMessage(message);
        }

        @Override
        public int notifyAudioData(byte[] data, int size) {
            return 0;
        }

        @Override
        public void notifyVideoData(byte[] data, int width, int height) {

        }

        @Override
        public void onHardDecodeVideoData(byte[] bytes, int i, int i1, int i2, long l) {

        }
    }

    class MessageHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            String errorMsg = (String) message.obj;
            switch (message.what) {
                case 0://连接服务器成功
                    pushing = true;
                    state = State.START;
                    notifyState(state);
                    // The encoder is started before its input surface is handed to the video
                    // source, which in this mode must be a CameraCapture or the cast fails.
                    if (encoder != null && encodeMode == 1) {
                        encoder.start();
                        ((CameraCapture) videoSource).setEncSurface(encoder.getInputSurface());
                    }
                    break;
                // pause stops publishing, capture and the encoder but keeps pushUrl, so resume can
                // retry the connection.
                case 1://连接服务器失败
                    pushing = false;
                    notifyError(1, -1, "连接服务器失败！");
                    pause();
                    break;

                case 8: // 发送数据失败
                    pushing = false;
                    notifyError(1, 2, "发送数据失败！");
                    pause();
                    break;
                case 6: //参数设置有误
                    pushing = false;
                    notifyError(1, 3, "参数设置有误!");
                    pause();
                    break;
                case 9:
                    notifyEvent2(4, errorMsg);
                    break;
                case 14://网络阻塞
                    notifyEvent2(5, "网络阻塞");
                    break;
                case 15://网络恢复
                    notifyEvent2(6, "网络恢复");
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    }
}
