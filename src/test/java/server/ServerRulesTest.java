package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.QRBindActivity;
import com.telnotix.hamster.activity.ShopChangeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Issue 4, the server's protocol rules: a session it did not issue, a missing field and an unknown
 * path each get a failure reply; the first two through the app's own requests.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {
    private final Device device = new Device();
    private ShopServer server;
    private TelnoTixApplication app;

    @Before
    public void setUp() throws Exception {
        // Subscribers left by earlier tests' screens must not receive this test's events.
        Device.resetEventBus();
        app = (TelnoTixApplication) RuntimeEnvironment.getApplication();
        server = device.startApp();
    }

    @After
    public void tearDown() {
        // Screens left open would stay subscribed to the app-wide EventBus: close them.
        for (int i = 0; i < 20 && device.top() != null; i++) {
            device.top().finish();
            device.settle();
        }
        device.stopServer();
    }

    @Test
    public void aSessionTheServerDidNotIssueIsRefused() {
        Map<String, Object> session = new HashMap<>();
        session.put("uid", "1");
        session.put("sid", "made-up-session");
        Map<String, Object> user = new HashMap<>();
        user.put("id", "1");
        user.put("username", "admin");
        Map<String, Object> args = new HashMap<>();
        args.put("session", session);
        args.put("userinfo", user);
        device.flutter("com.telnotix.shopkeeper/utils", "LoginSync", args);

        device.top().startActivity(new Intent(app, QRBindActivity.class).putExtra("code", "QR-LOGIN-1001"));
        device.settle();
        assertEquals("Invalid session, please sign in again", ((TextView) device.find("tv_tips")).getText().toString());
    }

    @Test
    public void aMissingFieldIsRefusedByName() throws Exception {
        device.signIn("admin", "admin123");
        device.tap("confirm_dialog_cancel"); // not now to the gesture-lock prompt
        device.top().startActivity(new Intent(app, ShopChangeActivity.class).putExtra("fromInner", true));
        device.settle();
        device.tap("top_right_tv");
        device.type("login_name", "admin");
        device.type("login_password", "   ");
        device.type("login_api", server.baseUrl() + "sites/storeapi/");
        device.tap("login_login");
        device.tap(server.baseUrl() + "sites/storeapi/");
        assertEquals("Missing parameter: password", device.toast());
        assertEquals(server.baseUrl(), app.getApiUrl());
    }

    @Test
    public void anUnknownPathGetsAFailureReply() throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "admin/no/such/thing").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{}".getBytes("UTF-8"));
        }
        assertEquals(404, http.getResponseCode());
        JSONObject reply;
        try (InputStream in = http.getErrorStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            reply = new JSONObject(s.next());
        }
        assertEquals(0, reply.getJSONObject("status").getInt("succeed"));
        assertTrue(reply.getJSONObject("status").getString("error_desc").contains("admin/no/such/thing"));
        assertEquals(0, reply.getJSONObject("paginated").getInt("more"));
    }
}
