package app.core;

import android.content.Context;

/**
 * The application Context for code that has none of its own. Set once by the Application.
 */
public class ContextProvider {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        // Null until init has been called.
        return context;
    }
}
