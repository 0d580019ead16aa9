/*
 * Drives the account centre through a simulated Device against a local shop server, signed in as
 * admin. setUp clears old EventBus subscribers, starts the signed-in server, dismisses the
 * gesture-lock prompt, launches the main screen and taps the avatar to open
 * CustomerCenterActivity. Each test changes the nickname or the password through the app. It then
 * checks the result through signInElsewhere, which posts credentials straight to the server, so
 * the check does not depend on what the app shows. tearDown closes the open screens before
 * stopping the server.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;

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
import java.util.Scanner;

import server.ShopServer;

/** The account centre from the home's avatar, nickname and password changes. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Each test instance gets its own Device, which starts and stops the server.
     */
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Subscribers left by earlier tests' screens must not receive this test's events.
        Device.resetEventBus();
        // The returned server supplies the base URL that signInElsewhere posts to.
        server = device.startSignedIn("admin", "admin123");
        device.tap("confirm_dialog_cancel"); // not now to the gesture-lock prompt
        device.launch(TelnoTixMainActivity.class);
        device.tap("civ_user_center");
        // Every test starts from this screen.
        assertTrue(device.top() instanceof CustomerCenterActivity);
    }

    @After
    public void tearDown() {
        // Screens left open would stay subscribed to the app-wide EventBus: close them.
        for (int i = 0; i < 20 && device.top() != null; i++) {
            // The loop finishes at most 20 screens, so a screen that stays on top cannot loop
            // forever. settle lets each finish take effect before top() is read again.
            device.top().finish();
            device.settle();
        }
        // The server is stopped only after the screens are gone.
        device.stopServer();
    }

    /** Signs in on the server as another device would; the reply's status. */
    private int signInElsewhere(String name, String password) throws Exception {
        // The path is appended to baseUrl, so the base URL must end with a slash.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "admin/user/signin").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The body is a UTF-8 JSON object with username and password.
            out.write(new JSONObject().put("username", name).put("password", password).toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner return the whole body as one token. getInputStream throws
        // on HTTP error codes, so a refused sign-in must still come back with a success HTTP code
        // for this to return.
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The tests read 1 as accepted and 0 as refused.
            return new JSONObject(s.next()).getJSONObject("status").getInt("succeed");
        }
    }

    @Test
    public void aNewNicknameIsSavedAndShown() throws Exception {
        // The centre first shows the signed-in name and its role.
        assertEquals("admin", device.text("tv_center_name"));
        assertEquals("Shop owner", device.text("tv_center_role"));
        device.tap("ll_center_name");
        assertTrue(device.top() instanceof ChangeUsernameActivity);
        assertEquals("admin", device.text("et_name"));
        device.type("et_name", "teamaster");
        // The top-right text button saves the name and goes back to the centre.
        device.tap("top_right_tv");

        assertTrue(device.top() instanceof CustomerCenterActivity);
        assertEquals("teamaster", device.text("tv_center_name"));
        // A direct sign-in with the new name shows the change reached the server, not just the
        // screen.
        assertEquals(1, signInElsewhere("teamaster", "admin123"));
        // Back from the centre returns to the main screen it was opened from.
        device.back();
        assertTrue(device.top() instanceof TelnoTixMainActivity);
    }

    @Test
    public void aNewPasswordEndsTheSessionAndIsTheOneThatSignsIn() throws Exception {
        // Kept so the test can check later that this screen finished.
        android.app.Activity centre = device.top();
        device.tap("ll_center_password");
        assertTrue(device.top() instanceof ChangePasswordActivity);
        // A wrong old password with matching new ones: the server refuses, and its message is
        // shown as a toast.
        device.type("change_password_old", "wrong-one");
        device.type("change_password_new", "tea2024!");
        device.type("change_password_new2", "tea2024!");
        device.tap("change_password_sure");
        assertEquals("the server's refusal is shown", "Old password is wrong", device.toast());

        // Only the old password is retyped; the two new-password fields keep their earlier values.
        device.type("change_password_old", "admin123");
        device.tap("change_password_sure");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sk_change_password_succeed), device.toast());
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
        // The default "x" tells a missing key apart from a sid cleared to an empty string.
        assertEquals("", user.getString("sid", "x"));
        // A successful change signs out, which also finishes the account centre.
        assertTrue("the account centre closed on exit", centre.isFinishing());
        // The old password is now refused and the new one accepted.
        assertEquals(0, signInElsewhere("admin", "admin123"));
        assertEquals(1, signInElsewhere("admin", "tea2024!"));
    }
}
