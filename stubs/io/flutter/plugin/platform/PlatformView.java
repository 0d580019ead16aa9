// Stand-in for the Flutter embedding (not served): io.flutter.plugin.platform.PlatformView, an
// Android view embedded in a Flutter page.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
