// Part of the device stand-in: the phone's back key. When a screen leaves back to Android
// (Activity.onBackPressed), Android finishes it through the screen's own finish(); Robolectric's
// ShadowActivity only marks it finished, so a screen that hands its result back from finish()
// (DateActivity) never did. This shadow calls finish(), as the system does (registered in
// robolectric.properties).
package com.telnotix.device;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class BackKey extends ShadowActivity {

    @Implementation
    @Override
    protected void onBackPressed() {
        realActivity.finish();
    }
}
