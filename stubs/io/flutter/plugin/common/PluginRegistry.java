// Stand-in for the Flutter embedding (not served): io.flutter.plugin.common.PluginRegistry, the v1
// plugin API, with Registrar, ActivityResultListener and RequestPermissionsResultListener. The app
// uses only the nested types; ShimPluginRegistry hands out the Registrars.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Unlike the Flutter interface, this one declares no registrarFor, hasPlugin or
 * valuePublishedByPlugin.
 */
public interface PluginRegistry {

    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();

        PlatformViewRegistry platformViewRegistry();

        Registrar addActivityResultListener(ActivityResultListener listener);

        Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener);
    }

    /** Returns true when the result was handled; the relay then stops. */
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** Returns true when the result was handled; the relay then stops. */
    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
