/*
 * A plain TextView subclass; SetText only forwards the string to setText, so text set either way
 * behaves the same.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for long introductions, set with SetText.
 */
public class CYTextView extends TextView {

	public CYTextView(Context context) {
		super(context);
	}

	public CYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CYTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void SetText(String text) {
		setText(text);
	}
}
