// Stand-in for the Cardboard toolkit's sensor connection,
// com.google.vrtoolkit.cardboard.sensors.SensorConnection (head tracking and the NFC viewer tag
// need sensors and NFC this build has not). It holds the NFC sensor and follows the activity's
// lifecycle; no sensor event ever comes, so its listener is never told anything.
package com.google.vrtoolkit.cardboard.sensors;

import android.app.Activity;

public class SensorConnection {
    private final SensorListener listener;
    private final NfcSensor nfcSensor = new NfcSensor();
    private boolean resumed = false;

    public SensorConnection(SensorListener listener) {
        this.listener = listener;
    }

    public NfcSensor getNfcSensor() {
        return nfcSensor;
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
        resumed = true;
    }

    public void onPause(Activity activity) {
        resumed = false;
    }

    public void onDestroy(Activity activity) {
        resumed = false;
    }
}
