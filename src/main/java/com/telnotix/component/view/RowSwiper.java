package com.telnotix.component.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * Swipe-to-reveal for the rows of a ListView. A row is laid out wider than the list, its content
 * followed by a right area of rightViewWidth px; swiping left scrolls the row to show that area.
 * Releasing past half the width leaves it shown, otherwise it slides back. One row is open at a
 * time: touching another row closes the open one.
 */
class RowSwiper {

	interface Host {
		/** The row under the finger at the start of a gesture, or null. */
		void onRowTouched(View row);
	}

	private final ListView list;
	private final Host host;
	private final int touchSlop;
	/**
	 * 0 or less turns swiping off.
	 */
	int rightViewWidth;
	/** The header row that must not swipe (besides the list's own header rows), may be null. */
	View headView;

	private View downRow;
	private View openRow;
	private float downX, downY;
	private boolean horizontal;
	private boolean downRowOpen;
	/** Set while the list is handed the ACTION_CANCEL that ends its own handling of a swipe. */
	private boolean sendingCancel;

	RowSwiper(ListView list, Host host) {
		this.list = list;
		this.host = host;
		this.touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
	}

	/** @return true when the event belongs to a horizontal swipe and the list must not see it */
	boolean onTouchEvent(MotionEvent ev) {
		// The cancel sent below comes back here through the host's onTouchEvent. Returning false
		// lets it reach the list instead of ending the swipe early.
		if (sendingCancel) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				horizontal = false;
				downRow = rowAt((int) ev.getX(), (int) ev.getY());
				// Touching another row, or outside any row, closes the open row at once.
				if (openRow != null && openRow != downRow) {
					hide(openRow);
				}
				// A row that starts open is dragged from its open offset.
				downRowOpen = downRow != null && downRow == openRow;
				if (downRow != null) {
					host.onRowTouched(downRow);
				}
				// The down is never taken, so the list still handles clicks and vertical scrolls.
				return false;
			case MotionEvent.ACTION_MOVE:
				if (downRow == null || rightViewWidth <= 0) {
					return false;
				}
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				// Until the gesture turns horizontal, each move is checked again from the down
				// point.
				if (!horizontal && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					horizontal = true;
					// The cancel ends the list's own press or scroll, so the row is not clicked or
					// left pressed.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					sendingCancel = true;
					list.onTouchEvent(cancel);
					sendingCancel = false;
					cancel.recycle();
				}
				if (horizontal) {
					// Example, width 240: an open row dragged 100px right scrolls to 140, and a
					// closed row dragged 100px left to 100. Clamped to 0..width.
					int x = (int) ((downRowOpen ? rightViewWidth : 0) - dx);
					downRow.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
					return true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (horizontal && downRow != null) {
					// With width 240 a release at 121 stays open; at 120 it slides back.
					if (downRow.getScrollX() > rightViewWidth / 2) {
						show(downRow);
					} else {
						hide(downRow);
					}
					horizontal = false;
					return true;
				}
				return false;
			default:
				// Other actions, such as extra pointers, are taken only during a swipe.
				return horizontal;
		}
	}

	void show(View row) {
		if (row == null) {
			return;
		}
		if (openRow != null && openRow != row) {
			hide(openRow);
		}
		row.scrollTo(rightViewWidth, 0);
		openRow = row;
	}

	void hide(View row) {
		if (row == null) {
			return;
		}
		row.scrollTo(0, 0);
		if (row == openRow) {
			openRow = null;
		}
	}

	boolean isOpen(View row) {
		return row != null && row == openRow;
	}

	/** The list row that holds the given view (the view itself if it is a row), or null. */
	View rowOf(View view) {
		// Climbs until the parent is the list; a view outside the list gives null.
		while (view != null && view.getParent() != list) {
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return view;
	}

	private View rowAt(int x, int y) {
		int position = list.pointToPosition(x, y);
		// Header and footer positions give null, so those rows never swipe.
		if (position == ListView.INVALID_POSITION || position < list.getHeaderViewsCount()
				|| position >= list.getCount() - list.getFooterViewsCount()) {
			return null;
		}
		// Children are indexed from the first visible position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return row == headView ? null : row;
	}
}
