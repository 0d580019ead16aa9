/*
 * Hosts an editor fragment for a product's description and returns the edited content to the
 * caller when Done is tapped. The fragment reference is caught in onAttachFragment and then filled
 * in onEditorFragmentInitialized from intent extras: the content, "goods_id" and the draft flag. A
 * picked image reaches onActivityResult, is uploaded through GoodsController, and is appended to
 * the editor only when onPromotionResult gets the upload reply. The mediaFile and mediaId fields
 * carry the latest pick between those two calls. Background threads drive the fragment's
 * upload-progress callbacks and share pendingUploads with onMediaRetryClicked so that a failed
 * item can be retried.
 */
package com.telnotix.flutter.other;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import app.presenter.GoodsController;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.ImageFileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.wordpress.android.editor.EditorFragment;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.EditorMediaUploadListener;
import org.wordpress.android.editor.ImageSettingsDialogFragment;
import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

public class GoodsEditorActivity extends AppCompatActivity implements EditorFragmentAbstract.EditorDragAndDropListener, EditorFragmentAbstract.EditorFragmentListener,
        PromotionListener {
    /**
     * Intent extra key for the content returned on Done; the Done handler writes the same literal
     * string directly.
     */
    public static final String RESULT_PARAM_KEY = "RESULT_PARAM";
    public static final String CONTENT_PARAM_KEY = "CONTENT_PARAM";
    public static final String DRAFT_PARAM_KEY = "DRAFT_PARAM";
    /**
     * Request codes that decide which branch onActivityResult takes.
     */
    public static final int PICK_IMAGE_REQUEST = 1111;
    public static final int INSERT_MEDIA_REQUEST = 1112;
    public static final int INSERT_MEDIA_DELAYED_REQUEST = 1113;
    /**
     * Media id put on every simulated upload result, so all completed items carry the same value.
     */
    public static final String DEFAULT_ID = "123";
    /**
     * Context-menu item id that opens the image picker in onContextItemSelected.
     */
    private static final int PICK_MENU_ITEM_ID = 0;

    /**
     * Set in onAttachFragment; every editor call in this class assumes it is non-null, so the
     * fragment must be attached before initialization or any media result.
     */
    private EditorFragmentAbstract editorFragment;
    /**
     * Maps a media id to its local path for items whose simulated upload failed.
     * animateProgressWithRetry fills it, onMediaRetryClicked reads it, and a later success removes
     * the id. It is written from worker threads and read on the UI thread.
     */
    private Map<String, String> pendingUploads;
    /**
     * Last picked media; onPromotionResult appends this same object after the upload reply, so a
     * second pick before that reply replaces it.
     */
    private MediaFile mediaFile;
    /**
     * Millisecond-timestamp id of the last pick, used as the key for its progress, success and
     * failure callbacks.
     */
    private String mediaId;
    /**
     * Uploads attachments and reports back through onPromotionResult, because onCreate registers
     * this activity as its listener.
     */
    private GoodsController fileUploader;
    /**
     * Read from the "goods_id" extra in onEditorFragmentInitialized and sent with each image
     * upload.
     */
    private String goodsId;

    private void setupTopView() {
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.goodseditor_topview);
        topView.setLeftType(3);
        topView.setRightType(11);
        topView.setTitleText(R.string.sk_goodsdetail_preview_desc_title);
        topView.setLeftText(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setRightText(R.string.done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the editor is not ready, getContent throws IllegalEditorStateException; the
                // activity then stays open and no result is set.
                try {
                    String content = editorFragment.getContent().toString();
                    Intent intent = new Intent();
                    // This key equals RESULT_PARAM_KEY.
                    intent.putExtra("RESULT_PARAM", content);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (EditorFragment.IllegalEditorStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onMediaRetryClicked(String id) {
        // Only ids left by animateProgressWithRetry are in the map, so tapping retry on any other
        // item does nothing. A retried item replays fast progress and succeeds, which removes it
        // from the map.
        if (pendingUploads.containsKey(id)) {
            String path = pendingUploads.get(id);
            animateFastProgress(id, path);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish() so that it applies to this closing.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // Hides the soft keyboard if a view still holds focus.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, so nothing is created or uploaded; the result code
        // itself is never checked.
        if (data == null) {
            return;
        }

        Uri mediaUri = data.getData();
        mediaFile = new MediaFile();
        // Two picks in the same millisecond would share this id.
        mediaId = String.valueOf(System.currentTimeMillis());
        mediaFile.setMediaId(mediaId);

        // The item is marked as video when the URI text contains "video".
        mediaFile.setVideo(mediaUri.toString().contains("video"));
        String path = ImageFileHelper.getPathFromUri(this, mediaUri);

        switch (requestCode) {
            // Only starts the upload; the image is appended later, in onPromotionResult, using the
            // URL the server returns.
            case PICK_IMAGE_REQUEST:
                fileUploader.addShopAttach("goods_image", goodsId, "upload_file", path);
            break;
            // Appends the local URI at once and, if the fragment listens for uploads, runs a
            // simulated upload that ends in failure.
            case INSERT_MEDIA_REQUEST:
                editorFragment.appendMediaFile(mediaFile, mediaUri.toString(), null);
                if (editorFragment instanceof EditorMediaUploadListener) {
                    animateProgressWithRetry(mediaId, mediaUri.toString());
                }
            break;
            // Also appends the local URI at once, but runs a slow simulated upload that ends in
            // success.
            case INSERT_MEDIA_DELAYED_REQUEST:
                editorFragment.appendMediaFile(mediaFile, mediaUri.toString(), null);
                if (editorFragment instanceof EditorMediaUploadListener) {
                    animateDelayedProgress(mediaId, mediaUri.toString());
                }
            break;
        }

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Keeps only the editor fragment; other attached fragments leave the field unchanged.
        if (fragment instanceof EditorFragmentAbstract) {
            editorFragment = (EditorFragmentAbstract) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible image-settings dialog and leaves the activity only when no
        // such dialog is showing.
        Fragment imageSettingsDialogFragment =
                getFragmentManager().findFragmentByTag("image-settings");
        if (imageSettingsDialogFragment != null
                && imageSettingsDialogFragment.isVisible()) {
            ((ImageSettingsDialogFragment) imageSettingsDialogFragment).dismissFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        int itemId = item.getItemId();
        // Only the picker item is handled; returning false lets other handlers process any other
        // item.
        if (itemId == PICK_MENU_ITEM_ID) {
            photoPickerIntent.setType("image/*");
            // setAction replaces the ACTION_PICK given to the constructor, so the chooser opens
            // with ACTION_GET_CONTENT for images.
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(photoPickerIntent, "请选择图片"), PICK_IMAGE_REQUEST);
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_editor);
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(cn.itguy.zxingportrait.R.color.white));
        // The listener is registered before any upload can start, so every reply reaches
        // onPromotionResult.
        fileUploader = new GoodsController(this);
        fileUploader.addResponseListener(this);

        setupTopView();
        // The map is created in onCreate, before any retry or progress thread can touch it.
        pendingUploads = new HashMap<>();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds no menu items; opening the context menu launches the image picker directly.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "请选择图片"), PICK_IMAGE_REQUEST);
    }

    @Override
    public void onTrackableEvent(EditorFragmentAbstract.TrackableEvent event) {
        AppLog.d(AppLog.T.EDITOR, "Trackable event: " + event);
    }

    @Override
    public void onEditorFragmentInitialized() {
        editorFragment.setFeaturedImageSupported(true);
        // Images in the editor are limited to a width of 600.
        editorFragment.setBlogSettingMaxImageWidth("600");
        editorFragment.setDebugModeEnabled(true);

        String content = getIntent().getStringExtra(CONTENT_PARAM_KEY);
        LogUtils.logInfo("===content===" + content);
        goodsId = getIntent().getStringExtra("goods_id");
        // The draft flag defaults to true, so a missing extra treats the content as a new local
        // draft.
        boolean isNewPost = getIntent().getBooleanExtra(DRAFT_PARAM_KEY, true);

        editorFragment.setContent(content);
        editorFragment.setLocalDraft(isNewPost);

    }

    @Override
    public String onAuthHeaderRequested(String context) {
        return "";
    }

    @Override
    public void onVideoPressInfoRequested(String mediaId) {

    }

    @Override
    public void onMediaUploadCancelClicked(String mediaId, boolean flag) {

    }

    @Override
    public void onFeaturedImageChanged(long value) {

    }

    @Override
    public void onRequestDragAndDropPermissions(DragEvent event) {

    }

    @Override
    public void onSettingsClicked() {
    }

    @Override
    public void onMediaDropped(ArrayList<Uri> arrayList) {
    }

    @Override
    public void saveMediaFile(MediaFile file) {

    }

    @Override
    public void onAddMediaClicked() {

    }

    // Reports progress every 500 ms, then marks the media as uploaded from the given path
    private void animateFastProgress(final String id, final String path) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Starts at 0.1 and adds 0.1 while progress < 1.1, giving ten updates from 0.1 to
                // about 1.0, 500 ms apart, which is about 5 s in all.
                for (float progress = .1f; progress < 1.1; progress = (float) (progress + 0.1)) {
                    try {
                        Thread.sleep(500);
                        ((EditorMediaUploadListener) editorFragment).onMediaUploadProgress(id, progress);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt ends the thread without reporting success, so the item
                        // stays at its last progress.
                        return;
                    }
                }

                // The success callback gets a MediaFile with DEFAULT_ID and the path as its URL,
                // while the editor item itself is still addressed by id.
                MediaFile draft = new MediaFile();
                draft.setMediaId(DEFAULT_ID);
                draft.setFileURL(path);
                ((EditorMediaUploadListener) editorFragment).onMediaUploadSucceeded(id,
                        draft);
                // Clears the retry entry if this run came from onMediaRetryClicked.
                if (pendingUploads.containsKey(id)) {
                    pendingUploads.remove(id);
                }
            }
        };

        thread.start();
    }

    // Waits 5 s, reports progress every 2 s, then marks the media as uploaded from the given path
    private void animateDelayedProgress(final String id, final String path) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Initial 5 s wait before any progress is shown.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                // Ten updates spaced 2 s apart, so success arrives about 25 s after the pick.
                for (float progress = .1f; progress < 1.1; progress = (float) (progress + 0.1)) {
                    try {
                        Thread.sleep(2000);
                        ((EditorMediaUploadListener) editorFragment).onMediaUploadProgress(id, progress);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                MediaFile draft = new MediaFile();
                draft.setMediaId(DEFAULT_ID);
                draft.setFileURL(path);
                ((EditorMediaUploadListener) editorFragment).onMediaUploadSucceeded(id,
                        draft);
                if (pendingUploads.containsKey(id)) {
                    pendingUploads.remove(id);
                }
            }
        };

        thread.start();
    }

    @Override
    public void onPromotionResult(String action, String result, ApiResult api) {
        // The action string of the finished request chooses the handling.
        switch (action) {
            case "admin/shop/attach/add":
                // A value of 1 from getSucceed marks success; anything else shows the server's
                // error text.
                if (api.getSucceed() == 1) {
                    // Appends the last picked mediaFile with the shopAttachUrl the controller
                    // holds after the upload, then runs fast progress so the item is marked
                    // uploaded at that URL.
                    editorFragment.appendMediaFile(mediaFile, fileUploader.shopAttachUrl, null);
                    if (editorFragment instanceof EditorMediaUploadListener) {
                        animateFastProgress(mediaId, fileUploader.shopAttachUrl);
                    }
                } else {
                    new CustomToast(this, api.getErrorDesc()).show();
                }
                break;
            case "admin/goods/update/desc":
                if (api.getSucceed() == 1) {
                    new CustomToast(this, "设置图文详情成功").show();
                    // Closes with RESULT_OK but no content extra, unlike the Done button.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new CustomToast(this, api.getErrorDesc()).show();
                }
                break;
        }

    }

    // Reports progress up to 0.6, then marks the media as failed and keeps it for a retry
    private void animateProgressWithRetry(final String id, final String path) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Updates every 500 ms while progress < 0.6, so the failure shows after roughly
                // 2.5 to 3 s.
                for (float progress = .1f; progress < .6; progress = (float) (progress + 0.1)) {
                    try {
                        float delay = 500f;
                        Thread.sleep((long) delay);
                        ((EditorMediaUploadListener) editorFragment).onMediaUploadProgress(id, progress);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }

                ((EditorMediaUploadListener) editorFragment).onMediaUploadFailed(id,
                        getString(R.string.tap_to_try_again));
                // The path is stored only after the failure is reported, which gives
                // onMediaRetryClicked what it needs for a retry.
                pendingUploads.put(id, path);
            }
        };

        thread.start();
    }

}
