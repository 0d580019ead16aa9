/*
 * Drives the image channel from the Dart side: send delivers a method call through the running
 * FlutterEngine and keeps its answer. Each test then plays the camera, gallery and crop screens by
 * reading the activity the host started for a result and returning a result to it. Storage is
 * moved to a folder under the temp directory and media-store URIs go to MediaStoreProvider, so
 * saved files can be decoded and their sizes checked. A reply of Java null means no answer yet;
 * the string "null" means the call was answered with null.
 */
package app.flutter.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.telnotix.device.Device;
import com.telnotix.device.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * Dart's calls on com.telnotix.shopkeeper/image. The camera, the gallery, the crop screen and the
 * media store are the device's: the test answers their intents as they would, with real pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerPluginTest {
    private static final String IMAGE = "com.telnotix.shopkeeper/image";
    /**
     * Named by process id so that test JVMs running side by side do not share a folder.
     */
    private static final File STORAGE = new File(System.getProperty("java.io.tmpdir"), "t12-sdcard-" + ProcessHandle.current().pid());
    private final Device device = new Device();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // One storage root with its DCIM and Pictures folders, as on a phone (one for the whole
        // class: FileProvider keeps the roots it first saw).
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        // Public folders resolve under the same root, so DCIM and Pictures are subfolders of it.
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        // The app's top activity after sign-in is the host that starts the intents and receives
        // their results.
        device.startSignedIn("admin", "admin123");
        host = device.top();
        // Granted before any call, so no permission prompt comes between a call and the intents
        // the tests expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Emptied for each test so that FILES.get(0) is the file the current test registered.
        MediaStoreProvider.FILES.clear();
        // Registers MediaStoreProvider under the media authority so media-store URIs resolve to
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    private AtomicReference<Object> send(String method, Map<String, Object> args) {
        final AtomicReference<Object> reply = new AtomicReference<>();
        FlutterEngine.getRunning().deliver(IMAGE, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A null result is stored as "null" so that it differs from no answer yet.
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
        return reply;
    }

    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Only the size of the picture is checked, so one flat colour will do.
        bitmap.eraseColor(Color.rgb(40, 160, 90));
        return bitmap;
    }

    private static Map<String, Object> ratio(int width, int height) {
        Map<String, Object> args = new HashMap<>();
        args.put("imgName", "goods");
        args.put("widthRatio", width);
        args.put("heightRatio", height);
        return args;
    }

    /** The crop screen: cuts the picture it is given to the asked ratio into its output file. */
    private void crop(int aspectX, int aspectY) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(aspectX, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(aspectY, crop.intent.getIntExtra("aspectY", 0));
        Bitmap source = BitmapFactory.decodeStream(host.getContentResolver().openInputStream(crop.intent.getData()));
        // Takes the largest cut of the asked ratio from the top-left corner, with integer division
        // truncating. For example, 1600x1600 at 4:3 gives min(1600, 1600*4/3 = 2133) = 1600 wide
        // and 1600*3/4 = 1200 high, and 1200x900 at 1:1 gives 900x900.
        int width = Math.min(source.getWidth(), source.getHeight() * aspectX / aspectY);
        Bitmap cut = Bitmap.createBitmap(source, 0, 0, width, width * aspectY / aspectX);
        Uri output = crop.intent.getParcelableExtra("output");
        // The output extra is used as a file path, so it has to be a file Uri.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result's data is the output Uri.
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(output));
    }

    private static void assertSavedPicture(Object path, int width, int height) {
        Bitmap saved = BitmapFactory.decodeFile((String) path);
        assertEquals(path + " width", width, saved.getWidth());
        assertEquals(path + " height", height, saved.getHeight());
    }

    @Test
    public void imageCaptureTakesCropsAndAnswersTheSavedPath() throws Exception {
        AtomicReference<Object> reply = send("ImageCapture", ratio(4, 3));
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes its picture where EXTRA_OUTPUT points.
        Uri photo = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = host.getContentResolver().openOutputStream(photo)) {
            picture(1600, 1600).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The reply is still Java null until the crop returns.
        assertNull("no answer before the crop", reply.get());

        crop(4, 3);
        // The crop above is 1600x1200, yet the answered file is expected at 600x600.
        assertSavedPicture(reply.get(), 600, 600);
        // The answered path must be the first file MediaStoreProvider holds.
        assertEquals(reply.get(), MediaStoreProvider.FILES.get(0).getAbsolutePath());
    }

    @Test
    public void imagePickCropsThePickedPicture() throws Exception {
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shelf.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            picture(1200, 900).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AtomicReference<Object> reply = send("ImagePick", ratio(1, 1));
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery returns the picked file's Uri as the result data.
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        crop(1, 1);
        // The 900x900 crop is also expected back at 600x600.
        assertSavedPicture(reply.get(), 600, 600);
    }

    @Test
    public void aCancelledCameraAnswersNull() {
        AtomicReference<Object> reply = send("ImageCapture", ratio(1, 1));
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // A cancelled camera starts no crop and answers success with null.
        assertNull("no crop after a cancelled camera", shadowOf(host).getNextStartedActivityForResult());
        assertEquals("null", reply.get());
    }

    @Test
    public void imageSaveCopiesAFileToTheGallery() throws Exception {
        // The source is a PNG in the app's cache, while the gallery copy is expected as a JPEG.
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        try (OutputStream out = new FileOutputStream(source)) {
            picture(300, 200).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> args = new HashMap<>();
        args.put("imgName", "poster");
        args.put("filePath", source.getAbsolutePath());
        assertEquals(true, send("ImageSave", args).get());

        // Saved under DCIM/Camera with imgName and a .jpg extension, at the source's size.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/poster.jpg");
        assertSavedPicture(saved.getAbsolutePath(), 300, 200);
        // The first broadcast must ask the media scanner to scan that saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void imageByteSaveWritesTheBytesToTheGallery() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture(120, 80).compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, Object> args = new HashMap<>();
        args.put("imgName", "qrcode");
        // The bytes are PNG; the gallery file is again expected as a JPEG of the same size.
        args.put("imageBytes", png.toByteArray());
        assertEquals(true, send("ImageByteSave", args).get());

        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/qrcode.jpg");
        assertSavedPicture(saved.getAbsolutePath(), 120, 80);
    }
}
