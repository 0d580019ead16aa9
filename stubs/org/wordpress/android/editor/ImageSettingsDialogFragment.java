// Stand-in for the WordPress Android rich editor's ImageSettingsDialogFragment
// (org.wordpress.android.editor; not served). The stand-in editor never shows it; the goods
// editors only look it up under the tag "image-settings" and close it on Back.
package org.wordpress.android.editor;

import android.app.DialogFragment;

public class ImageSettingsDialogFragment extends DialogFragment {
    public static final String IMAGE_SETTINGS_DIALOG_TAG = "image-settings";

    public void dismissFragment() {
        dismissAllowingStateLoss();
    }
}
