/*
 * Runs a live broadcast screen that streams from a VHVideoCaptureView through livePusher, lists
 * channel messages received by imClient and shows the first stream good. onCreate reads room,
 * token, stream and channel from the Intent, binds the layout, builds the pusher, connects
 * imClient and asks LiveStreamManager for the goods. Server results return to onResult keyed by
 * API path and chain onward; for example, finishing runs switchStatus, then room finish, then
 * closes the screen. PushListener switches between live and paused layouts, and the paused,
 * pushStarted and goodsList fields are shared by clicks, keys, lifecycle methods and callbacks.
 */
package com.telnotix.hamster.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.base.BaseActivity;
import app.presenter.LiveStreamManager;
import app.presenter.LiveView;
import app.util.RouteBuilder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.roundimage.TelnoTixSelectableRoundedImageView;
import com.telnotix.flutter.host.MainActivity;
import com.telnotix.hamster.live.adapter.TelnoTixLiveChannelListAdapter;
import com.telnotix.hamster.live.model.CheckableGroup;
import com.telnotix.hamster.live.model.LIVE_CUSTOM_MSG;
import com.telnotix.hamster.live.model.LIVE_GOODS;
import com.telnotix.hamster.live.model.LIVE_MSG;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.NativeCall;
import com.telnotix.util.DateUtil;
import com.telnotix.util.ImageLoaderHelper;
import com.telnotix.util.LogUtils;
import com.telnotix.util.ScreenUtil;
import com.pelvador.framework.connect.PelvadorConnectService;
import com.pelvador.message.ConnectServer;
import com.pelvador.player.Constants;
import com.pelvador.push.VHVideoCaptureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LiveView so LiveStreamManager can deliver API results to onResult once
 * pushPresenter.addListener(this) has run.
 */
public class LivePushActivity extends BaseActivity implements LiveView {

    /**
     * These defaults are replaced in onCreate, and getStringExtra returns null for a missing
     * extra, so roomId, accessToken and channelId can end up null; showRoomId turns a null roomId
     * into empty text.
     */
    private String roomId = "";
    /**
     * Stays 0 when the Intent has no stream_id; only the start and finish buttons check streamId >
     * 0 before calling the presenter.
     */
    private int streamId = 0;
    private String accessToken = "";
    private String channelId = "";

    private LiveStreamManager pushPresenter;

