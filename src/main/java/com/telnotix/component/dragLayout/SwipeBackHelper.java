/*
 * Wraps an activity's current content in a frame that takes over horizontal drags. The intercept
 * step decides when a gesture is a swipe, the touch step moves every child by the drag distance,
 * and on release the children either animate back to zero or out by a full width, after which the
 * activity is finished. The helper object itself keeps no state; all of it lives in the frame.
 */
package com.telnotix.component.dragLayout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lets the user swipe an activity's content sideways to close it. Created after setContentView:
 * the content views are moved into a layout that follows a horizontal drag; released past a third
 * of its width the content slides out and the activity finishes, otherwise it slides back.
 */
public class SwipeBackHelper {

	public SwipeBackHelper(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		SwipeLayout layout = new SwipeLayout(activity, activity);
		// Children are taken from index 0 until none is left, keeping their layout params; each is
		// removed before it is added because a view may have only one parent.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			content.removeViewAt(0);
			layout.addView(child, params);
		}
		content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private static class SwipeLayout extends FrameLayout {

		private static final long SLIDE_DURATION = 200;

		private final Activity activity;
		private final int touchSlop;
		private float downX, downY;
		private boolean dragging;

		SwipeLayout(Context context, Activity activity) {
			super(context);
			this.activity = activity;
			touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// Screen coordinates are used, so the distances do not depend on where the
					// layout or its moved children sit.
					downX = ev.getRawX();
					downY = ev.getRawY();
					dragging = false;
					break;
				case MotionEvent.ACTION_MOVE:
					float dx = ev.getRawX() - downX;
					float dy = ev.getRawY() - downY;
					// A swipe starts only when the horizontal move passes the touch slop and beats
					// the vertical one: with a slop of 24, dx 30 and dy 10 start it, while dx 30
					// and dy 40 leave the gesture to the children.
					if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
						dragging = true;
					}
					break;
				default:
					break;
			}
			return dragging;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getRawX();
					downY = ev.getRawY();
					// Returning true on down keeps the gesture for this layout when no child takes
					// it.
					return true;
				case MotionEvent.ACTION_MOVE:
					setContentOffset(ev.getRawX() - downX);
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					float dx = ev.getRawX() - downX;
					dragging = false;
					// Either direction closes: with width 900 a release at dx 320 slides to 900,
					// at dx -320 to -900, and at dx 200 back to 0.
					if (getWidth() > 0 && Math.abs(dx) > getWidth() / 3f) {
						slideOut(dx > 0 ? getWidth() : -getWidth());
					} else {
						slideBack();
					}
					return true;
				default:
					return true;
			}
		}

		private void setContentOffset(float offset) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setTranslationX(offset);
			}
		}

		private void slideBack() {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).animate().translationX(0).setDuration(SLIDE_DURATION).start();
			}
		}

		private void slideOut(float target) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).animate().translationX(target).setDuration(SLIDE_DURATION).start();
			}
			// The finish waits as long as the slide animation, so the content has left the screen
			// first.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.finish();
				}
			}, SLIDE_DURATION);
		}
	}
}
