/*
 * Sends method calls on the share, page-router and system-navigation channels as Dart would, to a
 * device signed in by setUp, and checks the replies, toasts and top activity; the refresh calls
 * run the other way and are checked as messages the engine sent to Dart. A WXCircle share waits
 * for the permission prompt, so send returns a holder that stays empty until answerSharePrompt, or
 * a direct onRequestPermissionsResult, hands the outcome back to the main activity. Packages
 * registered with the shadow package manager decide whether the share target counts as installed.
 * tearDown stops the local server after each case.
 */
package app.flutter.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotix.b2b2c.shopkeeper.FlutterNotificationActivity;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/** The share channel (its name is blank in the code), SystemNavigator.pop and the invoke channel. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndNavigationPluginTest {
    /**
     * Read from the plugin's own static field, so these cases use whatever name the plugin
     * declares.
     */
    private static final String SHARE = SharePlugin.channelName;
    private final Device device = new Device();
    private Activity main;

    @Before
    public void setUp() throws Exception {
        device.startSignedIn("admin", "admin123");
        // main is the screen on top after sign-in; it receives the permission results and its
        // shadow records the prompt.
        main = device.top();
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /**
     * Registers a package with Robolectric's shadow package manager, so the app's installed-app
     * check sees it; Robolectric gives each case a fresh application, so installs do not carry
     * over.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Map<String, Object> shareArgs() {
        Map<String, Object> args = new HashMap<>();
        args.put("shareTitle", "Longjing Green Tea 250g");
        args.put("shareContent", "Fresh spring tea");
        args.put("shareImage", "");
        args.put("shareUrl", "https://m.shop.example/goods/1");
        return args;
    }

    /**
     * Hands the call straight to the running engine and returns a holder that the Result fills
     * later: errors become "error " plus the message and notImplemented becomes that word, so one
     * assertEquals can check any outcome, and a null holder means no answer yet.
     */
    private AtomicReference<Object> send(String channel, String method, Object args) {
        final AtomicReference<Object> reply = new AtomicReference<>();
        FlutterEngine.getRunning().deliver(channel, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply.set(result);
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
        return reply;
    }

    /** The system's prompt for the share permissions: the person allows what can be allowed. */
    private void answerSharePrompt() {
        // The prompt is recorded on main's shadow; taking the started-for-result intent off the
        // queue consumes the prompt screen itself.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(main).getNextStartedActivityForResult(); // the prompt itself
        String[] asked = request.requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // WRITE_SETTINGS, SET_DEBUG_APP and READ_LOGS are refused and every other asked
            // permission is granted, so allowing all that can be allowed leaves those three
            // denied.
            boolean special = asked[i].equals(Manifest.permission.WRITE_SETTINGS) || asked[i].equals(Manifest.permission.SET_DEBUG_APP)
                    || asked[i].equals(Manifest.permission.READ_LOGS);
            results[i] = special ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // The results go back under the same request code, which is what lets the waiting share go
        // on.
        main.onRequestPermissionsResult(request.requestCode, asked, results);
    }

    private static List<String> toastTexts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Each toast's text is read from the toast_text view inside its view, not from a plain
            // toast message.
            texts.add(((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString());
        }
        return texts;
    }

    @Test
    public void wxCircleSharesThePageOnceThePromptIsAnswered() {
        install("com.tencent.mm");
        AtomicReference<Object> reply = send(SHARE, "WXCircle", shareArgs());
        assertNull("nothing shared before the prompt is answered", reply.get());

        answerSharePrompt();
        assertEquals("succeed", reply.get());
        assertEquals("[Shared]", toastTexts().toString());
    }

    @Test
    public void aSharePromptWithOnlyTheSpecialPermissionsRefusedStillSharesWithoutADenial() {
        install("com.tencent.mm");
        // A rationale is flagged only for WRITE_SETTINGS, so this case checks that refusing that
        // one permission gives neither a denial reply nor a second toast.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_SETTINGS, true);
        AtomicReference<Object> reply = send(SHARE, "WXCircle", shareArgs());
        answerSharePrompt();
        assertEquals("succeed", reply.get());
        assertEquals("no 'not allowed' toast beside the share", "[Shared]", toastTexts().toString());
    }

    @Test
    public void aRefusedSharePromptAnswersDart() {
        install("com.tencent.mm");
        // CALL_PHONE is flagged for rationale and every asked permission is then refused directly,
        // without answerSharePrompt, so the reply must be the not-allowed message.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        AtomicReference<Object> reply = send(SHARE, "WXCircle", shareArgs());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        assertEquals("Sharing was not allowed", reply.get());
    }

    @Test
    public void withoutWeChatTheShareSaysSo() {
        // No package is installed here, so the call answers at once through device.flutter with
        // the not-installed message.
        assertEquals("The app to share with is not installed", device.flutter(SHARE, "WXCircle", shareArgs()));
    }

    @Test
    public void qqAnswersOnceThatItIsNotSupported() {
        // Both packages are installed, so the reply can only come from QQ not being supported, not
        // from a missing app.
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        assertEquals("Sharing there is not supported", device.flutter(SHARE, "QQ", shareArgs()));
    }

    @Test
    public void systemNavigatorPopClosesTheHost() {
        // Opens the message centre in a FlutterNotificationActivity above main, giving the pop a
        // host to close.
        device.flutter(PageRouterPlugin.CHANNEL_NAME, "MessageCenterPage", null);
        Activity messages = device.top();
        assertTrue(messages instanceof FlutterNotificationActivity);

        device.flutter(SystemNavigationPlugin.channelName, "SystemNavigator.pop", null);
        assertTrue(messages.isFinishing());
        assertTrue(device.top() == main);
    }

    @Test
    public void theInvokeChannelTellsDartToRefresh() {
        // These static calls push to Dart instead of answering a call; the running engine's
        // DartExecutor keeps each outgoing message, read here in order as channel and method.
        FlutterRefreshPlugin.notifyDataRefresh();
        FlutterRefreshPlugin.notifyUserInfoReload();
        List<String> sent = new ArrayList<>();
        for (DartExecutor.Message message : FlutterEngine.getRunning().getDartExecutor().getSentToDart()) {
            sent.add(message.channel + " " + message.call.method);
        }
        assertEquals("[com.telnotix.shopkeeper/invoke FlutterDataRefresh, com.telnotix.shopkeeper/invoke FlutterUserInfoReload]", sent.toString());
        assertTrue(device.top() instanceof TelnoTixFlutterMainActivity);
    }
}
