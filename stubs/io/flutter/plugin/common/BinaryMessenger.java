// Stand-in for the Flutter embedding (not served): io.flutter.plugin.common.BinaryMessenger.
// No Dart runs here and no bytes are encoded: channels hand decoded objects (a MethodCall and its
// arguments as Map/List/String/Number/Boolean/byte[]/null) straight through. The app only passes
// messengers around; MethodChannel and EventChannel use the two members below.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Registers the handler that receives calls Dart makes on {@code channel}; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from the host to Dart on {@code channel}; callback may be null. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
