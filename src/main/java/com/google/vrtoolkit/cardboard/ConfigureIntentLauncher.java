package com.google.vrtoolkit.cardboard;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a dialog that starts the configure settings activity, or, if no such activity is
 * installed, a dialog offering to install the configure settings application.
 */
@CardboardInternal
class ConfigureIntentLauncher {
  /**
   * The version in this URL must match the VERSION extra sent in launchConfigure.
   */
  static final String CONFIG_URL =
      "http://google.com/cardboard/cfg?vrtoolkit_version=0.5.4";
  private static final String CONFIGURE_ACTION = "com.google.vrtoolkit.cardboard.CONFIGURE";
  private static final String VERSION_EXTRA = "VERSION";
  static final String NO_BROWSER_MESSAGE = "No browser to open website.";
  private static final String INTENT_EXTRA = "intent";

  /**
   * Shows a dialog that offers to start the given configure intent.
   * @param c Context in which to show the dialog.
   * @param i Intent to start from the dialog.
   */
  private static void showConfigureDialog(Context c, Intent i) {
    // The context must be an Activity; any other context throws ClassCastException.
    Activity a = (Activity) c;
    FragmentManager fm = a.getFragmentManager();
    UiUtils.ConfigureSettingsDialogFragment dialog =
            new UiUtils.ConfigureSettingsDialogFragment();
    Bundle args = new Bundle();
    args.putParcelable(INTENT_EXTRA, i);
    dialog.setArguments(args);
    dialog.show(fm, "ConfigureCardboardDialog");
  }

  @CardboardInternal
  static void launchConfigure(Context c) {
    PackageManager pm = c.getPackageManager();
    Intent configureIntent = new Intent();
    configureIntent.setAction(CONFIGURE_ACTION);
    configureIntent.putExtra(VERSION_EXTRA, "0.5.4");
    List<ResolveInfo> potentialActivities =
            pm.queryIntentActivities(configureIntent, 0);
    ArrayList<Intent> fitleredIntents = new ArrayList<Intent>();
    for (ResolveInfo ri : potentialActivities) {
      String packageName = ri.activityInfo.packageName;
      // Only activities from packages starting with "com.google." are accepted.
      if (packageName.startsWith("com.google.")) {
        Intent realIntent = new Intent(configureIntent);
        realIntent.setClassName(packageName, ri.activityInfo.name);
        fitleredIntents.add(realIntent);
      }
    }
    if (fitleredIntents.isEmpty()) {
      showInstallDialog(c);
    } else if (fitleredIntents.size() == 1) {
      showConfigureDialog(c, fitleredIntents.get(0));
    } else {
      showConfigureDialog(c, configureIntent);
    }
  }

  /**
   * Shows a dialog offering to install the configure settings application.
   * @param c Context in which to show the dialog.
   */
  static void showInstallDialog(Context c) {
    // The context must be an Activity, as with showConfigureDialog.
    Activity a = (Activity) c;
    FragmentManager fm = a.getFragmentManager();
    UiUtils.InstallSettingsDialogFragment dialog =
            new UiUtils.InstallSettingsDialogFragment();
    dialog.show(fm, "InstallCardboardDialog");
  }
}
