/*
 * Checks the shop page, opened both through Flutter's MerchantSettingPage route and as the main
 * screen's shop tab. It covers text edits, area and category pickers, and the logo taken by camera
 * or from the gallery. storedShop reads the shop record straight from the server, so every edit is
 * confirmed as stored, not only as shown. The device's camera, gallery and crop screens are
 * answered by hand with JPEG files that writeJpeg makes at the paths the app asked for. Setup
 * resets the event bus and declines the gesture-lock prompt; teardown finishes up to twenty open
 * screens.
 */
package com.telnotix.hamster.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.telnotix.device.Device;
import com.telnotix.hamster.lock.LockStartActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import server.ShopServer;

/** The shop page, from Flutter's MerchantSettingPage and as the main screen's tab. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {
    private static final String PLUGIN = "com.telnotix.shopkeeper/plugin";
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Subscribers left by earlier tests' screens must not receive this test's events.
        Device.resetEventBus();
        server = device.startSignedIn("admin", "admin123");
        device.tap("confirm_dialog_cancel"); // not now to the gesture-lock prompt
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

    /** The shop as the server stores it (admin/merchant/info, as the signed-in owner). */
    private JSONObject storedShop() throws Exception {
        // The request is authorized with the session id the app keeps under sid in its userInfo
        // preferences.
        JSONObject params = new JSONObject().put("token", RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", 0).getString("sid", ""));
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "admin/merchant/info").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(params.toString().getBytes("UTF-8"));
        }
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // Only the data object of the reply is returned, so callers read its fields directly.
            return new JSONObject(s.next()).getJSONObject("data");
        }
    }

    private void openShopPage() {
        device.flutter(PLUGIN, "MerchantSettingPage", null);
        assertTrue(device.top() instanceof ShopActivity);
    }

    @Test
    public void shopPageShowsTheShopAndSavesAnEditedPhone() throws Exception {
        openShopPage();
        assertEquals("Hamster Tea House", device.text("tv_name"));
        assertEquals("admin", device.text("tv_api"));
        assertEquals("0571-88886666", device.text("tv_phone"));
        assertEquals("18 Longjing Road, Xihu District", device.text("tv_shop_address"));
        assertEquals("Food & Drink", device.text("tv_shop_category"));
        assertEquals("Hangzhou Zhejiang", device.text("tv_shop_area"));
        assertEquals("Tea, teaware and snacks from Hangzhou.", device.text("tv_shop_introduction"));
        assertEquals("", device.text("shop_examine"));

        device.tap("edit_phone");
        assertTrue(device.top() instanceof ShopEditActivity);
        assertEquals("0571-88886666", device.text("et_shop_edit"));
        device.type("et_shop_edit", "0571-12345678");
        // The top-right text saves the edit and returns to the shop page.
        device.tap("top_right_tv");
        assertTrue(device.top() instanceof ShopActivity);
        assertEquals("0571-12345678", device.text("tv_phone"));
        assertEquals("0571-12345678", storedShop().getString("seller_telephone"));
        // storedShop is called again, so this second check reads a fresh copy: the phone edit did
        // not clear the address.
        assertEquals("the other fields are kept", "18 Longjing Road, Xihu District", storedShop().getString("seller_address"));

        // The setting entry leads to the lock start screen.
        device.tap("setting");
        assertTrue(device.top() instanceof LockStartActivity);
    }

    @Test
    public void areaAndCategoryArePickedFromTheirLists() throws Exception {
        openShopPage();
        device.tap("ll_shop_area");
        assertTrue(device.top() instanceof AddressActivity);
        // The province is tapped, then the city. The picker returns to the shop page, which shows
        // the city before the province, and the server stores the province.
        device.tap("Guangdong");
        device.tap("Shenzhen");
        assertTrue(device.top() instanceof ShopActivity);
        assertEquals("Shenzhen Guangdong", device.text("tv_shop_area"));
        assertEquals("Guangdong", storedShop().getString("seller_province"));

        device.tap("ll_shop_category");
        assertTrue(device.top() instanceof ShopFilterActivity);
        device.tap("Home");
        assertTrue(device.top() instanceof ShopActivity);
        assertEquals("Home", device.text("tv_shop_category"));
        assertEquals("Home", storedShop().getString("seller_category"));
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedAndUploadedAsTheLogo() throws Exception {
        // Camera and storage are granted before the tap, unlike the gallery test below, which
        // checks the request itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openShopPage();
        Activity shop = device.top();
        device.tap("ll_customer_center");
        device.find("editheadpicture_take_photo").performClick();

        // The camera and the crop screen are the device's: answered here as they would answer.
        ShadowActivity.IntentForResult camera = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app passes its own output Uri to the camera. The test writes a 640 by 480 JPEG at
        // that path, then returns RESULT_OK with no data, as a camera that saves to that Uri
        // would.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(photo.getPath()), 640, 480);
        shadowOf(shop).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The photo result starts a crop on the photo's own path. A 300 by 300 JPEG is written to
        // the crop's output Uri, and an empty intent is returned.
        ShadowActivity.IntentForResult crop = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo.getPath(), crop.intent.getData().getPath());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writeJpeg(cropped, 300, 300);
        shadowOf(shop).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // settle lets the upload and the page's refresh finish before the server is read.
        device.settle();

        String logo = storedShop().getString("seller_logo");
        // The stored logo is a URL under the server's uploads path.
        assertTrue(logo, logo.startsWith(server.baseUrl() + "uploads/"));
        // The logo view's tag holds the URL the page loaded.
        assertEquals("the page shows the new logo", logo, device.find("iv_logo").getTag());
        try (InputStream in = new URL(logo).openStream()) {
            // The served bytes equal the cropped file byte for byte, so the crop output is what
            // was uploaded, not the 640 by 480 photo.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void theShopTabEditsTheIntroduction() throws Exception {
        // The main screen is launched directly, and its shop tab is used in place of the Flutter
        // route.
        device.launch(TelnoTixMainActivity.class);
        device.tap("tv_main_shop");
        assertEquals("Hamster Tea House", device.text("tv_name"));
        device.tap("edit_introduction");
        assertTrue(device.top() instanceof ShopEditActivity);
        device.type("et_shop_edit", "Fresh tea every day.");
        device.tap("top_right_tv");
        // Saving returns to the main activity, whose shop tab shows the new text while the server
        // stores it as the description.
        assertTrue(device.top() instanceof TelnoTixMainActivity);
        assertEquals("Fresh tea every day.", device.text("tv_shop_introduction"));
        assertEquals("Fresh tea every day.", storedShop().getString("seller_description"));
    }

    @Test
    public void theShopTabAsksForStorageThenTakesTheLogoFromTheGallery() throws Exception {
        Activity main = device.launch(TelnoTixMainActivity.class);
        device.tap("tv_main_shop");
        device.tap("ll_customer_center");
        device.find("editheadpicture_from_photos").performClick();

        // The system asks; the person allows; the answer reaches the tab through its activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Storage is the first permission asked for once the gallery choice is clicked.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The grant is made in the shadow application first, then passed to the activity's result
        // handler as one PERMISSION_GRANTED entry, matching requestedPermissions[0].
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picked photo is written under the app's external files directory and returned as a
        // file Uri in the result's data.
        File picked = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/tea.jpg");
        writeJpeg(picked, 800, 600);
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The crop is started on the picked file's path, not on a copy.
        assertEquals(picked.getPath(), crop.intent.getData().getPath());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writeJpeg(cropped, 300, 300);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        device.settle();

        String logo = storedShop().getString("seller_logo");
        assertTrue(logo, logo.startsWith(server.baseUrl() + "uploads/"));
        assertEquals(logo, device.find("iv_logo").getTag());
    }

    /**
     * Creates any missing parent directories, fills a width by height bitmap with one opaque
     * colour and writes it as a quality-90 JPEG. This gives the camera, gallery and crop answers a
     * real image at the path the app expects.
     */
    private static void writeJpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes.toByteArray());
        }
    }
}
