/*
 * Wraps a Dialog built from dialog_sendgoods_layout with a title, a message, and yes and no
 * buttons. The constructor sets no click listeners. Callers wire the public yesView, noView or
 * their layouts, then call show and dismiss.
 */
package com.telnotix.component.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

public class SendGoodsDialog {
	
	private Context context;
	public Dialog dialog;
	
	private TextView titleView, messageView;
	public LinearLayout topLayout;                   //控制整个头部
	public  View divider;                           //titleView下面的虚线
	public  LinearLayout yesLayout;        //控制确定按钮
	public  LinearLayout noLayout;       //控制取消按钮
	public  TextView noView, yesView;                //确认和取消按钮
	
	public SendGoodsDialog(Context context, String title, String message) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_sendgoods_layout, null);
		this.context = context;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		// Touches outside do not close it; only a caller's handler that calls dismiss, or the back
		// key, ends it.
		dialog.setCanceledOnTouchOutside(false);
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		messageView = (TextView) view.findViewById(R.id.dialog_message);
		// A null or empty title or message leaves the text from the layout in place.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
		divider = view.findViewById(R.id.view_y_n);
		topLayout = (LinearLayout) view.findViewById(R.id.dialog_top);
		yesLayout = (LinearLayout) view.findViewById(R.id.ll_yes);
		// yes is looked up inside yesLayout, while no is looked up in the whole view.
		yesView = (TextView) yesLayout.findViewById(R.id.yes);
		noLayout = (LinearLayout) view.findViewById(R.id.ll_no);
		noView = (TextView) view.findViewById(R.id.no);
		
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void show() {
		dialog.show();
	}

}
