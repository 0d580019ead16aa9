/*
 * Tests the utility calls Dart sends on the utils channel after sign-in: the gesture lock,
 * forgetting the last user, changing language, the notification switch and settings, phone calls
 * and the camera request. Answers that come at once are read from device.flutter. Calls that start
 * a screen or a prompt go through send, which records the reply without settling, so the test can
 * drive that screen or prompt first. answerPermission and started read Robolectric's shadow
 * records of permission requests and started intents, so a test must trigger a request before
 * answering it.
 */
package app.flutter.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.component.view.LockPatternView;
import com.telnotix.device.Device;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;
import com.telnotix.hamster.lock.LockActivity;
import com.telnotix.hamster.lock.LockStore;
import com.telnotix.hamster.model.LOCAL_LOCK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/** Dart's calls on com.telnotix.shopkeeper/utils on the main screen after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UtilsPluginTest {
    private static final String UTILS = "com.telnotix.shopkeeper/utils";
    private final Device device = new Device();
    /**
     * Application context set in setUp, used for preferences, system services and the package
     * name.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /** Delivers a call without following what it starts; the reply is read later. */
    private AtomicReference<Object> send(String method, Map<String, Object> args) {
        final AtomicReference<Object> reply = new AtomicReference<>();
        FlutterEngine.getRunning().deliver(UTILS, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A null result is stored as the string "null", so a success with no value is not
                // mistaken for no reply.
                reply.set(result == null ? "null" : result);
            }

            @Override
            public void error(String code, String message, Object details) {
                reply.set("error " + message);
            }

            @Override
            public void notImplemented() {
                reply.set("notImplemented");
            }
        });
        // Unlike the router test's call, nothing is settled here; each test settles or inspects
        // the shadow records itself.
        return reply;
    }

    /** The system's permission prompt, answered by the person. */
    private void answerPermission(Activity screen, boolean allow) {
        // A request must already have been made on this screen; with none, request is null and
        // reading its permissions throws.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Takes the prompt's start out of the started-activity record.
        shadowOf(screen).getNextStartedActivityForResult(); // the prompt itself
        // A new int array is all 0, which is PERMISSION_GRANTED. When allowing, the results stay
        // granted and the application also gets the grant, so later permission checks agree.
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Passes the answer to the screen as the system would, with the original request code so
        // the screen can match it to its request.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The next started intent with this action, or null. */
    private static Intent started(Activity screen, String action) {
        // Consumes started intents in order and discards those with other actions, so a later scan
        // on the same screen sees only intents started after this one. Returns null when the
        // record runs out.
        Intent intent;
        while ((intent = shadowOf(screen).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void checkLockAnswersSucceedOnceTheGestureIsDrawn() {
        // A three-cell diagonal, saved below and then drawn unchanged, so the drawing matches the
        // saved lock.
        List<LockPatternView.Cell> pattern = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2));
        LOCAL_LOCK lock = new LOCAL_LOCK();
        // The saved lock carries the app's current API URL and the pattern string, and is switched
        // on with is_lock; with it saved, CheckLock opens LockActivity instead of answering at
        // once, as the next test shows.
        lock.setApi(((TelnoTixApplication) app).getApiUrl());
        lock.setPattern(LockPatternView.patternToString(pattern));
        lock.setIs_lock(true);
        new LockStore(app).saveLock(lock);

        Activity main = device.top();
        AtomicReference<Object> reply = send("CheckLock", null);
        device.settle();
        assertTrue(device.top() instanceof LockActivity);
        // While the lock screen is shown, there is no answer yet.
        assertNull(reply.get());

        // Supplies the calling activity a real startActivityForResult launch would carry, so the
        // lock screen's result goes back to the main screen.
        shadowOf(device.top()).setCallingActivity(main.getComponentName()); // as startActivityForResult does
        ((LockActivity) device.top()).onPatternDetected(pattern);
        device.settle();
        // Drawing the saved pattern answers "succeed" and returns to the main screen.
        assertEquals("succeed", reply.get());
        assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
    }

    @Test
    public void checkLockWithTheLockOffAnswersAtOnce() {
        assertEquals("succeed", device.flutter(UTILS, "CheckLock", null));
        assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
    }

    @Test
    public void loginClearForgetsTheLastUser() throws Exception {
        assertEquals("admin", app.getSharedPreferences("userInfo", 0).getString("uname", null));
        assertEquals(true, device.flutter(UTILS, "LoginClear", null));
        // LoginClear leaves uname as "" rather than removing it; a removed key would read back as
        // the null default.
        assertEquals("", app.getSharedPreferences("userInfo", 0).getString("uname", null));

        // InvalidSession puts the login route on top, and its empty username shows that the
        // cleared user is no longer filled in.
        device.flutter(UTILS, "InvalidSession", null);
        JSONObject route = new JSONObject(device.top().getIntent().getStringExtra("route"));
        assertEquals("login", route.optString("route"));
        assertEquals("the login page no longer fills in the user", "", route.getJSONObject("params").optString("username"));
    }

    @Test
    public void changeLanguageRestartsInTheChosenLanguage() throws Exception {
        Activity before = device.top();
        device.flutter(UTILS, "ChangeLanguage", Device.args("language", "en_US"));
        assertTrue(before.isFinishing());
        Activity main = device.top();
        assertTrue(main instanceof TelnoTixFlutterMainActivity && main != before);
        // "en_US" must set the new activity's locale and reach Flutter split into languageCode
        // "en" and countryCode "US".
        assertEquals("en_US", main.getResources().getConfiguration().getLocales().get(0).toString());
        JSONObject locale = new JSONObject(main.getIntent().getStringExtra("route")).getJSONObject("locale");
        assertEquals("en", locale.getString("languageCode"));
        assertEquals("US", locale.getString("countryCode"));
    }

    @Test
    public void areNotificationsEnabledReportsTheSystemSwitch() {
        assertEquals(true, device.flutter(UTILS, "areNotificationsEnabled", null));
        // Turning the system switch off flips the answer, so the value is read on each call rather
        // than kept.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(false, device.flutter(UTILS, "areNotificationsEnabled", null));
    }

    @Test
    public void setNotificationsEnabledOpensTheAppsNotificationSettings() {
        AtomicReference<Object> reply = send("setNotificationsEnabled", null);
        // If no settings intent was started, settings is null and the next line throws rather than
        // failing an assertion.
        Intent settings = started(device.top(), Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The reply is true as soon as the settings screen is started, without waiting for it to
        // close.
        assertEquals(true, reply.get());
    }

    @Test
    public void phoneNumberCallsOnceTheCallPermissionIsAllowed() {
        Activity main = device.top();
        send("PhoneNumber", Device.args("phone", "400-800-1234"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // This scan consumes every intent started so far, so the scan after the answer sees only
        // what the grant started.
        assertNull("no call before the person allows it", started(main, Intent.ACTION_CALL));

        answerPermission(main, true);
        Intent call = started(main, Intent.ACTION_CALL);
        // The number is passed through unchanged in a tel: URI.
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void aRefusedCallPermissionCallsNobody() {
        Activity main = device.top();
        send("PhoneNumber", Device.args("phone", "400-800-1234"));
        // Marks the permission as one the screen could explain before refusing; even so, no call
        // starts and no other screen opens.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        answerPermission(main, false);
        assertNull(started(main, Intent.ACTION_CALL));
        assertTrue(device.top() == main);
    }

    @Test
    public void myCaptureOnlyAsksForTheCamera() {
        Activity main = device.top();
        AtomicReference<Object> reply = send("MyCapture", null);
        // Only the camera is requested, and after the grant nothing opens and no reply arrives.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(main, true);
        assertTrue("MyCapture opens nothing", device.top() == main);
        assertNull(reply.get());
    }
}
