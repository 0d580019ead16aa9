/*
 * Keeps the app's display language in the "setting" preferences as a language code plus a country
 * code, and applies it to the process default locale and to a context's resource configuration.
 * initDefaultLanguage seeds zh/CN when nothing is stored. applyLocale, and its wrap aliases,
 * rebuild the locale from the stored pair, while setLanguage first stores a new pair and then
 * applies it. Only zh_CN, zh_TW and en_US are recognised; any other combination is treated as
 * simplified Chinese.
 */
package com.telnotix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ContextUtil {

    /**
     * Only the language code is compared, so both zh_CN and zh_TW count as Chinese.
     */
    public static boolean isChineseLanguage(Context context){
        return  SharedPrefsUtil.getString(context, "setting", "language").equals("zh");
    }


    public static Context wrap(Context context) {
        return applyLocale(context);
    }

    public static Context wrapContext(Context context) {
        return applyLocale(context);
    }

    /**
     * Returns the context to use in place of the given one. On API 17 and up it is a new
     * configuration context; below that the same object comes back, and only its Resources are
     * updated.
     */
    public static Context applyLocale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Locale locale = null;

        // 获取当前保存的语言和国家的代码
        String chooseType = SharedPrefsUtil.getString(context, "setting", "language") + "_" + SharedPrefsUtil.getString(context, "setting", "language_country");

        LogUtils.logInfo("===chooseType===" + chooseType);

        // The stored language and country are joined with '_', so "en" and "US" give "en_US", and
        // the comparison ignores case.
        if ("zh_CN".equalsIgnoreCase(chooseType)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("zh_TW".equalsIgnoreCase(chooseType)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else if ("en_US".equalsIgnoreCase(chooseType)) {
            locale = Locale.US;
        } else {
            locale = Locale.SIMPLIFIED_CHINESE;
        }
        // The legacy locale field is set as well as setLocale below, so the configuration carries
        // the locale on every API level.
        configuration.locale = locale;
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocale(locale);
            configuration.setLocales(localeList);
            context = context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        }
        // The passed-in context's own resources are updated too, so code still holding the old
        // context also sees the new locale.
        resources.updateConfiguration(configuration, displayMetrics);
        return context;
    }

    /**
     * Writes only when no language is stored yet, so an earlier choice by the user is never
     * overwritten.
     */
    public static void initDefaultLanguage(Context context) {
        //如果首次缓存中没发现
        if (TextUtils.isEmpty(SharedPrefsUtil.getString(context, "setting", "language"))){
            SharedPrefsUtil.putString(context, "setting", "language", "zh");
            SharedPrefsUtil.putString(context, "setting", "language_country", "CN");
        }
    }

    public static void changeLanguage(Context context, String newLocale) {
        setLanguage(context, newLocale);
    }

    /**
     * newLocale uses the same "language_COUNTRY" form as the stored pair. An exact, case-sensitive
     * match with the stored pair returns early without changing anything, while the branches below
     * ignore case, so "en_us" against a stored "en_US" proceeds and stores en/US again.
     */
    public static void setLanguage(Context context, String newLocale) {

        if (newLocale == null){
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Locale locale = null;

        // 获取当前保存的语言和国家的代码
        String chooseType = SharedPrefsUtil.getString(context, "setting", "language") + "_" + SharedPrefsUtil.getString(context, "setting", "language_country");

        LogUtils.logInfo("===chooseType===" + chooseType);
        LogUtils.logInfo("===lan===" + newLocale);

        if (newLocale.equals(chooseType)){
            return;
        }
        // 默认中文
        String language = "zh";
        String country = "CN";

        if ("zh_CN".equalsIgnoreCase(newLocale)) {
            locale = Locale.SIMPLIFIED_CHINESE;
            language = "zh";
            country = "CN";
        } else if ("zh_TW".equalsIgnoreCase(newLocale)) {
            locale = Locale.TRADITIONAL_CHINESE;
            language = "zh";
            country = "TW";
        } else if ("en_US".equalsIgnoreCase(newLocale)) {
            locale = Locale.US;
            language = "en";
            country = "US";
        } else {
            locale = Locale.SIMPLIFIED_CHINESE;
            language = "zh";
            country = "CN";
        }
        // The normalised codes are stored before the configuration is changed, so a later
        // applyLocale rebuilds the same locale; an unrecognised tag is stored as zh/CN.
        SharedPrefsUtil.putString(context, "setting", "language", language);
        SharedPrefsUtil.putString(context, "setting", "language_country", country);
        configuration.locale = locale;
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocale(locale);
            configuration.setLocales(localeList);
            // The configuration context created here is discarded; the change takes effect through
            // the default locale and the updateConfiguration call below.
            context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
            context.createConfigurationContext(configuration);
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
