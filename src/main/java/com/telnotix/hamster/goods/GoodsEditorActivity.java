/*
 * Hosts a rich-text editor fragment for a product description: it loads the starting content and
 * product id from the launching intent, and sends the edited content back through GoodsController
 * when Done is tapped. A picked image either goes to the server through addShopAttach
 * (REQUEST_UPLOAD_IMAGE) or is appended straight into the editor (the insert image and video
 * codes). In each case a background thread later drives the editor's progress, success or failure
 * callbacks on timers. Server replies arrive in onPromotionResult, keyed by URL suffix, which
 * inserts the uploaded image or closes the screen with RESULT_OK. The fields mediaFile and mediaId
 * carry the most recently picked file from onActivityResult to that reply, and pendingUploads
 * holds items reported as failed so they can be retried.
 */
package com.telnotix.hamster.goods;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.presenter.GoodsController;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.permission.PermissionActivity;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;
import com.telnotix.util.ImageFileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.wordpress.android.editor.EditorFragment;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.ImageSettingsDialogFragment;
import org.wordpress.android.editor.EditorMediaUploadListener;
import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

/**
 * 商品编辑器
 */

public class GoodsEditorActivity extends PermissionActivity implements EditorFragmentAbstract.EditorDragAndDropListener, EditorFragmentAbstract.EditorFragmentListener, PromotionListener {

    /**
     * Intent extra holding the description content the editor starts with; it is read in
     * onEditorFragmentInitialized.
     */
    public static final String CONTENT_PARAM_KEY = "CONTENT_PARAM";
    /**
     * Intent boolean extra passed to setLocalDraft; when the extra is absent the default is true.
     */
    public static final String DRAFT_PARAM_KEY = "DRAFT_PARAM";
    /**
     * Context menu item id handled in onContextItemSelected.
     */
    private static final int ATTACH_ADD_CODE = 0x0000;
    /**
     * Request code for a picked image that is uploaded to the server rather than inserted into the
     * editor directly.
     */
    public static final int REQUEST_UPLOAD_IMAGE = 1111;


    /**
     * Assigned in onAttachFragment when the editor fragment attaches and null before that, so each
     * use here assumes the fragment has already attached.
     */
    private EditorFragmentAbstract editorFragment;
    /**
     * Maps a media id to its local Uri text for items whose upload was reported as failed, so
     * onMediaRetryClicked can replay them; background threads write to it and remove from it.
     */
    private Map<String, String> pendingUploads;

    private GoodsController goodsApi;
    /**
     * Product id from the "goods_id" extra; it is set only in onEditorFragmentInitialized and sent
     * with both the attach upload and the description update.
     */
    private String goodsId;
    /**
     * Id of the most recently picked file, made from the current time in milliseconds;
     * onPromotionResult reads it, so a second pick before the upload reply replaces it.
     */
    private String mediaId;
    public static final int REQUEST_INSERT_IMAGE = 1112;

    public static final int REQUEST_INSERT_VIDEO = 1113;

    /**
     * Id set on each MediaFile that is reported to the editor as successfully uploaded, whatever
     * the item's own id is.
     */
    public static final String DEFAULT_MEDIA_ID = "123";

    /**
     * Most recently picked file; it is built in onActivityResult and appended to the editor when
     * an attach upload succeeds in onPromotionResult.
     */
    private MediaFile mediaFile;

