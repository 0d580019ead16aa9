/*
 * Static logging facade whose log methods all have empty bodies, so calls, including d and info
 * which only forward, produce no output.
 */
package com.telnotix.util;

public class LogUtils {

    /**
     * Frame 0 is this method and frame 1 its caller, so frame 2 names the code that called that
     * caller, giving output like "com.a.Foo.bar(): msg".
     */
    protected static String formatWithCaller(String s) {
        Throwable t = new Throwable();
        StackTraceElement ste = t.fillInStackTrace().getStackTrace()[2];
        String className = ste.getClassName();
        String methodName = ste.getMethodName();
        return className + "." + methodName + "(): " + s;
    }



    public static void logError(Throwable t) {
    }

    public static void logError(String msg, Throwable t) {
    }

    public static void logWarn(String msg) {
    }

    public static void logWarn(String msg, Throwable t) {
    }

    public static void logInfo(String msg) {
    }

    public static void logInfo(String msg, Throwable t) {
    }

    public static void d(String msg) {
        logDebug(msg);
    }

    public static void info(String msg) {
        logInfo(msg);
    }

    public static void logDebug(String msg) {
    }

    public static void logDebug(String msg, Throwable t) {
    }

    public static void logVerbose(String msg) {
    }

    public static void logVerbose(String msg, Throwable t) {
    }

    public static void logFatal(String msg) {
    }
}
