// Stand-in for the Flutter embedding (not served): io.flutter.embedding.engine.plugins.PluginRegistry,
// what FlutterEngine.getPlugins() returns.
package io.flutter.embedding.engine.plugins;

/**
 * Only add here; the embedding's registry also has has, get and remove.
 */
public interface PluginRegistry {
    /**
     * Attaches the plugin to the engine (onAttachedToEngine) and, when it is ActivityAware and the
     * engine is attached to an activity, to that activity (onAttachedToActivity).
     */
    void add(FlutterPlugin plugin);
}
