/*
 * Keeps one static MethodChannel, created when an engine attaches or through the older registrar
 * path, and exposes two static calls that native code uses to notify the Dart side. Each notify
 * method does nothing until the channel exists. Once it does, the method invokes a fixed method
 * name with an empty argument map and a callback that discards success, error and not-implemented
 * replies alike. Each attach replaces the shared channel, so notifications go out on the most
 * recently created one. No call handler is set, so the channel only carries calls outward.
 */
package app.flutter.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class FlutterRefreshPlugin implements FlutterPlugin {

    public static final String CHANNEL_NAME = "com.telnotix.shopkeeper/invoke";
    /**
     * Static so that the static notify methods can reach it without a plugin instance; whichever
     * registration path ran last owns it.
     */
    private static MethodChannel channel;

    /**
     * 新版本底层源码里面注册插件的方法。
     * 使用 BinaryMessenger 创建 MethodChannel 进行通信。
     * @param flutterPluginBinding 引擎插件绑定
     * */
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // Only builds the channel and installs no handler, because this plugin never receives
        // calls from Dart.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(),CHANNEL_NAME);
    }

    /**
     * 旧版本底层源码里面注册插件的方法。
     * 使用 Registrar 的 messenger() 创建 MethodChannel。
     * */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
    }

    /**
     * 调用Flutter方法，并设置回调
     */
    public static void notifyDataRefresh(){
        // Before any attach or registerWith the channel is null, and the notification is dropped.
        if(channel != null) {
            Map<String, Object> args = new HashMap<>();
            // The reply is discarded, so callers learn nothing about whether Dart handled the
            // call.
            channel.invokeMethod("FlutterDataRefresh", args, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                }
                @Override
                public void error(String code, @Nullable String msg, @Nullable Object details) {

                }
                @Override
                public void notImplemented() {
                }
            });
        }
    }

    /**
     * 调用Flutter方法，并设置回调
     */
    public static void notifyUserInfoReload(){
        if(channel != null) {
            Map<String, Object> args = new HashMap<>();
            // Same pattern as notifyDataRefresh, with only the method name changed.
            channel.invokeMethod("FlutterUserInfoReload", args, new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                }
                @Override
                public void error(String code, @Nullable String msg, @Nullable Object details) {

                }
                @Override
                public void notImplemented() {
                }
            });
        }
    }

    /**
     * No cleanup is done, so the static channel keeps its last value after detach.
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {


    }
}
