/*
 * Opens the live push screen through the Flutter plugin channel with a room, a token, a stream id
 * and a chat channel, then checks the chat list and the stream option panel. A viewer object from
 * com.pelvador.ims is created on the same channel with its own token, and the tests assert which
 * rows the screen shows after its calls and what it receives when the shop sends a message. Chat
 * rows are read through the list's adapter, and only rows whose background is visible are counted.
 * Camera and microphone are granted before the screen is requested.
 */
package com.telnotix.hamster.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The live chat (joins, messages, sending) and the stream options of the push screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {
    /**
     * The method channel name that the Flutter calls in this test are sent on.
     */
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    /**
     * Taken from the top activity right after the Flutter call, so the cast assumes the call
     * opened LivePushActivity directly.
     */
    private LivePushActivity screen;

    @Before
    public void setUp() throws Exception {
        device.startSignedIn("admin", "admin123");
        // Granting both permissions first means no permission prompt holds up the opening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Map<String, Object> args = new HashMap<>();
        args.put("room_id", "lss_8a3f21");
        args.put("access_token", "token-1");
        args.put("stream_id", 1);
        // The viewer objects in the tests use this same channel id.
        args.put("channel_id", "ch_chat");
        device.flutter(PLUGIN, "LiveStreamRoomPage", args);
        screen = (LivePushActivity) device.top();
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** The text of each visible chat row. */
    private List<String> chatRows() {
        ListView list = screen.findViewById(R.id.lv_live_channel);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no recycled view, so the list does not need
            // a layout pass.
            android.view.View row = list.getAdapter().getView(i, null, list);
            // Rows whose background is hidden are skipped, so only messages the user would see are
            // counted.
            if (row.findViewById(R.id.ll_live_channel_bg).getVisibility() == android.view.View.VISIBLE) {
                rows.add(((TextView) row.findViewById(R.id.tv_live_channel_content)).getText().toString());
            }
        }
        return rows;
    }

    private int textColor(String id) {
        // The current text colour tells an option's state: live_color marks it on, any other
        // colour marks it off.
        return ((TextView) device.find(id)).getCurrentTextColor();
    }

    @Test
    public void joinsAndMessagesShowAndTheShopCanSend() throws Exception {
        // Right after opening, only the shop's own welcome row is visible.
        assertEquals("the shop's own join", List.of("Welcome admin to the live room"), chatRows());
        final List<String> viewerGot = new ArrayList<>();
        com.pelvador.ims.b_2 viewer = new com.pelvador.ims.b_2("ch_chat", "viewer-token");
        viewer.a(new com.pelvador.ims.b_2.c_2() {
            @Override
            public void a(String msg) {
            }

            @Override
            public void c(String msg) {
                // Keeps every raw message the viewer receives, in order of arrival.
                viewerGot.add(msg);
            }
        });
        viewer.b();
        device.settle();
        viewer.b("Is the tea fresh?", null);
        device.settle();
        // Three rows: the shop's welcome, the viewer's welcome, then the message, which is shown
        // under the name admin.
        assertEquals(3, chatRows().size());
        assertEquals("admin:Is the tea fresh?", chatRows().get(2));

        // The chat icon opens the input, and the text is then sent through the keyboard's send
        // action rather than a button.
        device.tap("iv_live_channel");
        device.type("et_live_channel", "Picked this spring");
        ((EditText) device.find("et_live_channel")).onEditorAction(EditorInfo.IME_ACTION_SEND);
        device.settle();
        assertEquals("admin:Picked this spring", chatRows().get(3));
        // The input is cleared once the message is sent.
        assertEquals("", ((EditText) screen.findViewById(R.id.et_live_channel)).getText().toString());
        // The viewer's last message is a JSON envelope whose data field is itself a JSON string
        // that holds text_content.
        JSONObject last = new JSONObject(viewerGot.get(viewerGot.size() - 1));
        assertEquals("Picked this spring", new JSONObject(last.getString("data")).getString("text_content"));
    }

    @Test
    public void aViewerWhoseNicknameHasADollarSignIsWelcomed() {
        // This string holds the nickname that the next welcome row must show, with its dollar sign
        // unchanged.
        com.pelvador.framework.c_2.h().c("{\"nick_name\":\"Tea$hop\"}");
        com.pelvador.ims.b_2 viewer = new com.pelvador.ims.b_2("ch_chat", "viewer-token");
        viewer.b();
        device.settle();
        assertEquals("Welcome Tea$hop to the live room", chatRows().get(1));
    }

    @Test
    public void streamOptionsBeautyDenoiseMuteAndCamera() {
        // The colour that marks an option as on.
        int live = screen.getResources().getColor(R.color.live_color);
        device.tap("iv_live_setting");
        device.tap("ll_live_set_face");
        // The first tap gives level 2, and three more taps bring the filter to off, so four taps
        // in all go from that first step to off.
        assertEquals("Beauty level 2", device.toast());
        device.tap("ll_live_set_face");
        device.tap("ll_live_set_face");
        device.tap("ll_live_set_face");
        assertEquals("Beauty filter off", device.toast());
        // With the filter off, the face label no longer uses the live colour.
        assertTrue(live != textColor("tv_live_set_face"));

        assertTrue(live != textColor("tv_live_denoise"));
        device.tap("ll_live_denoise");
        assertEquals(live, textColor("tv_live_denoise"));
        // Denoise starts off, and one tap both colours its label and sets the screen's field.
        assertTrue(screen.denoiseOn);

        // Audio starts on, so one tap mutes it and clears audioEnabled.
        assertEquals(live, textColor("tv_live_set_audio"));
        device.tap("ll_live_set_audio");
        assertTrue(live != textColor("tv_live_set_audio"));
        assertTrue(!screen.audioEnabled);

        device.tap("tv_live_option_sure");
        device.tap("btn_changeCamera");
        // After one camera switch from the closed option panel, cameraId is 1.
        assertEquals(1, screen.cameraId);
    }
}
