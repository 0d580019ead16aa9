/*
 * Static helpers that strip or add currency marks around price strings, parse and format prices to
 * two decimals, and convert or de-duplicate string lists. The symbol from CurrencySymbol is
 * removed before the fixed marks in each stripping method.
 */
package com.telnotix.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceUtils {

	/**
	 * 删除价格中的货币标识
	 */
	public static float parsePrice(String data) {
		// The builder steps only copy data; a null argument throws NullPointerException. After
		// marks and spaces are removed, an unparsable remainder returns 0.
		StringBuilder sb = new StringBuilder(data);
		sb = sb.delete(0, sb.length());
		sb.append(data);
		float a = 0;
		String b;
		String c ;
		String d ;
		String e;
		String f;
		String g;
		
		b = sb.toString().replace(CurrencySymbol.getSymbol(), "");
		c = b.replace("元", "");
		d = c.replace("￥", "");
		e = d.replace("¥", "");
		f = e.replace(" ", "");
		g = f.trim();
		try {
			a = (Float.valueOf(g.toString()));
		} catch (NumberFormatException se) {
			se.printStackTrace();
		}
		return a;
	}

	/**
	 * 保留2位小数位
	 */
	public static String formatTwoDecimals(float price) {
		// String.format uses the default locale, so the decimal separator can be a comma.
		return String.format("%.2f", price);
	}

	/**
	 * 不保留小数位
	 */
	public static float roundToInteger(float price) {
		// Math.round rounds half up, so 2.5 gives 3; the × 100 / 100 steps return that same
		// integer, here 3.0.
		int priceInteger = Math.round(price);
		int priceWithDecimal = priceInteger * 100;
		return priceWithDecimal / 100;
	}

	/**
	 * The pattern allows zero digits, so "" returns true, while signs or decimal points return
	 * false.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * Float.valueOf throws NumberFormatException for text that is not a number.
	 */
	public static String formatPriceString(String price) throws Exception {
		return formatDecimal(Float.valueOf(price));
	}

	/**
	 * 删除货币标识
	 */
	public static String stripCurrency(String price) {
		price = price.replace(CurrencySymbol.getSymbol(), "");
		price = price.replace("元", "");
		price = price.replace("yuan", "");
		price = price.replace("¥", "");
		price = price.replace("￥", "");
		price = price.replace("Yuan", "");
		price = price.replace(" ", "");
		price = price.replace("$", "");
		return price;
	}

	/**
	 * 添加货币标识
	 */
	public static String addCurrency(String price) {
		price = price.replace(CurrencySymbol.getSymbol(), "");
		price = price.replace("元", "");
		price = price.replace("yuan", "");
		price = price.replace("¥", "");
		price = price.replace("￥", "");
		price = price.replace("Yuan", "");
		price = price.replace(" ", "");
		return CurrencySymbol.getSymbol() +price +"元";
	}

	/**
	 * arraylist转为stringarray
	 */
	public static String[] toStringArray(ArrayList<String> strings) {
		// A null or empty list gives null rather than an empty array.
		if (strings == null || strings.size() == 0) {
			return null;
		} else {
			return strings.toArray(new String[strings.size()]);
		}
	}

	/**
	 * 将格式化小数位为2位
	 */
	public static String formatDecimal(float price) throws Exception {
		// At least one integer digit and exactly two decimals, so 0.5 becomes "0.50" and 3.456
		// becomes "3.46".
		DecimalFormat df = new DecimalFormat("#######0.00");
		return df.format(price);
	}

	public static double roundDouble(double val, int precision) {
		// ROUND_FLOOR rounds toward negative infinity: (2.789, 2) gives 2.78 and (-2.781, 2) gives
		// -2.79.
		return BigDecimal.valueOf(val).setScale(precision, BigDecimal.ROUND_FLOOR).doubleValue();
	}

	/**
	 * Keeps the first occurrence of each string in its original order; a null list throws
	 * NullPointerException.
	 */
	public static ArrayList<String> removeDuplicates(ArrayList<String> input) {
		Set<String> s = new HashSet<String>();

		ArrayList<String> ret = new ArrayList<String>();
		
		for (String t : input) {
			if (s.add(t))
				ret.add(t);
		}
		return ret;
	}
	
}
