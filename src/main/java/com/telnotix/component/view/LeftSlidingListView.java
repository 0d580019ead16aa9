package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * XListView whose rows swipe left to reveal a right area of the set width (see SwipeListView2).
 * The view given to setHeadView never swipes.
 */
public class LeftSlidingListView extends XListView implements RowSwiper.Host {

	/**
	 * The row under the finger when the last gesture began; null before any touch on a row.
	 */
	public View mCurrentItemView;

	private RowSwiper swiper;

	public LeftSlidingListView(Context context) {
		super(context);
		swiper = new RowSwiper(this, this);
	}

	public LeftSlidingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		swiper = new RowSwiper(this, this);
	}

	public LeftSlidingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		swiper = new RowSwiper(this, this);
	}

	@Override
	public void onRowTouched(View row) {
		mCurrentItemView = row;
	}

	/**
	 * Swiping stays off until this is set to a width above 0.
	 */
	public void setRightViewWidth(int width) {
		swiper.rightViewWidth = width;
	}

	public void setHeadView(View headView) {
		swiper.headView = headView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The rows are clickable, so a sideways swipe is taken from the row that got the touch.
		return swiper.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the swiper takes the event, the list's own scrolling and clicking never see it.
		return swiper.onTouchEvent(ev) || super.onTouchEvent(ev);
	}

	/** Hides the right area of the row that holds view (or of the last touched row). */
	public void hiddenRight(View view) {
		View row = swiper.rowOf(view);
		// A view outside any row falls back to the last touched row; hide ignores null.
		swiper.hide(row != null ? row : mCurrentItemView);
	}
}
