/*
 * Registers the live-push view factory under a fixed view type, which the Flutter side must use to
 * create the view.
 */
package app.live.plugin;

import app.live.factory.LivePusherViewFactory;

import io.flutter.plugin.common.PluginRegistry;

/**
 * 视频直播推流插件，注册推流视图工厂
 */
public class LivePusherPlugin {

    public static String viewType = "com.telnotix.shopkeeper/live_pusher";

    public static void register(PluginRegistry.Registrar registrar) {
        registrar.platformViewRegistry().registerViewFactory(viewType, new LivePusherViewFactory(registrar.messenger(), registrar.activity()));
    }
}
