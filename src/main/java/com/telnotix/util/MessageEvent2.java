package com.telnotix.util;

/**
 * EventBus payload: a message string, an int code (the code also serves as type and
 * position) and, for some events, a value of its own.
 */
public class MessageEvent2 {

    private String message;
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int code;
    /**
     * Null unless the three-argument constructor is used.
     */
    private String value;

    public MessageEvent2(String message) {
        this.message = message;
    }

    public MessageEvent2(String message, int code) {
        this.message = message;
        this.code = code;
    }

    /** An event name with its own value, e.g. feedback_refresh with "message=time" for a row. */
    public MessageEvent2(String message, String value, int code) {
        this(message, code);
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    /**
     * getData, getDate and getEvent are all the message under other names.
     */
    public String getData() {
        return message;
    }

    public String getDate() {
        return message;
    }

    public String getEvent() {
        return message;
    }

    public String getValue() {
        return value;
    }

    public int getCode() {
        return code;
    }

    /**
     * getType and getPosition are both the code under other names.
     */
    public int getType() {
        return code;
    }

    public int getPosition() {
        return code;
    }
}
