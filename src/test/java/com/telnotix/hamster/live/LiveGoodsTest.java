/*
 * Checks the goods strip on the live push screen: which good shows when the stream starts, how
 * goods added through the Flutter goods page appear on return, and how the Flutter speech page's
 * reply changes the presented good. Before each test a viewer object is set up on the stream's
 * chat channel, and every message it receives is parsed into viewerGot; lastCustom scans that list
 * so tests can assert what viewers were told. Tests change a stream's goods through the row object
 * that ShopServer.row returns. The route helpers read the route extra that the Flutter host
 * activity was started with.
 */
package com.telnotix.hamster.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.telnotix.device.Device;
import com.telnotix.flutter.host.MainActivity;

import org.json.JSONArray;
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

import server.ShopServer;

/** The goods of a live stream: shown when live, added through Flutter, and the presented one picked. */
@RunWith(RobolectricTestRunner.class)
public class LiveGoodsTest {
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    /**
     * Kept so tests can read and change live_streams rows.
     */
    private ShopServer server;
    /** What a viewer in the stream's chat channel receives. */
    private final List<JSONObject> viewerGot = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = device.startSignedIn("admin", "admin123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // ch_1001 is the channel_id that openLive passes, so the viewer is in the stream's own
        // channel.
        com.pelvador.ims.b_2 viewer = new com.pelvador.ims.b_2("ch_1001", "viewer-token");
        viewer.a(new com.pelvador.ims.b_2.c_2() {
            @Override
            public void a(String msg) {
            }

            @Override
            public void c(String msg) {
                try {
                    // Each message is parsed as JSON when it arrives; one that does not parse
                    // throws from the callback and fails the test.
                    viewerGot.add(new JSONObject(msg));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Called in setUp, before any screen opens, so messages sent at the start of the stream
        // are also caught.
        viewer.b();
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    private void openLive() {
        Map<String, Object> args = new HashMap<>();
        args.put("room_id", "lss_8a3f21");
        args.put("access_token", "token-1");
        args.put("stream_id", 1);
        args.put("channel_id", "ch_1001");
        device.flutter(PLUGIN, "LiveStreamRoomPage", args);
        // Fails early if the Flutter call did not bring up the push screen.
        assertTrue(device.top() instanceof LivePushActivity);
    }

    /** The content of the last custom message of that type a viewer received, or null. */
    private String lastCustom(String type) throws Exception {
        String content = null;
        // Later matches overwrite earlier ones, so the last one wins: speech messages for 1 and
        // then 6 give "6", and no match gives null.
        for (JSONObject m : viewerGot) {
            if ("service_custom".equals(m.optString("service_type"))) {
                // The data field is a JSON string nested inside the message and has to be parsed a
                // second time.
                JSONObject data = new JSONObject(m.optString("data"));
                if (type.equals(data.optString("type"))) content = data.optString("content");
            }
        }
        return content;
    }

    private JSONObject routeParams() throws Exception {
        // The route extra is JSON text whose params object holds the arguments the Flutter page
        // was opened with.
        return new JSONObject(device.top().getIntent().getStringExtra("route")).getJSONObject("params");
    }

    private JSONObject stream(String id) {
        return server.row("live_streams", "stream_id", id);
    }

    @Test
    public void theFirstGoodShowsWhenLiveAndViewersHearOfIt() throws Exception {
        openLive();
        // Starting the stream shows goods 1 at its live price and sends viewers a speech message
        // naming id 1.
        device.tap("tv_push_start");
        assertEquals("Longjing Green Tea 250g", device.text("tv_goods_name"));
        assertEquals("￥99.00", device.text("tv_live_price"));
        assertEquals("1", lastCustom("live_goods_speech"));
        assertNull("the first load tells no goods refresh", lastCustom("live_goods_refresh"));
    }

    @Test
    public void goodsAddedWhileLiveWithAnEmptyListAppearAndViewersAreTold() throws Exception {
        // With the stream's goods emptied before the screen opens, the goods area must stay hidden
        // after the start.
        stream("1").put("goods", new JSONArray());
        openLive();
        device.tap("tv_push_start");
        assertFalse(device.top().findViewById(com.telnotix.b2b2c.shopkeeper.R.id.fl_live_goods_area).isShown());

        device.tap("iv_live_add_goods");
        // Adding goods opens the Flutter host on the live_stream_goods route, with the stream id
        // as a parameter.
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("live_stream_goods", device.route());
        assertEquals(1, routeParams().getInt("stream_id"));
        // The Flutter page adds a good to the stream on the server, then the user goes back.
        stream("1").getJSONArray("goods").put(new JSONObject().put("goods_id", "7").put("live_price", 59));
        // Going back must reload the goods: goods 7 shows with live price 59 as ￥59.00, and
        // viewers get a refresh message naming 7.
        device.back();

        assertTrue(device.top() instanceof LivePushActivity);
        assertEquals("Glass Tea Cup Set", device.text("tv_goods_name"));
        assertEquals("￥59.00", device.text("tv_live_price"));
        assertEquals("7", lastCustom("live_goods_refresh"));
    }

    @Test
    public void pickingThePresentedGoodShowsItAndTellsViewers() throws Exception {
        openLive();
        device.tap("tv_push_start");
        device.tap("ll_live_goods");
        assertEquals("live_stream_goods_speech", device.route());
        // The goods list is passed as a JSON string parameter; the stream has two goods, and id 1
        // comes first.
        JSONArray sent = new JSONArray(routeParams().getString("goods_list"));
        assertEquals(2, sent.length());
        assertEquals(1, sent.getJSONObject(0).getInt("goods_id"));

        // The speech page answers with the new order; its goods carry no picture.
        ArrayList<Map<String, String>> order = new ArrayList<>();
        // Every value in the entry is a string, including the id and the prices.
        Map<String, String> teapot = new HashMap<>();
        teapot.put("goods_id", "6");
        teapot.put("goods_name", "Yixing Clay Teapot");
        teapot.put("shop_price", "360.0");
        teapot.put("live_price", "299.0");
        teapot.put("formatted_live_price", "￥299.00");
        order.add(teapot);
        Map<String, Object> args = new HashMap<>();
        args.put("goods_list", order);
        // The speech page's answer comes back through the same plugin channel under the refresh
        // method.
        device.flutter(PLUGIN, "LiveStreamRoomGoodsRefresh", args);

        assertTrue(device.top() instanceof LivePushActivity);
        assertEquals("Yixing Clay Teapot", device.text("tv_goods_name"));
        assertEquals("6", lastCustom("live_goods_speech"));
        device.tap("ll_live_goods");
        // When the speech page is opened again, goods 6 is sent first even though its entry has no
        // picture field.
        assertEquals("a good without picture is passed on", 6,
                new JSONArray(routeParams().getString("goods_list")).getJSONObject(0).getInt("goods_id"));
    }
}
