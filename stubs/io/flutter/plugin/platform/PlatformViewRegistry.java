// Stand-in for the Flutter embedding (not served): io.flutter.plugin.platform.PlatformViewRegistry,
// reached through Registrar.platformViewRegistry() (LivePusherPlugin).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    /** Returns false when a factory is already registered for viewTypeId. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
