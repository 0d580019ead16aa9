/*
 * Wraps five NumberPickers found in a given view: the constructor sets fixed ranges, two-digit
 * labels for every wheel except the year, and hides hour and minute unless hasTime is set.
 * Changing the year or month recomputes the month's day count and trims the day wheel to it;
 * setTime runs the same step between setting the month and the day so the day fits. getTime reads
 * the wheels and pads the values using Locale.US.
 */
package com.telnotix.component.wheel;

import android.view.View;
import android.widget.NumberPicker;

import com.telnotix.b2b2c.shopkeeper.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date (and optionally time) wheels inside a root view laid out from time_scroll: year, month,
 * day, hour and minute pickers. The day wheel follows the month's length. getTime gives
 * "yyyy-MM-dd HH:mm" with time, "yyyy-MM-dd" without.
 */
public class WheelTimePicker {

	/**
	 * Year wheel bounds; because wrapping is off, NumberPicker clamps setTime years outside them.
	 */
	private static final int START_YEAR = 1970;
	private static final int END_YEAR = 2100;

	/** Height of the screen in px, set by the caller. */
	public int screenHeight;

	/**
	 * Decides only the visibility of the time wheels and the getTime format; their values are kept
	 * either way.
	 */
	private final boolean hasTime;
	private final NumberPicker yearWheel;
	private final NumberPicker monthWheel;
	private final NumberPicker dayWheel;
	private final NumberPicker hourWheel;
	private final NumberPicker minuteWheel;

	public WheelTimePicker(View view) {
		this(view, false);
	}

	public WheelTimePicker(View view, boolean hasTime) {
		this.hasTime = hasTime;
		yearWheel = (NumberPicker) view.findViewById(R.id.wheel_year);
		monthWheel = (NumberPicker) view.findViewById(R.id.wheel_month);
		dayWheel = (NumberPicker) view.findViewById(R.id.wheel_day);
		hourWheel = (NumberPicker) view.findViewById(R.id.wheel_hour);
		minuteWheel = (NumberPicker) view.findViewById(R.id.wheel_minute);

		setRange(yearWheel, START_YEAR, END_YEAR);
		setRange(monthWheel, 1, 12);
		setRange(dayWheel, 1, 31);
		setRange(hourWheel, 0, 23);
		setRange(minuteWheel, 0, 59);
		NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				// %02d pads 7 to "07".
				return String.format(Locale.US, "%02d", value);
			}
		};
		monthWheel.setFormatter(twoDigits);
		dayWheel.setFormatter(twoDigits);
		hourWheel.setFormatter(twoDigits);
		minuteWheel.setFormatter(twoDigits);

		// The year matters as well as the month: February has 29 days in a leap year and 28
		// otherwise.
		NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayRange();
			}
		};
		yearWheel.setOnValueChangedListener(monthLength);
		monthWheel.setOnValueChangedListener(monthLength);

		int timeVisibility = hasTime ? View.VISIBLE : View.GONE;
		hourWheel.setVisibility(timeVisibility);
		minuteWheel.setVisibility(timeVisibility);
	}

	/** month is 0-based, as in Calendar. */
	public void setTime(int year, int month, int day, int hour, int minute) {
		yearWheel.setValue(year);
		// The wheel holds 1 to 12, so the 0-based month 0 is stored as 1.
		monthWheel.setValue(month + 1);
		// Runs before the day is set, so a day of 31 in a 30-day month is clamped to 30 against
		// the new maximum.
		updateDayRange();
		dayWheel.setValue(day);
		hourWheel.setValue(hour);
		minuteWheel.setValue(minute);
	}

	public String getTime() {
		// Zero padding turns month 3 and day 5 into "03" and "05".
		String date = String.format(Locale.US, "%04d-%02d-%02d", yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
		if (!hasTime) {
			return date;
		}
		return date + String.format(Locale.US, " %02d:%02d", hourWheel.getValue(), minuteWheel.getValue());
	}

	private void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() drops the time fields so only the first of the month is set; the wheel's month
		// is 1-based and Calendar's is 0-based.
		calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		// Example: wheel month 4 becomes Calendar month 3, which gives 30.
		int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// A day past the new last day is pulled down to it, for example 31 becomes 30.
		if (dayWheel.getValue() > max) {
			dayWheel.setValue(max);
		}
		// Raising the maximum again lets the day reach 31 after a shorter month.
		dayWheel.setMaxValue(max);
	}

	private static void setRange(NumberPicker wheel, int min, int max) {
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		// With no wrapping, scrolling past the last value does not jump to the first, and setValue
		// clamps values that are out of range.
		wheel.setWrapSelectorWheel(false);
		// Blocks focus on the picker's text field, so the keyboard does not open for typing.
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}
}
