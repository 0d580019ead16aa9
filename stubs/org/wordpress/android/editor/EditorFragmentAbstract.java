// Stand-in for the WordPress Android rich editor's EditorFragmentAbstract
// (org.wordpress.android.editor, wordpress-mobile WordPress-Editor-Android; not served). Only the
// members the goods description editors call. The real editor is a WebView running ZSSEditor
// JavaScript; the stand-in (EditorFragment) edits the HTML as plain text.
package org.wordpress.android.editor;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.view.DragEvent;

import org.wordpress.android.util.helpers.MediaFile;

import java.util.ArrayList;

public abstract class EditorFragmentAbstract extends Fragment {

    protected EditorFragmentListener mEditorFragmentListener;
    protected EditorDragAndDropListener mEditorDragAndDropListener;
    protected boolean mFeaturedImageSupported;
    protected String mBlogSettingMaxImageWidth;
    protected boolean mDebugModeEnabled;
    protected boolean mIsLocalDraft;

    /** The HTML being edited. */
    public abstract CharSequence getContent() throws EditorFragment.IllegalEditorStateException;

    public abstract void setContent(CharSequence text);

    /** Inserts the media at the cursor; imageLoader is the library's Volley loader (unused here). */
    public abstract void appendMediaFile(MediaFile mediaFile, String imageUrl, Object imageLoader);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener, as in the library.
        mEditorFragmentListener = (EditorFragmentListener) activity;
        if (activity instanceof EditorDragAndDropListener) {
            mEditorDragAndDropListener = (EditorDragAndDropListener) activity;
        }
    }

    public void setFeaturedImageSupported(boolean featuredImageSupported) {
        mFeaturedImageSupported = featuredImageSupported;
    }

    public void setBlogSettingMaxImageWidth(String blogSettingMaxImageWidth) {
        mBlogSettingMaxImageWidth = blogSettingMaxImageWidth;
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
        mDebugModeEnabled = debugModeEnabled;
    }

    public void setLocalDraft(boolean isLocalDraft) {
        mIsLocalDraft = isLocalDraft;
    }

    public enum TrackableEvent {
        BOLD_BUTTON_TAPPED, ITALIC_BUTTON_TAPPED, MEDIA_BUTTON_TAPPED, HTML_BUTTON_TAPPED
    }

    /** Callbacks of the editor to its host activity. */
    public interface EditorFragmentListener {
        void onEditorFragmentInitialized();

        void onSettingsClicked();

        void onAddMediaClicked();

        void onMediaRetryClicked(String mediaId);

        void onMediaUploadCancelClicked(String mediaId, boolean delete);

        void onFeaturedImageChanged(long mediaId);

        void onVideoPressInfoRequested(String videoId);

        String onAuthHeaderRequested(String url);

        void saveMediaFile(MediaFile mediaFile);

        void onTrackableEvent(TrackableEvent event);
    }

    /** Drag-and-drop callbacks of the editor to its host activity. */
    public interface EditorDragAndDropListener {
        void onMediaDropped(ArrayList<Uri> mediaUri);

        void onRequestDragAndDropPermissions(DragEvent dragEvent);
    }
}
