// Stand-in for the Flutter embedding (not served): io.flutter.plugin.common.JSONMethodCodec, named
// by SystemNavigationPlugin's channel. Arguments pass through unencoded (see BinaryMessenger).
package io.flutter.plugin.common;

public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

    private JSONMethodCodec() {
    }
}