    /**
     * Cancel closes without sending anything. Done only sends the request, and the screen closes
     * later, when the server reply reaches onPromotionResult.
     */
    private void setupTopView() {
        TelnoTixTopView topView = (TelnoTixTopView) findViewById(R.id.goodseditor_topview);
        topView.setLeftType(3);
        topView.setRightType(11);
        topView.setTitleText(R.string.sk_goodsdetail_preview_desc_title);
        topView.setLeftText(R.string.share_cancel, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                finish();
            }
        });
        topView.setRightText(R.string.done, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                try {
                    // If getContent throws, the catch only prints the trace, so nothing is sent
                    // and the screen stays open.
                    String editor = editorFragment.getContent().toString();
                    //上传编辑后的数据
                    goodsApi.updateGoodsDesc(goodsId, editor);
                } catch (EditorFragment.IllegalEditorStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Plays the slide-out transition after finishing, and hides the soft keyboard if a view still
     * holds focus.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // getCurrentFocus is null when nothing has focus, and the focused view's window token is
        // needed to hide the keyboard.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without data there is no Uri to work with, so nothing else runs; resultCode is not
        // looked at.
        if (data == null) {
            return;
        }
        Uri mImageUrl = data.getData();
        mediaFile = new MediaFile();
        // Each pick gets a fresh id from the current time in milliseconds, and it is kept in the
        // field for the later upload reply.
        mediaId = String.valueOf(System.currentTimeMillis());
        mediaFile.setMediaId(mediaId);
        // The file counts as video only if the text of its Uri contains "video".
        boolean isVideo = mImageUrl.toString().contains("video");
        mediaFile.setVideo(isVideo);

        // The resolved file path is used only by the server-upload branch below.
        String path = ImageFileHelper.getPathFromUri(this, mImageUrl);

        switch (requestCode) {
            // Uploads the picked file as a goods image attachment; the reply arrives in
            // onPromotionResult under "admin/shop/attach/add".
            case REQUEST_UPLOAD_IMAGE://上传图片
                goodsApi.addShopAttach("goods_image", goodsId, "upload_file", path);
                break;
            case REQUEST_INSERT_IMAGE:
                // Inserts the local Uri into the editor at once; the progress callbacks below run
                // only if the editor implements EditorMediaUploadListener.
                editorFragment.appendMediaFile(mediaFile, mImageUrl.toString(), null);
                if (editorFragment instanceof EditorMediaUploadListener) {
                    // Drives the inserted image's progress to about halfway, then reports it as
                    // failed and stores the Uri in pendingUploads, so a retry tap completes it.
                    this.markUploadFailed(mediaId, mImageUrl.toString());
                }
                break;
            case REQUEST_INSERT_VIDEO:
                editorFragment.appendMediaFile(mediaFile, mImageUrl.toString(), null);
                if (editorFragment instanceof EditorMediaUploadListener) {
                    // Reports video progress on a slower schedule, then reports success with the
                    // local Uri.
                    insertVideoAfterDelay(mediaId, mImageUrl.toString());
                }
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Other fragments, such as the image settings dialog, also attach here and are ignored.
        if (fragment instanceof EditorFragmentAbstract) {
            editorFragment = (EditorFragmentAbstract) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // If the image settings dialog is showing, Back dismisses it instead of leaving the
        // editor.
        Fragment fragment = getFragmentManager().findFragmentByTag("image-settings");
        if (fragment == null || !fragment.isVisible()) {
            super.onBackPressed();
        } else {
            ((ImageSettingsDialogFragment) fragment).dismissFragment();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case ATTACH_ADD_CODE:
                    // Asks for storage write permission, then opens an image chooser whose result
                    // returns as REQUEST_UPLOAD_IMAGE; a denial does nothing.
                    requestPermissions(getResources().getString(R.string.permission_write_storage), new ResultCallback() {
                        @Override
                        public void onPermissionGranted() {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            Intent wrapperIntent = Intent.createChooser(intent, getResources().getString(R.string.please_choose_pic));
                            startActivityForResult(wrapperIntent, REQUEST_UPLOAD_IMAGE);
                        }
                        @Override
                        public void onPermissionDenied() {
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                break;
            default:
                // Returning false leaves items with other ids to other handlers.
                return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_editor);
        // Registers this activity as the listener, so each GoodsController reply lands in
        // onPromotionResult.
        goodsApi = new GoodsController(this);
        goodsApi.addResponseListener(this);
        setupTopView();
        // Must exist before any media callback, since the retry handler and the upload threads use
        // it.
        pendingUploads = new HashMap<>();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // No menu items are added here; opening the context menu goes straight to the permission
        // request and the image chooser, the same flow as ATTACH_ADD_CODE.
        requestPermissions(getResources().getString(R.string.permission_write_storage), new ResultCallback() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                Intent wrapperIntent = Intent.createChooser(intent, getResources().getString(R.string.please_choose_pic));
                startActivityForResult(wrapperIntent, REQUEST_UPLOAD_IMAGE);
            }
            @Override
            public void onPermissionDenied() {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onAddMediaClicked() {
    }

    @Override
    public void onEditorFragmentInitialized() {
        editorFragment.setFeaturedImageSupported(true);
        editorFragment.setBlogSettingMaxImageWidth("600");
        editorFragment.setDebugModeEnabled(true);
        String content = getIntent().getStringExtra(CONTENT_PARAM_KEY);

        LogUtils.logInfo("===content===" + content);

        // goodsId is read here rather than in onCreate, so it stays null until the editor reports
        // that it has initialized.
        goodsId = getIntent().getStringExtra("goods_id");
        boolean b = getIntent().getBooleanExtra(DRAFT_PARAM_KEY, true);
        editorFragment.setContent(content);
        editorFragment.setLocalDraft(b);
    }

    @Override
    public void onMediaRetryClicked(String id) {
        // Only ids recorded by markUploadFailed can be retried; any other id is ignored.
        if (pendingUploads.containsKey(id)) {
            insertImageAfterProgress(id, pendingUploads.get(id));
        }
    }

    /**
     * On a new thread, reports progress every 500 ms, starting at 0.1 and adding 0.1 as a float
     * while below 1.1, roughly ten updates over about five seconds. It then reports success with a
     * MediaFile pointing at url and drops any pending entry; all of these callbacks come from this
     * background thread.
     */
    private void insertImageAfterProgress(final String mediaId, final String url) {
        Thread thread = new Thread() {
            public void run() {
                float progress = (float) 0.1;
                while (progress < 1.1) {
                    try {
                        Thread.sleep(500);
                        ((EditorMediaUploadListener) editorFragment).onMediaUploadProgress(mediaId, progress);
                        progress += (float) 0.1;
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread before success is reported, so the item
                        // keeps its last progress value.
                        e.printStackTrace();
                        return;
                    }
                }
                MediaFile media = new MediaFile();
                media.setMediaId(DEFAULT_MEDIA_ID);
                media.setFileURL(url);
                ((EditorMediaUploadListener) editorFragment).onMediaUploadSucceeded(mediaId, media);
                // Removing the entry makes a later retry click for this id do nothing.
                if (pendingUploads.containsKey(mediaId)) {
                    pendingUploads.remove(mediaId);
                }
            }
        };
        thread.start();
    }

    /**
     * Waits 5 s, then reports progress every 2 s in the same 0.1 steps, about 25 s in all, before
     * reporting success; an interrupt at any point skips the success report.
     */
    private void insertVideoAfterDelay(final String mediaId, final String url) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(5000);
                    float progress = (float) 0.1;
                    while (progress < 1.1) {
                        Thread.sleep(2000);
                        ((EditorMediaUploadListener) editorFragment).onMediaUploadProgress(mediaId, progress);
                        progress += (float) 0.1;
                    }
                    MediaFile media = new MediaFile();
                    media.setMediaId(DEFAULT_MEDIA_ID);
                    media.setFileURL(url);
                    ((EditorMediaUploadListener) editorFragment).onMediaUploadSucceeded(mediaId, media);
                    if (pendingUploads.containsKey(mediaId)) {
                        pendingUploads.remove(mediaId);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Reports progress every 500 ms while it is below 0.6, about five updates from 0.1 to 0.5,
     * then reports failure with the tap-to-retry text and records url under mediaId for
     * onMediaRetryClicked.
     */
    private void markUploadFailed(final String mediaId, final String url) {
        Thread thread = new Thread() {
            public void run() {
                float progress = (float) 0.1;
                while (progress < 0.6) {
                    try {
                        Thread.sleep(500);
                        ((EditorMediaUploadListener) editorFragment).onMediaUploadProgress(mediaId, progress);
                        progress += (float) 0.1;

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                ((EditorMediaUploadListener) editorFragment).onMediaUploadFailed(mediaId, getString(R.string.tap_to_try_again));
                // The entry is stored after the failure is shown, so a retry works only once this
                // line has run.
                pendingUploads.put(mediaId, url);
            }
        };
        thread.start();
    }

    @Override
    public void onRequestDragAndDropPermissions(DragEvent event) {

    }

    @Override
    public void onMediaDropped(ArrayList<Uri> imuris) {

    }

    @Override
    public void onFeaturedImageChanged(long downloadId) {

    }

    @Override
    public void saveMediaFile(MediaFile mediaFile) {

    }

    @Override
    public void onVideoPressInfoRequested(String id) {

    }

    @Override
    public String onAuthHeaderRequested(String url) {
        return "";
    }

    @Override
    public void onSettingsClicked() {

    }

    @Override
    public void onTrackableEvent(EditorFragmentAbstract.TrackableEvent event) {
        // Editor tracking events are only written to the debug log.
        AppLog.d(AppLog.T.EDITOR, "Trackable event: " + event);
    }


    @Override
    public void onMediaUploadCancelClicked(String id, boolean hasFormatWarning) {

    }

    @Override
    public void onPromotionResult(String urlSuffix, String requestMethod, ApiResult returnResult) {
        // Dispatches on the request's URL suffix; replies for other requests are ignored.
        switch (urlSuffix) {
            case "admin/shop/attach/add": {// 编辑器图片上传
                if (returnResult.getSucceed() == 1) {
                    // Appends the mediaFile from the last onActivityResult using the URL that
                    // GoodsController kept from the upload reply, then runs the timed progress and
                    // success callbacks with that URL.
                    editorFragment.appendMediaFile(mediaFile, goodsApi.shopAttachUrl, null);
                    if (editorFragment instanceof EditorMediaUploadListener) {
                        insertImageAfterProgress(mediaId, goodsApi.shopAttachUrl);
                    }
                } else {
                    // On failure the picked image is not inserted; only the server's error text is
                    // shown.
                    new CustomToast(this, returnResult.getErrorDesc()).show();
                }
                break;
            }
            case "admin/goods/update/desc"://商品编辑
                if (returnResult.getSucceed() == 1) {
                    new CustomToast(this, R.string.set_goods_desc_succeed).show();
                    // RESULT_OK tells the launching screen that the description was saved.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    new CustomToast(this, returnResult.getErrorDesc()).show();
                }
                break;
            default:
                break;
        }
    }


}
