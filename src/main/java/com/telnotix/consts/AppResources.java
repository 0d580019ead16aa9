package com.telnotix.consts;

import android.content.Context;
import android.content.res.Resources;

import com.telnotix.util.ContextUtil;

/**
 * The app's resources in the language the user chose.
 */
public class AppResources {

    public static Resources getResources(Context context) {
        // Resources come from the context ContextUtil.applyLocale returns, not from the given
        // context itself.
        return ContextUtil.applyLocale(context).getResources();
    }
}
