// Stand-in for the Flutter embedding (not served): io.flutter.plugin.common.EventChannel with its
// StreamHandler and EventSink. As in the embedding, the channel answers the method calls "listen"
// and "cancel" (deliver them with FlutterEngine.deliver to play Dart's part). Events sent to the
// sink go to the messenger as calls "success" (the event), "error" ({code, message, details}) and
// "endOfStream", where the DartExecutor records them.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public final class EventChannel {

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, new MethodChannel.MethodCallHandler() {
            private Sink activeSink;

            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("listen".equals(call.method)) {
                    if (activeSink != null) {
                        activeSink.ended = true;
                        // An exception from this onCancel escapes with no reply; the embedding
                        // logs it and goes on to onListen.
                        handler.onCancel(null);
                    }
                    activeSink = new Sink();
                    try {
                        handler.onListen(call.arguments, activeSink);
                        result.success(null);
                    } catch (RuntimeException e) {
                        activeSink = null;
                        result.error("error", e.getMessage(), null);
                    }
                } else if ("cancel".equals(call.method)) {
                    if (activeSink == null) {
                        result.error("error", "No active stream to cancel", null);
                        return;
                    }
                    activeSink.ended = true;
                    activeSink = null;
                    try {
                        handler.onCancel(call.arguments);
                        result.success(null);
                    } catch (RuntimeException e) {
                        result.error("error", e.getMessage(), null);
                    }
                } else {
                    result.notImplemented();
                }
            }
        });
    }

    /** Sends events to Dart until the stream is cancelled or ended. */
    private final class Sink implements EventSink {
        boolean ended;

        @Override
        public void success(Object event) {
            if (!ended) {
                messenger.send(name, new MethodCall("success", event), null);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!ended) {
                Map<String, Object> error = new HashMap<>();
                error.put("code", errorCode);
                error.put("message", errorMessage);
                error.put("details", errorDetails);
                messenger.send(name, new MethodCall("error", error), null);
            }
        }

        @Override
        public void endOfStream() {
            if (!ended) {
                ended = true;
                messenger.send(name, new MethodCall("endOfStream", null), null);
            }
        }
    }
}
