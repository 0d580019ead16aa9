// Stand-in for the WordPress Android rich editor's EditorMediaUploadListener
// (org.wordpress.android.editor; not served). Upload progress of media placed in the editor.
package org.wordpress.android.editor;

import org.wordpress.android.util.helpers.MediaFile;

public interface EditorMediaUploadListener {
    void onMediaUploadSucceeded(String localId, MediaFile mediaFile);

    void onMediaUploadProgress(String localId, float progress);

    void onMediaUploadFailed(String localId, String errorMessage);
}