    @BindView(R.id.videoCaptureView)
    VHVideoCaptureView videoCaptureView;
    @BindView(R.id.tv_room_id)
    TextView tvRoomId;
    @BindView(R.id.view_live_status)
    View viewLiveStatus;
    @BindView(R.id.tv_live_status)
    TextView tvLiveStatus;
    @BindView(R.id.tv_live_net_speed)
    TextView tvLiveNetSpeed;
    @BindView(R.id.tv_live_continue_time)
    TextView tvLiveContinueTime;
    @BindView(R.id.ll_live_time_speed)
    LinearLayout llLiveTimeSpeed;
    @BindView(R.id.ll_living_area1)
    LinearLayout llLivingArea1;
    @BindView(R.id.ll_live_bottom_area)
    LinearLayout llLiveBottomArea;
    @BindView(R.id.fl_live_top)
    FrameLayout flLiveTop;
    @BindView(R.id.iv_live_message)
    ImageView ivLiveMessage;
    @BindView(R.id.iv_live_finish)
    ImageView ivLiveFinish;
    @BindView(R.id.iv_live_channel)
    ImageView ivLiveChannel;
    @BindView(R.id.fl_push_start)
    FrameLayout flPushStart;
    @BindView(R.id.fl_live_finish_area)
    FrameLayout flLiveFinishArea;
    @BindView(R.id.btn_changeCamera)
    ImageView btnChangeCamera;
    @BindView(R.id.top_view_back)
    ImageView topViewBack;
    @BindView(R.id.iv_live_set_face)
    ImageView ivLiveSetFace;
    @BindView(R.id.tv_live_set_face)
    TextView tvLiveSetFace;
    @BindView(R.id.iv_live_denoise)
    ImageView ivLiveDenoise;
    @BindView(R.id.tv_live_denoise)
    TextView tvLiveDenoise;
    @BindView(R.id.iv_live_set_audio)
    ImageView ivLiveSetAudio;
    @BindView(R.id.tv_live_set_audio)
    TextView tvLiveSetAudio;
    @BindView(R.id.fl_live_option_area)
    FrameLayout flLiveOptionArea;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.riv_goods_img)
    TelnoTixSelectableRoundedImageView rivGoodsImg;
    @BindView(R.id.tv_sales_volume)
    TextView tvSalesVolume;
    @BindView(R.id.tv_live_price)
    TextView tvLivePrice;
    @BindView(R.id.fl_live_goods_area)
    FrameLayout flLiveGoodsArea;
    @BindView(R.id.lv_live_channel)
    ListView lvLiveChannel;
    @BindView(R.id.fl_live_channel_keyboard)
    FrameLayout flLiveChannelKeyboard;
    @BindView(R.id.et_live_channel)
    EditText etLiveChannel;

    //直播、推流相关
    com.pelvador.push.g pushConfig;
    com.pelvador.push.b_2 audioCapture;
    /**
     * bitrateKbps, frameRate and videoMode are set in showRoomId and read in initPusher, so
     * showRoomId must run first.
     */
    private int bitrateKbps;
    private int frameRate;
    private int videoMode = 2;
    com.pelvador.lss.push.a_2 livePusher;
    /**
     * flashOn and cameraId hold whatever videoCaptureView returns from changeFlash and
     * switchCamera.
     */
    boolean flashOn = false;
    int cameraId = 0;
    /**
     * Counter behind stepBeautyLevel; its value modulo 5 picks the level, where 0 turns beauty
     * off.
     */
    int beautyStep = 1;
    /**
     * audioEnabled, denoiseOn and faceBeautyOn drive updateToggleColors; with these starting
     * values, audio and beauty start highlighted and denoise starts white.
     */
    boolean audioEnabled = true;
    /**
     * Cycled by isMarshmallowOrLater from 0 to 2 to 1 and back to 0.
     */
    int drawMode = 0;
    boolean denoiseOn = false;
    boolean faceBeautyOn = true;
    /**
     * Set true on the first START and never reset, so after the first push the option and keyboard
     * panels no longer bring the start panel back.
     */
    boolean pushStarted = false;

    private TelnoTixLiveChannelListAdapter channelAdapter;
    /**
     * Chat lines shown in lvLiveChannel. The same list object is handed to the adapter in onCreate
     * and capped at 50 entries in ImListener.
     */
    private ArrayList<LIVE_MSG> messageList = new ArrayList<>();

    private com.pelvador.ims.b_2 imClient;
    private CheckableGroup liveRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra("room_id");
        accessToken = getIntent().getStringExtra("access_token");
        streamId = getIntent().getIntExtra("stream_id", 0);
        channelId = getIntent().getStringExtra("channel_id");
        LogUtils.logInfo("===LIVE-roomId===" + roomId);
        LogUtils.logInfo("===LIVE-streamId===" + streamId);
        LogUtils.logInfo("===LIVE-channelId===" + channelId);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_live_push);
        // Binding must come before setupStatusBar, the adapter setup and showRoomId, which all use
        // bound views.
        ButterKnife.bind(this);
        setupStatusBar();
        channelAdapter = new TelnoTixLiveChannelListAdapter(this, messageList);
        lvLiveChannel.setAdapter(channelAdapter);
        etLiveChannel.setOnEditorActionListener(new ChannelEditorActionListener());
        showRoomId();
        // initPusher reads the values showRoomId just set. connectIm runs before the presenter
        // exists, so imClient is ready before any goods result can lead to a speech or refresh
        // message.
        initPusher();
        connectIm();
        pushPresenter = new LiveStreamManager(this);
        pushPresenter.addListener(this);
        // Passes false here, while onActivityResult passes true for the same stream.
        pushPresenter.loadStreamGoods(streamId, false);
    }


    /**
     * livePusher and imClient are both created in onCreate, so this relies on onCreate having
     * completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        livePusher.release();
        imClient.c();
        imClient = null;
    }

    /**
     * Builds imClient from channelId and accessToken and registers ImListener and a
     * connection-state listener; b() is called last, after both are registered.
     */
    private void connectIm() {
        //IM连接初始化
        imClient = new com.pelvador.ims.b_2(channelId, accessToken);
        imClient.a(new ImListener());
        imClient.a(new PelvadorConnectService.h() {
            @Override
            public void a(ConnectServer.State state, int code) {
                if (code == 2) {
                    switch (state) {
                        case STATE_CONNECTIONG:
                            resources.getString(R.string.live_connecting);
                            break;
                        case STATE_DISCONNECT:
                            resources.getString(R.string.live_connect_failed);
                            break;
                        case STATE_CONNECTED:
                            resources.getString(R.string.live_connect_succeed);
                            break;
                    }
                }
            }
        });
        imClient.b();
    }

    /**
     * Back is never passed to the superclass. While livePusher reports START, it pauses and shows
     * the finish panel; when not pushing, it closes the screen. While already paused it does
     * nothing, which leaves the continue and finish choices on screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!paused) {
                if (livePusher.getState() == Constants.State.START) {
                    paused = true;
                    livePusher.pause();
                    flLiveFinishArea.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * True from a user pause (back key or finish icon) until the continue button clears it;
     * onResume and the back key read it.
     */
    boolean paused;

    @Override
    protected void onPause() {
        super.onPause();
        // Only a push in START is paused; a pusher in any other state is left as it is.
        if (livePusher.getState() == Constants.State.START) {
            livePusher.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A push the user paused (back or finish icon) stays paused until "continue".
        if (!paused) {
            livePusher.d();
        }
    }

    /**
     * Handles the clicks wired by the ViewBinder and tells the views apart by id.
     */
    @OnClick({R.id.top_view_back, R.id.iv_live_add_goods, R.id.tv_push_start, R.id.iv_live_setting,
            R.id.tv_live_continue, R.id.tv_live_finish, R.id.ll_live_set_face, R.id.ll_live_denoise
            , R.id.ll_live_set_audio, R.id.tv_live_option_sure, R.id.iv_live_channel, R.id.tv_close_live_channel_keyboard
            , R.id.btn_changeCamera, R.id.iv_live_finish, R.id.ll_live_goods, R.id.iv_live_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            // Opens MainActivity on the live_stream_goods route with the stream id. Request code
            // 101 reloads the goods in onActivityResult, whatever the result code.
            case R.id.iv_live_add_goods:
                Map<String, Object> map = new HashMap<>();
                map.put("stream_id", streamId);
                Intent liveGoodsIntent = new Intent(this, MainActivity.class);
                liveGoodsIntent.putExtra("route", RouteBuilder.buildRequestJson(this, "live_stream_goods", map));
                startActivityForResult(liveGoodsIntent, 101);
                break;
            case R.id.tv_push_start:
                // A missing stream_id leaves streamId at 0, so the button does nothing; otherwise
                // a successful push result in onResult calls togglePush.
                if (streamId > 0) {
                    pushPresenter.pushLiveRoom(streamId);
                }
                break;
            // Sends the current goods as one JSON array string. If toJson throws, the loop stops
            // and only the goods added before it are sent.
            case R.id.ll_live_goods:
                Map<String, Object> goodsMap = new HashMap<>();
                goodsMap.put("stream_id", streamId);
                JSONArray jsonArray = new JSONArray();
                try {
                    for (int i = 0; i < goodsList.size(); i++) {
                        jsonArray.put(goodsList.get(i).toJson());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                goodsMap.put("goods_list", jsonArray.toString());
                Intent goodsSpeechIntent = new Intent(this, MainActivity.class);
                goodsSpeechIntent.putExtra("route", RouteBuilder.buildRequestJson(this, "live_stream_goods_speech", goodsMap));
                startActivityForResult(goodsSpeechIntent, 102);
                break;
            // The settings and channel keyboard panels each hide the bottom bar and start panel,
            // and their close buttons restore them; the start panel returns only before the first
            // START.
            case R.id.iv_live_setting:
                flLiveOptionArea.setVisibility(View.VISIBLE);
                llLiveBottomArea.setVisibility(View.GONE);
                flPushStart.setVisibility(View.GONE);
                break;
            case R.id.tv_live_continue:
                // Acts only after a user pause. togglePush then follows the pusher's state at that
                // moment, and the finish panel is hidden.
                if (paused) {
                    paused = false;
                    togglePush();
                    flLiveFinishArea.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_live_finish:
                // Starts a chain in onResult: a successful channel switchStatus calls
                // finishLiveRoom, and a successful finish closes the activity.
                if (streamId > 0) {
                    pushPresenter.switchChannelStatus(streamId, channelId);
                }
                break;
            case R.id.ll_live_set_face:
                stepBeautyLevel();
                break;
            case R.id.ll_live_denoise:
                toggleDenoise();
                break;
            case R.id.ll_live_set_audio:
                toggleAudio();
                break;
            case R.id.tv_live_option_sure:
                flLiveOptionArea.setVisibility(View.GONE);
                llLiveBottomArea.setVisibility(View.VISIBLE);
                if (!pushStarted) {
                    flPushStart.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_live_channel:
                flLiveChannelKeyboard.setVisibility(View.VISIBLE);
                llLiveBottomArea.setVisibility(View.GONE);
                flPushStart.setVisibility(View.GONE);
                break;
            case R.id.tv_close_live_channel_keyboard:
                flLiveChannelKeyboard.setVisibility(View.GONE);
                llLiveBottomArea.setVisibility(View.VISIBLE);
                if (!pushStarted) {
                    flPushStart.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_changeCamera:
                switchCamera();
                break;
            case R.id.iv_live_finish:
                // Same as the back key while live, but without checking livePusher's state first,
                // so it also pauses a pusher that is not in START.
                if (!paused) {
                    paused = true;
                    livePusher.pause();
                    flLiveFinishArea.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 101 reloads the goods for any result code; 102 replaces goodsList only on RESULT_OK with a
     * goods_list extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            pushPresenter.loadStreamGoods(streamId, true);
        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> jsonList = data.getStringArrayListExtra("goods_list");
                if (jsonList != null) {
                    ArrayList<LIVE_GOODS> resultGoodsList = new ArrayList<>();
                    try {
                        // A bad JSON entry stops the parsing; goods parsed before it still replace
                        // the list.
                        for (String json : jsonList) {
                            resultGoodsList.add(LIVE_GOODS.fromJson(new JSONObject(json)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // clear and addAll change the list object in place; after a goods load in
                    // onResult, that object is pushPresenter.liveGoodsList itself.
                    goodsList.clear();
                    goodsList.addAll(resultGoodsList);
                    refreshGoodsView();
                    sendSpeechGoodsMsg();
                }
            }
        }
    }

    /**
     * flashOn is reset after a switch, so the next disableFileUriExposure call passes true to
     * changeFlash.
     */
    public void switchCamera() {
        cameraId = videoCaptureView.switchCamera();
        flashOn = false;
    }

    /**
     * beautyStep starts at 1, so taps give 2, 3, 4, then 0 (filter off with a toast), then 1, 2
     * and so on. A non-zero value is both the beauty level and the number placed into the toast
     * text.
     */
    public void stepBeautyLevel() {
        beautyStep++;
        int b = beautyStep % 5;
        if (b == 0) {
            faceBeautyOn = false;
            videoCaptureView.setFilterEnable(false);
            new CustomToast(this, R.string.live_beauty_close).show();
        } else {
            faceBeautyOn = true;
            videoCaptureView.setFilterEnable(true);
            videoCaptureView.setBeautyLevel(b);
            String levelView = resources.getString(R.string.live_beauty_level_with).replaceFirst("%s", "" + b);
            new CustomToast(this, levelView).show();
        }
        updateToggleColors();
    }

    public void disableFileUriExposure() {
        // flashOn takes the value changeFlash returns, not the requested one.
        flashOn = videoCaptureView.changeFlash(!flashOn);
    }

    /**
     * Any drawMode outside 0 to 2 is left unchanged but is still applied.
     */
    public void isMarshmallowOrLater() {
        switch (drawMode) {
            case 0:
                drawMode = 2;
                break;
            case 1:
                drawMode = 0;
                break;
            case 2:
                drawMode = 1;
                break;
        }
        videoCaptureView.setCameraDrawMode(drawMode);
    }

    public void toggleDenoise() {
        // Passes the new setting to livePusher.a and then flips denoiseOn itself, whereas
        // toggleAudio stores what setEnable returns.
        livePusher.a(!denoiseOn);
        denoiseOn = !denoiseOn;
        updateToggleColors();
    }

    public void toggleAudio() {
        audioEnabled = audioCapture.setEnable(!audioEnabled);
        updateToggleColors();
    }


    /**
     * Besides the room label, sets 1500 kbps, 15 frames per second and video mode 2 for initPusher
     * to use.
     */
    private void showRoomId() {
        bitrateKbps = 1500;
        frameRate = 15;
        videoMode = 2;
        // Replaces only the first "%s" in the string resource; a missing room_id shows as empty.
        String roomIdString = resources.getString(R.string.live_room_number_with).replaceFirst("%s", roomId == null ? "" : roomId);
        tvRoomId.setText(roomIdString);
    }

    private void initPusher() {
        // pushConfig.i receives bitrateKbps * 1000, which is 1,500,000 with the values from
        // showRoomId, and h receives the frame rate of 15.
        pushConfig = new com.pelvador.push.g(videoMode);
        pushConfig.j = 1;
        pushConfig.n = 1;
        pushConfig.i = bitrateKbps * 1000;
        pushConfig.h = frameRate;

        // Looked up again by id even though ButterKnife already bound this field; the pusher is
        // built from this view and audioCapture.
        videoCaptureView = findViewById(R.id.videoCaptureView);
        audioCapture = new com.pelvador.push.f();
        livePusher = new com.pelvador.lss.push.a_2(videoCaptureView, audioCapture, pushConfig);
        livePusher.a(new PushListener());
        // Applies the starting toggle colours now that the views and flags are in place.
        updateToggleColors();
    }

    /**
     * On Lollipop and later the translucent flag added for KitKat is cleared again and replaced by
     * a transparent status bar with the layout drawn behind it; Android P and later also paint the
     * navigation bar and its divider black. flLiveTop is then padded by the status bar height so
     * its contents sit below the bar.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setNavigationBarColor(Color.parseColor("#000000"));//导航栏颜色
                window.setNavigationBarDividerColor(Color.parseColor("#000000"));//导航栏区域分开色彩
            } else {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flLiveTop.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Shows elapsedSeconds, reposts itself one second later and only then increments, so the first
     * tick shows 0 and each later tick shows one more.
     */
    private class ElapsedTimer implements Runnable {
        @Override
        public void run() {
            tvLiveContinueTime.setText(DateUtil.formatDuration(elapsedSeconds));
            handler.postDelayed(this, 1000L);
            elapsedSeconds++;
        }
    }

    /**
     * Not reset on STOP, so after the next START posts a new timer the live time continues from
     * where it paused.
     */
    private long elapsedSeconds = 0;

    private ElapsedTimer elapsedTimer;

    /**
     * Each toggle is drawn in live_color when on and in white when off, on both its text and its
     * icon.
     */
    private void updateToggleColors() {
        if (audioEnabled) {
            tvLiveSetAudio.setTextColor(resources.getColor(R.color.live_color));
            ivLiveSetAudio.setColorFilter(resources.getColor(R.color.live_color));
        } else {
            tvLiveSetAudio.setTextColor(resources.getColor(cn.itguy.zxingportrait.R.color.white));
            ivLiveSetAudio.setColorFilter(resources.getColor(cn.itguy.zxingportrait.R.color.white));
        }

        if (denoiseOn) {
            tvLiveDenoise.setTextColor(resources.getColor(R.color.live_color));
            ivLiveDenoise.setColorFilter(resources.getColor(R.color.live_color));
        } else {
            tvLiveDenoise.setTextColor(resources.getColor(cn.itguy.zxingportrait.R.color.white));
            ivLiveDenoise.setColorFilter(resources.getColor(cn.itguy.zxingportrait.R.color.white));
        }

        if (faceBeautyOn) {
            tvLiveSetFace.setTextColor(resources.getColor(R.color.live_color));
            ivLiveSetFace.setColorFilter(resources.getColor(R.color.live_color));
        } else {
            tvLiveSetFace.setTextColor(resources.getColor(cn.itguy.zxingportrait.R.color.white));
            ivLiveSetFace.setColorFilter(resources.getColor(cn.itguy.zxingportrait.R.color.white));
        }
    }

    /**
     * The API path is first mapped to a case number. An unknown path gives -1 and does nothing,
     * and every handled case acts only when getSucceed() returns 1.
     */
    @Override
    public void onResult(String path, String tag, ApiResult result, NativeCall call) {
        int resultType = -1;
        switch (path) {
            case "v2/store/live/room/push":
                resultType = 0;
                break;
            case "v2/store/live/room/finish":
                resultType = 1;
                break;
            case "v2/store/live/channel/switchStatus":
                resultType = 2;
                break;
            case "v2/store/live/stream/goods/list":
                resultType = 3;
                break;
            default:
                break;
        }
        switch (resultType) {
            case 0:
                if (result.getSucceed() == 1) {
                    togglePush();
                }
                break;
            case 1:
                if (result.getSucceed() == 1) {
                    finish();
                }
                break;
            case 2:
                if (result.getSucceed() == 1) {
                    pushPresenter.finishLiveRoom(streamId);
                }
                break;
            case 3:
                if (result.getSucceed() == 1) {
                    // Takes the presenter's list object itself, not a copy.
                    goodsList = pushPresenter.liveGoodsList;
                    refreshGoodsView();
                    // call may be null; the refresh message goes out only when its boolean
                    // parameter is set.
                    if (call != null && call.isBooleanParams()) {
                        sendRefreshGoodsMsg();
                    }
                }
                break;
        }
    }

    /**
     * Pauses while in START; otherwise livePusher.a() decides between calling d() and a(roomId,
     * accessToken). The start button reaches this through the push result, and the continue button
     * calls it directly.
     */
    public void togglePush() {
        if (livePusher.getState() == Constants.State.START) {
            livePusher.pause();
        } else {
            if (livePusher.a()) {
                livePusher.d();
            } else {
                livePusher.a(roomId, accessToken);
            }
        }
    }

    /**
     * Replaced by reference in onResult, changed in place in onActivityResult and read for the
     * first good by the views and both IM messages.
     */
    public ArrayList<LIVE_GOODS> goodsList = new ArrayList<>();

    /**
     * 发送替换直播间商品的自定义消息
     */
    private void sendRefreshGoodsMsg() {
        // Sent even for an empty list, in which case the content stays unset; a send failure is
        // only logged.
        LIVE_CUSTOM_MSG customMsg = new LIVE_CUSTOM_MSG();
        customMsg.setType("live_goods_refresh");
        if (goodsList.size() > 0) {
            customMsg.setContent("" + goodsList.get(0).getGoods_id());
        }
        try {
            JSONObject jsonObject = customMsg.toJson();
            imClient.a(jsonObject.toString(), new com.pelvador.ims.b_2.a_2() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void a(int code, String msg) {
                    Log.e("Custom-IMACt", "errorCode:" + code + "&errorMsg:" + msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送讲解商品的自定义消息
     */
    private void sendSpeechGoodsMsg() {
        // Nothing is sent for an empty list; the content is the first good's id as text.
        if (goodsList.size() > 0) {
            LIVE_CUSTOM_MSG customMsg = new LIVE_CUSTOM_MSG();
            customMsg.setType("live_goods_speech");
            customMsg.setContent("" + goodsList.get(0).getGoods_id());
            try {
                JSONObject jsonObject = customMsg.toJson();
                imClient.a(jsonObject.toString(), new com.pelvador.ims.b_2.a_2() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void a(int code, String msg) {
                        Log.e("Custom-IMACt", "errorCode:" + code + "&errorMsg:" + msg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshGoodsView() {
        // Only the first good is shown. With an empty list the area is hidden; goods shown again
        // bring it back while live, and START shows it otherwise.
        if (goodsList.size() > 0) {
            // A good without img shows no picture.
            ImageLoaderHelper.init(LivePushActivity.this)
                    .displayImage(rivGoodsImg, goodsList.get(0).getImg() == null ? null : goodsList.get(0).getImg().getThumb());
            tvGoodsName.setText(goodsList.get(0).getGoods_name());
            tvLivePrice.setText(goodsList.get(0).getFormatted_live_price());
            // Goods that arrive while live are shown at once; before START, START shows them.
            if (pushStarted) {
                flLiveGoodsArea.setVisibility(View.VISIBLE);
            }
        } else {
            flLiveGoodsArea.setVisibility(View.GONE);
        }
    }

    /**
     * Receives pusher callbacks and switches the screen between its live and paused layouts.
     */
    class PushListener implements com.pelvador.player.f {

        @Override
        public void a(Constants.State state) {
            LogUtils.logInfo("===onStateChanged===" + state);
            switch (state) {
                case START:
                    llLiveTimeSpeed.setVisibility(View.VISIBLE);
                    topViewBack.setVisibility(View.GONE);
                    viewLiveStatus.setBackgroundResource(R.drawable.oval_myred_bg);
                    tvLiveStatus.setText(R.string.live_living);
                    flPushStart.setVisibility(View.GONE);
                    ivLiveMessage.setVisibility(View.VISIBLE);
                    ivLiveFinish.setVisibility(View.VISIBLE);
                    pushStarted = true;
                    //通知调用方推流已开始
                    setResult(RESULT_OK);
                    // Goods loaded before the push are shown and announced here, which matches the
                    // rule in refreshGoodsView.
                    if (goodsList.size() > 0) {
                        flLiveGoodsArea.setVisibility(View.VISIBLE);
                        sendSpeechGoodsMsg();
                    }
                    // The null check stops a repeated START from posting a second timer, which
                    // would make the count run twice as fast.
                    if (null == elapsedTimer) {
                        elapsedTimer = new ElapsedTimer();
                        handler.postDelayed(elapsedTimer, 0);
                    }
                    break;
                case STOP:
                    llLiveTimeSpeed.setVisibility(View.GONE);
                    topViewBack.setVisibility(View.GONE);
                    viewLiveStatus.setBackgroundResource(R.drawable.oval_green_bg);
                    tvLiveStatus.setText(R.string.live_paused);
                    flPushStart.setVisibility(View.GONE);
                    ivLiveMessage.setVisibility(View.VISIBLE);
                    ivLiveFinish.setVisibility(View.VISIBLE);
                    // The timer is removed and nulled so the next START posts a fresh one;
                    // elapsedSeconds is kept.
                    handler.removeCallbacks(elapsedTimer);
                    elapsedTimer = null;
                    break;
            }
        }

        /**
         * An error only shows a short toast with both codes and the message; no state or layout
         * changes.
         */
        @Override
        public void a(int errCode, int cdnError, String msg) {
            Toast.makeText(LivePushActivity.this, "push error,errorCode:" + errCode + ",innerCode:" + cdnError + ",msg:" + msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void a(int flag, String params) {
            //默认单位 kbps
            if (flag == 4) {
                tvLiveNetSpeed.setText(params+"kbps");
            }
        }
    }

    /**
     * Returns true for every action, so the editor never falls back to its default handling; only
     * IME_ACTION_SEND sends the text.
     */
    class ChannelEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                imClient.b(v.getText().toString(), new com.pelvador.ims.b_2.a_2() {
                    @Override
                    public void onSuccess() {
                        // The text is cleared and the keyboard hidden only on success, so a failed
                        // send leaves the text for another try.
                        etLiveChannel.setText("");
                        hideKeyboard(etLiveChannel);
                    }

                    @Override
                    public void a(int code, String msg) {
                        Log.e("imact", "errorCode:" + code + "&errorMsg:" + msg);
                    }
                });
            }
            return true;
        }
    }

    /**
     * Receives channel data for imClient; c turns each chat message into a LIVE_MSG line in
     * messageList.
     */
    class ImListener implements com.pelvador.ims.b_2.c_2 {
        @Override
        public void a(String msg) {
            try {
                JSONObject json = new JSONObject(msg);
                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson != null) {
                    dataJson.optInt("channel_disable");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Messages with an empty service_type and service_custom messages are dropped before any
         * list change.
         */
        @Override
        public void c(final String msg) {
            LogUtils.logInfo("===msg===" + msg);
            try {
                JSONObject json = new JSONObject(msg);
                String serviceType = json.optString("service_type");
                String senderId = json.optString("sender_id");
                json.optString("date_time");
                String data = json.optString("data");

                if (!TextUtils.isEmpty(serviceType)) {
                    if (serviceType.equals("service_custom")) {
                        return;
                    }
                    LIVE_MSG qfMsg = new LIVE_MSG();
                    qfMsg.setService_type(serviceType);
                    // optString returns an empty string for a missing data key, and new JSONObject
                    // of that throws, so the catch skips such a message.
                    JSONObject dataJson = new JSONObject(data);
                    // The name defaults to sender_id, is replaced by the context's nick_name when
                    // that is non-empty, and then by target_id when that is non-empty; with
                    // sender_id u1, nick_name n1 and target_id u2 the line shows u2.
                    String nickName = senderId;
                    String context = json.optString("context");
                    if (!TextUtils.isEmpty(context)) {
                        JSONObject contextJson = new JSONObject(context);
                        nickName = contextJson.optString("nick_name");
                        contextJson.optString("avatar");
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = senderId;
                        }
                    }
                    String textContent = dataJson.optString("text_content");
                    String type = dataJson.optString("type");
                    String targetId = dataJson.optString("target_id");
                    if (!TextUtils.isEmpty(targetId)) {
                        nickName = targetId;
                    }

                    qfMsg.setNick_name(nickName);
                    qfMsg.setType(type);
                    qfMsg.setUser_id(senderId);
                    qfMsg.setContent(textContent);

                    json.optInt("uv");

                    messageList.add(qfMsg);
                    // The 51st message removes the oldest one, so at most 50 are kept.
                    if (messageList.size() > 50) {
                        messageList.remove(0);
                    }

                    channelAdapter.notifyDataSetChanged();
                    // Scrolls to the newest line after the adapter is told the list changed.
                    lvLiveChannel.setSelection(channelAdapter.getCount() - 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
