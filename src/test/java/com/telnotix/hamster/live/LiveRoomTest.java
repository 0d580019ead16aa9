package com.telnotix.hamster.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.telnotix.device.Device;
import com.telnotix.hamster.activity.StartActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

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
        setting.edit().putBoolean("PRIVACY_AGREE", true).putString("LIVE_API", server.baseUrl()).commit();
        device.launch(StartActivity.class);
        device.signIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private JSONObject find(String table, String key, String value) throws Exception {
        Field field = ShopServer.class.getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(server);
        Field tables = store.getClass().getDeclaredField("tables");
        tables.setAccessible(true);
        for (JSONObject row : ((Map<String, List<JSONObject>>) tables.get(store)).get(table)) {
            if (value.equals(row.optString(key))) return row;
        }
        return null;
    }

    @Test
    public void createARoomGetItsTokenAndPushIntoIt() throws Exception {
        device.launch(LiveTestActivity.class);
        device.tap("btn_create");
        String shown = text("tv_room_id");
        assertTrue(shown, shown.startsWith("Room number: lss_"));
        String room = shown.substring("Room number: ".length());
        assertNotNull(find("live_rooms", "room_id", room));

        device.tap("btn_start");
        assertTrue(device.top() instanceof LiveStreamActivity);
        assertEquals("Room number: " + room, text("tv_room_id"));
        JSONObject token = find("live_tokens", "room_id", room);
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("uid", ""),
                token.optString("third_party_user_id"));

        device.tap("tv_push_start");
        assertEquals("Live", text("tv_live_status"));
        assertEquals("Pause", text("tv_push_start"));
        device.tap("tv_push_start");
        assertEquals("Paused", text("tv_live_status"));
        device.tap("Continue");
        assertEquals("Live", text("tv_live_status"));
    }
}
