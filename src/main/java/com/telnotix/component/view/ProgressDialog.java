/*
 * A Dialog subclass that sets its own content and centred gravity at construction. create and
 * createDialog both build it with the CustomProgressDialog style, and setLoadingText forwards to
 * setMessage.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * A small centred spinner dialog with a message (layout customprogressdialog).
 */
public class ProgressDialog extends android.app.Dialog {

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.customprogressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
	}

	public static ProgressDialog createDialog(Context context) {
		return new ProgressDialog(context, R.style.CustomProgressDialog);
	}

	public static ProgressDialog create(Context context) {
		return createDialog(context);
	}

	public void setMessage(String message) {
		TextView messageView = (TextView) findViewById(R.id.progress_dialog_message);
		// The null check leaves the text unchanged when the layout has no message view.
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void setLoadingText(String text) {
		setMessage(text);
	}
}
