// Stand-in for the Flutter embedding (not served): io.flutter.embedding.engine.dart.DartExecutor,
// the engine's BinaryMessenger. No Dart runs here. It keeps the host's channel handlers, and
// deliver(...) plays Dart's part: it hands a method call to the handler of a named channel and
// passes the reply on (a channel without a handler answers notImplemented, as a missing plugin
// does). Calls the host sends to Dart are recorded in getSentToDart() and answered notImplemented.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {

    /** One call the host sent to Dart. */
    public static final class Message {
        public final String channel;
        public final MethodCall call;

        Message(String channel, MethodCall call) {
            this.channel = channel;
            this.call = call;
        }

        @Override
        public String toString() {
            return channel + " " + call;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Message> sentToDart = new ArrayList<>();

    @Override
    public synchronized void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        synchronized (this) {
            sentToDart.add(new Message(channel, call));
        }
        if (callback != null) {
            callback.notImplemented();
        }
    }

    /**
     * Delivers {@code method(arguments)} on {@code channel} to the host's handler, as Dart would.
     * The reply reaches {@code result} once; a second reply throws IllegalStateException, as in
     * the embedding. Call it on the main thread.
     */
    public void deliver(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        Reply reply = new Reply(result);
        if (handler == null) {
            reply.notImplemented();
        } else {
            // A RuntimeException from the handler reaches the caller here; the embedding's
            // MethodChannel catches it and replies error with code "error".
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
    }

    /** The calls the host has sent to Dart so far, oldest first. */
    public synchronized List<Message> getSentToDart() {
        return Collections.unmodifiableList(new ArrayList<>(sentToDart));
    }

    private static final class Reply implements MethodChannel.Result {
        private final MethodChannel.Result target;
        private boolean done;

        Reply(MethodChannel.Result target) {
            this.target = target;
        }

        private synchronized void submit() {
            if (done) {
                throw new IllegalStateException("Reply already submitted");
            }
            done = true;
        }

        @Override
        public void success(Object result) {
            submit();
            if (target != null) {
                target.success(result);
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            submit();
            if (target != null) {
                target.error(errorCode, errorMessage, errorDetails);
            }
        }

        @Override
        public void notImplemented() {
            submit();
            if (target != null) {
                target.notImplemented();
            }
        }
    }
}
