/*
 * Buffers Flutter event-channel messages until a sink is attached, then replays them in arrival
 * order. Each success, error or end-of-stream call is queued as a plain object or as one of two
 * marker classes. flush then delivers the whole queue to the current sink and empties it.
 */
package app.live.events;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

/**
 * 在 Flutter 的 EventSink 未设置之前，事件需要暂时缓存
 */
public final class EventBuffer implements EventChannel.EventSink {
    private EventChannel.EventSink sink;
    private ArrayList<Object> pending = new ArrayList<>();
    /**
     * Set after the first end-of-stream and never cleared, so enqueue drops every later event.
     */
    private boolean closed = false;

    public void setSink(EventChannel.EventSink sink) {
        this.sink = sink;
        // flush returns at once when the sink is null, as it is after a cancel. Events then queue
        // until the next non-null sink arrives.
        flush();
    }

    public void endOfStream() {
        enqueue(new EndOfStreamEvent());
        flush();
        // Set only after flushing, so the end-of-stream marker itself is queued. With no sink it
        // waits in the queue and is replayed when a sink arrives.
        closed = true;
    }

    public void error(String code, String message, Object details) {
        enqueue(new ErrorEvent(code, message, details));
        flush();
    }

    public void success(Object o) {
        enqueue(o);
        flush();
    }

    private void enqueue(Object event) {
        if (closed) {
            return;
        }
        pending.add(event);
    }

    private void flush() {
        if (sink == null) {
            return;
        }
        for (Object event : pending) {
            if (event instanceof EndOfStreamEvent) {
                sink.endOfStream();
            } else if (event instanceof ErrorEvent) {
                ErrorEvent errorEvent = (ErrorEvent) event;
                sink.error(errorEvent.code, errorEvent.message, errorEvent.details);
            } else {
                sink.success(event);
            }
        }
        pending.clear();
    }

    private static class EndOfStreamEvent {
    }

    private static class ErrorEvent {
        String code;
        String message;
        Object details;

        ErrorEvent(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            this.details = details;
        }
    }
}
