// Stand-in for the Cardboard toolkit's stereo GL view, com.google.vrtoolkit.cardboard.CardboardView
// (its GL rendering and head tracking need a GPU and sensors this build has not). A plain dark view
// that keeps the viewer parameters it is given and its paused state. Taps count as the trigger
// (getConvertTapIntoTrigger() is true); its UiVisibilityListener reports a navigation bar that
// comes back, and cardboardViewApi.onNavigationBarShown() hides it again.
package com.google.vrtoolkit.cardboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CardboardView extends FrameLayout {

    /** What the view does when the system UI changes. */
    public class CardboardViewApi {
        public void onNavigationBarShown() {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    final CardboardViewApi cardboardViewApi = new CardboardViewApi();
    private DeviceParams deviceParams;
    private boolean paused = false;

    public CardboardView(Context context) {
        super(context);
        init();
    }

    public CardboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
    }

    public boolean getConvertTapIntoTrigger() {
        return true;
    }

    public void updateCardboardDeviceParams(DeviceParams params) {
        this.deviceParams = params;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
