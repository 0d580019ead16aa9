// Stand-in for the Flutter embedding (not served): io.flutter.embedding.android.FlutterActivity.
// No Dart runs. onCreate creates a FlutterEngine, attaches it to this activity, calls
// configureFlutterEngine(engine) (the hosts override it to set the initial route and add their
// plugins) and shows a plain TextView whose text is the initial route's "route" value (the route
// is a JSON string; a non-JSON route is shown as it is; without one from the host, the intent's
// "route" extra is used), so a person sees which Flutter page is open.
// onActivityResult / onRequestPermissionsResult are relayed to the plugins' listeners; onDestroy
// detaches and destroys the engine. Reach the running engine with FlutterEngine.getRunning().
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new engine every time; a cached engine id in the intent, which the embedding's
        // FlutterActivity would look up, is ignored here.
        flutterEngine = new FlutterEngine(this);
        flutterEngine.attachToActivity(this);
        configureFlutterEngine(flutterEngine);

        String route = flutterEngine.getNavigationChannel().getInitialRoute();
        if (route == null && getIntent() != null) {
            route = getIntent().getStringExtra("route");
        }
        TextView routeView = new TextView(this);
        routeView.setGravity(Gravity.CENTER);
        routeView.setText(routeName(route));
        setContentView(routeView);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (flutterEngine != null) {
            flutterEngine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (flutterEngine != null) {
            flutterEngine.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
        super.onDestroy();
    }

    /** The "route" value of a JSON route, the route itself when it is not JSON, "" for none. */
    private static String routeName(String route) {
        if (route == null) {
            return "";
        }
        try {
            return new JSONObject(route).optString("route", route);
        } catch (JSONException e) {
            return route;
        }
    }
}
