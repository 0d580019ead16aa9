// Stand-in for the Flutter embedding (not served): io.flutter.embedding.engine.FlutterEngine with
// its plugins registry, DartExecutor (the messenger) and navigation channel. No Dart runs.
//
// Playing Dart's part (tests, the driver), on the main thread:
//   FlutterEngine engine = FlutterEngine.getRunning();   // the engine of the top live host
//   engine.deliver("com.telnotix.shopkeeper/plugin", "Main", args, result);
// deliver hands the call to the handler the host's plugin registered on that channel and passes
// its reply (success / error / notImplemented) to result; getDartExecutor().getSentToDart() lists
// what the host invoked towards Dart. getActivity() is the host activity.
//
// FlutterActivity drives the rest: attachToActivity, onActivityResult,
// onRequestPermissionsResult, detachFromActivity and destroy.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

public class FlutterEngine {

    /** Engines attached to a live activity, in the order they were attached. */
    private static final List<FlutterEngine> RUNNING = new ArrayList<>();

    private final DartExecutor dartExecutor = new DartExecutor();
    private final NavigationChannel navigationChannel = new NavigationChannel();
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Plugins pluginRegistry = new Plugins();

    private Binding activityBinding;

    /**
     * The context is unused here: no native library loads and no Dart starts, unlike the
     * embedding's engine.
     */
    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    /**
     * The engine of the most recently attached host whose activity is not finishing, or null.
     */
    public static FlutterEngine getRunning() {
        synchronized (RUNNING) {
            for (int i = RUNNING.size() - 1; i >= 0; i--) {
                FlutterEngine engine = RUNNING.get(i);
                Activity activity = engine.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    return engine;
                }
            }
            return null;
        }
    }

    /** Delivers a method call from Dart on {@code channel}; see DartExecutor.deliver. */
    public void deliver(String channel, String method, Object arguments, MethodChannel.Result result) {
        dartExecutor.deliver(channel, method, arguments, result);
    }

    /** The activity this engine is attached to, or null. */
    public Activity getActivity() {
        return activityBinding == null ? null : activityBinding.activity;
    }

    /**
     * The embedding has this, detachFromActivity and the two result relays on
     * getActivityControlSurface(), not on the engine itself.
     */
    public void attachToActivity(Activity activity) {
        if (activityBinding != null) {
            detachFromActivity();
        }
        activityBinding = new Binding(activity);
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
        synchronized (RUNNING) {
            RUNNING.remove(this);
            RUNNING.add(this);
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
        synchronized (RUNNING) {
            RUNNING.remove(this);
        }
    }

    /** Offers the result to the plugins' listeners until one returns true. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityBinding == null) {
            return false;
        }
        for (ActivityResultListener listener : new ArrayList<>(activityBinding.activityResultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /** Offers the result to the plugins' listeners until one returns true. */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityBinding == null) {
            return false;
        }
        for (RequestPermissionsResultListener listener : new ArrayList<>(activityBinding.permissionsResultListeners)) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }
        return false;
    }

    /** Detaches every plugin from the activity and the engine. */
    public void destroy() {
        detachFromActivity();
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
    }

    private final class Plugins implements PluginRegistry {
        @Override
        public void add(FlutterPlugin plugin) {
            // A second plugin of the same class is attached again here; the embedding ignores it
            // with a warning.
            plugins.add(plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    private static final class Binding implements ActivityPluginBinding {
        final Activity activity;
        final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
        final List<RequestPermissionsResultListener> permissionsResultListeners = new ArrayList<>();

        Binding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addActivityResultListener(ActivityResultListener listener) {
            activityResultListeners.add(listener);
        }

        @Override
        public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
            permissionsResultListeners.add(listener);
        }
    }
}
