/*
 * Mutable record of one queued log message: tag, text and an integer level, where 1, 2 and 3 mean
 * debug, info and error and a new entry holds 0 until setLevel runs.
 */
package com.pelvador.logmanager.writer;

public class LogEntry {
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_ERROR = 3;
    public static final int LEVEL_INFO = 2;
    protected int level = 0;
    protected String message;
    protected String tag;

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getLevelValue() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
