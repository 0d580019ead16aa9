// Stand-in for the Flutter embedding (not served):
// io.flutter.embedding.engine.systemchannels.NavigationChannel. The hosts pass their initial route
// (a JSON string whose "route" key names the Flutter page); FlutterActivity reads it back with
// getInitialRoute() to show which page is open.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    private String initialRoute;

    public void setInitialRoute(String initialRoute) {
        // Only kept here; the embedding sends the route to Dart as a "setInitialRoute" call.
        this.initialRoute = initialRoute;
    }

    /** Stand-in only: the route last passed to setInitialRoute, or null. */
    public String getInitialRoute() {
        return initialRoute;
    }
}
