package com.google.vrtoolkit.cardboard;

import android.app.NativeActivity;
import android.nfc.NdefMessage;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base class for Cardboard apps.
 * Forwards lifecycle, key and window focus events to the sensor connection, the input
 * handler and the lifecycle helper, and passes device parameters to the attached
 * CardboardView.
 */
public class CardboardActivity extends NativeActivity
    implements CardboardLifecycleListener, com.google.vrtoolkit.cardboard.sensors.SensorListener {
  private CardboardView cardboardView;
  /** Connection to the sensors, which also provides the NFC message. */
  private final com.google.vrtoolkit.cardboard.sensors.SensorConnection renderListener =
    new com.google.vrtoolkit.cardboard.sensors.SensorConnection(this);
  private final CardboardInputHandler inputHandler = new CardboardInputHandler(this);
  /** Lifecycle helper, driven from onCreate, onResume and window focus changes. */
  private final CardboardLifecycleHelper lifecycleHelper = new CardboardLifecycleHelper(this);

  /** {@inheritDoc} */
  @Override
  public void onCardboardStart() {
    // Required by the interface; nothing to do here.
  }

  /** {@inheritDoc} */
  @Override
  public void onDeviceParamsChanged(DeviceParams params) {
    this.applyDeviceParams(params);
  }

  /**
   * Passes a button value to the input handler.
   * @param buttonTrigger the button.
   */
  public void handleButton(int buttonTrigger) {
    inputHandler.onButton(buttonTrigger);
  }

  protected void applyDeviceParams(DeviceParams params) {
    // Parameters arriving before a view is attached are dropped, and attachCardboardView reads the
    // NFC message again.
    if (cardboardView != null) {
      cardboardView.updateCardboardDeviceParams(params);
    }
  }

  /** Asks the input handler whether the trigger is enabled for the current NFC sensor. */
  @Override
  public boolean isTriggerEnabled() {
    return inputHandler.isTriggerEnabled(renderListener.getNfcSensor());
  }

  public CardboardView getCardboardView() {
    return this.cardboardView;
  }

  /**
   * Returns the NFC sensor held by the sensor connection.
   *
   * @return the NFC sensor.
   */
  public com.google.vrtoolkit.cardboard.sensors.NfcSensor getRenderParams() {
    return renderListener.getNfcSensor();
  }

  /**
   * Returns the button state from the CardboardInputHandler.
   *
   * @return the button state.
   */
  public int getButtonState() {
    return inputHandler.getButtonState();
  }

  /**
   * Set the CardboardView of this activity and apply the device parameters read over NFC,
   * if any.
   *
   * <p>Set to null to unset.
   * @param cardboardView CardboardView to set to the CardboardActivity.
   */
  public void attachCardboardView(CardboardView cardboardView) {
    this.cardboardView = cardboardView;
    if (cardboardView == null) {
      return;
    }
    // Applies parameters already read over NFC, so a view attached late still gets them.
    com.google.vrtoolkit.cardboard.sensors.NfcSensor renderParams = renderListener.getNfcSensor();
    NdefMessage ndefMessage = renderParams.getNdefMessage();
    if (ndefMessage != null) {
      this.applyDeviceParams(DeviceParams.fromNdefMessage(ndefMessage));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The title feature must be requested before super.onCreate sets up the window.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    lifecycleHelper.create();
    renderListener.onCreate(this);
    inputHandler.create();
  }

  @Override
  protected void onDestroy() {
    renderListener.onDestroy(this);
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Keys the input handler consumes never reach the default handling.
    return inputHandler.onKey(keyCode) || super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return inputHandler.onKey(keyCode) || super.onKeyUp(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (cardboardView != null) {
      cardboardView.onPause();
    }
    // The view pauses before the sensors, and on resume it resumes before them.
    renderListener.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (cardboardView != null) {
      cardboardView.onResume();
    }
    renderListener.onResume(this);
    lifecycleHelper.resume();
  }

  @Override
  public void onCardboardStop() {
    // Required by the interface; nothing to do here.
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    lifecycleHelper.onFocusChanged(hasFocus);
  }

  @Override
  public void setContentView(View view) {
    // Any CardboardView given as content is attached first, so it receives the device parameters.
    if (view instanceof CardboardView) {
      attachCardboardView((CardboardView) view);
    }
    super.setContentView(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    if (view instanceof CardboardView) {
      attachCardboardView((CardboardView) view);
    }
    super.setContentView(view, params);
  }
}
