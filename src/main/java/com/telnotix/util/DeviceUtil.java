package com.telnotix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Facts about this device: its id (the ANDROID_ID, used as the udid), model, OS version,
 * manufacturer and, where the platform still allows it, the IMEI.
 */
public class DeviceUtil {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, so callers get "" instead and never have to check for null.
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceOs() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return Build.MANUFACTURER;
    }

    /** The IMEI, or "" where the app may not read it (API 29 and later, or no permission). */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists only from API 26; older releases offer the same value through
            // getDeviceId. Either may return null, and that is mapped to "" too.
            String imei = tm == null ? null : (Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId());
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Without READ_PHONE_STATE, or from API 29, the read throws SecurityException, which
            // ends here.
            return "";
        }
    }
}
