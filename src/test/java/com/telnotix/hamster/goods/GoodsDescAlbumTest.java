/*
 * Robolectric tests for the goods description editors, the read-only description view, the picture
 * album and the full-screen picture pager. Each test signs in as admin on the Device's server and
 * opens a screen by intent. It answers the picker and crop activities the app starts by feeding
 * results back through ShadowActivity, then checks both the views and the goods data the server
 * stores. The Dart-called editor is reached by delivering a method call on the running
 * FlutterEngine, and an AtomicReference captures its reply. Camera and storage permissions are
 * granted in setUp, before any screen asks for them.
 */
package com.telnotix.hamster.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telnotix.device.Device;
import com.telnotix.hamster.activity.AlbumActivity;
import com.telnotix.hamster.activity.AlbumQuietActivity;
import com.telnotix.hamster.activity.FullScreenViewPagerActivity;
import com.telnotix.hamster.activity.GoodsDescActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/** The description editors and read-only description, and the album. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDescAlbumTest {
    private final Device device = new Device();
    /**
     * Base of the server's URLs, used to check where uploaded pictures are stored.
     */
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        // startSignedIn returns the server, whose base URL is kept.
        baseUrl = device.startSignedIn("admin", "admin123").baseUrl();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        device.stopServer();
    }

    /**
     * The id is placed inside a single-quoted JSON-style body by concatenation, so it is expected
     * to be a plain number. Returns the detail's data object.
     */
    private JSONObject goods(String id) throws Exception {
        return device.post("admin/goods/detail", "{goods_id:'" + id + "'}").getJSONObject("data");
    }

    private void preview(String id) {
        // Every test in this class opens the preview with GOODS_TYPE 1.
        device.top().startActivity(new Intent(device.top(), GoodsPreviewActivity.class).putExtra("goods_id", id).putExtra("GOODS_TYPE", 1));
        device.settle();
    }

    /**
     * Writes a real 8x8 JPEG, creating parent folders first, so the app's image loading and upload
     * get a decodable file.
     */
    private static File jpeg(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the picture picker the top screen started (and a crop after it, if any). */
    private void pickPicture(boolean thenCrop) throws Exception {
        pickPicture(thenCrop, new Intent());
    }

    /**
     * The next started-for-result intent of the top screen is taken as the picker and answered
     * RESULT_OK with the picture's file Uri. With thenCrop, the following intent must be the CROP
     * action. Its EXTRA_OUTPUT file is written before the crop is answered with cropResult, which
     * may be null, so the app finds the cropped picture in that file.
     */
    private void pickPicture(boolean thenCrop, Intent cropResult) throws Exception {
        Activity screen = device.top();
        // getNextStartedActivityForResult consumes the screen's queued intents in order, so the
        // picker must be the first one not yet taken.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File picture = jpeg(RuntimeEnvironment.getApplication().getCacheDir() + "/picked.jpg");
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        if (thenCrop) {
            ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            jpeg(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, cropResult);
        }
        // Lets the upload and the screen's update finish before the caller checks results.
        device.settle();
    }

    /**
     * Looked up on each call, so it follows whichever editor screen is on top.
     */
    private EditText editor() {
        return (EditText) device.find("editor_content");
    }

    @Test
    public void descriptionEditorInsertsAnUploadedPictureAndSaves() throws Exception {
        preview("1");
        device.tap("ll_goods_preview_desc");
        assertTrue(device.top() instanceof GoodsEditorActivity);
        // The editor shows the stored description's HTML source as plain text.
        assertEquals("<p>Hand-fried Longjing from the West Lake hills.</p>", editor().getText().toString());

        editor().setText("<p>Spring picking.</p>");
        // Puts the caret at the end, so the picture lands after the text, as the startsWith check
        // below requires.
        editor().setSelection(editor().length());
        device.find("editor_add_media").performClick();
        pickPicture(false);
        String html = editor().getText().toString();
        // The inserted tag points under baseUrl/uploads/, which shows the picture was uploaded to
        // the server before being inserted.
        assertTrue(html, html.startsWith("<p>Spring picking.</p><img src=\"" + baseUrl + "uploads/"));

        // Saving returns to the preview, and the server then stores exactly the editor's content.
        device.tap("top_right_tv");
        assertTrue(device.top() instanceof GoodsPreviewActivity);
        assertEquals(html, goods("1").getString("goods_desc"));
    }

    @Test
    public void flutterWorldPressReturnsTheEditedHtml() throws Exception {
        final AtomicReference<Object> reply = new AtomicReference<>();
        Map<String, Object> args = new HashMap<>();
        args.put("desc", "<p>Old</p>");
        args.put("goodsId", "2");
        // Delivers a WorldPress call with desc and goodsId on the utils channel as Dart would. The
        // Result writes success, error or notImplemented into reply.
        FlutterEngine.getRunning().deliver("com.telnotix.shopkeeper/utils", "WorldPress", args, new MethodChannel.Result() {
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
        device.settle();
        // The Dart path opens its own editor class, not the native one checked in the previous
        // test.
        assertTrue(device.top() instanceof com.telnotix.flutter.other.GoodsEditorActivity);
        assertEquals("<p>Old</p>", editor().getText().toString());
        editor().setText("<p>New</p>");
        editor().setSelection(editor().length());
        device.find("editor_add_media").performClick();
        pickPicture(false);
        device.tap("top_right_tv");
        // reply holds the edited HTML. Passing it as the message shows the error or notImplemented
        // text if anything else arrived.
        assertTrue(String.valueOf(reply.get()), String.valueOf(reply.get()).startsWith("<p>New</p><img src=\"" + baseUrl + "uploads/"));
        assertEquals("Dart saves it: the goods is unchanged", "<p>Keemun Black Tea 200g</p>", goods("2").getString("goods_desc"));
    }

    @Test
    public void readOnlyDescriptionShowsTheHtml() throws Exception {
        device.top().startActivity(new Intent(device.top(), GoodsDescActivity.class).putExtra("id", "1"));
        device.settle();
        WebView web = (WebView) device.find("help_web");
        // The HTML is handed to the WebView through loadDataWithBaseURL and is checked verbatim.
        assertEquals("<p>Hand-fried Longjing from the West Lake hills.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Returns the server's img_id values in stored order, so comparing toString() output also
     * checks their order.
     */
    private ArrayList<String> pictureIds(String goodsId) throws Exception {
        JSONArray pictures = goods(goodsId).getJSONArray("pictures");
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < pictures.length(); i++) {
            ids.add(pictures.getJSONObject(i).getString("img_id"));
        }
        return ids;
    }

    private void tapCell(GridView grid, int position) {
        // getChildAt expects an index among the visible children, so the adapter position is
        // offset by the first visible position. The position doubles as the item id.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        device.settle();
    }

    /**
     * Builds a one-pointer event at the centre of at, in coordinates relative to its parent,
     * dispatches it to view and recycles it.
     */
    private void touch(View view, int action, View at) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void albumAddsFromTheGalleryDeletesSelectedAndSavesTheDraggedOrder() throws Exception {
        preview("1");
        device.tap("rlv_goods_preview_album");
        assertTrue(device.top() instanceof AlbumQuietActivity);
        GridView grid = (GridView) device.find("albumGridView");
        assertEquals("two pictures and the add cell", 3, grid.getAdapter().getCount());
        // Position 2 is the add cell that follows the two pictures.
        tapCell(grid, 2);
        device.find("editheadpicture_from_photos").performClick();
        pickPicture(true);
        // The grid and the server each gain a picture straight after the crop, before any save.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(3, pictureIds("1").size());

        device.tap("top_right_tv");
        assertTrue(device.top() instanceof AlbumActivity);
        GridView drag = (GridView) device.find("dragGridView");
        assertEquals(3, drag.getAdapter().getCount());
        // Selects the first picture, which is then deleted.
        tapCell(drag, 0);
        device.tap("sk_album_delete");
        device.tap("confirm_dialog_confirm");
        // Picture 1 is gone, and 2 and 3 stay in their order.
        assertEquals("[2, 3]", pictureIds("1").toString());
        assertEquals(2, drag.getAdapter().getCount());
        assertFalse("the pictures left are not selected", ((com.telnotix.hamster.model.AlbumImage) drag.getAdapter().getItem(0)).isChecked());

        // Runs pending main-looper work so the grid's children are laid out before their positions
        // are read.
        ShadowLooper.idleMainLooper();
        touch(drag, MotionEvent.ACTION_DOWN, drag.getChildAt(0));
        // Holding a second between down and move passes the long-press timeout, so the grid starts
        // a drag.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        touch(drag, MotionEvent.ACTION_MOVE, drag.getChildAt(1));
        touch(drag, MotionEvent.ACTION_UP, drag.getChildAt(1));
        device.tap("top_right_tv");
        // Dragging the first cell onto the second swaps them, and saving stores 3 before 2.
        assertEquals("[3, 2]", pictureIds("1").toString());
        assertTrue(device.top() instanceof AlbumQuietActivity);
    }

    @Test
    public void albumAddsACropAnsweredWithoutAResultIntent() throws Exception {
        preview("1");
        device.tap("rlv_goods_preview_album");
        GridView grid = (GridView) device.find("albumGridView");
        tapCell(grid, 2);
        device.find("editheadpicture_from_photos").performClick();
        // Answering the crop with a null intent still adds the picture, which is read from the
        // crop's output file.
        pickPicture(true, null);
        assertEquals(3, pictureIds("1").size());
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void photoStripOpensTheFullScreenPagerAtThePicture() throws Exception {
        preview("1");
        RecyclerView strip = (RecyclerView) device.find("rlv_goods_preview_photo");
        // Lets the RecyclerView lay out its children so getChildAt(1) exists.
        ShadowLooper.idleMainLooper();
        // Child 1 is the second picture, so the pager should open at item 1.
        strip.getChildAt(1).findViewById(com.telnotix.b2b2c.shopkeeper.R.id.mine_imga).performClick();
        device.settle();
        assertTrue(device.top() instanceof FullScreenViewPagerActivity);
        assertEquals(1, ((ViewPager) device.find("fullscreen_viewpager")).getCurrentItem());
        // Tapping the pager's layout closes it and returns to the preview.
        device.tap("full_layout");
        assertTrue(device.top() instanceof GoodsPreviewActivity);
    }

    @Test
    public void fullScreenPagerWithoutPicturesOpensEmpty() throws Exception {
        // Position 0 with size 0 and an empty list makes the pager open with no pages.
        device.top().startActivity(new Intent(device.top(), FullScreenViewPagerActivity.class)
                .putExtra("position", 0).putExtra("size", 0).putStringArrayListExtra("pictures", new ArrayList<String>()));
        device.settle();
        assertTrue(device.top() instanceof FullScreenViewPagerActivity);
        assertEquals(0, ((ViewPager) device.find("fullscreen_viewpager")).getAdapter().getCount());
    }
}
