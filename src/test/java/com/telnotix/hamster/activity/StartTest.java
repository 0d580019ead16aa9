/*
 * Checks where StartActivity leads on a fresh server with no sign-in. A first start routes to
 * privacy, then to login. A login handed over the utils channel reaches the main screen. A saved
 * gesture lock guards a restart, and a stored session restarts into main until it is declared
 * invalid. Each test writes the setting and userInfo preferences and the lock record before
 * launching, because the route chosen at start depends on them.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.component.view.LockPatternView;
import com.telnotix.device.Device;
import com.telnotix.flutter.host.MainActivity;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;
import com.telnotix.hamster.lock.LockActivity;
import com.telnotix.hamster.lock.LockStore;
import com.telnotix.hamster.model.LOCAL_LOCK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** Starting the app: privacy, login, main screen, the gesture lock, and a lost session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    /**
     * A second channel, separate from the plugin channel, carries session calls such as LoginSync
     * and InvalidSession.
     */
    private static final String UTILS = "com.telnotix.shopkeeper/utils";
    private final Device device = new Device();
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device.startServer();
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /**
     * Hands the host the session and user maps a Flutter login would send. LoginSync answers true,
     * and the sid is then found stored in userInfo.
     */
    private void logIn() {
        Map<String, Object> session = new HashMap<>();
        session.put("uid", "1");
        session.put("sid", "sid-1");
        Map<String, Object> user = new HashMap<>();
        user.put("id", "1");
        user.put("username", "admin");
        Map<String, Object> args = new HashMap<>();
        args.put("session", session);
        args.put("userinfo", user);
        assertEquals(true, device.flutter(UTILS, "LoginSync", args));
    }

    @Test
    public void firstStartShowsPrivacyThenLogin() {
        device.launch(StartActivity.class);
        assertTrue(device.top() instanceof MainActivity);
        // With no privacy flag stored, the host's route is the privacy page.
        assertEquals("privacy", device.route());

        device.flutter(PLUGIN, "PrivacyAgree", null);
        assertEquals("login", device.route());
    }

    @Test
    public void loginOpensTheMainScreenWithItsPlugins() {
        // Setting PRIVACY_AGREE before launch skips the privacy page and goes to login.
        app.getSharedPreferences("setting", 0).edit().putBoolean("PRIVACY_AGREE", true).commit();
        device.launch(StartActivity.class);
        assertEquals("login", device.route());

        logIn();
        assertEquals("sid-1", app.getSharedPreferences("userInfo", 0).getString("sid", ""));
        device.flutter(PLUGIN, "Main", null);
        assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
        assertEquals("main", device.route());
        // CurrentAPPInfo answering with a Map shows the utils channel is still served once the
        // main host is on top.
        assertTrue("the main host answers on its plugins' channels", device.flutter(UTILS, "CurrentAPPInfo", null) instanceof Map);
    }

    @Test
    public void gestureLockGuardsTheRestart() {
        app.getSharedPreferences("setting", 0).edit().putBoolean("PRIVACY_AGREE", true).commit();
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "1").putString("sid", "sid-1").commit();
        // A three-cell pattern; each cell is given as row, then column.
        List<LockPatternView.Cell> pattern = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(1, 1));
        LOCAL_LOCK lock = new LOCAL_LOCK();
        // The lock record is tied to the app's current API URL.
        lock.setApi(((TelnoTixApplication) app).getApiUrl());
        lock.setPattern(LockPatternView.patternToString(pattern));
        lock.setIs_lock(true);
        new LockStore(app).saveLock(lock);

        device.launch(StartActivity.class);
        LockActivity lockScreen = (LockActivity) device.top();
        // A bottom-row pattern that differs from the saved one is fed straight to the lock
        // screen's handler.
        lockScreen.onPatternDetected(Arrays.asList(LockPatternView.Cell.of(2, 2), LockPatternView.Cell.of(2, 1), LockPatternView.Cell.of(2, 0)));
        device.settle();
        assertTrue("a wrong gesture is refused", device.top() instanceof LockActivity);

        lockScreen.onPatternDetected(pattern);
        device.settle();
        assertTrue(device.screenText(), device.top() instanceof TelnoTixFlutterMainActivity);
        assertEquals("main", device.route());
    }

    @Test
    public void restartWithASessionOpensMainAndInvalidSessionLogsOut() {
        app.getSharedPreferences("setting", 0).edit().putBoolean("PRIVACY_AGREE", true).commit();
        app.getSharedPreferences("userInfo", 0).edit().putString("uid", "1").putString("sid", "sid-1").commit();
        LOCAL_LOCK lock = new LOCAL_LOCK();
        lock.setApi(((TelnoTixApplication) app).getApiUrl());
        // An unlocked record for the same API URL lets the launch go straight to main.
        lock.setIs_lock(false);
        new LockStore(app).saveLock(lock);

        device.launch(StartActivity.class);
        assertEquals("main", device.route());

        device.flutter(UTILS, "InvalidSession", null);
        assertEquals("login", device.route());
        // After the logout, the stored lock's api no longer equals the app's API URL.
        assertFalse(((TelnoTixApplication) app).getApiUrl().equals(new LockStore(app).getLock().getApi()));
    }
}
