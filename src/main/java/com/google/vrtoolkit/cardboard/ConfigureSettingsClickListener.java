package com.google.vrtoolkit.cardboard;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

/**
 * DialogInterface.OnClickListener that starts the settings configuration intent
 * when a dialog button is pressed.
 */
class ConfigureSettingsClickListener implements DialogInterface.OnClickListener {
  final UiUtils.ConfigureSettingsDialogFragment fragment;

  /**
   * @param fragment Fragment containing the Intent to start.
   */
  ConfigureSettingsClickListener(UiUtils.ConfigureSettingsDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // Start the settings application, or offer to install it if it cannot be started.
    try {
      // getActivity() is null if the fragment has been detached.
      this.fragment.getActivity().startActivity(this.fragment.intent);
    } catch (ActivityNotFoundException e) {
      // Runs when no activity matches the stored intent.
      ConfigureIntentLauncher.showInstallDialog(this.fragment.getActivity());
    }
  }
}
