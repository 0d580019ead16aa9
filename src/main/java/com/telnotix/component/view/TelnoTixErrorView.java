/*
 * A vertical, centred LinearLayout that builds its only child in code: a grey TextView with the
 * no-data string, sized to its content. Both shorter constructors chain into the three-argument
 * one, so every way of creating the view adds the text.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * The empty/error state shown in place of a list that has nothing to show.
 */
public class TelnoTixErrorView extends LinearLayout {

	public TelnoTixErrorView(Context context) {
		this(context, null);
	}

	public TelnoTixErrorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TelnoTixErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		TextView text = new TextView(context);
		text.setText(R.string.widget_no_data);
		text.setTextColor(getResources().getColor(R.color.widget_text_gray));
		// setTextSize with no unit uses scaled pixels, so the text follows the user's font-size
		// setting.
		text.setTextSize(14);
		text.setGravity(Gravity.CENTER);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
