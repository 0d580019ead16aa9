package com.telnotix.component.wheel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks date strings against a pattern.
 */
public class DateFormatUtil {

	/** true when the whole of str is a real date in the given pattern (e.g. no 2023-02-30). */
	public static boolean isValidDate(String str, String pattern) {
		if (str == null || pattern == null) {
			return false;
		}
		// Locale.US keeps parsing the same whatever the device language.
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		// Non-lenient parsing rejects 2023-02-30 instead of rolling it to March 2.
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		// This parse form returns null instead of throwing. The index check rejects trailing text
		// such as "2023-02-01x", and an empty str gives false.
		return format.parse(str, position) != null && position.getIndex() == str.length();
	}
}
