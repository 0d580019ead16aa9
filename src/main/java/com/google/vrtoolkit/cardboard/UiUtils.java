package com.google.vrtoolkit.cardboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/** The Cardboard toolkit's configuration dialogs. */
public class UiUtils {

  /**
   * Dialog offering to configure the Cardboard viewer. The intent to start comes in the arguments
   * under "intent" (see ConfigureIntentLauncher); the positive button starts it through
   * ConfigureSettingsClickListener.
   */
  public static class ConfigureSettingsDialogFragment extends DialogFragment {
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle args = getArguments();
      // Null when the fragment has no arguments or no "intent" entry. The field is package-private
      // so ConfigureSettingsClickListener, which is given this fragment, can reach it.
      intent = args == null ? null : (Intent) args.getParcelable("intent");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // A null listener on the negative button means it only dismisses the dialog.
      return new AlertDialog.Builder(getActivity())
          .setTitle("Configure")
          .setMessage("Set up your viewer for the best experience.")
          .setPositiveButton("Setup", new ConfigureSettingsClickListener(this))
          .setNegativeButton("Cancel", null)
          .create();
    }
  }

  /**
   * Dialog shown when no configuration app is installed: the positive button opens the configuration
   * page (ConfigureIntentLauncher.CONFIG_URL) in a browser, or says that there is no browser.
   */
  public static class InstallSettingsDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      return new AlertDialog.Builder(getActivity())
          .setTitle("Configure")
          .setMessage("Get the Cardboard app in order to configure your viewer.")
          .setPositiveButton("Go to website", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // startActivity throws ActivityNotFoundException when no app can handle ACTION_VIEW
              // for the address. The toast is shown in place of a crash.
              try {
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(ConfigureIntentLauncher.CONFIG_URL)));
              } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), ConfigureIntentLauncher.NO_BROWSER_MESSAGE,
                    Toast.LENGTH_LONG).show();
              }
            }
          })
          .setNegativeButton("Cancel", null)
          .create();
    }
  }
}
