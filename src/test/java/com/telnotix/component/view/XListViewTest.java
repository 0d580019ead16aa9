/*
 * Drives the pull-to-refresh list widget under Robolectric with synthetic touch drags and footer
 * clicks, and counts the listener's callbacks. setUp builds the list with a three-item adapter and
 * a counting listener registered with id 7. It enables pull-up loading, attaches the list to an
 * activity and idles the main looper so layout runs. drag sends one DOWN, MOVEs in 10-pixel steps
 * and one UP, then runs the looper for a second so the header and footer settle before the test
 * asserts. The tests call stopRefresh and stopLoadMore to let the next refresh or load fire.
 */
package com.telnotix.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Arrays;

/** The paging triggers of the lists: pull down refreshes, pull up or a footer tap loads more. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView list;
    /**
     * JUnit makes a new instance for each test method, so these counters start at 0 in every test.
     */
    private int refreshes, loads, lastId;

    @Before
    public void setUp() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(a);
        // The second argument, 7, is the id the list hands back to onRefresh; the refresh test
        // checks lastId against it.
        list.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh(int id) {
                refreshes++;
                lastId = id;
            }

            @Override
            public void onLoadMore(int id) {
                // Only the count is kept; the id passed to onLoadMore is not checked.
                loads++;
            }
        }, 7);
        list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        // Pull-up and footer-tap loads depend on this; the last test shows that turning it off
        // hides the footer and stops both.
        list.setPullLoadEnable(true);
        a.setContentView(list);
        // Runs the pending layout passes so the header and footer are measured before any touch
        // arrives.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(int fromY, int toY) {
        // One timestamp serves as both down time and event time for the whole gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The step's sign follows the direction. drag(100, 140) moves through 110, 120, 130, 140;
        // drag(500, 300) moves through 490 down to 300, which is 20 moves.
        int step = toY > fromY ? 10 : -10;
        // The target is reached only when the distance is a multiple of 10; otherwise the last
        // MOVE falls short, though the UP is still sent at toY.
        for (int y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
        // One second of looper time lets the delayed posts and scroll animations of spring-back or
        // refresh finish before the test reads heights.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int headerHeight() {
        // The list's first child is taken as the header wrapper, and its own first child's layout
        // height as the pulled height; 0 means collapsed.
        return ((ViewGroup) list.getChildAt(0)).getChildAt(0).getLayoutParams().height;
    }

    private String headerHint() {
        // The hint is looked up by id inside the list, so it reads the header's current state
        // text.
        return ((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString();
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesOnceUntilStopped() {
        // A 40-pixel pull in four moves, too short to trigger anything.
        drag(100, 140);
        assertEquals("a short pull only springs back", 0, refreshes);
        assertEquals(0, headerHeight());

        // A 400-pixel pull passes the threshold and starts the one refresh.
        drag(100, 500);
        assertEquals(1, refreshes);
        assertEquals("the listener's id is passed back", 7, lastId);
        assertEquals(list.getContext().getString(R.string.widget_xlistview_header_hint_loading), headerHint());
        assertTrue("the header stays while refreshing", headerHeight() > 0);
        // A second full pull while the first refresh is still running must be ignored.
        drag(100, 500);
        assertEquals("no second refresh while one runs", 1, refreshes);

        // stopRefresh, then a second of looper time, collapses the header to 0 so the next pull
        // can refresh again.
        list.stopRefresh();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, headerHeight());
        drag(100, 500);
        assertEquals(2, refreshes);
    }

    @Test
    public void pullingUpAtTheBottomLoadsTheNextPage() {
        // A 200-pixel upward drag must count as one load and must not also trigger a refresh.
        drag(500, 300);
        assertEquals(1, loads);
        assertEquals(0, refreshes);
    }

    @Test
    public void aFooterTapLoadsOncePerPageAndNotAfterTheLastPage() {
        // Clicks on this footer view are what start a load.
        View footerContent = list.findViewById(R.id.xlistview_footer_content);
        footerContent.performClick();
        // The second click comes while the first load is still pending, so it must not add a load.
        footerContent.performClick();
        assertEquals("one page at a time", 1, loads);
        // Ending the load lets the next click load another page.
        list.stopLoadMore();
        footerContent.performClick();
        assertEquals(2, loads);
        list.stopLoadMore();

        // Turning loading off sets the footer to GONE, and then neither a tap nor a pull-up loads.
        list.setPullLoadEnable(false);
        assertEquals(View.GONE, footerContent.getVisibility());
        footerContent.performClick();
        drag(500, 300);
        assertEquals("no more pages", 2, loads);
    }
}
