/*
 * Reads the stored sound flag into the checkbox when the dialog is built and writes each change
 * straight back. The preference is therefore saved even if the dialog is closed without pressing
 * ok, and the ok button only dismisses.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.SharedPrefsUtil;

/**
 * Explains the automatic refresh of today's orders and switches the new-order sound (preference
 * setting/sound, on by default).
 */
public class RefreshDialog extends Dialog {

	public RefreshDialog(final Context context) {
		super(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_refresh, null);
		setContentView(view);
		CheckBox sound = (CheckBox) view.findViewById(R.id.refresh_dialog_sound);
		// The default true keeps sound on until the user first unchecks it.
		sound.setChecked(SharedPrefsUtil.getBoolean(context, "setting", "sound", true));
		// The listener is attached after the initial setChecked, so loading the stored value does
		// not write it back.
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPrefsUtil.putBoolean(context, "setting", "sound", isChecked);
			}
		});
		view.findViewById(R.id.refresh_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
