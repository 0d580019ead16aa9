package com.telnotix.hamster.activity;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;

/**
 * The app-wide settings the native screens read. The three mode flags are 1 while the signed-in
 * user is a merchant (the application's status, from is_merchant) and 0 for a platform admin;
 * goods and category screens pick the merchant endpoints by them. They are read from the
 * application when this class is first used and again by sync() each time a sign-in or a
 * user-info refresh sets the status.
 */
public class AppConfig {
    public static int appType;
    public static int merchantMode;
    public static int userType;

    static {
        sync();
    }

    /**
     * Copies the application's merchant status into the mode flags.
     */
    public static void sync() {
        TelnoTixApplication app = TelnoTixApplication.getAppContext();
        // Only status 1 counts as merchant. A missing application or any other status gives 0.
        int merchant = app != null && app.status == 1 ? 1 : 0;
        appType = merchant;
        merchantMode = merchant;
        userType = merchant;
    }

    /**
     * The API address in use (setting/CURRENT_API, or the default server).
     */
    public static String getServerType() {
        return TelnoTixApplication.getAppContext().getApiUrl();
    }
}
