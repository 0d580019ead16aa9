/*
 * Shows a centred, short Android toast built from the toast_view layout, with text from a string
 * resource or a String, either once or repeatedly on a timer. The one Toast lives in a static
 * field. Each constructor cancels the previous toast and replaces it, so every instance method and
 * the static cancelToast act on the most recently built toast.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotix.b2b2c.shopkeeper.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomToast {
	/**
	 * Shared by every instance and replaced by each constructor, so calling show on an older
	 * CustomToast shows the newest message.
	 */
	public static Toast toast;
	private Timer timer;
	private int remainingMillis;

	public CustomToast(Context context, int resouceId) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.toast_view, null);
			TextView toastTextView = (TextView) view
					.findViewById(R.id.toast_text);

		toastTextView.setText(resouceId);
		// Cancels any toast still on screen so the new text replaces it rather than queueing
		// behind it.
		if (null != toast)
			toast.cancel();
		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);

	}

	public CustomToast(Context context, String content) {

			View view = LayoutInflater.from(context).inflate(
					R.layout.toast_view, null);
			TextView toastTextView = (TextView) view
					.findViewById(R.id.toast_text);

		toastTextView.setText(content);
		if (null != toast)
			toast.cancel();
		toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);

	}

	/**
	 * 1秒倒计时
	 * 
	 * @param time
	 */
	public void startCountdown(int time) {
		remainingMillis = time;
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				// Ticks fire at 0 ms and then every 1000 ms. With time 3000 the toast shows at 0,
				// 1 and 2 seconds, and the fourth tick finds 0 left and cancels the timer; with
				// time under 1000 it never shows.
				if (remainingMillis - 1000 >= 0) {
					show();
					remainingMillis = remainingMillis - 1000;

				} else {
					timer.cancel();
				}
			}

		}, 0, 1000);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);

	}
	public void setToastGravity(int gravity, int xOffset, int yOffset) {
		setGravity(gravity, xOffset, yOffset);
	}

	public void setDuration(int duration) {
		toast.setDuration(duration);
	}

	/**
	 * 清除 toast信息
	 */
	public static void cancelToast() {

		if (null != toast) {
			toast.cancel();
		}
	}

	public void show() {
		toast.show();
	}

	public void showToast() {
		show();
	}

}
