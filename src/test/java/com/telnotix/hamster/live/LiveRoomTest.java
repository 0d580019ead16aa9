/*
 * Runs the standalone live test screen from end to end: it creates a room on the local server,
 * shows the room number, then opens the streaming screen, which gets a token tied to the signed-in
 * user. Unlike the other live tests, it launches the start screen itself after storing the privacy
 * consent flag and pointing LIVE_API at the local server, so the live calls reach that server.
 */
package com.telnotix.hamster.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.telnotix.device.Device;
import com.telnotix.hamster.activity.StartActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import server.ShopServer;

/** The test screen reached by intent: a live-cloud room and its token, then pushing into it. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = device.startServer();
        SharedPreferences setting = RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
        // commit writes synchronously, so both settings are in place before StartActivity
        // launches.
        setting.edit().putBoolean("PRIVACY_AGREE", true).putString("LIVE_API", server.baseUrl()).commit();
        device.launch(StartActivity.class);
        device.signIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    @Test
    public void createARoomGetItsTokenAndPushIntoIt() throws Exception {
        device.launch(LiveTestActivity.class);
        device.tap("btn_create");
        String shown = device.text("tv_room_id");
        // The shown text is the failure message, so a wrong prefix is printed.
        assertTrue(shown, shown.startsWith("Room number: lss_"));
        // Removes the label to get the room id, so "Room number: lss_x" gives "lss_x".
        String room = shown.substring("Room number: ".length());
        // The room must exist in the server's live_rooms table under that id.
        assertNotNull(server.row("live_rooms", "room_id", room));

        device.tap("btn_start");
        assertTrue(device.top() instanceof LiveStreamActivity);
        assertEquals("Room number: " + room, device.text("tv_room_id"));
        JSONObject token = server.row("live_tokens", "room_id", room);
        // The token's third-party user id must equal the uid saved in userInfo; the empty default
        // would only match an empty uid.
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("uid", ""),
                token.optString("third_party_user_id"));

        device.tap("tv_push_start");
        assertEquals("Live", device.text("tv_live_status"));
        // Once live, the start button reads Pause, and tapping it again pauses the stream.
        assertEquals("Pause", device.text("tv_push_start"));
        device.tap("tv_push_start");
        assertEquals("Paused", device.text("tv_live_status"));
        // The continue control is found by its text.
        device.tap("Continue");
        assertEquals("Live", device.text("tv_live_status"));
    }
}
