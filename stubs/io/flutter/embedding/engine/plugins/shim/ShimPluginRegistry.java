// Stand-in for the Flutter embedding (not served):
// io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry, which gives v1 plugins a
// PluginRegistry.Registrar on top of a FlutterEngine. Each Registrar is added to the engine as an
// activity-aware plugin, so it sees the host activity and hands its listeners to the activity
// binding. View factories registered through it are only kept (no Dart asks for views).
package io.flutter.embedding.engine.plugins.shim;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Hands v1 plugins a Registrar for each call, added to the engine as a plugin so that it takes the
 * engine's messenger and, while an activity is attached, that activity, adding its stored result
 * listeners to each new activity binding.
 */
public class ShimPluginRegistry {
    private final FlutterEngine flutterEngine;
    private final Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry() {
        @Override
        public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
            if (viewFactories.containsKey(viewTypeId)) {
                return false;
            }
            viewFactories.put(viewTypeId, factory);
            return true;
        }
    };

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    /**
     * pluginKey is ignored in this stub, so a key can be registered twice; the Flutter embedding
     * throws IllegalStateException for a key already in use.
     */
    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        ShimRegistrar registrar = new ShimRegistrar();
        flutterEngine.getPlugins().add(registrar);
        return registrar;
    }

    private final class ShimRegistrar implements PluginRegistry.Registrar, FlutterPlugin, ActivityAware {
        private BinaryMessenger messenger;
        private ActivityPluginBinding binding;
        private final List<PluginRegistry.ActivityResultListener> activityResultListeners = new ArrayList<>();
        private final List<PluginRegistry.RequestPermissionsResultListener> permissionsResultListeners = new ArrayList<>();

        @Override
        public Activity activity() {
            return binding == null ? null : binding.getActivity();
        }

        @Override
        public BinaryMessenger messenger() {
            return messenger;
        }

        @Override
        public PlatformViewRegistry platformViewRegistry() {
            return platformViewRegistry;
        }

        @Override
        public PluginRegistry.Registrar addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
            activityResultListeners.add(listener);
            if (binding != null) {
                binding.addActivityResultListener(listener);
            }
            return this;
        }

        @Override
        public PluginRegistry.Registrar addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
            permissionsResultListeners.add(listener);
            if (binding != null) {
                binding.addRequestPermissionsResultListener(listener);
            }
            return this;
        }

        @Override
        public void onAttachedToEngine(FlutterPluginBinding pluginBinding) {
            messenger = pluginBinding.getBinaryMessenger();
        }

        @Override
        public void onDetachedFromEngine(FlutterPluginBinding pluginBinding) {
            messenger = null;
        }

        @Override
        public void onAttachedToActivity(ActivityPluginBinding activityBinding) {
            binding = activityBinding;
            for (PluginRegistry.ActivityResultListener listener : activityResultListeners) {
                binding.addActivityResultListener(listener);
            }
            for (PluginRegistry.RequestPermissionsResultListener listener : permissionsResultListeners) {
                binding.addRequestPermissionsResultListener(listener);
            }
        }

        @Override
        public void onDetachedFromActivityForConfigChanges() {
            binding = null;
        }

        @Override
        public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityBinding) {
            onAttachedToActivity(activityBinding);
        }

        @Override
        public void onDetachedFromActivity() {
            binding = null;
        }
    }
}
