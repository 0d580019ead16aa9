/*
 * Inflates the option-list layout, fills its list with one text row per string, and wraps it in a
 * Dialog whose window sits at the bottom of the screen at full width. The constructor does all the
 * wiring. showDialog and dismissDialog only forward to the wrapped Dialog, and the cancel row
 * calls dismissDialog.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

import java.util.List;

/**
 * A bottom sheet listing options under a title, with a cancel row. The caller listens on
 * optionList; the clicked position is the option's index.
 */
public class LoadingDialog {

	public TextView titleText;
	public ListView optionList;
	public TextView cancelView;

	private final Dialog dialog;

	public LoadingDialog(Context context, List<String> options) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_option_list, null);
		titleText = (TextView) view.findViewById(R.id.option_dialog_title);
		optionList = (ListView) view.findViewById(R.id.option_dialog_list);
		cancelView = (TextView) view.findViewById(R.id.option_dialog_cancel);
		// Each row shows the string at the same index of options, so a click position maps
		// straight back to that list.
		optionList.setAdapter(new ArrayAdapter<String>(context, R.layout.item_option_list, R.id.option_item_text, options));
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Gravity and size are set on the window after setContentView. MATCH_PARENT width with
		// WRAP_CONTENT height gives a full-width sheet only as tall as its content.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void showDialog() {
		dialog.show();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}
}
