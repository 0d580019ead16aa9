/*
 * Robolectric tests that run the app against ShopServer and check that its refusals reach the
 * screen. A LoginSync call over the Flutter channel stores a session id the server never issued,
 * and QRBindActivity then shows the invalid-session message. A shop change with a blank password
 * gets a toast naming the missing field, and the app keeps its old API address. Setup clears the
 * EventBus and teardown finishes open screens before stopping the server, so no test sees another
 * test's subscribers.
 */
package server;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.QRBindActivity;
import com.telnotix.hamster.activity.ShopChangeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's protocol rules, through the app's own requests: a session it did not
 * issue and a missing field each get a failure reply.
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
        // The returned server supplies baseUrl, which the shop-change test uses to build the
        // address it types.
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
        // Calls "LoginSync" on the app's utils channel, as Flutter would, storing the session made
        // up above.
        device.flutter("com.telnotix.shopkeeper/utils", "LoginSync", args);

        // The QR login request carries that session, and the refusal text appears in tv_tips.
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
        // A password of only spaces counts as missing, as the expected toast shows.
        device.type("login_password", "   ");
        device.type("login_api", server.baseUrl() + "sites/storeapi/");
        device.tap("login_login");
        device.tap(server.baseUrl() + "sites/storeapi/");
        assertEquals("Missing parameter: password", device.toast());
        // The refused change leaves getApiUrl at the server's base URL, without the typed
        // "sites/storeapi/" path.
        assertEquals(server.baseUrl(), app.getApiUrl());
    }
}
