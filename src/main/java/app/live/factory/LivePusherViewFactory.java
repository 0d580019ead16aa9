/*
 * Builds the native live-push views for Flutter and owns one event channel. That channel's
 * listener state feeds a single EventBuffer shared by every view the factory creates. The channel
 * is set up once in the constructor, and each created view gets the same messenger, activity and
 * buffer.
 */
package app.live.factory;

import android.app.Activity;
import android.content.Context;

import app.live.events.EventBuffer;
import app.live.pusher.LivePusherPlatformView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * 直播推流视图工厂，所有推流视图共用同一个事件缓存
 */
public class LivePusherViewFactory extends PlatformViewFactory {

    /**
     * Shared by all views, so their events reach Flutter through one stream and are held while no
     * listener is attached.
     */
    private final EventBuffer eventBuffer = new EventBuffer();

    private final BinaryMessenger messenger;
    private final Activity activity;

    public LivePusherViewFactory(BinaryMessenger messenger, Activity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
        this.activity = activity;

        //初始化事件通道
        EventChannel sdkEventChannel = new EventChannel(messenger, "com.telnotix.shopkeeper/live_pusher/eventChannel");
        sdkEventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                // Attaching the sink flushes everything queued while no listener was present.
                eventBuffer.setSink(events);
            }

            @Override
            public void onCancel(Object arguments) {
                // Detaching the sink makes later events wait in the buffer instead of reaching a
                // cancelled stream.
                eventBuffer.setSink(null);
            }
        });
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new LivePusherPlatformView(context, activity, viewId, messenger, eventBuffer);
    }
}
