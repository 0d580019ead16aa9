/*
 * Fills %s placeholders in strings and reads the currency symbol from resources.
 */
package com.telnotix.util;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;

import java.util.regex.Matcher;

public class CurrencySymbol {
    /**
     * 格式化字符串，依次替换每个%s
     */
    public static String formatArgs(String string, final Object[] args) {
        if (args == null || TextUtils.isEmpty(string)) {
            return string;
        }
        for (Object arg : args) {
            // Each argument replaces the first remaining %s, so "%s to %s" with {1, "$2"} gives "1
            // to $2"; quoteReplacement keeps $ and \ literal. Extra arguments are ignored, missing
            // ones leave %s in place, and a null element throws NullPointerException.
            string = string.replaceFirst("%s", Matcher.quoteReplacement(arg.toString()));
        }

        return string;
    }

    public static String formatArg(String string, final Object arg) {
        if (arg == null || TextUtils.isEmpty(string)) {
            return string;
        }
        // Plain, non-regex replace of every %s with the same text: "%s/%s" with 5 gives "5/5".
        return string.replace("%s", arg.toString());
    }

    public static String format(String string, final Object arg) {
        return formatArg(string, arg);
    }

    public static String format(String string, final Object[] args) {
        return formatArgs(string, args);
    }

    public static String getSymbol() {
        return getCurrencySymbol(TelnoTixApplication.getAppContext());
    }

    public static String getSymbol(Context context) {
        return getCurrencySymbol(context);
    }

    public static String getCurrencySymbol(Context context) {
        String currencySymbol = context.getString(R.string.amount_symbol);
        return currencySymbol;
    }

    public static String getYuanSymbol() {
        return "￥";
    }
}
