/*
 * Drives the customer-service inbox of the main screen through a simulated device signed in
 * against a local ShopServer, whose feedback table supplies the conversations. Each test runs
 * setUp, which clears the FeedBackStore singleton and starts the signed-in server. It then opens
 * the inbox by launching the main activity and tapping its service tab; tearDown stops the server
 * and clears the store again. Helpers build touch drags for swipe and pull gestures, and climb
 * from a named view to its list row so that row badges and buttons can be checked.
 */
package com.telnotix.hamster.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Device;
import com.telnotix.hamster.activity.FeedBackDetailActivity;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.adapter.FeedBackStore;
import com.telnotix.hamster.model.FeedBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import server.ShopServer;

/** The feedback inbox, the service tab of the native main screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {
    private final Device device = new Device();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The store is cleared before sign-in so that records left by an earlier test cannot
        // change the counts seen here.
        resetInboxStore();
        server = device.startSignedIn("admin", "admin123");
    }

    @After
    public void tearDown() throws Exception {
        device.stopServer();
        resetInboxStore();
    }

    /** The inbox store is a process-wide singleton: each test starts from an empty one. */
    private static void resetInboxStore() throws Exception {
        // Any existing instance is closed before the field is nulled, so the next getInstance call
        // creates a new store.
        Field instance = FeedBackStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((FeedBackStore) instance.get(null)).close();
        instance.set(null, null);
    }

    private void openInbox() {
        device.launch(TelnoTixMainActivity.class);
        device.tap("tv_main_service");
    }

    /**
     * The tests edit this list in place to change what the next load or refresh of the inbox
     * returns.
     */
    private List<JSONObject> feedback() {
        return server.table("feedback");
    }

    /** A finger moved over the list from one point to another. */
    private void drag(View list, float x0, float y0, float x1, float y1) {
        // All events share one down time, and their event times rise from it, so the list reads
        // them as one continuous gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten MOVE events step linearly, 10 ms apart; for a drag from x=710 to x=10, the fifth one
        // lands at x=360.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
        // The device settles after the UP so the caller inspects the list only once the gesture's
        // effects have run.
        device.settle();
    }

    private View rowOf(String name) {
        View view = device.find(name);
        while (!(view.getParent() instanceof ListView)) view = (View) view.getParent();
        return view;
    }

    @Test
    public void inboxShowsConversationsWithBadgesOpensAndDeletesThem() throws Exception {
        FeedBackStore store = FeedBackStore.getInstance(RuntimeEnvironment.getApplication());
        // A goods-type record with id 2 is stored before the inbox opens; the count check after
        // the delete shows that it survives.
        store.save(FeedBack.fromJson(new JSONObject().put("id", "2").put("user_name", "Wang Fang")), "goods");
        openInbox();
        assertEquals("Customer service", ((TextView) device.find("top_view_text")).getText().toString());
        assertEquals("1", ((TextView) device.find("good_num")).getText().toString());
        assertEquals("1", ((TextView) device.find("order_num")).getText().toString());
        View li = rowOf("Li Lei");
        assertEquals("When will my Longjing ship?", ((TextView) li.findViewById(R.id.message_content)).getText().toString());
        assertEquals("2", ((TextView) li.findViewById(R.id.message_num)).getText().toString());
        assertEquals(View.GONE, rowOf("Han Meimei").findViewById(R.id.message_num).getVisibility());
        ListView list = (ListView) device.find("service_listview");
        // The adapter holds three entries besides the buyer rows, so five entries mean two
        // conversations.
        assertEquals("only the buyers' conversations", 2, list.getAdapter().getCount() - 3);

        // Opening a conversation passes its id as the feedback_id extra and, once the user is
        // back, clears that row's unread badge.
        device.tap("Li Lei");
        assertTrue(device.top() instanceof FeedBackDetailActivity);
        assertEquals("1", device.top().getIntent().getStringExtra("feedback_id"));
        String screen = device.screenText();
        assertTrue(screen, screen.contains("When will my Longjing ship?"));
        device.back();
        assertEquals("read", View.GONE, rowOf("Li Lei").findViewById(R.id.message_num).getVisibility());

        View han = rowOf("Han Meimei");
        float y = han.getTop() + han.getHeight() / 2f;
        // A right-to-left drag across the row's vertical middle, from 10 px short of the right
        // edge to x=10, scrolls the row content to uncover its delete button.
        drag(list, list.getWidth() - 10, y, 10, y);
        assertTrue("a swipe left shows the row's delete button", han.getScrollX() > 0);
        han.findViewById(R.id.item_delete).performClick();
        device.settle();
        // The delete waits for this confirmation before the row leaves the list.
        device.tap("OK");
        assertTrue(device.top() instanceof TelnoTixMainActivity);
        assertFalse(device.screenText().contains("Han Meimei"));
        assertEquals("the same id of another type stays", 1, store.getCount("goods"));

        // The first server row is changed, so only a fresh load can show Any news?; the drag from
        // y=5 to y=800 pulls the list down from its top.
        feedback().get(0).put("content", "Any news?");
        drag(list, 100, 5, 100, 800); // pull to refresh: the server sends both again
        String screen2 = device.screenText();
        assertTrue(screen2, screen2.contains("Any news?"));
        assertFalse("a local delete stays", screen2.contains("Han Meimei"));
    }

    @Test
    public void aReplyShowsInItsInboxRow() throws Exception {
        openInbox();
        device.tap("Li Lei");
        device.type("feedback_input", "Shipped today");
        device.tap("feedback_send");
        device.back();
        // The row's last message shows the reply after returning, without a pull to refresh.
        assertEquals("Shipped today", ((TextView) rowOf("Li Lei").findViewById(R.id.message_content)).getText().toString());
    }

    @Test
    public void pagesThroughTheInboxAndShowsLargeCountsAs99Plus() throws Exception {
        List<JSONObject> all = feedback();
        // Ten extra buyers get ids 50 to 59 and 150 unread each; the day i % 9 + 1 stays one
        // digit, so Buyer 9 gets 2001-01-01.
        for (int i = 0; i < 10; i++) {
            all.add(new JSONObject().put("id", "5" + i).put("object_type", "user").put("user_name", "Buyer " + i)
                    .put("user_img", "").put("content", "Hello " + i).put("time", "2001-01-0" + (i % 9 + 1) + " 10:00:00").put("unread_num", 150));
        }
        openInbox();
        ListView list = (ListView) device.find("service_listview");
        // With two server rows already present, the first page holds only ten of the twelve
        // conversations.
        assertEquals(10, list.getAdapter().getCount() - 3);
        // Scrolling to the last entry brings the footer tapped below into view.
        list.setSelection(list.getAdapter().getCount() - 1);
        device.settle();
        String screen = device.screenText();
        // An unread count of 150 is capped on screen as 99+.
        assertTrue(screen, screen.contains("\"99+\""));
        device.tap("xlistview_footer_hint_textview");
        // Tapping the footer loads the next page, which adds the two remaining conversations.
        assertEquals(12, list.getAdapter().getCount() - 3);
    }
}
