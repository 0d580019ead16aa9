// Stand-in for the WordPress Android rich editor's EditorFragment
// (org.wordpress.android.editor, WordPress-Editor-Android; not served). The real one is a WebView
// running the ZSSEditor JavaScript with a formatting bar; this one is a plain editable HTML text
// with an "Insert picture" button. As in the library, the media button opens the host activity's
// context menu (the goods editors start their picture picker there), the host gets
// onEditorFragmentInitialized once the views exist, and inserted media go in as <img> tags.
// Its two views take the ids "editor_content" and "editor_add_media" when the app defines them.
package org.wordpress.android.editor;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

import java.util.HashMap;
import java.util.Map;

public class EditorFragment extends EditorFragmentAbstract implements EditorMediaUploadListener {

    /** Thrown when the content is read before the editor's views exist. */
    public static class IllegalEditorStateException extends Exception {
    }

    private EditText contentView;
    /** The src each uploading media was inserted with, by its local media id. */
    private final Map<String, String> insertedUrls = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        Button mediaButton = new Button(getActivity());
        mediaButton.setId(viewId("editor_add_media"));
        mediaButton.setText("Insert picture");
        getActivity().registerForContextMenu(mediaButton);
        mediaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditorFragmentListener.onTrackableEvent(TrackableEvent.MEDIA_BUTTON_TAPPED);
                mEditorFragmentListener.onAddMediaClicked();
                getActivity().openContextMenu(v);
            }
        });
        root.addView(mediaButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new EditText(getActivity());
        contentView.setId(viewId("editor_content"));
        contentView.setHint("Description (HTML)");
        contentView.setGravity(Gravity.TOP | Gravity.START);
        contentView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentView.setSingleLine(false);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private int viewId(String name) {
        int id = getResources().getIdentifier(name, "id", getActivity().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The library reports this once its JavaScript editor has loaded; here the views are ready.
        mEditorFragmentListener.onEditorFragmentInitialized();
    }

    @Override
    public CharSequence getContent() throws IllegalEditorStateException {
        if (contentView == null) {
            throw new IllegalEditorStateException();
        }
        return contentView.getText().toString();
    }

    @Override
    public void setContent(CharSequence text) {
        contentView.setText(text == null ? "" : text);
    }

    @Override
    public void appendMediaFile(MediaFile mediaFile, String imageUrl, Object imageLoader) {
        String tag = mediaFile != null && mediaFile.isVideo()
                ? "<video src=\"" + imageUrl + "\" controls></video>"
                : "<img src=\"" + imageUrl + "\" />";
        if (mediaFile != null && mediaFile.getMediaId() != null) {
            insertedUrls.put(mediaFile.getMediaId(), imageUrl);
        }
        Editable text = contentView.getText();
        int at = contentView.getSelectionEnd();
        if (at < 0 || at > text.length()) {
            at = text.length();
        }
        text.insert(at, tag);
    }

    @Override
    public void onMediaUploadProgress(String localId, float progress) {
        AppLog.d(AppLog.T.MEDIA, "upload " + localId + " " + Math.round(progress * 100) + "%");
    }

    /** The media now lives at mediaFile's URL: an <img> inserted with another src is pointed there. */
    @Override
    public void onMediaUploadSucceeded(final String localId, final MediaFile mediaFile) {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                String oldUrl = insertedUrls.remove(localId);
                String newUrl = mediaFile.getFileURL();
                if (oldUrl != null && newUrl != null && !oldUrl.equals(newUrl)) {
                    String html = contentView.getText().toString();
                    contentView.setText(html.replace("src=\"" + oldUrl + "\"", "src=\"" + newUrl + "\""));
                }
            }
        });
    }

    @Override
    public void onMediaUploadFailed(final String localId, final String errorMessage) {
        AppLog.d(AppLog.T.MEDIA, "upload " + localId + " failed: " + errorMessage);
    }
}
