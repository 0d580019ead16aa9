/*
 * Robolectric tests of PinyinUtil.toPinyin and MyLetterListView. toPinyin turns names into
 * uppercase, space-separated pinyin whose first character is the group letter. The letter bar maps
 * a touch's position to one of the letters given to refreshLetter and calls its listener only when
 * that letter changes.
 */
package com.telnotix.util;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telnotix.component.view.MyLetterListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Category and brand lists are grouped under the first letter of their names' pinyin. */
@RunWith(RobolectricTestRunner.class)
public class PinyinGroupingTest {

    @Test
    public void namesGetTheirPinyinAsSortKey() {
        assertEquals("SHANG PIN A", PinyinUtil.toPinyin("商品A"));
        List<String> initials = new ArrayList<String>();
        for (String name : Arrays.asList("电器", "adidas", "阿迪达斯")) {
            // "adidas" and "阿迪达斯" both group under A, so Latin and Chinese names share a section.
            initials.add(PinyinUtil.toPinyin(name).substring(0, 1));
        }
        assertEquals(Arrays.asList("D", "A", "A"), initials);
    }

    @Test
    public void theIndexBarReportsTheLetterUnderTheFingerOncePerChange() {
        MyLetterListView bar = new MyLetterListView(RuntimeEnvironment.getApplication());
        // With an exact 300 px height and three letters, y 150 and 180 land on D and y 250 lands
        // on F.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 300);
        bar.refreshLetter(new ArrayList<String>(Arrays.asList("A", "D", "F")));
        final List<String> got = new ArrayList<String>();
        bar.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                got.add(s);
            }
        });
        long t = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 150, 0));
        // This move stays on D, so no second D is reported; the later UP at 250 also stays on F
        // and adds nothing.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 180, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 250, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 250, 0));
        assertEquals(Arrays.asList("D", "F"), got);
    }
}
