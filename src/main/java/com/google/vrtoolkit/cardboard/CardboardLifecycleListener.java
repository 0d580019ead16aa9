package com.google.vrtoolkit.cardboard;

/**
 * Told when the phone is put into a Cardboard viewer and taken out.
 */
public interface CardboardLifecycleListener {
  void onCardboardStart();

  /**
   * Counterpart of onCardboardStart, for when the phone leaves the viewer.
   */
  void onCardboardStop();
}
