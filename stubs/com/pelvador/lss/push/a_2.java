// Stand-in for the live SDK's room pusher, com.pelvador.lss.push.a_2 (VHLivePusher; its native push
// engine, camera, microphone and the live cloud's publish lookup are not to be had here). A state
// machine IDLE -> START <-> STOP -> END that tells its listener on the main thread, as the SDK
// does. As called:
//   a(listener)            sets the listener (com.pelvador.player.f);
//   a(roomId, accessToken) starts: event -257 "starting", then START. An empty room id or token
//                          is refused the way a failed connect is reported (error 1, inner -1);
//   getState()             the state the listener was last told;
//   pause()                START -> STOP;
//   a()                    true once a push has reached START (it can be resumed);
//   d()                    resumes STOP -> START when resumable; otherwise nothing;
//   a(boolean)             noise cancelling on/off;
//   release()              -> END; nothing is told afterwards.
package com.pelvador.lss.push;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvador.player.Constants;
import com.pelvador.player.f;
import com.pelvador.push.VHVideoCaptureView;
import com.pelvador.push.b_2;
import com.pelvador.push.g;

public class a_2 {
    private final VHVideoCaptureView videoCapture;
    private final b_2 audioCapture;
    private final g config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private f listener;
    private Constants.State state = Constants.State.IDLE;
    private boolean starting = false;
    private boolean resumable = false;
    private boolean noiseCancelling = false;
    private String roomId;
    private String accessToken;

    public a_2(VHVideoCaptureView videoCapture, b_2 audioCapture, g config) {
        this.videoCapture = videoCapture;
        this.audioCapture = audioCapture;
        this.config = config;
    }

    public void a(f listener) {
        this.listener = listener;
    }

    public Constants.State getState() {
        return state;
    }

    public void a(String roomId, String accessToken) {
        if (state == Constants.State.END || state == Constants.State.START || starting) {
            return;
        }
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(accessToken)) {
            main.post(() -> {
                if (listener != null && state != Constants.State.END) {
                    listener.a(1, -1, "roomId or accessToken is empty");
                }
            });
            return;
        }
        this.roomId = roomId;
        this.accessToken = accessToken;
        starting = true;
        main.post(() -> {
            if (state == Constants.State.END) {
                return;
            }
            if (listener != null) {
                listener.a(-257, "starting");
            }
            starting = false;
            resumable = true;
            changeState(Constants.State.START);
        });
    }

    public void pause() {
        if (state == Constants.State.START) {
            changeState(Constants.State.STOP);
        }
    }

    public boolean a() {
        return resumable && state != Constants.State.END;
    }

    public void d() {
        if (state == Constants.State.STOP && resumable) {
            changeState(Constants.State.START);
        }
    }

    public void a(boolean enable) {
        noiseCancelling = enable;
    }

    public void release() {
        state = Constants.State.END;
        starting = false;
        main.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void changeState(final Constants.State newState) {
        state = newState;
        main.post(() -> {
            if (listener != null && state != Constants.State.END) {
                listener.a(newState);
            }
        });
    }
}
