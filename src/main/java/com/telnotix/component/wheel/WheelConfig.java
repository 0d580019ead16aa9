package com.telnotix.component.wheel;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen metrics for the date wheels.
 */
public class WheelConfig {

	private final Activity activity;

	public WheelConfig(Activity activity) {
		this.activity = activity;
	}

	/** The screen height in px. */
	public int getHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		// The metrics are read on every call, so the value follows rotation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
