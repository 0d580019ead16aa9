/*
 * Turns a long press on a grid cell into a drag: onTouchEvent schedules the startDrag runnable on
 * down and cancels it if the finger moves too far or lifts first. While dragging, every touch
 * event is consumed here, the cell under the finger is compared with dragPosition to report swaps,
 * and dispatchDraw paints a snapshot bitmap of the lifted cell at the finger.
 * updateChildVisibility keeps the cell at dragPosition blank after each step and each layout.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * GridView whose items are reordered by dragging: a long press lifts an item, and each time the
 * finger enters another item's cell the listener is told onChange(from, to) to swap the two in
 * its data (and notify the adapter); the lifted item then sits at "to".
 */
public class DragGridView extends GridView {

	public interface OnChangeListener {
		void onChange(int fromPosition, int toPosition);
	}

	private OnChangeListener onChangeListener;
	private final int touchSlop;
	private final Paint dragPaint = new Paint();

	private boolean dragging;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragBitmap;
	private float downX, downY, dragX, dragY, offsetX, offsetY;

	/**
	 * Posted on down with the long-press timeout; removed when the finger moves beyond the touch
	 * slop or the gesture ends first.
	 */
	private final Runnable startDrag = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 200 of 255 makes the floating copy partly see-through.
		dragPaint.setAlpha(200);
	}

	public void setOnChangeListener(OnChangeListener listener) {
		onChangeListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events go no further than here while dragging, so the grid neither scrolls nor clicks.
		if (dragging) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					dragTo(ev.getX(), ev.getY());
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					break;
				default:
					break;
			}
			return true;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
					removeCallbacks(startDrag);
				}
				break;
			default:
				removeCallbacks(startDrag);
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag() {
		// The runnable has no event of its own, so the cell is found from the saved down point.
		int position = pointToPosition((int) downX, (int) downY);
		if (position == INVALID_POSITION) {
			return;
		}
		// Children are indexed from the first visible item: with item 8 first, position 10 is
		// child 2.
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child == null || child.getWidth() == 0 || child.getHeight() == 0) {
			return;
		}
		dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
		child.draw(new Canvas(dragBitmap));
		// The grab offset keeps the same point of the copy under the finger: down at x 150 on a
		// cell starting at 120 gives 30, so the copy is drawn at the finger's x minus 30.
		offsetX = downX - child.getLeft();
		offsetY = downY - child.getTop();
		dragX = downX;
		dragY = downY;
		dragPosition = position;
		dragging = true;
		// ends the press and click handling of the grid for this gesture
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, downX, downY, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		updateChildVisibility();
		invalidate();
	}

	private void dragTo(float x, float y) {
		dragX = x;
		dragY = y;
		int position = pointToPosition((int) x, (int) y);
		// Gaps between cells report INVALID_POSITION and change nothing; moving from cell 2 into 5
		// reports (2, 5), then into 6 reports (5, 6). dragPosition follows the finger even when no
		// listener is set.
		if (position != INVALID_POSITION && position != dragPosition) {
			int from = dragPosition;
			dragPosition = position;
			if (onChangeListener != null) {
				onChangeListener.onChange(from, position);
			}
		}
		updateChildVisibility();
		invalidate();
	}

	private void stopDrag() {
		dragging = false;
		dragPosition = INVALID_POSITION;
		if (dragBitmap != null) {
			// The snapshot is released as soon as the drag ends.
			dragBitmap.recycle();
			dragBitmap = null;
		}
		updateChildVisibility();
		invalidate();
	}

	@Override
	protected void layoutChildren() {
		// An adapter change lays the children out again, so the hidden cell is worked out anew
		// after each layout.
		super.layoutChildren();
		updateChildVisibility();
	}

	/** The lifted item's own cell stays empty while it is dragged. */
	private void updateChildVisibility() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(dragging && first + i == dragPosition ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the copy floats above them.
		super.dispatchDraw(canvas);
		if (dragging && dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
		}
	}
}
