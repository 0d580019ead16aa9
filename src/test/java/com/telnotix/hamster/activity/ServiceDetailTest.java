package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telnotix.device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the signed-in admin's profile (ServiceDetailActivity, reached by its intent). */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {
    private final Device device = new Device();

    @Before
    public void setUp() throws Exception {
        device.startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putBoolean("PRIVACY_AGREE", true).commit();
        device.launch(StartActivity.class);
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInAdmin() throws Exception {
        device.signIn("clerk", "clerk123");
        device.launch(ServiceDetailActivity.class);
        assertEquals("Profile", text("top_view_text"));
        assertEquals("clerk", text("service_name"));
        assertEquals("Clerk", text("service_role"));
        assertEquals("clerk@shop.example", text("email_num"));
        String login = text("logined_time");
        assertTrue(login, login.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(login.substring(0, 10), text("keep_time"));
        device.tap("top_view_back");
        assertTrue(!(device.top() instanceof ServiceDetailActivity));
    }
}
