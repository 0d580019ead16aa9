/*
 * Reads display size, density and system bar heights, converts between dp and pixels, and wraps
 * two window-level calls. Most getters ask the WindowManager, looked up by the literal "window",
 * for the default display's metrics. Bar heights come from internal or android dimension
 * resources, with fixed dp fallbacks that go through dpToPx. makeActivityTranslucent calls a
 * non-public Activity method by reflection, and setKeepScreenOn holds one wake lock in a static
 * field between calls.
 */
package com.telnotix.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class ScreenUtil {
    private static PowerManager.WakeLock wakeLock;
    public static double getScreenDensity(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return (double)dm.density;
    }

    public static int getNavigationBarHeight(Context activity) {
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The internal R$dimen class is instantiated by reflection to read the
            // navigation_bar_height resource id; any failure falls back to 48 dp converted with
            // the current density.
            int height = Integer.parseInt(clazz.getField("navigation_bar_height").get(object).toString());
            return activity.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            return dpToPx(activity, 48);
        }
    }

    public static double getScreenHeightDp(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        DisplayMetrics metric = new DisplayMetrics();
        Display d = windowManager.getDefaultDisplay();
        // From API 17 getRealMetrics is used, so the height covers the full display, while
        // getScreenWidthDp uses getMetrics. For 2340 px at density 3.0, the value passed to
        // PriceUtils.roundDouble is 780.0.
        if(Build.VERSION.SDK_INT < 17) {
            d.getMetrics(metric);
        } else {
            d.getRealMetrics(metric);
        }
        return PriceUtils.roundDouble((double)metric.heightPixels / getScreenDensity(context), 2);
    }

    public static double getScreenWidthDp(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return PriceUtils.roundDouble(metrics.widthPixels / getDensity(context), 2);
    }

    public static double getStatusBarHeightDp(Context context) {
        // Below API 19 the status bar is reported as zero; otherwise 63 px at density 2.625 gives
        // 24.0 dp.
        if(Build.VERSION.SDK_INT < 19) {
            return 0.0D;
        } else {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = resources.getDimensionPixelSize(resourceId);
            return PriceUtils.roundDouble(statusBarHeight / getDensity(context), 2);
        }
    }
    public static float getDensity(Context context) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
            return metrics.density;
        } catch (Exception e) {
            // Any failure reading metrics returns 160.0 in place of the density factor.
            return 160.0F;
        }
    }



    /**
     * Alias for getScreenHeightPx, which uses getMetrics, not the real metrics.
     */
    public static int getScreenHeight(Context context) {
        return getScreenHeightPx(context);
    }

    public static int getScreenWidth(Context context) {
        return getScreenWidthPx(context);
    }

    public static int getScreenHeightPx(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidthPx(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getStatusBarHeight(Context activity) {
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            return activity.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            return dpToPx(activity, 24);
        }

    }


    public static int dpToPx(Context context, int dp) {
        float density = getDensity(context);
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
        // density 2.625 is 26.25, plus 0.5 is 26.75, giving 26.
        return (int)((float)dp * density + 0.5F);
    }

    public static void makeActivityTranslucent(Activity activity) {
        try {
            //用反射获得Activity内部的类
            Class[] classes = Activity.class.getDeclaredClasses();
            int length = classes.length;
            Class listenerClass = null;

            //循环遍历获取我们需要的类
            for(int i = 0; i < length; ++i) {
                Class clazz = classes[i];
                // The listener class is matched by simple-name substring; if none is found,
                // listenerClass stays null and the method lookup fails, which the catch below
                // swallows.
                if(clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = clazz;
                    break;
                }
            }

            // From API 21 convertToTranslucent takes an extra ActivityOptions parameter, so the
            // lookup signature depends on the version; both paths pass null for every argument.
            if(Build.VERSION.SDK_INT >= 21) {
                //反射执行内部类方法
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent", new Class[]{listenerClass, ActivityOptions.class});
                method.setAccessible(true);
                method.invoke(activity, new Object[]{null, null});
            } else {
                //反射执行内部类方法
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent", new Class[]{listenerClass});
                method.setAccessible(true);
                method.invoke(activity, new Object[]{null});
            }
        } catch (Throwable e) {
            // Every Throwable, including reflection failures, is discarded without logging.
            ;
        }

    }

     /**
     * 设置屏幕是否常亮
     * */
    public static void setKeepScreenOn(Context context, boolean keepScreenOn){



        if (keepScreenOn){
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Each true call creates and acquires a new lock with SCREEN_BRIGHT_WAKE_LOCK and
            // ON_AFTER_RELEASE and stores it in the single static field. A false call releases
            // only the stored lock and clears the field, and does nothing if none is stored.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
            wakeLock.acquire();
        }else {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

}
