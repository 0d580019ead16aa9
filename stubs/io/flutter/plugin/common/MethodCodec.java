// Stand-in for the Flutter embedding (not served): io.flutter.plugin.common.MethodCodec. Only a
// type here: channels pass decoded objects through without encoding (see BinaryMessenger).
package io.flutter.plugin.common;

public interface MethodCodec {
}
