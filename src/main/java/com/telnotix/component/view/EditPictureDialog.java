/*
 * Builds a bottom sheet from sk_dialog_edit_picture with a take-photo entry, a from-photos entry
 * and a cancel entry. The constructor wires only cancel, which dismisses the dialog. Callers
 * attach their own click listeners to the public TextView fields and then call show or one of its
 * aliases. The camera and album fields are extra names for the same two views, so each name
 * reaches the same widget.
 */
package com.telnotix.component.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

public class EditPictureDialog {

	private Display display;

	private Dialog dialog;

	private Context context;

	public TextView takePhotoView, fromPhotosView,cancelView;
	public TextView cameraButton, cameraItem;
	public TextView albumButton, albumItem, galleryButton, pickPhotoView;
	public LinearLayout titleLayout;


	@SuppressLint("NewApi") 
	public EditPictureDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.sk_dialog_edit_picture, null);

		// 设置自定义Dialog的宽度为当前手机屏幕的宽度
		view.setMinimumWidth(display.getWidth());

		takePhotoView = (TextView) view
				.findViewById(R.id.editheadpicture_take_photo);
		fromPhotosView = (TextView) view
				.findViewById(R.id.editheadpicture_from_photos);

		titleLayout = (LinearLayout) view
				.findViewById(R.id.ll_editheadpicture_title);
	

		// These are aliases, not new views: a listener set on cameraButton replaces one set on
		// takePhotoView, and the same holds for the four album names and fromPhotosView.
		cameraButton = cameraItem = takePhotoView;
		albumButton = albumItem = galleryButton = pickPhotoView = fromPhotosView;

		cancelView = (TextView) view
				.findViewById(R.id.editheadpicture_cancle);
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dialog is assigned further down, but a click can only arrive after the
				// constructor has finished, so it is set by then.
				dialog.dismiss();
				
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Gravity LEFT and BOTTOM with x and y of 0 puts the sheet flush in the bottom-left
		// corner; with the screen-width minimum it spans the screen's width.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
	}

	public void show() {
		dialog.show();
	}

	public void showDialog() {
		show();
	}

	public void showPicker() {
		show();
	}

	public void setCancelOnOutsideTouch(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}
	

	public void dismiss() {
		dialog.dismiss();
	}

	public void dismissDialog() {
		dismiss();
	}

	public void dismissPicker() {
		dismiss();
	}


}
