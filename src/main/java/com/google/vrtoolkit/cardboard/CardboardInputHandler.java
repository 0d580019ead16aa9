package com.google.vrtoolkit.cardboard;

import com.google.vrtoolkit.cardboard.sensors.NfcSensor;

/**
 * Input of a CardboardActivity: keeps the last button reported through onButton. No key is
 * mapped to the trigger, so onKey consumes nothing. The trigger is enabled while the phone sits in
 * a viewer, that is while the NFC sensor holds the viewer's tag message.
 */
class CardboardInputHandler {
  private final CardboardActivity activity;
  /**
   * 0 until onButton is called, and reset to 0 by create.
   */
  private int buttonState = 0;

  CardboardInputHandler(CardboardActivity activity) {
    this.activity = activity;
  }

  void create() {
    buttonState = 0;
  }

  void onButton(int button) {
    buttonState = button;
  }

  boolean onKey(int keyCode) {
    return false;
  }

  int getButtonState() {
    return buttonState;
  }

  boolean isTriggerEnabled(NfcSensor nfcSensor) {
    // No sensor, or no viewer tag message held, means the trigger is off.
    return nfcSensor != null && nfcSensor.getNdefMessage() != null;
  }
}
