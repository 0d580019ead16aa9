/*
 * Wraps a Dialog built from one layout, showing a title, a message and buttons that each dismiss
 * it by default. Callers pick the button row with setMode and replace button handlers with the
 * listener setters; each pair of methods with two names does the same thing, one forwarding to the
 * other. show and dismiss act on the single dialog created in the constructor.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * Title, message and a cancel/confirm pair (mode 0) or one single button (mode 1). Every button
 * dismisses the dialog until the caller sets its own listener. The button fields are aliases of
 * one another: cancelButton = negativeButton; confirmButton = okButton = positiveButton =
 * positiveText.
 */
public class ConfirmDialog {

	private static final int MODE_TWO_BUTTONS = 0;
	private static final int MODE_SINGLE_BUTTON = 1;

	private Dialog dialog;
	public TextView titleText;
	private TextView messageText;
	public TextView cancelButton, negativeButton;
	/**
	 * All four names hold the same view, so setting text or visibility through any of them changes
	 * the one confirm button.
	 */
	public TextView confirmButton, okButton, positiveButton, positiveText;
	public TextView singleText;
	public View buttonDivider;
	private View buttonLayout;

	public ConfirmDialog(Context context, String title, String message) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		// A tap outside does not close the dialog; only the buttons, a dismiss call or the back
		// key do.
		dialog.setCanceledOnTouchOutside(false);
		titleText = (TextView) view.findViewById(R.id.confirm_dialog_title);
		messageText = (TextView) view.findViewById(R.id.confirm_dialog_message);
		cancelButton = (TextView) view.findViewById(R.id.confirm_dialog_cancel);
		confirmButton = (TextView) view.findViewById(R.id.confirm_dialog_confirm);
		singleText = (TextView) view.findViewById(R.id.confirm_dialog_single);
		buttonDivider = view.findViewById(R.id.confirm_dialog_button_divider);
		buttonLayout = view.findViewById(R.id.confirm_dialog_buttons);
		negativeButton = cancelButton;
		okButton = confirmButton;
		positiveButton = confirmButton;
		positiveText = confirmButton;

		titleText.setText(title);
		// An empty or null title hides the title line instead of leaving a blank gap.
		titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		messageText.setText(message);

		View.OnClickListener dismissListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		// A listener set later replaces this one, so a caller's own listener must call dismiss
		// itself if the dialog should close.
		cancelButton.setOnClickListener(dismissListener);
		confirmButton.setOnClickListener(dismissListener);
		singleText.setOnClickListener(dismissListener);
	}

	public void setMode(int mode) {
		// Only mode 1 shows the single button; 0 and any other value show the two-button row.
		boolean single = mode == MODE_SINGLE_BUTTON;
		buttonLayout.setVisibility(single ? View.GONE : View.VISIBLE);
		singleText.setVisibility(single ? View.VISIBLE : View.GONE);
	}

	public void setButtonMode(int mode) {
		setMode(mode);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	public void setPositiveButtonListener(View.OnClickListener listener) {
		setConfirmListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setNegativeButtonListener(View.OnClickListener listener) {
		setCancelListener(listener);
	}

	public void setSingleListener(View.OnClickListener listener) {
		singleText.setOnClickListener(listener);
	}

	public void setSingleButtonListener(View.OnClickListener listener) {
		setSingleListener(listener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		// Runs on every dismissal, whether from a button, a dismiss call or the back key.
		dialog.setOnDismissListener(listener);
	}

	public void setDismissListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	public void show() {
		dialog.show();
	}

	public void showDialog() {
		show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void dismissDialog() {
		dismiss();
	}
}
