package com.telnotix.hamster.live;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvador.player.Constants;
import com.pelvador.push.VHVideoCaptureView;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.activity.BaseActivity;

/**
 * Pushes a stream straight into a live-cloud room, without the shop's stream records. The room id
 * comes in the "channelid" extra and its access token in "token" (LiveTestActivity opens this
 * screen after creating both). The push button starts the push, pauses it while live and
 * continues it when paused; the camera button switches the camera. Leaving the screen pauses a
 * running push, coming back continues it unless the user paused it.
 */
public class LiveStreamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * getStringExtra gives null when the extra is absent, so both may be null after onCreate; only
     * the room number text guards against that.
     */
    private String roomId = "";
    private String accessToken = "";

    private VHVideoCaptureView videoCaptureView;
    private TextView tvRoomId;
    private TextView tvLiveStatus;
    private TextView tvPushStart;

    private com.pelvador.lss.push.a_2 livePusher;
    /** Set when the user pauses with the push button, cleared when the user continues. */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra("channelid");
        accessToken = getIntent().getStringExtra("token");
        // Keeps the display awake while this window is shown, so the screen does not turn off
        // during a push.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_live_stream);
        videoCaptureView = findViewById(R.id.videoCaptureView);
        tvRoomId = findViewById(R.id.tv_room_id);
        tvLiveStatus = findViewById(R.id.tv_live_status);
        tvPushStart = findViewById(R.id.tv_push_start);
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.btn_changeCamera).setOnClickListener(this);
        tvPushStart.setOnClickListener(this);

        // Only the first "%s" in the string is filled in; a null room id shows as empty.
        tvRoomId.setText(resources.getString(R.string.live_room_number_with)
                .replaceFirst("%s", roomId == null ? "" : roomId));

        // The same settings as the shop's push screen: 720p, 15 fps, 1500 kbps.
        com.pelvador.push.g pushConfig = new com.pelvador.push.g(2);
        pushConfig.j = 1;
        pushConfig.n = 1;
        pushConfig.i = 1500 * 1000;
        pushConfig.h = 15;
        // The pusher is built on videoCaptureView, and onDestroy releases both.
        livePusher = new com.pelvador.lss.push.a_2(videoCaptureView, new com.pelvador.push.f(), pushConfig);
        livePusher.a(new PushListener());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_view_back) {
            finish();
        } else if (id == R.id.btn_changeCamera) {
            videoCaptureView.switchCamera();
        } else if (id == R.id.tv_push_start) {
            // A running push is paused and the user's pause is remembered. The flag is cleared
            // only by this button's continue branch.
            if (livePusher.getState() == Constants.State.START) {
                paused = true;
                livePusher.pause();
            } else if (livePusher.a()) {
                paused = false;
                livePusher.d();
            } else {
                livePusher.a(roomId, accessToken);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without setting paused, so onResume continues a push that was paused only because
        // the screen was left.
        if (livePusher.getState() == Constants.State.START) {
            livePusher.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the call only after a user pause; a push paused by onPause alone is continued
        // here.
        if (!paused) {
            livePusher.d();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        livePusher.release();
        videoCaptureView.release();
    }

    class PushListener implements com.pelvador.player.f {
        @Override
        public void a(Constants.State state) {
            // Only START and STOP change the texts; other states leave them as they were.
            switch (state) {
                case START:
                    tvLiveStatus.setText(R.string.live_living);
                    tvPushStart.setText(R.string.live_pause);
                    break;
                case STOP:
                    tvLiveStatus.setText(R.string.live_paused);
                    tvPushStart.setText(R.string.live_continue);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void a(int event, String msg) {
        }

        @Override
        public void a(int errorCode, int innerCode, String msg) {
            // Shows both codes and the message exactly as received.
            Toast.makeText(LiveStreamActivity.this, "push error,errorCode:" + errorCode + ",innerCode:" + innerCode + ",msg:" + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
