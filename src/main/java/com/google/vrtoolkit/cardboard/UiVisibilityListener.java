/*
 * Watches system UI visibility for a CardboardView and tells its API when the navigation bar is
 * shown.
 */
package com.google.vrtoolkit.cardboard;

import android.view.View;

/**
 * Listens for changes in the visibility of the UI.
 */
class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
  final CardboardView view;

  UiVisibilityListener(CardboardView view) {
    this.view = view;
  }

  @Override
  public void onSystemUiVisibilityChange(int visibility) {
    // Acts only when getConvertTapIntoTrigger returns true and the hide-navigation flag is clear
    // in the new visibility.
    if (this.view.getConvertTapIntoTrigger() && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
      this.view.cardboardViewApi.onNavigationBarShown();
    }
  }
}
