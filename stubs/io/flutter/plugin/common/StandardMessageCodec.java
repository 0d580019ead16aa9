// Stand-in for the Flutter embedding (not served): io.flutter.plugin.common.StandardMessageCodec,
// named by LivePusherViewFactory. Values pass through unencoded (see BinaryMessenger).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
