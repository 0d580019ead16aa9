// Stand-in for the Flutter embedding (not served): io.flutter.plugin.common.MessageCodec. Only a
// type here (PlatformViewFactory's argument codec); nothing is encoded.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
