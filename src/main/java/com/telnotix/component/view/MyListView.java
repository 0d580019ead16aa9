package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that measures to the full height of its rows, for use inside a ScrollView; it can
 * be made to ignore touches.
 */
public class MyListView extends ListView {

	private boolean touchable = true;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** false lets touches pass through the list to the view that holds it. */
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When not touchable every event returns false, so the list neither scrolls nor clicks,
		// and the touch goes to the views behind it.
		return touchable && super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The same largest-size AT_MOST spec as MyGridView: all rows are measured and the list
		// does not scroll by itself.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
