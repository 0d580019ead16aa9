/*
 * Holds fixed push settings as string constants: the Umeng channel name, the prefix used in the
 * foreground notification channel's name, six reserved keys, and the message secret and app key.
 */
package com.telnotix.push;

/**
 * 推送配置类
 */
public class PushConfig {

    public static final String CHANNEL_NAME = "Umeng";

    /** 推送系列前缀 */
    public static final String PUSH_PREFIX = "telnotix";
    /** 保留关键字1 */
    public static final String RESERVED_KEY_1 = "";
    /** 保留关键字2 */
    public static final String RESERVED_KEY_2 = "";
    /** 保留关键字3 */
    public static final String RESERVED_KEY_3 = "";
    /** 保留关键字4 */
    public static final String RESERVED_KEY_4 = "";

    public static final String RESERVED_KEY_5 = "";
    public static final String RESERVED_KEY_6 = "";
    /** MESSAGE SECRET */
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    /** APP_KEY */
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";

}
