// Stand-in for the Flutter embedding (not served):
// io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding. The listeners added here get
// the activity's onActivityResult / onRequestPermissionsResult, relayed by FlutterActivity through
// its engine until one listener returns true.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Only adds listeners; the embedding's binding can also remove them and gives the lifecycle.
 */
public interface ActivityPluginBinding {
    Activity getActivity();

    void addActivityResultListener(PluginRegistry.ActivityResultListener listener);

    void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener);
}
