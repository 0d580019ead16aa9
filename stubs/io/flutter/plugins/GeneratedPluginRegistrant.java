// Stand-in for the Flutter tool's generated io.flutter.plugins.GeneratedPluginRegistrant (not in
// the repository: it is written from the Dart project's pubspec, which is not here). With no pub
// plugins known, it registers nothing; the hosts add the app's own plugins themselves.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
