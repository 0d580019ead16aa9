/*
 * Covers the push screen's life as Dart opens it: the permission checks before it opens, starting
 * the stream, the pause and continue timer, ending the stream, and the reply the Flutter call gets
 * back. openLive delivers the LiveStreamRoomPage call through the running FlutterEngine with a
 * Result that stores the reply in flutterReply, so a test can check what Dart hears once the
 * screen closes. Stream state is checked both in the status views and in the server's live_streams
 * row. The main Looper is idled for set durations to move the elapsed-time counter.
 */
package com.telnotix.hamster.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.telnotix.device.Device;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import server.ShopServer;

/** Opening the push screen from Flutter, starting, pausing, continuing and ending the live. */
@RunWith(RobolectricTestRunner.class)
public class LivePushTest {
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    private ShopServer server;
    /**
     * Stays null until a reply comes; the last test relies on that. Errors and notImplemented are
     * stored as strings, so they can never equal true.
     */
    private final AtomicReference<Object> flutterReply = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** Dart's call of the live page; its reply arrives when the push screen closes. */
    private void openLive(String streamId, String room) {
        Map<String, Object> args = new HashMap<>();
        args.put("room_id", room);
        // The token and channel are built from the arguments: stream "1" gives channel ch_1001,
        // and room lss_8a3f21 gives token-lss_8a3f21.
        args.put("access_token", "token-" + room);
        args.put("stream_id", Integer.parseInt(streamId));
        args.put("channel_id", "ch_100" + streamId);
        // The host is captured before the call, because opening the live page may change the top
        // activity.
        Activity host = device.top();
        FlutterEngine.getRunning().deliver(PLUGIN, "LiveStreamRoomPage", args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                flutterReply.set(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                flutterReply.set("error " + code);
            }

            @Override
            public void notImplemented() {
                flutterReply.set("notImplemented");
            }
        });
        // The system's permission prompt is no screen of the app: it answers through onRequestPermissionsResult.
        ShadowActivity.IntentForResult prompt = shadowOf(host).peekNextStartedActivityForResult();
        // Only an intent with no component is removed; an app screen started for a result stays
        // queued.
        if (prompt != null && prompt.intent.getComponent() == null) {
            shadowOf(host).getNextStartedActivityForResult();
        }
        // Settles once any prompt intent has been removed, so the test sees the screen that
        // follows the permission check.
        device.settle();
    }

    private void grant(String... permissions) {
        // Tests grant permissions before openLive so the check sees them; one test grants the
        // microphone only later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private boolean shown(String id) {
        // The id name is resolved at runtime. isShown also needs every parent to be visible, not
        // only the view itself.
        View view = device.top().findViewById(device.top().getResources().getIdentifier(id, "id", device.top().getPackageName()));
        return view.isShown();
    }

    private JSONObject stream(String id) {
        return server.row("live_streams", "stream_id", id);
    }

    @Test
    public void livePageOpensAfterPermissionsAndFlutterHearsTrueOnceLive() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        openLive("1", "lss_8a3f21");
        assertTrue(device.top() instanceof LivePushActivity);
        assertEquals("Room number: lss_8a3f21", device.text("tv_room_id"));
        // Before the start button is tapped, the stream is not live.
        assertEquals("Not live yet", device.text("tv_live_status"));

        device.tap("tv_push_start");
        assertEquals("Live", device.text("tv_live_status"));
        // The finish icon only opens the finish area; the second tap ends the stream and returns
        // to the host, and only then does Dart get true.
        device.tap("iv_live_finish");
        device.tap("tv_live_finish");
        assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
        assertEquals(true, flutterReply.get());
    }

    @Test
    public void microphoneIsAskedAfterTheCameraBeforeTheScreenOpens() {
        grant(Manifest.permission.CAMERA);
        openLive("1", "lss_8a3f21");
        Activity host = device.top();
        assertTrue(host instanceof TelnoTixFlutterMainActivity);
        // With only the camera granted, the host asks for the microphone next instead of opening
        // the screen.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);

        grant(Manifest.permission.RECORD_AUDIO);
        // The user's answer is simulated by calling the callback directly with the same request
        // code.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        device.settle();
        assertTrue(device.top() instanceof LivePushActivity);
    }

    @Test
    public void startPauseContinueKeepsTheTimeThenEndClosesChannelAndRoom() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        openLive("1", "lss_8a3f21");
        device.tap("tv_push_start");
        // Starting moves the server's stream status to pushing and hides the start overlay.
        assertEquals("pushing", stream("1").optString("status"));
        assertEquals("Live", device.text("tv_live_status"));
        assertFalse(shown("fl_push_start"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // The timer shows whole seconds as h:mm:ss, so 3.5 s shows as 0:00:03.
        assertEquals("0:00:03", device.text("tv_live_continue_time"));

        // While live, the finish icon pauses the stream and shows the finish area instead of
        // ending it.
        device.tap("iv_live_finish");
        assertEquals("Paused", device.text("tv_live_status"));
        assertTrue(shown("fl_live_finish_area"));
        // The 5 s spent paused must not be added to the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        device.tap("tv_live_continue");
        assertEquals("Live", device.text("tv_live_status"));
        // Counted from 0:00:03 at the pause, the interrupted second makes 4, and 2.5 s more adds
        // two whole seconds for 6.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // It goes on from its count (the second the pause fell in counts), not from zero.
        assertEquals("0:00:06", device.text("tv_live_continue_time"));

        device.tap("iv_live_finish");
        device.tap("tv_live_finish");
        assertFalse(device.top() instanceof LivePushActivity);
        assertEquals("finished", stream("1").optString("status"));
        // Ending sets the stream to finished and closes its first channel on the server.
        assertEquals("closed", stream("1").getJSONArray("channels").getJSONObject(0).optString("status"));
    }

    @Test
    public void aPushPausedByTheUserStaysPausedWhenTheAppComesBack() {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        openLive("1", "lss_8a3f21");
        device.tap("tv_push_start");
        // The back key pauses a live stream rather than leaving the screen.
        device.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        device.settle();
        assertEquals("Paused", device.text("tv_live_status"));

        LivePushActivity screen = (LivePushActivity) device.top();
        // Calling the lifecycle methods directly stands for the app going to the background and
        // coming back; the user's pause must survive it.
        screen.onPause();
        screen.onResume();
        device.settle();
        assertEquals("Paused", device.text("tv_live_status"));
        assertTrue(shown("fl_live_finish_area"));
    }

    @Test
    public void aFinishedStreamIsNotPushedAgain() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Stream 2 is already finished on the server, so tapping start must leave it not live.
        openLive("2", "lss_77c0e4");
        device.tap("tv_push_start");
        assertEquals("Not live yet", device.text("tv_live_status"));
        assertEquals("finished", stream("2").optString("status"));
        assertTrue(shown("fl_push_start"));
        // Leaving through the top bar's back button gives Dart no reply at all.
        device.tap("top_view_back");
        assertNull("no true for a live that never started", flutterReply.get());
    }
}
