/*
 * Parses and formats the app's date-time strings, chiefly "yyyy-MM-dd HH:mm:ss", and turns them
 * into comparisons, countdowns, elapsed time, relative labels such as today or yesterday, and
 * yyyy-MM-dd ranges for weeks and months. Labels come from string resources, read either through a
 * passed Resources or through the application context. Many methods parse with the shared static
 * formats and fall back to the current time when the text does not parse. compareDate and
 * getPromoteStatus instead go through parseAnyDate, which accepts three patterns strictly and
 * turns failure into 0.
 */
package com.telnotix.util;

import android.content.res.Resources;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtil {

    /**
     * Patterns shared by the methods below: full date-time, date-time without seconds, and date
     * only.
     */
    public final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 比较两个时间日期的大小
     * @return 0相等或比较失败 1，时间1大 -1，时间2大
     */
    public static int compareDateTime(String dateTime1, String dateTime2) {
        // Both texts must parse as "yyyy-MM-dd HH:mm:ss"; a date-only text or a null fails, lands
        // in the catch, and returns 0, the same value as equal.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(dateTime1);
            Date dt2 = df.parse(dateTime2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 输入日期和当前日期的差
     * @return 剩余时间，已过期或解析失败返回空串
     */
    public static String getRemainingTime(Resources res, String dateTime) {

        // Splits the seconds left until dateTime into days, hours, minutes and seconds: 93784 s
        // gives 1 day, 2 h, 3 min and 4 s. The largest non-zero unit chooses the template, so
        // leading zero units are dropped. A past time, or text that does not parse, gives an empty
        // string.
        String formatString = "";

        Date dateTo = null;
        try {
            dateTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime);

        } catch (ParseException e) {
            e.printStackTrace();
            return formatString;
        }
        Date dateNow = new Date();

        // Integer division truncates, so 1999 ms left counts as 1 second, and less than 1000 ms
        // counts as 0 and returns empty.
        long diff = (dateTo.getTime() - dateNow.getTime()) / 1000;// 得到相差秒数
        if (diff <= 0) {
            return formatString;
        }
        long days = Math.abs(diff / (60 * 60 * 24));
        long hours = Math.abs((diff - days * 24 * 60 * 60) / (60 * 60));
        long minutes = Math.abs((diff - days * 24 * 60 * 60 - hours * 60 * 60) / (60));
        long seconds = Math.abs((diff - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60));

        if (days > 0) {
            formatString = CurrencySymbol.formatArgs(res.getString(R.string.timeformat_dhms), new Object[]{days, hours, minutes, seconds});
        } else if (hours > 0) {
            formatString = CurrencySymbol.formatArgs(res.getString(R.string.timeformat_hms), new Object[]{hours, minutes, seconds});
        } else if (minutes > 0) {
            formatString = CurrencySymbol.formatArgs(res.getString(R.string.timeformat_ms), new Object[]{minutes, seconds});
        } else if (seconds > 0) {
            formatString = CurrencySymbol.formatArgs(res.getString(R.string.timeformat_s), new Object[]{seconds});
        } else {
            formatString = CurrencySymbol.formatArgs(res.getString(R.string.timeformat_s), new Object[]{0});
        }

        return formatString;
    }

    /**
     * Compares day-of-year numbers only and never looks at the year.
     */
    public static boolean isYesterday(Calendar date) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return today == date.get(Calendar.DAY_OF_YEAR) + 1;
    }

    /**
     * Maps the calendar's weekday to its localized name; the default branch returns an empty
     * string.
     */
    public static String getWeekdayName(Calendar date) {

        switch (date.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return TelnoTixApplication.getAppContext().getString(R.string.monday);
            case Calendar.TUESDAY:
                return TelnoTixApplication.getAppContext().getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return TelnoTixApplication.getAppContext().getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return TelnoTixApplication.getAppContext().getString(R.string.thursday);
            case Calendar.FRIDAY:
                return TelnoTixApplication.getAppContext().getString(R.string.friday);
            case Calendar.SATURDAY:
                return TelnoTixApplication.getAppContext().getString(R.string.saturday);
            case Calendar.SUNDAY:
                return TelnoTixApplication.getAppContext().getString(R.string.sunday);
            default:
                return "";
        }

    }

    // 格式化时间,e.g. 2015-06-24 20:24:57-->MM-dd
    public static String formatMonthDay(String dateTime) {

        // Text that does not parse leaves d at the current time, so today's month and day is
        // returned instead of an error.
        Date d = new Date();
        try {
            d = dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(d);
    }

    // 格式化时间,e.g. 2015-06-24 20:24:57-->MM月dd日
    public static String formatMonthDayChinese(String dateTime) {

        // Same as formatMonthDay, with a pattern that puts the month and day characters after the
        // numbers.
        Date d = new Date();
        try {
            d = dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(d);
    }


    // 获取至今已过时间
    public static String getElapsedTime(String dateTime) {

        // Elapsed time from dateTime until now as h:mm:ss through formatDuration; text that does
        // not parse gives an empty string.
        String dateTimeString = "";

        Date d = new Date();
        try {
            d = dateTimeFormat.parse(dateTime);
            long difference = new Date().getTime() - d.getTime();
            dateTimeString = formatDuration(difference / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateTimeString;
    }

    /**
     * Hours are neither wrapped at 24 nor padded; minutes and seconds get two digits. For 3725:
     * 3725 / 3600 = 1, (3725 / 60) % 60 = 2 and 3725 % 60 = 5, giving "1:02:05", and 90000 gives
     * "25:00:00".
     */
    public static String formatDuration(long seconds) {

        int h = (int) (seconds / 3600);
        int m = (int) ((seconds / 60) % 60);
        long s = seconds % 60;

        StringBuilder stringBuilder = new StringBuilder();
        if (m >= 10) {
            stringBuilder.append(m + "");
        } else {
            stringBuilder.append("0" + m);
        }

        return h + ":" + stringBuilder.toString() + ":" + (s >= 10 ? s + "" : "0" + s);

    }

    /**
     * A separate date-only format instance, used by the range methods.
     */
    static SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * @param month yyyy-MM-dd
     * @return 返回month所在月的日期范围
     */
    public static String[] getMonthRange(String month) {
        // Returns the first and last day of the month that contains the parsed yyyy-MM-dd date; a
        // February date in a leap year gives the 1st and the 29th. Each end is computed on its own
        // Calendar, and text that does not parse leaves both ends in the current month.
        String[] mtRange = new String[2];
        Calendar startCal = Calendar.getInstance();

        try {
            startCal.setTime(dayDateFormat.parse(month));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startCal.set(Calendar.DAY_OF_MONTH, 1);
        String startTimeString = dayDateFormat.format(startCal.getTime());
        mtRange[0] = startTimeString;

        Calendar endCal = Calendar.getInstance();
        try {
            endCal.setTime(dayDateFormat.parse(month));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH));

        mtRange[1] = dayDateFormat.format(endCal.getTime());
        return mtRange;
    }

    /**
     * Like compareDateTime, for texts with or without seconds or time ("yyyy-MM-dd HH:mm:ss",
     * "yyyy-MM-dd HH:mm", "yyyy-MM-dd"): 1 when the first is later, -1 when earlier, 0 when equal
     * or unreadable.
     */
    public static int compareDate(String dateTime1, String dateTime2) {
        Date d1 = parseAnyDate(dateTime1);
        Date d2 = parseAnyDate(dateTime2);
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Long.compare gives the sign of the difference between the two instants.
        return Long.compare(d1.getTime(), d2.getTime());
    }

    /** Promotion state now: 1 not started, 2 running, 3 ended, 0 a date is unreadable. */
    public static int getPromoteStatus(String startTime, String endTime) {
        // A date-only text is read as midnight at the start of that day, so a date-only end makes
        // the status 3 for that whole day.
        Date start = parseAnyDate(startTime);
        Date end = parseAnyDate(endTime);
        if (start == null || end == null) {
            return 0;
        }
        long now = System.currentTimeMillis();
        if (now < start.getTime()) {
            return 1;
        }
        // Both the start and the end instants count as running (2).
        return now <= end.getTime() ? 2 : 3;
    }

    /**
     * Same result as getPromoteStatus.
     */
    public static int getPromoteState(String startTime, String endTime) {
        return getPromoteStatus(startTime, endTime);
    }

    /**
     * Same result as getPromoteStatus.
     */
    public static int getTimeStatus(String startTime, String endTime) {
        return getPromoteStatus(startTime, endTime);
    }

    /**
     * Tries the patterns from most to least detailed, with leniency off so that out-of-range
     * fields such as month 13 fail. A fresh format per pattern keeps these calls off the shared
     * instances. Returns null when no pattern fits.
     */
    private static Date parseAnyDate(String text) {
        if (text == null) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            java.text.ParsePosition position = new java.text.ParsePosition(0);
            Date date = format.parse(text.trim(), position);
            // A pattern is accepted only when it consumes the whole trimmed text, so text with
            // trailing characters after a valid date is rejected.
            if (date != null && position.getIndex() == text.trim().length()) {
                return date;
            }
        }
        return null;
    }

    public static String getCurrentDateTime() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    /**
     * Returns the this-month string for a date in the current month and year; otherwise the
     * 1-based month number fills the month template, without the year.
     */
    public static String getMonthLabel(String dateTime) {
        String monthLabel = "";
        Calendar date = Calendar.getInstance();

        // The current year and month are read before the same Calendar is overwritten with the
        // parsed time; text that does not parse leaves it at now and so gives the this-month
        // label.
        int currentYear = date.get(Calendar.YEAR);
        int currentMonth = date.get(Calendar.MONTH);

        try {
            date.setTime(dateTimeFormat.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int paramYear = date.get(Calendar.YEAR);
        int paramMonth = date.get(Calendar.MONTH);

        if (currentYear == paramYear && currentMonth == paramMonth) {
            monthLabel = TelnoTixApplication.getAppContext().getString(R.string.this_month);
        } else {
            monthLabel = CurrencySymbol.formatArg(TelnoTixApplication.getAppContext().getString(R.string.timeformat_M), (date.get(Calendar.MONTH) + 1));
        }

        return monthLabel;
    }

    /**
     * Cuts a full date-time down to yyyy-MM-dd; unlike the methods around it, text that does not
     * parse is returned unchanged.
     */
    public static String formatDate(String dateTime) {

        Date d = new Date();
        try {
            d = dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
        return dateFormat.format(d);

    }

    /**
     * Moves one Calendar to Monday and another to Sunday within the current week, then pushes the
     * Sunday one week later. Which dates those are depends on the default locale's first day of
     * the week.
     */
    public static String[] getWeekRange() {
        Calendar startDateCalendar = Calendar.getInstance();
        startDateCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        Calendar endDateCalendar = Calendar.getInstance();
        endDateCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        endDateCalendar.add(Calendar.WEEK_OF_YEAR, 1);

        String[] weekRange = new String[2];
        weekRange[0] = dayDateFormat.format(startDateCalendar.getTime());
        weekRange[1] = dayDateFormat.format(endDateCalendar.getTime());
        return weekRange;
    }

    /**
     * Compares day-of-year numbers only, like isYesterday.
     */
    public static boolean isToday(Calendar date) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return today == date.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Within the current week-of-year this gives HH:mm for today, the yesterday string plus the
     * time, or the weekday name plus the time. Outside it, the result is the month and day, a
     * period word from getDayPeriod, and the time.
     */
    public static String formatDisplayTime(Resources resources, String dateTime) {
        Date d = new Date();
        try {
            // Parsing with the minute pattern also accepts a text with seconds, because
            // DateFormat.parse ignores characters after the match.
            d = minuteFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar date = Calendar.getInstance();
        date.setTime(d);
        date.add(Calendar.DAY_OF_YEAR, 0);
        Date dateStr = date.getTime();
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");
        if (isSameWeek(date)) {

            if (isToday(date)) {
                return dfTime.format(dateStr);
            } else if (DateUtil.isYesterday(date)) {
                return resources.getString(R.string.yesterday) + dfTime.format(dateStr);
            } else {
                return DateUtil.getWeekdayName(date) + " " + dfTime.format(dateStr);
            }

        } else {
            return df.format(dateStr) + " " + DateUtil.getDayPeriod(resources, date) + dfTime.format(dateStr);
        }
    }

    // e.g. Arg[0] = 周日(weekday) Arg[1] = 05-31(weekdays date)
    public static String[] getDayLabel(String dateTime) {
        // Today and yesterday pair their label with HH:mm; other days pair the weekday name with
        // MM-dd, with no same-week check.
        Date d = new Date();
        try {
            d = dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar date = Calendar.getInstance();
        date.setTime(d);

        date.add(Calendar.DAY_OF_YEAR, 0);

        Date dateStr = date.getTime();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd");
        SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");

        String[] label = new String[2];
        if (DateUtil.isToday(date)) {
            label[0] = TelnoTixApplication.getAppContext().getString(R.string.today);
            label[1] = dfTime.format(date.getTime());
        } else if (DateUtil.isYesterday(date)) {
            label[0] = TelnoTixApplication.getAppContext().getString(R.string.yesterday);
            label[1] = dfTime.format(date.getTime());
        } else {
            label[0] = DateUtil.getWeekdayName(date);
            label[1] = df.format(date.getTime());
        }

        return label;

    }

    // 和现在时间比较, 早于时间1:1 介于之间:2 晚于时间2:3 比较失败:0
    public static int compareWithNow(String dateTime1, String dateTime2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(dateTime1);
            Date dt2 = df.parse(dateTime2);
            Date dt3 = new Date();
            // These branches cover every instant, so 0 comes only from a parse failure; unlike
            // getPromoteStatus, date-only texts fail here.
            if (dt3.getTime() < dt1.getTime()) {  //1比现在时间大
                return 1;
            } else if (dt1.getTime() <= dt3.getTime() && dt3.getTime() <= dt2.getTime()) {  //介于2者之间
                return 2;
            } else if (dt3.getTime() > dt2.getTime()) {  //现在时间比2时间大
                return 3;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Compares week-of-year numbers only; the year is not checked.
     */
    public static boolean isSameWeek(Calendar date) {
        int currentWeek = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        return currentWeek == date.get(Calendar.WEEK_OF_YEAR);
    }

    public static String formatHourMinute(String dateTime) {

        Date d = new Date();
        try {
            d = dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return new SimpleDateFormat("HH:mm").format(d);
    }

    /**
     * Any AM hour (0 to 11) gives morning, 12 to 17 gives afternoon, and 18 to 23 gives night.
     */
    public static String getDayPeriod(Resources res, Calendar date) {
        int amPm = date.get(Calendar.AM_PM);
        int hourOfDay = date.get(Calendar.HOUR_OF_DAY);
        if (amPm == Calendar.AM) {
            return res.getString(R.string.morning);
        } else if (hourOfDay >= 18) {
            return res.getString(R.string.night);
        } else {
            return res.getString(R.string.afternoon);
        }
    }

    /**
     * The seven days before today, from today minus 7 through yesterday, not a calendar week.
     */
    public static String[] getLastWeekRange() {
        String[] mtRange = new String[2];
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DATE, -7);
        String startTimeString = dayDateFormat.format(startCal.getTime());
        mtRange[0] = startTimeString;

        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.DATE, -1);
        mtRange[1] = dayDateFormat.format(endCal.getTime());
        return mtRange;
    }

    /**
     * First and last day of the current month; getActualMaximum accounts for the month's length
     * and for leap years.
     */
    public static String[] getCurrentMonthRange() {
        String[] mtRange = new String[2];
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.MONTH, 0);
        startCal.set(Calendar.DAY_OF_MONTH, 1);
        String startTimeString = dayDateFormat.format(startCal.getTime());
        mtRange[0] = startTimeString;

        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.MONTH, 0);
        endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH));

        mtRange[1] = dayDateFormat.format(endCal.getTime());
        return mtRange;
    }

    // 起止天数相对于当前天数， 返回其对应的日期值
    public static String[] getDateRange(int startDays, int endDays) {
        // Offsets may be negative: (-6, 0) covers the six days before today plus today.
        String[] mtRange = new String[2];
        Calendar startCal = Calendar.getInstance();
        startCal.add(Calendar.DATE, startDays);
        String startTimeString = dayDateFormat.format(startCal.getTime());
        mtRange[0] = startTimeString;
        Calendar endCal = Calendar.getInstance();
        endCal.add(Calendar.DATE, endDays);

        mtRange[1] = dayDateFormat.format(endCal.getTime());
        return mtRange;
    }

    /**
     * Only values under 10 get a leading zero: 9 gives "09" and 12 stays "12".
     */
    private static String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return "" + value;
    }

    /**
     * @param dateTime yyyy-MM-dd HH:mm:ss
     * @return yyyy-MM-dd (如果不是本年)
     *         今天/昨天 + HH:mm (如果是今天或昨天)
     *         MM-dd (其他本年日期)
     */
    public static String formatTime(String dateTime, Resources res) {
        return formatRelativeDate(dateTime, res);
    }

    /**
     * A different year gives yyyy-MM-dd. The same day-of-year gives the today string joined
     * directly to HH:mm, and one day earlier gives the yesterday string. Any other day in the year
     * gives MM-dd.
     */
    public static String formatRelativeDate(String dateTime, Resources res) {
        Calendar date = Calendar.getInstance();
        int month;
        try {
            date.setTime(dateTimeFormat.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        month = date.get(Calendar.MONTH);

        Calendar cal = Calendar.getInstance();
        // The year check comes first, so yesterday is only recognised within the same year; text
        // that does not parse leaves date at now and reads as today.
        if (cal.get(Calendar.YEAR) != date.get(Calendar.YEAR)) {
            return date.get(Calendar.YEAR) + "-" + padTwoDigits(date.get(Calendar.MONTH) + 1) + "-" + padTwoDigits(date.get(Calendar.DAY_OF_MONTH));
        } else {
            if (cal.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
                return res.getString(R.string.today) + padTwoDigits(date.get(Calendar.HOUR_OF_DAY)) + ":" + padTwoDigits(date.get(Calendar.MINUTE));

            } else if (cal.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR) == 1) {
                return res.getString(R.string.yesterday) + padTwoDigits(date.get(Calendar.HOUR_OF_DAY)) + ":" + padTwoDigits(date.get(Calendar.MINUTE));

            } else {
                return padTwoDigits(date.get(Calendar.MONTH) + 1) + "-" + padTwoDigits(date.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    /**
     * Same branching as formatRelativeDate, but seconds are always shown, a space follows the
     * today or yesterday word, and dates in other years include the time.
     */
    public static String formatRelativeDateTime(String dateTime, Resources res) {
        Calendar date = Calendar.getInstance();
        int month;
        try {
            date.setTime(dateTimeFormat.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        month = date.get(Calendar.MONTH);

        Calendar cal = Calendar.getInstance();
        if (cal.get(Calendar.YEAR) != date.get(Calendar.YEAR)) {
            return date.get(Calendar.YEAR) + "-" + padTwoDigits(date.get(Calendar.MONTH) + 1) + "-" + padTwoDigits(date.get(Calendar.DAY_OF_MONTH))
                    + " " + padTwoDigits(date.get(Calendar.HOUR_OF_DAY)) + ":" + padTwoDigits(date.get(Calendar.MINUTE)) + ":" + padTwoDigits(date.get(Calendar.SECOND));

        } else {
            if (cal.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
                return res.getString(R.string.today) + " " + padTwoDigits(date.get(Calendar.HOUR_OF_DAY)) + ":" + padTwoDigits(date.get(Calendar.MINUTE)) + ":" + padTwoDigits(date.get(Calendar.SECOND));

            } else if (cal.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR) == 1) {
                return res.getString(R.string.yesterday) + " " + padTwoDigits(date.get(Calendar.HOUR_OF_DAY)) + ":" + padTwoDigits(date.get(Calendar.MINUTE)) + ":" + padTwoDigits(date.get(Calendar.SECOND));

            } else {
                return padTwoDigits(date.get(Calendar.MONTH) + 1) + "-" + padTwoDigits(date.get(Calendar.DAY_OF_MONTH))
                        + " " + padTwoDigits(date.get(Calendar.HOUR_OF_DAY)) + ":" + padTwoDigits(date.get(Calendar.MINUTE)) + ":" + padTwoDigits(date.get(Calendar.SECOND));
            }
        }
    }
}
