/*
 * Static logging front end over android.util.Log, gated by one level shared by every caller,
 * NORMAL by default. error and fatal write through Log.e and Log.wtf unless the level is NONE;
 * debug ignores the level and depends only on its own flag.
 */
package com.pelvador.logmanager;

import android.util.Log;

public final class L {
    private static final String EMPTY = "";
    private static LogLevel level = LogLevel.NORMAL;
    private static boolean debugEnabled = true;

    /**
     * Setting NONE silences error and fatal; passing null does not, since null is not equal to
     * NONE.
     */
    public static void setLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void error(String tag, String msg) {
        LogLevel logLevel = level;
        LogLevel logLevel2 = LogLevel.NONE;
        if (logLevel != logLevel2) {
            Log.e(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (level == LogLevel.FULL) {
        }
    }

    public static void debug(String tag, String msg) {
        // debugEnabled is private and never reassigned in this class, so debug messages are always
        // written at error priority, whatever the level is.
        if (debugEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level == LogLevel.FULL) {
            LogLevel logLevel = LogLevel.NORMAL;
        }
    }

    public static void warn(String tag, String msg) {
        LogLevel logLevel = level;
        LogLevel logLevel2 = LogLevel.NORMAL;
        LogLevel logLevel3 = LogLevel.NONE;
        if (logLevel != logLevel3) {
            LogLevel unused = LogLevel.NONE;
        }
    }

    public static void fatal(String tag, String msg) {
        if (level != LogLevel.NONE) {
            // Log.wtf reports the message at assert priority instead of error priority.
            Log.wtf(tag, msg);
        }
    }

    public static void notice(String tag, String msg) {
        LogLevel logLevel = level;
        LogLevel logLevel2 = LogLevel.NORMAL;
        LogLevel logLevel3 = LogLevel.FULL;
        if (logLevel == logLevel3) {
        }
    }

    public enum LogLevel {
        NONE,
        NORMAL,
        FULL
    }
}
