/*
 * Checks the DateUtil and PriceUtils helpers against fixed strings. It also uses dates built
 * relative to the current day, so the promotion states and the Today label hold whenever the tests
 * run. daysFromNow shifts a default-zone calendar by whole days and formats the result in the
 * given pattern.
 */
package com.telnotix.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The date and price rules the promotion, goods, order and statistics screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    private static String daysFromNow(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so going back 20 days from early in a month
        // lands in the previous month.
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void startAndEndTimesCompareAcrossTheirFormats() {
        // the date pickers give "yyyy-MM-dd" or "yyyy-MM-dd HH:mm", the server "yyyy-MM-dd HH:mm:ss"
        assertEquals(1, DateUtil.compareDate("2026-06-02", "2026-06-01 23:59"));
        // A missing seconds field counts as zero, so 10:00 is one second before 10:00:01 and equal
        // to 10:00:00.
        assertEquals(-1, DateUtil.compareDate("2026-06-01 10:00", "2026-06-01 10:00:01"));
        assertEquals(0, DateUtil.compareDate("2026-06-01 10:00", "2026-06-01 10:00:00"));
        // An empty date compares as equal, so it never reads as earlier or later than the other
        // date.
        assertEquals("an unreadable date blocks no save", 0, DateUtil.compareDate("", "2026-06-01"));
    }

    @Test
    public void promotionStateFollowsTheCurrentTime() {
        String m = "yyyy-MM-dd HH:mm";
        // Start and end both ahead gives 1, a past start with a future end gives 2, and both in
        // the past gives 3.
        assertEquals(1, DateUtil.getPromoteStatus(daysFromNow(2, m), daysFromNow(9, m)));
        assertEquals(2, DateUtil.getPromoteStatus(daysFromNow(-3, m), daysFromNow(4, m)));
        assertEquals(3, DateUtil.getPromoteStatus(daysFromNow(-20, m), daysFromNow(-10, m)));
        assertEquals("no promotion dates", 0, DateUtil.getPromoteStatus("", ""));
    }

    @Test
    public void serverTimesShowAsDatesAndRelativeLabels() {
        // Server timestamps are cut to their date part.
        assertEquals("2015-06-24", DateUtil.formatDate("2015-06-24 20:24:57"));
        assertEquals("unreadable text is shown as it came", "soon", DateUtil.formatDate("soon"));

        Resources res = RuntimeEnvironment.getApplication().getResources();
        String today = daysFromNow(0, "yyyy-MM-dd") + " 08:05:09";
        // A time on the current day shows as Today with hours and minutes only; any other day
        // shows just its date.
        assertEquals("Today 08:05", DateUtil.formatTime(today, res));
        assertEquals("2019-03-07", DateUtil.formatTime("2019-03-07 08:05:09", res));

        // 3725 s is 1 h (3600 s) plus 125 s, which is 2 min 5 s, giving 1:02:05.
        assertEquals("live time: hours, then padded minutes and seconds", "1:02:05", DateUtil.formatDuration(3725));
    }

    @Test
    public void pricesLoseTheirCurrencyMarksAndShowTwoDecimals() {
        // Currency signs, spaces and the trailing unit are dropped before parsing, so ￥ 12.50元
        // reads as 12.5.
        assertEquals(12.5f, PriceUtils.parsePrice("￥ 12.50元"), 0f);
        assertEquals(1234.5f, PriceUtils.parsePrice(CurrencySymbol.getSymbol() + "1234.50"), 0f);
        assertEquals("not a price", 0f, PriceUtils.parsePrice("free"), 0f);
        // stripCurrency keeps the digits as written, without adding or removing decimals.
        assertEquals("99.00", PriceUtils.stripCurrency(CurrencySymbol.getSymbol() + "99.00"));
        assertEquals("5", PriceUtils.stripCurrency("$5"));
        assertEquals("12.50", app.util.ParamUtils.formatPrice("$12.50"));
        assertEquals("12.50", PriceUtils.formatTwoDecimals(PriceUtils.parsePrice("¥12.5")));
        // 0.1f + 0.2f is not exactly 0.3 as a float, and rounding to two places still yields 0.30.
        assertEquals("the paid parts add up to cents", "0.30", PriceUtils.formatTwoDecimals(0.1f + 0.2f));
    }
}
