package com.google.vrtoolkit.cardboard;

import android.view.View;
import android.view.WindowManager;

/**
 * Window setup of a CardboardActivity: the screen stays on, and whenever the activity resumes or
 * regains focus the status and navigation bars are hidden (immersive full screen).
 */
class CardboardLifecycleHelper {
  private final CardboardActivity activity;

  CardboardLifecycleHelper(CardboardActivity activity) {
    this.activity = activity;
  }

  void create() {
    // Kept on for as long as the window is shown; nothing here clears it.
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  void resume() {
    hideSystemBars();
  }

  /**
   * Dialogs and the notification shade take focus and can bring the bars back. Regaining focus
   * hides them again. Losing focus changes nothing.
   */
  void onFocusChanged(boolean hasFocus) {
    if (hasFocus) {
      hideSystemBars();
    }
  }

  private void hideSystemBars() {
    // The LAYOUT flags lay content out as if the bars were hidden, so the view does not resize
    // when they show. IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
    activity.getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }
}
