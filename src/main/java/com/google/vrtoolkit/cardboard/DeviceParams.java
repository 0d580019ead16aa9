package com.google.vrtoolkit.cardboard;

import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

/**
 * Parameters of a Cardboard viewer, as its NFC tag gives them: the viewer's configuration URI
 * (host google.com, path /cardboard/cfg, the address ConfigureIntentLauncher opens).
 */
public class DeviceParams {
  private static final String CONFIG_HOST = "google.com";
  private static final String CONFIG_PATH = "/cardboard/cfg";

  private final Uri configUri;

  /**
   * Package-private, so instances come only from fromNdefMessage or code in this package.
   */
  DeviceParams(Uri configUri) {
    this.configUri = configUri;
  }

  /** The parameters of the first Cardboard configuration record, or null when there is none. */
  public static DeviceParams fromNdefMessage(NdefMessage message) {
    if (message == null) {
      return null;
    }
    // Records are checked in order and the first match wins; later configuration records are
    // ignored.
    for (NdefRecord record : message.getRecords()) {
      Uri uri = record.toUri();
      // getPath() can be null, so it is checked first; any path beginning with /cardboard/cfg
      // matches.
      if (uri != null && CONFIG_HOST.equals(uri.getHost()) && uri.getPath() != null
          && uri.getPath().startsWith(CONFIG_PATH)) {
        return new DeviceParams(uri);
      }
    }
    return null;
  }
}
