package com.telnotix.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Sort keys for Chinese names: toPinyin gives the upper-case pinyin of the Chinese characters
 * (other characters as they are, e.g. "商品A" → "SHANG PIN A"), so its first character is the index
 * letter. It uses the platform's ICU transliteration.
 */
public class PinyinUtil {

    private static PinyinUtil instance;
    /**
     * Built on first use and then reused; it is only touched inside the class lock that toPinyin
     * holds.
     */
    private static Transliterator transliterator;

    public static synchronized PinyinUtil getInstance() {
        if (instance == null) {
            instance = new PinyinUtil();
        }
        return instance;
    }

    public static synchronized String toPinyin(String text) {
        if (text == null) {
            // Null in, null out.
            return null;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // Latin-ASCII drops the tone marks. Locale.US keeps the upper-casing the same under every
        // device locale. trim makes sure the first character is the index letter.
        return transliterator.transliterate(text).trim().toUpperCase(Locale.US);
    }
}
