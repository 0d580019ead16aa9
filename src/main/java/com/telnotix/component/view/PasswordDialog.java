/*
 * Inflates the password layout, sets the title and message once at construction, and wraps the
 * view in a Dialog that an outside touch cannot dismiss. The ok button gets no listener here. The
 * caller attaches one and reads the field through getInput.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * Asks for a password: title, message, a password field and cancel/ok buttons, which the caller
 * wires (cancel dismisses until then).
 */
public class PasswordDialog {

	public TextView cancelButton;
	public TextView okButton;

	private final Dialog dialog;
	private final EditText input;

	public PasswordDialog(Context context, String title, String message) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_password, null);
		((TextView) view.findViewById(R.id.password_dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.password_dialog_message)).setText(message);
		input = (EditText) view.findViewById(R.id.password_dialog_input);
		cancelButton = (TextView) view.findViewById(R.id.password_dialog_cancel);
		okButton = (TextView) view.findViewById(R.id.password_dialog_ok);
		// This is the default cancel action. Setting another listener on cancelButton replaces it.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
	}

	/** The text typed, trimmed. */
	public String getInput() {
		// Leading and trailing spaces are dropped, so an entry of only spaces reads as empty.
		return input.getText().toString().trim();
	}

	public void showDialog() {
		dialog.show();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}
}
