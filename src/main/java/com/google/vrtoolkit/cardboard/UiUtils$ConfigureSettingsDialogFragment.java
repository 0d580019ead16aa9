package com.google.vrtoolkit.cardboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;

/**
 * Dialog offering to configure the Cardboard viewer. The intent to start comes in the arguments
 * under "intent" (see ConfigureIntentLauncher); the positive button starts it through
 * ConfigureSettingsClickListener.
 */
public class UiUtils$ConfigureSettingsDialogFragment extends DialogFragment {
  Intent intent;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // intent is null when there are no arguments or no "intent" entry.
    intent = args == null ? null : (Intent) args.getParcelable("intent");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity())
        .setTitle("Configure")
        .setMessage("Set up your viewer for the best experience.")
        .setPositiveButton("Setup", new ConfigureSettingsClickListener(this))
        .setNegativeButton("Cancel", null)
        .create();
  }
}
