package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows swipe left to reveal a right area (e.g. a delete button) of
 * getRightViewWidth() px; rows must be laid out that much wider than the list. mCurrentItemView is
 * the row last touched; flag is 1 while a row is shown open, 0 otherwise.
 */
public class SwipeListView2 extends ListView implements RowSwiper.Host {

	/**
	 * Static, so every SwipeListView2 writes the same field.
	 */
	public static View mCurrentItemView;
	public int flag;

	private final RowSwiper swiper;

	public SwipeListView2(Context context) {
		this(context, null);
	}

	public SwipeListView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		swiper = new RowSwiper(this, this);
		// Default 80dp rounded to px: 240px at density 3.
		swiper.rightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onRowTouched(View row) {
		mCurrentItemView = row;
	}

	public int getRightViewWidth() {
		return swiper.rightViewWidth;
	}

	public void setRightViewWidth(int width) {
		swiper.rightViewWidth = width;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch starting on a clickable child (delete icon/area) never reaches onTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Only the down is passed, so the open row still closes and the touched row is
			// recorded when a child takes the touch. When no child does, the down reaches the
			// swiper twice; the second pass only resets the same state.
			swiper.onTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean swiped = swiper.onTouchEvent(ev);
		// Recomputed after every event so it follows the row's state after the swipe.
		flag = swiper.isOpen(mCurrentItemView) ? 1 : 0;
		return swiped || super.onTouchEvent(ev);
	}

	/** Shows the right area of the row that holds view. */
	public void showRight(View view) {
		View row = swiper.rowOf(view);
		swiper.show(row);
		// 0 when view is in no row, as nothing was shown.
		flag = row != null ? 1 : 0;
	}

	/** Hides the right area of the row that holds view (or of the open row). */
	public void hiddenRight(View view) {
		View row = swiper.rowOf(view);
		swiper.hide(row != null ? row : mCurrentItemView);
		flag = 0;
	}

	/** Closes the row that holds view at once, before the caller removes its item. */
	public void deleteItem(View view) {
		// Closing first keeps a scrolled row from staying open.
		hiddenRight(view);
	}
}
