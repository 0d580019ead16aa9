/*
 * Hosts a camera capture view as a Flutter platform view and drives a push pipeline from Flutter
 * method calls. The constructor wires a stream config, the capture view and a pusher into one
 * wrapper object and attaches a listener. onMethodCall maps "push", "resume", "pause" and
 * "release" onto that wrapper. The listener turns start, stop and one event code into maps sent
 * through the shared EventBuffer.
 */
package app.live.pusher;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.live.events.EventBuffer;

import com.telnotix.util.LogUtils;
import com.pelvador.player.Constants;
import com.pelvador.push.VHVideoCaptureView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class LivePusherPlatformView implements PlatformView, MethodChannel.MethodCallHandler {
    private Context context;
    private final EventBuffer eventBuffer;
    private com.pelvador.lss.push.a_2 livePusher;
    private VHVideoCaptureView captureView;

    private com.pelvador.push.b_2 pusher;
    public LivePusherPlatformView(Context context, Activity activity, int id, BinaryMessenger messenger, EventBuffer eventBuffer) {
        this.context = context;
        this.eventBuffer = eventBuffer;
        // Every view registers on the same channel name, and the messenger keeps one handler per
        // name, so calls reach the view created last.
        new MethodChannel(messenger, "com.telnotix.shopkeeper/live_pusher/methodChannel").setMethodCallHandler(this);

        com.pelvador.push.g streamConfig = new com.pelvador.push.g(2);
        streamConfig.j = 1;
        streamConfig.n = 1;
        streamConfig.i = 1500000;
        streamConfig.h = 15;

        captureView = new VHVideoCaptureView(activity);
        pusher = new com.pelvador.push.f();
        livePusher = new com.pelvador.lss.push.a_2(captureView, pusher, streamConfig);
        livePusher.a(new PusherListener());
    }

    @Override
    public View getView() {
        return captureView;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        LogUtils.logInfo("===call.method===" + call.method);
        switch (call.method) {
            case "push":
                String roomId = call.argument("roomId");
                String accessToken = call.argument("accessToken");
                LogUtils.logInfo("===roomId===" + roomId);
                // The token is logged only as null or a mask, never as its value.
                LogUtils.logInfo("===accessToken===" + (accessToken == null ? "null" : "***"));
                // "push" acts as a toggle. In the START state it pauses; otherwise it resumes or
                // starts depending on livePusher.a(). Every branch replies "start", even the one
                // that paused.
                if (livePusher.getState() == Constants.State.START) {//直播中
                    livePusher.pause();
                } else if (livePusher.a()) {//暂停开始推流
                    livePusher.d();
                } else {//初始开始推流
                    livePusher.a(roomId, accessToken);
                }
                result.success("start");
                break;
            case "resume":
                livePusher.d();
                result.success("resume");
                break;
            case "pause":
                // Outside the START state nothing is called, yet the reply is still "pause".
                if (livePusher.getState() == Constants.State.START) {
                    livePusher.pause();
                }
                result.success("pause");
                break;
            case "release":
                livePusher.release();
                result.success("release");
                break;
        }
    }

    @Override
    public void dispose() {
        // Only the capture view is released here; the pusher is released only through the
        // "release" method call.
        captureView.release();
    }

    /**
     * Sends no errors to Flutter. State and event callbacks become {"event": ...} maps in the
     * buffer, while the error callback only shows a toast.
     */
    class PusherListener implements com.pelvador.player.f {
        @Override
        public void a(Constants.State state) {
            LogUtils.logInfo("===onStateChanged===" + state);
            // Only START and STOP produce events; any other state is logged and dropped.
            switch (state) {
                case START:
                    Map<String, String> startMap = new HashMap<>();
                    startMap.put("event", "start");
                    eventBuffer.success(startMap);
                    break;
                case STOP:
                    Map<String, String> stopMap = new HashMap<>();
                    stopMap.put("event", "stop");
                    eventBuffer.success(stopMap);
                    break;
            }
        }

        @Override
        public void a(int event, String msg) {
            LogUtils.logInfo("===onEvent===" + msg);
            // Only this event code is forwarded, as "starting"; every other code is just logged
            // with its message.
            if (event == -257){
                Map<String, String> startingMap = new HashMap<>();
                startingMap.put("event", "starting");
                eventBuffer.success(startingMap);
            }
        }

        @Override
        public void a(final int errorCode, final int innerCode, final String msg) {
            Toast.makeText(context, "push error,errorCode:" + errorCode + ",innerCode:" + innerCode + ",msg:" + msg , Toast.LENGTH_SHORT).show();
        }
    }
}
