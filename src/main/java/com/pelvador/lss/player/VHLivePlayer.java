/*
 * Live-stream controller that wraps a StreamPlayer, turns a room into dispatch and default stream
 * addresses, starts playback and relays room messages and connection states to the caller. Builder
 * creates the single instance and forwards its settings straight to it. startWithRoom asks RoomApi
 * for watch info, and on the OkHttp thread parseDispatchResponse fills dispatchUrl, defaultUrls,
 * reportInfo and the watermark fields that startPlayer then hands to the player before registering
 * with ConnectManager. Errors and events reach the PlayerCallback through mainHandler, so they
 * arrive on the main thread. release stops and drops the player and unregisters from
 * ConnectManager.
 */
package com.pelvador.lss.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;

import com.pelvador.framework.ConnectManager;
import com.pelvador.framework.connect.ConnectListener;
import com.pelvador.framework.connect.PelvadorConnectService;
import com.pelvador.logmanager.L;
import com.pelvador.logmanager.PingbackReporter;
import com.pelvador.logmanager.SessionInfo;
import com.pelvador.lss.RoomApi;
import com.pelvador.message.ConnectServer;
import com.pelvador.player.Constants;
import com.pelvador.player.LiveController;
import com.pelvador.player.PlayerCallback;
import com.pelvador.player.StreamPlayer;
import com.pelvador.player.live.video.AudioSink;
import com.pelvador.player.live.video.VideoRenderer;
import com.pelvador.player.stream.play.impl.VHVideoPlayerView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VHLivePlayer implements LiveController, ConnectListener {
    private static final String TAG = "VHLivePlayer";
    /**
     * Filled by parseDispatchResponse; position 0 means startPlayer loads no watermark, and 1 to 4
     * pick the gravity in loadWatermark.
     */
    private String watermarkUrl = "";
    private int watermarkPosition = 0;
    private String dispatchUrl;
    /**
     * The parsed watch-info response with its data replaced by the default_server object, passed
     * as the second argument to player.start.
     */
    private String defaultUrls;
    private String roomId;
    private StreamPlayer player;
    private VideoRenderer displayView;
    private PlayerCallback callback;
    private PelvadorConnectService.h connectListener;
    /**
     * Set only when the view is a VHVideoPlayerView; loadWatermark needs its resources to build
     * the drawable.
     */
    private Context context;
    private Handler mainHandler;
    private String reportInfo;
    /**
     * Written from the OkHttp callback thread and read on the caller's thread in requestWatchInfo.
     */
    private boolean requesting = false;


    /**
     * Private so instances come only from Builder; mainHandler is bound to the main looper, so
     * every runnable posted to it runs on the main thread.
     */
    private VHLivePlayer() {
        player = new StreamPlayer(null, 1);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void play() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long position) {

    }

    @Override
    public Constants.State getState() {
        return player.getState();
    }

    /**
     * After release, player is null; of the public methods only release and isPlaying check for
     * that, so the others must not be called afterwards.
     */
    @Override
    public void release() {
        if (player == null) {
            return;
        }
        // Clearing both callbacks first keeps new events from reaching the caller while the player
        // stops; the ConnectManager registration made in startPlayer is undone last.
        callback = null;
        player.setCallback((PlayerCallback) null);
        player.stop();
        player.release();
        player = null;
        ConnectManager.getInstance().removeListener(this);
    }

    @Override
    public void setView(VideoRenderer mDisplayView) {
        this.displayView = mDisplayView;
        // Other renderer types leave context unset, which is fine because startPlayer only loads
        // watermarks for VHVideoPlayerView.
        if (displayView instanceof VHVideoPlayerView) {
            this.context = ((VHVideoPlayerView) displayView).getContext();
        }
        player.setView(displayView);
    }

    @Override
    public void setSurface(SurfaceView mDisplayView) {

    }

    @Override
    public void setDrawMode(int mode) {
        player.setDrawMode(mode);
    }

    @Override
    public void setListener(AudioSink listener) {
        player.setListener(listener);
    }

    @Override
    public void setCallback(PlayerCallback callback) {
        // Kept locally for dispatchError and dispatchEvent, and also handed to the player, so both
        // sources report to the same callback.
        this.callback = callback;
        player.setCallback(callback);
    }

    @Override
    public void setSubtitle(String path) {

    }

    @Override
    public void setAudioTrack(String path) {

    }

    public void setSource(String source) {
        player.setSource(source);
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public float getSpeed(float speed) {
        return 1;
    }

    @Override
    public void stop() {
        player.stop();
    }

    private void setMode(int mode) {
        player.setMode(mode);
    }

    private void setSpeed(int rate) {
        player.setSpeed(rate);
    }

    /**
     * setAudioMode and setVideoMode both forward to setBufferTime, so whichever runs last decides
     * the buffer time.
     */
    private void setAudioMode(int mode) {
        player.setBufferTime(mode);
    }

    private void setVideoMode(int mode) {
        player.setBufferTime(mode);
    }

    private void setVolume(int volume) {
        player.setVolume(volume);
    }


    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }


    public int getCacheSize() {
        return player.getCacheSize();
    }

    /**
     * True only after a parse with code 200 and stream_status 1 has set dispatchUrl.
     */
    public boolean hasUrl() {
        return !TextUtils.isEmpty(dispatchUrl);
    }

    private void requestWatchInfo(final String roomId, final String token) {

        // Guards against overlapping room lookups; the flag is cleared on failure and once a
        // response has been handled, whether or not reading it succeeds.
        if (requesting) return;
        requesting = true;
        // Both callback methods run on OkHttp's worker thread, not the caller's.
        RoomApi.getWatchInfo(roomId, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Clears the flag first so a later startWithRoom can retry, then sends a "-1"
                // pingback and a -1 event to the callback.
                requesting = false;
                PingbackReporter.getInstance().setErrorMessage("-1");
                PingbackReporter.getInstance().report("2003", false, null);
                dispatchEvent(-1, "error network,please try later！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String str = response.body().string();
                    L.verbose(TAG, str);
                    // roomId is recorded and playback started only on a successful parse; the
                    // player check covers a release that happened while the request was in flight.
                    if (parseDispatchResponse(str, roomId, token)) {
                        VHLivePlayer.this.roomId = roomId;
                        if (player != null) {
                            startPlayer();//开始播放
                        }
                    }
                } finally {
                    requesting = false;
                }
            }
        });
    }

    /**
     * Calls are dropped when either argument is empty or the player is in START; any other state,
     * such as paused, triggers a new room lookup.
     */
    public void startWithRoom(String roomId, String token) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(token)) {
            L.error(TAG, "roomId or accessToken should not be null");
            return;
        }
        if (player.getState() == Constants.State.START) {//正在播放
            L.error(TAG, "player has already started");
            return;
        }
        requestWatchInfo(roomId, token);
    }

    @Override
    public void onConnectState(ConnectServer.State state, int isRestart) {
        if (connectListener != null) {
            connectListener.a(state, isRestart);
        }

    }

    /**
     * Returns true only when code is 200 and stream_status is 1. For example, dispatch_server "D",
     * rand "r", app_type 3 and roomId "42" give dispatchUrl
     * "D/api/dispatch_play?webinar_id=42&rand=r&uid=id&bu=1&app_type=3".
     */
    private boolean parseDispatchResponse(String str, String roomId, String accessToken) {
        boolean success = false;
        try {
            JSONObject entity = new JSONObject(str);
            String msg = entity.optString("msg");
            int code = entity.optInt("code");
            // A non-200 code sends an error with the server message and a "code:msg" pingback,
            // then returns before the success report below.
            if (code != 200) {
                dispatchError(-1, msg);
                PingbackReporter.getInstance().setErrorMessage(code + ":" + msg);
                PingbackReporter.getInstance().report("2003", false, null);
                return false;
            } else {
                JSONObject data = entity.optJSONObject("data");
                JSONObject defaultServer = data.optJSONObject("default_server");
                // A missing stream_status counts as 1, so the stream is treated as live.
                int status = data.has("stream_status") ? data.optInt("stream_status") : 1;
                if (status == 1) { //有流才走此逻辑
                    success = true;
                    SessionInfo.getInstance().extraInfo = roomId;
                    reportInfo = SessionInfo.getInstance().toString();
                    Log.e(TAG, "getData: " + reportInfo);
                    //dispatch_play接口请求地址
                    this.dispatchUrl = data.optString("dispatch_server")
                            + "/api/dispatch_play?webinar_id=" + roomId
                            + "&rand=" + defaultServer.optString("rand")
                            + "&uid=" + "id"
                            + "&bu=1"
                            + "&app_type=" + data.optInt("app_type");
                    // Runs after dispatchUrl is built, so the original data object has already
                    // been read; defaultUrls keeps the outer code and msg with default_server as
                    // its data.
                    entity.put("data", defaultServer); //替换默认值
                    defaultUrls = entity.toString();
                    L.verbose(TAG, "mDefaultURLS:" + this.defaultUrls);
                    JSONObject watermark = data.optJSONObject("watermark");
                    this.watermarkUrl = watermark.optString("url");
                    this.watermarkPosition = watermark.optInt("position");
                } else {
                    // With no stream, success stays false but the code still falls through to the
                    // success pingback below.
                    dispatchEvent(-275, "There is no stream push !");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PingbackReporter.getInstance().setErrorMessage("-2");
            PingbackReporter.getInstance().report("2003", false, null);
            return false;
        }
        // If the success pingback itself throws, a "-2" failure report is sent instead, but the
        // parse result is still returned.
        try {
            PingbackReporter.getInstance().report("2003", null);
        } catch (Exception e) {
            e.printStackTrace();
            PingbackReporter.getInstance().setErrorMessage("-2");
            PingbackReporter.getInstance().report("2003", false, null);
        }
        return success;
    }

    @Override
    public void onMessage(final String str) {

        if (TextUtils.isEmpty(str)) return;
        try {
            JSONObject obj = new JSONObject(str);
            String key = obj.optString("service_type");
            if (TextUtils.isEmpty(key)) return;

            if (key.equals(RoomApi.SERVICE_ROOM)) {
                String data = obj.optString("data");
                obj = new JSONObject(data);
                String type = obj.optString("type");
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals(RoomApi.LIVE_START)) {
                        dispatchEvent(-272, obj.toString());
                    } else if (type.equals(RoomApi.LIVE_OVER)) {
                        dispatchEvent(-273, obj.toString());
                    } else if (type.equals(RoomApi.LIVE_CONVERTED)) {
                        if (player != null) {
                            player.onLiveConverted();
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the OkHttp thread from onResponse; reportInfo must be set before start so the
     * player has it for the session.
     */
    private void startPlayer() {
        if (player == null)
            return;
        player.setReportInfo(reportInfo);
        Log.e(TAG, "start: " + reportInfo);
        player.start(this.dispatchUrl, this.defaultUrls);
        ConnectManager.getInstance().addListener(this);

        // Loads a watermark only for a VHVideoPlayerView that has none yet, so restarting the same
        // view does not load it again.
        if (watermarkPosition != 0 && displayView != null && displayView instanceof VHVideoPlayerView
                && (((VHVideoPlayerView) displayView).getWaterMark() == null)) {
            //加载
            loadWatermark();
        }
    }

    private void loadWatermark() {
        // Network and decoding run on a new thread with 5-second connect and read timeouts, and
        // only the view update is posted to the main thread; errors are just logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //创建一个URL对象
                    URL url = new URL(watermarkUrl);
                    //创建一个HTTP连接
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    //使用IO流获取数据
                    urlConn.setConnectTimeout(5000);
                    urlConn.setReadTimeout(5000);
                    InputStream input = urlConn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checks again because another load may have set a watermark in the
                            // meantime. Positions 1 and 2 map to left and right, 3 to bottom-right
                            // and 4 to bottom-left; any other value leaves the gravity unchanged.
                            if (displayView != null && (((VHVideoPlayerView) displayView).getWaterMark() == null)) {
                                ((VHVideoPlayerView) displayView).setWaterMark(drawable);
                                switch (watermarkPosition) {
                                    case 1:
                                        ((VHVideoPlayerView) displayView).setWaterMarkGravity(Gravity.LEFT);
                                        break;
                                    case 2:
                                        ((VHVideoPlayerView) displayView).setWaterMarkGravity(Gravity.RIGHT);
                                        break;
                                    case 3:
                                        ((VHVideoPlayerView) displayView).setWaterMarkGravity(Gravity.BOTTOM | Gravity.RIGHT);
                                        break;
                                    case 4:
                                        ((VHVideoPlayerView) displayView).setWaterMarkGravity(Gravity.BOTTOM | Gravity.LEFT);
                                        break;
                                }
                            }
                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Nothing is sent when no callback is set; the error goes out on the main thread with 0 as its
     * second argument.
     */
    private void dispatchError(final int code, final String error) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, 0, error);
                }
            });

        }
    }

    /**
     * Like dispatchError, this posts to the main thread and sends nothing when no callback is set.
     */
    private void dispatchEvent(final int code, final String obj) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onEvent(code, obj);
                }
            });
        }
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    public void setConnectListener(PelvadorConnectService.h listener) {

        this.connectListener = listener;

    }

    /**
     * The instance is created when the Builder is, each setter applies at once, and build returns
     * that same object every time.
     */
    public static class Builder {

        VHLivePlayer player = new VHLivePlayer();

        public Builder() {

        }

        public Builder setListener(final AudioSink listener) {
            player.setListener(listener);
            return this;
        }

        /**
         * Only positive values are applied; this path reaches player.setBufferTime through
         * setAudioMode.
         */
        public Builder setBufferTime(int mode) {
            if (mode > 0) {
                player.setAudioMode(mode);
            }
            return this;
        }

        /**
         * Positive values go to player.setMode, not to setSpeed.
         */
        public Builder setRate(int mode) {
            if (mode > 0) {
                player.setMode(mode);
            }
            return this;
        }


        public Builder setView(VideoRenderer displayView) {
            player.setView(displayView);
            return this;
        }


        public Builder setCallback(final PlayerCallback callback) {
            player.setCallback(callback);
            return this;
        }


        /**
         * Also ends in player.setBufferTime, through setVideoMode, so between this and
         * setBufferTime the later call wins.
         */
        public Builder setMode(int mode) {
            if (mode > 0) {
                player.setVideoMode(mode);
            }
            return this;
        }


        public VHLivePlayer build() {
            return player;
        }

    }

}
