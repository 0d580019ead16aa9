/*
 * Checks the QR sign-in binding flow. Setup resets the event bus, grants the camera, signs in,
 * declines the gesture-lock prompt, then opens the shop page and its QR entry. scan types a code
 * into the capture screen in place of the camera and expects the bind screen. The tests confirm,
 * cancel, or meet an expired code, and read the code's state straight from the server through
 * storedCode. Teardown finishes up to twenty open screens before stopping the server.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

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

/** Scan a sign-in QR code from the shop page's QR entry, then bind or unbind it. */
@RunWith(RobolectricTestRunner.class)
public class QrBindTest {
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Subscribers left by earlier tests' screens must not receive this test's events.
        Device.resetEventBus();
        // The camera is granted before the QR entry is tapped, because scanning goes through the
        // capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        server = device.startSignedIn("admin", "admin123");
        device.tap("confirm_dialog_cancel"); // not now to the gesture-lock prompt
        device.flutter("com.telnotix.shopkeeper/plugin", "MerchantSettingPage", null);
        device.tap("shop_zxing");
        assertTrue(device.top() instanceof QRCodeActivity);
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

    /** The stored QR code record (its state as the server keeps it). */
    private JSONObject storedCode(String code) throws Exception {
        // This posts to the server directly rather than through the app, so the answer is the
        // stored state, not what a screen shows.
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "mobile/qrcode/validate").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // The request is authorized with the session id the app saved under sid in its
            // userInfo preferences.
            out.write(new JSONObject().put("code", code).put("token", RuntimeEnvironment.getApplication()
                    .getSharedPreferences("userInfo", 0).getString("sid", "")).toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes next return the whole response body as one token.
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    private void scan(String code) {
        device.tap("btn_scan");
        assertTrue(device.top() instanceof TelnoTixMyCaptureActivity);
        // The code is typed into the capture screen instead of being read by the camera.
        device.type("et_capture_code", code);
        device.tap("btn_capture_done");
        assertTrue(device.top() instanceof QRBindActivity);
    }

    @Test
    public void aScannedCodeIsBoundToTheShopOwner() throws Exception {
        scan("QR-LOGIN-1001");
        assertEquals("Confirm", device.text("btn_next"));
        device.tap("btn_next");
        // The success panel becomes visible once the confirm goes through.
        assertEquals(View.VISIBLE, device.find("fl_bind_succeed").getVisibility());
        JSONObject code = storedCode("QR-LOGIN-1001").getJSONObject("data");
        assertEquals("bound", code.getString("status"));
        // The server records the code as bound, together with uid 1, the account signed in for
        // this test.
        assertEquals("1", code.getString("uid"));
    }

    @Test
    public void cancellingUnbindsTheCodeAndCloses() throws Exception {
        scan("QR-LOGIN-1001");
        device.tap("btn_cancel");
        assertTrue(device.top() instanceof QRCodeActivity);
        // After a cancel, validating the same code fails with this error, which shows the cancel
        // unbound it on the server as well as closing the screen.
        assertEquals("The QR code is no longer valid", storedCode("QR-LOGIN-1001").getJSONObject("status").getString("error_desc"));
    }

    @Test
    public void anExpiredCodeShowsTheServersReasonAndOffersARescan() throws Exception {
        scan("QR-LOGIN-EXPIRED");
        // For an expired code, the bind screen shows the reason and turns the next button into a
        // rescan, which reopens the capture screen.
        assertEquals("The QR code has expired", device.text("tv_tips"));
        assertEquals("Scan again", device.text("btn_next"));
        device.tap("btn_next");
        assertTrue(device.top() instanceof TelnoTixMyCaptureActivity);
    }
}
