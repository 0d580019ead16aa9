package com.google.vrtoolkit.cardboard.sensors;

import com.google.vrtoolkit.cardboard.DeviceParams;

/**
 * Listener of the SensorConnection: new viewer parameters (read over NFC), and whether the
 * viewer's trigger is to be used.
 */
public interface SensorListener {
  void onDeviceParamsChanged(DeviceParams params);

  /**
   * Asked, not told: the listener decides whether the viewer's trigger is used.
   */
  boolean isTriggerEnabled();
}
