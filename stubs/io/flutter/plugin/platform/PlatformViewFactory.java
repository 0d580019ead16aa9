// Stand-in for the Flutter embedding (not served): io.flutter.plugin.platform.PlatformViewFactory.
// Without Dart nothing asks a registered factory for a view; create(...) is the factory's own.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {

    /** The codec is not used: creation arguments pass through decoded. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
