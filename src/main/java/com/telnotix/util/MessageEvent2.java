package com.telnotix.util;

/**
 * EventBus payload: a message string and an int code (the code also serves as type and
 * position).
 */
public class MessageEvent2 {

    private String message;
    private int code;

    public MessageEvent2(String message) {
        this.message = message;
    }

    public MessageEvent2(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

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
        return message;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return code;
    }

    public int getPosition() {
        return code;
    }
}
