/*
 * Answers a Flutter method channel that uses the JSON codec. Its one handled method,
 * SystemNavigator.pop, finishes the host activity, and any other name gets notImplemented. The
 * channel is built by either registerWith or onAttachedToEngine.
 */
package app.flutter.plugin;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.telnotix.util.LogUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

/**
 * 模仿系统导航插件
 */

public class SystemNavigationPlugin implements FlutterPlugin, MethodCallHandler {

    /**
     * Both setup paths use this name with JSONMethodCodec, so a change to the name or codec has to
     * be made in both.
     */
    public static String channelName = "telnotix_channels/flutter/platform";
    static MethodChannel channel;
    private Activity activity;
    private MethodChannel.Result pendingResult;

    /**
     * On the onAttachedToEngine path, the activity finished on pop is the one passed to this
     * constructor.
     */
    public SystemNavigationPlugin(Activity activity) {
        this.activity = activity;
    }

    public static void registerWith(Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), channelName, JSONMethodCodec.INSTANCE);
        SystemNavigationPlugin plugin = new SystemNavigationPlugin(registrar.activity());
        channel.setMethodCallHandler(plugin);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), channelName, JSONMethodCodec.INSTANCE);
        channel.setMethodCallHandler(this);
    }


    @Override
    public void onMethodCall(MethodCall call, Result result) {
        LogUtils.logInfo("===call.method===" + call.method);
        this.pendingResult = result;
        switch (call.method) {
            case "SystemNavigator.pop":
                // No value is sent back for a pop; the call ends by finishing the activity.
                activity.finish();
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }
}
