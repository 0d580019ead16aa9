/*
 * Converts price and number strings to doubles, floats, ints and two-decimal text, and holds small
 * string checks. String inputs first pass through stripSymbols, which returns "0.00" for null or
 * empty input and otherwise removes each listed symbol. Parsing failures become 0 instead of
 * exceptions, and two-decimal text goes through a float and a DecimalFormat.
 */
package app.util;

import android.text.TextUtils;

import com.telnotix.util.CurrencySymbol;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类 格式化 转换成浮点型 或者 字符串操作
 *
 */
public class ParamUtils {

    /**
     * Removed in array order by plain substring replacement, not as regular expressions, so "$"
     * and "%" are matched literally.
     */
    private static final String[] stripPatterns = new String[]{
            CurrencySymbol.getYuanSymbol(),"","%","$","","","","","","", " ",""
    };

    /**
     * 格式化价格 返回double类型
     */
    public static double parseDouble(String ret) {
        double money;
        ret = stripSymbols(ret);
        try {
            // Strings that still hold letters or other symbols fail here and give 0; for "abc" the
            // result is 0.0.
            money = Double.valueOf(ret);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            money = 0;
        }
        return money;
    }

    /**
     * 格式化 返回 字符串xx.xx
     */
    public static String formatPrice(String price) {
        String ret = stripSymbols(price);
        return formatTwoDecimalsString(ret);
    }


    /**
     * 格式化浮点数
     */
    public static String formatFloat(float price) {
        return String.format("", price);
    }

    /**
     * 格式化 返回 浮点数xx.xx
     */
    public static float parseFloat(String price) {
        String amt = stripSymbols(price);
        float f;
        try {
            f = Float.valueOf(amt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            f = 0f;
        }
        return f;
    }

    /**
     * 格式化 返回int类型
     */
    public static int parseIntSafe(String ret) {
        int i;
        ret = stripSymbols(ret);
        try {
            // Decimal text fails Integer.parseInt, so "12.50" gives 0. Null or empty input also
            // gives 0, because stripSymbols turns it into "0.00".
            i = Integer.parseInt(ret);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            i = 0;
        }
        return i;
    }


    /**
     * 格式化价格并拼接后缀   价格 + 后缀
     */
    public static String formatWithSuffix(String price, String text) {
        return formatWrapped(price, "", text);
    }

    /**
     * 格式化价格并拼接前缀   前缀 + 价格
     */
    public static String formatWithPrefix(String price, String text) {
        return formatWrapped(price, text, "");
    }

    /**
     * 将符号 和 字符串拼接到一块  前缀+字符串+核后缀字符串
     */
    public static String formatWrapped(String price, String prefix, String suffix) {
        String ret = stripSymbols(price);
        // The prefix and suffix are added unchanged, without stripping or formatting.
        return prefix + formatTwoDecimalsString(ret) + suffix;
    }

    /**
     * 去除价格字符串中的非法符号 
     */
    public static String stripSymbols(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0.00";
        }
        String ret = price;
        for (int i = 0; i < stripPatterns.length; i++) {
            ret = ret.replace(stripPatterns[i], "");
        }
        return ret;
    }

    /**
     * 格式化 浮点数 转换为字符串 xx.xx
     */
    private static String formatTwoDecimalsString(String price) {
        float amt;
        try {
            // Going through float keeps about seven significant digits: "123456789.99" becomes
            // 123456792 and formats as "123456792.00".
            amt = Float.valueOf(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            amt = 0f;
        }
        return formatTwoDecimals(amt);
    }

    /**
     * 格式化浮点数
     */
    private static String formatTwoDecimals(float price) {
        // The pattern gives at least one integer digit, exactly two decimals and no grouping: 0.5
        // gives "0.50" and 3.456 gives "3.46".
        java.text.DecimalFormat df = new java.text.DecimalFormat("#######0.00");
        return df.format(price);
    }

    /**
     * 隐藏手机号
     */
    public static String maskPhone(String phone) {
        String ret = "";
        // Only 11-character input is masked, keeping the first four and last three characters:
        // "12345678901" becomes "1234****901". Any other length, null or empty gives an empty
        // result.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            ret = phone.substring(0, 4) + "****" + phone.substring(8, phone.length());

        }
        return ret;
    }

    public static boolean matchesFormatA (String text) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    public static boolean matchesFormatLogged (String text) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(text);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    public static boolean matchesFormatB (String text) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    /**
     * Matches only when every character is an ASCII digit 0 to 9; signs, spaces and decimal points
     * fail.
     */
    public static boolean isDigitsOnly(String number) {
        return Pattern.matches("[0-9]*", number);
    }

    public static boolean matchesFormatC (String text) {
        Pattern p = Pattern.compile("");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    /**
     * 显示金额 去除两边符号
     */
    public static String formatPriceText(String price) {
        return formatWithPrefix(price, "");
    }

    public static String formatFloatPlain(float price) {
        return formatPriceText(price + "");
    }

    public static String prefixWithPrice(String string, String price) {
        String ret = ParamUtils.formatPrice(price);
        try {
            // Reformatting the two-decimal result from formatPrice leaves it unchanged, so "8.00"
            // stays "8.00"; the caller's text is then put in front.
            ret = ParamUtils.formatTwoDecimalsString(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ret = string + ret;
        return ret;
    }

}
