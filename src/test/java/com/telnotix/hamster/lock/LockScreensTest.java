/*
 * Exercises the gesture lock and fingerprint lock flows against a local server, checking both the
 * screens and the LOCAL_LOCK record that LockStore reads back. Gestures are drawn on the
 * lock_pattern view as comma-separated cell lists, and the saved pattern is expected as the same
 * digits without commas. gestureSet writes a finished lock for the current API URL straight into
 * LockStore, so tests that need an existing gesture skip drawing it. setUp calls
 * Device.fingerprintSensor, and finger(true) or finger(false) gives a touch that the lock accepts
 * or rejects.
 */
package com.telnotix.hamster.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.device.Device;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;
import com.telnotix.hamster.activity.ShopActivity;
import com.telnotix.hamster.activity.StartActivity;
import com.telnotix.hamster.model.LOCAL_LOCK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The gesture lock (set, settings, reset) and the fingerprint lock. */
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {
    /** Gestures as drawn (cells row * 3 + column); stored without the commas. */
    private static final String Z = "0,1,2,4,6";
    /**
     * A different gesture from Z, used to draw a mismatch and as the reset pattern.
     */
    private static final String L = "0,3,6,7";
    private final Device device = new Device();
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        device.startServer();
        // Stored before any screen launches, so StartActivity finds consent already given.
        app.getSharedPreferences("setting", 0).edit().putBoolean("PRIVACY_AGREE", true).commit();
        Device.fingerprintSensor();
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    private void signIn() throws Exception {
        device.launch(StartActivity.class);
        device.signIn("admin", "admin123");
    }

    /** A gesture already set on this server. */
    private void gestureSet() {
        LOCAL_LOCK lock = new LOCAL_LOCK();
        // Tied to the app's API URL, which is the same value a drawn gesture stores.
        lock.setApi(((TelnoTixApplication) app).getApiUrl());
        // "0,1,2,4,6" is stored as "01246".
        lock.setPattern(Z.replace(",", ""));
        lock.setIs_lock(true);
        // Saved directly with no screen involved, as if it had been set earlier.
        new LockStore(app).saveLock(lock);
    }

    private void draw(String cells) {
        device.draw("lock_pattern", cells);
    }

    private void openLockSettings() {
        device.flutter("com.telnotix.shopkeeper/plugin", "MerchantSettingPage", null);
        // The Flutter settings call opens ShopActivity, and its setting entry then leads to the
        // lock screen.
        assertTrue(device.top() instanceof ShopActivity);
        device.tap("setting");
        assertTrue(device.top() instanceof LockStartActivity);
    }

    @Test
    public void theMainScreensPromptSetsAGestureDrawnTwice() throws Exception {
        signIn();
        // With no gesture set, the main screen offers to set a gesture lock after sign-in.
        assertTrue(device.screenText().contains("Gesture lock"));
        device.tap("Set now");
        assertTrue(device.top() instanceof SetLockActivity);

        draw(Z);
        // The first drawing only asks for confirmation; the second identical one saves the lock
        // and returns to the Flutter main screen.
        assertEquals("Draw the gesture again to confirm", device.text("tv_tips"));
        draw(Z);
        assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
        LOCAL_LOCK lock = new LockStore(app).getLock();
        assertEquals(((TelnoTixApplication) app).getApiUrl(), lock.getApi());
        assertEquals(Z.replace(",", ""), lock.getPattern());
        assertTrue(lock.isIs_lock());
        assertEquals("admin", lock.getUser_name());
        // The record is kept under lock_info in the sk_lock preferences.
        assertTrue(app.getSharedPreferences("sk_lock", 0).getAll().containsKey("lock_info"));
    }

    @Test
    public void aShortOrUnconfirmedGestureIsNotSaved() throws Exception {
        signIn();
        device.tap("Set now");
        draw("0,1");
        // Two cells are too few; three is the least the screen accepts.
        assertEquals("Connect at least 3 dots", device.text("tv_tips"));
        draw(Z);
        draw(L);
        assertEquals("The two gestures differ, please start again", device.text("tv_tips"));
        assertTrue(device.top() instanceof SetLockActivity);
        // Nothing is saved: getLock still returns a record, but its api is null.
        assertEquals(null, new LockStore(app).getLock().getApi());
    }

    @Test
    public void lockSettingsSwitchProtectAndReset() throws Exception {
        gestureSet();
        signIn();
        device.tap("confirm_dialog_cancel"); // not now to the fingerprint offer
        openLockSettings();
        assertTrue(((CheckBox) device.find("cb_lock")).isChecked());

        device.tap("cb_destroy");
        // The destroy box sets is_protect in the stored lock.
        assertTrue(new LockStore(app).getLock().isIs_protect());
        device.tap("cb_lock");
        // Unchecking turns the lock off in both the label and the store; checking again turns it
        // back on.
        assertEquals("Gesture lock is off", device.text("tv_lock"));
        assertFalse(new LockStore(app).getLock().isIs_lock());
        device.tap("cb_lock");
        assertTrue(new LockStore(app).getLock().isIs_lock());

        device.tap("reset");
        draw(L);
        draw(L);
        // A reset drawn twice returns to lock settings and replaces the pattern with "0367".
        assertTrue(device.top() instanceof LockStartActivity);
        assertEquals(L.replace(",", ""), new LockStore(app).getLock().getPattern());
    }

    @Test
    public void switchingTheLockWithoutAGestureKeepsLookupsWorking() throws Exception {
        signIn();
        device.tap("confirm_dialog_cancel");
        openLockSettings();
        // Toggling with no gesture stored must not break the lock lookup that the utils channel's
        // CheckLock runs afterwards.
        device.tap("cb_lock");
        device.tap("cb_lock");
        device.back();
        device.back();
        assertEquals("succeed", device.flutter("com.telnotix.shopkeeper/utils", "CheckLock", null));
    }

    @Test
    public void theMainScreensFingerprintOfferTurnsItOnWithATouch() throws Exception {
        gestureSet();
        signIn();
        assertTrue(device.screenText().contains("Fingerprint lock"));
        device.tap("Turn on");
        assertTrue(device.screenText().contains("Touch the fingerprint sensor"));

        // An accepted touch stores the fingerprint lock as open and closes the prompt dialog.
        device.finger(true);
        assertTrue(new LockStore(app).getLock().isIs_finger_open());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fingerprintSettingsAskForAGestureFirstThenATouch() throws Exception {
        signIn();
        device.tap("confirm_dialog_cancel");
        app.startActivity(new Intent(app, SK_FingerPrintSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        device.settle();
        Activity settings = device.top();

        device.tap("cb_lock");
        // With no gesture set, checking the box is undone and the user is asked to set a gesture
        // first.
        assertFalse(((CheckBox) settings.findViewById(com.telnotix.b2b2c.shopkeeper.R.id.cb_lock)).isChecked());
        assertTrue(device.screenText().contains("Set a gesture lock before turning on the fingerprint lock"));
        device.tap("Set now");
        assertTrue(device.top() instanceof LockFStartActivity);
        // The tips text includes the app's name.
        assertTrue(device.text("tv_fset_lock_tips").contains(app.getString(com.telnotix.b2b2c.shopkeeper.R.string.app_name)));
        device.tap("btn_set_lock");
        draw(Z);
        draw(Z);
        // After the gesture is set, the same settings activity instance is back on top.
        assertTrue(device.top() == settings);

        device.tap("cb_lock");
        device.finger(false);
        // A rejected touch leaves the box unchecked, and an accepted one checks it and stores the
        // fingerprint lock as open.
        assertFalse(((CheckBox) settings.findViewById(com.telnotix.b2b2c.shopkeeper.R.id.cb_lock)).isChecked());
        device.tap("cb_lock");
        device.finger(true);
        assertTrue(((CheckBox) settings.findViewById(com.telnotix.b2b2c.shopkeeper.R.id.cb_lock)).isChecked());
        assertTrue(new LockStore(app).getLock().isIs_finger_open());
    }
}
