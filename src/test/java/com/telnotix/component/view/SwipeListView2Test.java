/*
 * Drives SwipeListView2 with synthetic touch sequences to check when a row slides left to show its
 * delete area and when it closes again. setUp builds a three-row list whose rows are a content
 * part with a delete icon, followed by a delete area as wide as getRightViewWidth, and lays it out
 * so rows 0 and 1 exist. swipe sends a down, ten even moves and an up straight to the list; tap is
 * a swipe that does not move. Tests read each row's scrollX, the list's flag and the static
 * mCurrentItemView.
 */
package com.telnotix.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Rows of the select lists (goods, gifts, categories, brands) swipe left to reveal their delete area. */
@RunWith(RobolectricTestRunner.class)
public class SwipeListView2Test {

    private SwipeListView2 list;
    /**
     * The first two children after layout.
     */
    private View row0, row1;

    @Before
    public void setUp() {
        final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        list = new SwipeListView2(a);
        // rows as the select screens build them: content with a delete icon, then the delete area
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 3; }
            public Object getItem(int p) { return p; }
            public long getItemId(int p) { return p; }
            public View getView(int p, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(a);
                LinearLayout left = new LinearLayout(a);
                ImageView icon = new ImageView(a);
                icon.setId(R.id.iv_goods_del);
                icon.setOnClickListener(onDelete);
                left.addView(icon, new LinearLayout.LayoutParams(40, 40));
                left.addView(new TextView(a), new LinearLayout.LayoutParams(0, 40, 1));
                row.addView(left, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 60));
                TextView delete = new TextView(a);
                delete.setId(R.id.ll_goods_delete);
                delete.setOnClickListener(onDelete);
                // The delete area is exactly getRightViewWidth wide, so a full reveal scrolls the
                // row by that width.
                row.addView(delete, new LinearLayout.LayoutParams(list.getRightViewWidth(), 60));
                return row;
            }
        });
        a.setContentView(list);
        // Runs the pending layout so the children exist and have positions before getChildAt reads
        // them.
        ShadowLooper.idleMainLooper();
        row0 = list.getChildAt(0);
        row1 = list.getChildAt(1);
    }

    /** As SelectGoodsActivity: the icon opens the touched row, the revealed area deletes it. */
    private final View.OnClickListener onDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_goods_del) {
                // Acts on mCurrentItemView, the row the list recorded from the touch, rather than
                // looking up the clicked view's row.
                list.showRight(SwipeListView2.mCurrentItemView);
            } else {
                list.deleteItem(SwipeListView2.mCurrentItemView);
            }
        }
    };

    private void swipe(int fromX, int y, int toX, int toY) {
        // Every event shares one timestamp.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The moves split the distance into ten steps with integer division: from 300 to 200,
            // step 3 gives 300 + (-100) * 3 / 10 = 270.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y + (toY - y) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
        // Lets posted scroll work finish before the test reads scrollX.
        ShadowLooper.idleMainLooper();
    }

    private static int mid(View row) {
        // getTop is relative to the list, so the result is a y in the list's own coordinates, as
        // dispatchTouchEvent expects.
        return row.getTop() + row.getHeight() / 2;
    }

    private void tap(View view) {
        int[] at = new int[2], base = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(base);
        // Subtracts the list's window position to get the view's centre in list coordinates.
        int x = at[0] - base[0] + view.getWidth() / 2, y = at[1] - base[1] + view.getHeight() / 2;
        swipe(x, y, x, y);
    }

    @Test
    public void aLongSwipeLeftRevealsTheDeleteAreaAndTouchingAnotherRowHidesIt() {
        // Starts 20 pixels in from the right edge.
        int width = list.getRightViewWidth(), x = list.getWidth() - 20;
        swipe(x, mid(row0), x - width, mid(row0));
        // A swipe the full delete width leaves the row open by exactly that width, and flag
        // becomes 1.
        assertEquals(width, row0.getScrollX());
        assertEquals(1, list.flag);

        // A touch without movement on another row closes the open row and resets flag to 0.
        swipe(x, mid(row1), x, mid(row1));
        assertEquals(0, row0.getScrollX());
        assertEquals(0, list.flag);
    }

    @Test
    public void aShortOrMostlyVerticalSwipeLeavesTheRowClosed() {
        int width = list.getRightViewWidth(), x = list.getWidth() - 20;
        // A third of the width is not enough, so the row returns to 0.
        swipe(x, mid(row0), x - width / 3, mid(row0));
        assertEquals("springs back", 0, row0.getScrollX());
        // Half the width across but 150 pixels down is taken as a vertical drag.
        swipe(x, mid(row1), x - width / 2, mid(row1) + 150);
        assertEquals("a mostly vertical drag scrolls the list, not the row", 0, row1.getScrollX());
    }

    @Test
    public void theDeleteIconOpensItsOwnRowAndTheDeleteAreaClosesIt() {
        // Tapping row0 first makes the icon tap below switch mCurrentItemView to row1.
        tap(row0);
        tap(row1.findViewById(R.id.iv_goods_del));
        assertSame(row1, SwipeListView2.mCurrentItemView);
        assertEquals(list.getRightViewWidth(), row1.getScrollX());
        assertEquals(0, row0.getScrollX());

        // Tapping the revealed area calls deleteItem, which closes the row and resets flag.
        tap(row1.findViewById(R.id.ll_goods_delete));
        assertEquals(0, row1.getScrollX());
        assertEquals(0, list.flag);
    }
}
