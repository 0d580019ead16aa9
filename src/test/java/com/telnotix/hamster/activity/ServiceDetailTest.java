/*
 * Signs in as the clerk and launches the profile screen directly. It checks the name, role, email
 * and login times shown, then that back leaves the screen.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.telnotix.device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in admin's profile (ServiceDetailActivity, reached by its intent). */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {
    private final Device device = new Device();

    @Before
    public void setUp() throws Exception {
        // The app starts without a sign-in, so the test chooses which account the profile shows.
        device.startApp();
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    @Test
    public void showsTheSignedInAdmin() throws Exception {
        device.signIn("clerk", "clerk123");
        device.launch(ServiceDetailActivity.class);
        assertEquals("Profile", device.text("top_view_text"));
        assertEquals("clerk", device.text("service_name"));
        assertEquals("Clerk", device.text("service_role"));
        assertEquals("clerk@shop.example", device.text("email_num"));
        String login = device.text("logined_time");
        // The login time is a full date-time in yyyy-MM-dd HH:mm:ss form; keep_time shows only its
        // first ten characters, the date.
        assertTrue(login, login.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(login.substring(0, 10), device.text("keep_time"));
        device.tap("top_view_back");
        assertTrue(!(device.top() instanceof ServiceDetailActivity));
    }
}
