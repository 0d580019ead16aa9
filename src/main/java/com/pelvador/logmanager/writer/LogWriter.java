/*
 * Static front end that turns d, i and e calls into LogEntry objects at levels 1, 2 and 3 and puts
 * them on one shared LogQueue. init creates and starts the queue and stores the tag returned by
 * getTag; later init calls change neither. A message is dropped unless setEnabled(true) has been
 * called and init has run, because enabled starts false and queue starts null.
 */
package com.pelvador.logmanager.writer;

public class LogWriter {
    private static boolean enabled;
    private static LogQueue queue;
    private static String tag;

    public static void init(String str) {
        LogQueue logQueue = queue;
        if (logQueue == null) {
            LogQueue logQueue2 = new LogQueue();
            queue = logQueue2;
            logQueue2.start();
            tag = str;
        }
    }

    public static void d(String tagName, String msg) {
        if (enabled) {
            LogQueue logQueue = queue;
            if (logQueue == null) {
                return;
            }
            LogEntry entry = new LogEntry();
            entry.setTag(tagName);
            entry.setMessage(msg);
            entry.setLevel(1);
            queue.enqueue(entry);
        }
    }

    public static void e(String tagName, String msg) {
        if (enabled) {
            LogQueue logQueue = queue;
            if (logQueue == null) {
                return;
            }
            LogEntry entry = new LogEntry();
            entry.setTag(tagName);
            entry.setMessage(msg);
            entry.setLevel(3);
            queue.enqueue(entry);
        }
    }

    public static void i(String tagName, String msg) {
        if (enabled) {
            LogQueue logQueue = queue;
            if (logQueue == null) {
                return;
            }
            LogEntry entry = new LogEntry();
            entry.setTag(tagName);
            entry.setMessage(msg);
            entry.setLevel(2);
            queue.enqueue(entry);
        }
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Can be switched at any time; while it is false, d, i and e create no entries at all.
     */
    public static void setEnabled(boolean flag) {
        enabled = flag;
    }
}
