/*
 * Splits its height into equal bands, one per letter, and uses the same bands for drawing and for
 * hit-testing, so a touch's band index is the letter index. choose holds the highlighted index and
 * touching records whether a finger is down. Touch events set both, and onDraw reads them to tint
 * the bar and colour the chosen letter. Lifting or cancelling the touch clears both.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vertical A–Z index bar. Touching or dragging over it reports the letter under the finger
 * (once per change) to the listener. refreshLetter replaces the letters shown.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] DEFAULT_LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private List<String> letters = new ArrayList<String>(Arrays.asList(DEFAULT_LETTERS));
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no letter is highlighted. refreshLetter also resets to it, because an old index may
	 * not fit the new list.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private boolean touching;

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void refreshLetter(ArrayList<String> newLetters) {
		letters = new ArrayList<String>(newLetters);
		choose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touching) {
			canvas.drawColor(Color.parseColor("#20000000"));
		}
		int size = letters.size();
		if (size == 0) {
			return;
		}
		float singleHeight = (float) getHeight() / size;
		for (int i = 0; i < size; i++) {
			String letter = letters.get(i);
			paint.setColor(i == choose ? Color.parseColor("#E8443A") : Color.parseColor("#666666"));
			float x = getWidth() / 2f - paint.measureText(letter) / 2f;
			// Subtracting half of descent plus ascent centres the text vertically in its band.
			float y = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(letter, x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int size = letters.size();
		// Example: 27 letters on a 540 px bar give 20 px bands, and y = 45 maps to index 2, "B".
		// An index outside 0..size-1, as from dragging past the bottom, is ignored below.
		int index = size == 0 || getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * size);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				touching = true;
				// The listener hears only changes, so dragging within one band reports once.
				if (index != choose && index >= 0 && index < size) {
					choose = index;
					if (listener != null) {
						listener.onTouchingLetterChanged(letters.get(index));
					}
				}
				invalidate();
				return true;
			// Any other action, including up and cancel, ends the touch and clears the highlight.
			default:
				touching = false;
				choose = -1;
				invalidate();
				return true;
		}
	}
}
