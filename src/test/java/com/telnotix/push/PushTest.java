/*
 * Robolectric tests that drive the app through a shared Device helper, whose server is started
 * before each test and stopped after it. Most tests sign in, inject a push message as JSON and
 * then check the top activity, its window gravity, the screen text and the route. The banner tests
 * cover its place at the top, the tap into the messages screen, closing after five seconds of
 * main-looper time and replacement by a newer push. The service tests build ForegroundService and
 * inspect its foreground notification and the keep-alive callback on the main looper.
 */
package com.telnotix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;

import com.telnotix.b2b2c.shopkeeper.FlutterNotificationActivity;
import com.telnotix.b2b2c.shopkeeper.NotificationActivity;
import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.device.Device;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;
import com.telnotix.hamster.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import de.greenrobot.event.EventBus;

/** Push banners over the main screen, the vendor-push landing page and the foreground service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * JUnit creates a new test instance for every test method, so each test gets its own Device
     * and no state carries over.
     */
    private final Device device = new Device();
    private Context app;

    @Before
    public void setUp() throws Exception {
        // This is later cast both to TelnoTixApplication and to android.app.Application, so the
        // manifest's application class must be TelnoTixApplication.
        app = RuntimeEnvironment.getApplication();
        device.startServer();
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    private void signIn() throws Exception {
        // The privacy flag is written before StartActivity launches, so the launch reads it;
        // commit() writes synchronously, where apply() might not have finished by then.
        app.getSharedPreferences("setting", 0).edit().putBoolean("PRIVACY_AGREE", true).commit();
        device.launch(StartActivity.class);
        device.signIn("admin", "admin123");
        device.tap("confirm_dialog_cancel"); // not now to the gesture prompt
    }

    /** The push service delivers a message while the app is in front: the push handler opens the banner. */
    private Activity push(String id, String text) throws Exception {
        // The id and text are pasted into the JSON without escaping, so they must not contain a
        // quote or a backslash.
        device.push("{\"msg_id\":\"" + id + "\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"Hamster Mall\",\"text\":\"" + text + "\"},\"extra\":{\"open_type\":\"message\"}}");
        // This returns whatever activity is on top after the push, which need not be the banner;
        // callers check its type themselves.
        return device.top();
    }

    @Test
    public void aBannerShowsThePushAndATapOpensTheMessages() throws Exception {
        signIn();
        Activity banner = push("m1", "New order 20241010815");
        assertTrue(banner instanceof NotificationActivity);
        // TOP gravity on the window attributes shows that the banner is placed at the top edge of
        // the screen and not centred.
        assertEquals(Gravity.TOP, banner.getWindow().getAttributes().gravity);
        assertTrue(device.screenText().contains("New order 20241010815"));

        device.tap("ll_message_content_layout");
        assertTrue(banner.isFinishing());
        assertTrue(device.top() instanceof FlutterNotificationActivity);
        assertEquals("notification", device.route());
    }

    @Test
    public void aTappedNotificationOpensTheMessagesFromTheMainScreen() throws Exception {
        signIn();
        push("m1", "New order 20241010815");
        device.tapNotification();
        assertTrue(device.top() instanceof FlutterNotificationActivity);
        assertEquals("notification", device.route());
        // The public application flag must read false once the tap has been handled.
        assertFalse("handled once", ((TelnoTixApplication) app).openedFromNotification);
    }

    @Test
    public void aBannerClosesItselfAfterFiveSeconds() throws Exception {
        signIn();
        Activity banner = push("m1", "New order 20241010815");
        // idleFor moves the paused main looper's clock forward. After 4 s the banner is still
        // open; after 5 s in total its close has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(banner.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        device.settle();
        assertTrue(banner.isFinishing());
        assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
        // A finished banner that stayed registered on the default EventBus would go on receiving
        // later push events.
        assertFalse("a closed banner stops listening", EventBus.getDefault().isRegistered(banner));
    }

    @Test
    public void aNewPushReplacesTheBanner() throws Exception {
        signIn();
        Activity first = push("m1", "New order 20241010815");
        Activity second = push("m2", "Refund requested for 20241010816");
        // The second push must finish the first banner, so that only one banner is ever open.
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertTrue(device.screenText().contains("Refund requested"));
    }

    @Test
    public void theVendorPushPageShowsTheMessage() {
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no calling activity's task to join.
        Intent landing = new Intent(app, MipushTestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message lacks display_type and extra; only body.text is checked on screen.
        landing.putExtra("body", "{\"msg_id\":\"m3\",\"body\":{\"text\":\"Order shipped\"}}");
        app.startActivity(landing);
        device.settle();
        assertTrue(device.top() instanceof MipushTestActivity);
        assertTrue(device.screenText().contains("Order shipped"));
    }

    @Test
    public void theMainScreenKeepsAForegroundNotificationAndAKeepAlive() throws Exception {
        signIn();
        // Robolectric only records started services. This loop drains the queue, skipping other
        // services, until it finds the ForegroundService intent; it ends with null if that service
        // was never started.
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        while (started != null && !ForegroundService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf((android.app.Application) app).getNextStartedService();
        }
        assertNotNull("the main screen starts the foreground service", started);
        // Runs create and then startCommand with flags 0 and startId 1, using the intent that was
        // recorded at sign-in.
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1);

        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("telnotix_foreground", shown.getChannelId());
        // The channel must be registered with NotificationManager as well as named in the
        // notification.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("telnotix_foreground"));
        // The test reads the service's handler and keepAliveTask fields directly to check that the
        // task is posted.
        assertTrue(service.get().handler.hasCallbacks(service.get().keepAliveTask));
    }

    @Test
    public void theForegroundNotificationHasASmallIcon() {
        // Built without an intent or a sign-in, so this check does not depend on the main screen.
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
        assertNotNull("the system refuses a foreground notification without one",
                shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());
    }

    @Test
    public void startingTheServiceAgainKeepsOneKeepAlive() {
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create().startCommand(0, 1);
        // One minute passes, so the second start comes at a later time than the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        service.startCommand(0, 2);
        long now = SystemClock.uptimeMillis();
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // After a start at T and a restart at T+60 s, the only pending task is due at T+360 s.
        // Because it is also the last scheduled task, the first start's keep-alive was removed and
        // not left beside the new one.
        assertEquals("one keep-alive, 5 min after the last start", now + 5 * 60 * 1000, next.toMillis());
        assertEquals(next, shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime());

        // Once the five minutes pass and the task runs, it reposts itself two minutes ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("then every 2 min", SystemClock.uptimeMillis() + 2 * 60 * 1000,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }
}
