/*
 * Keeps the current user ID and session ID in one process-wide instance, created lazily by
 * getInstance inside a lock on the class and then returned to every caller. The fields are public
 * and fromJson writes into that shared instance, so any code holding it sees changes made anywhere
 * else. toJson and fromJson use the short keys uid and sid.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP应用程序全局变量
 */

public final class UserSession {
    /**
     * 实例对象
     */
    private static UserSession instance;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 会话SessionID
     */
    public String sessionId;

    /**
     * 私有化类的构造
     */
    private UserSession() {

    }

    /**
     * 获取单例模式实例对象
     *
     * @return 实例对象
     */
    public static UserSession getInstance() {
        // 进行判断instance实例是否存在，不存在才进行初始化实例化对象
        if (instance == null) {
            // 排斥一些不需要同时操作的线程
            synchronized (UserSession.class) {
                // 初始化化实例
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * 获取SESSION_ID
     *
     * @return SESSION_ID
     */
    public String getSessionId(){
        return sessionId;
    }

    /**
     * 获取USER_ID
     *
     * @return USER_ID
     */
    public String getUserId(){
        return userId;
    }

    /**
     * Null fields are dropped by put, so an instance with no session set serialises as an empty
     * object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uid", userId);
        json.put("sid", sessionId);
        return json;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * No new object is built: the shared instance is overwritten and returned, so parsing a
     * session replaces the values for the whole process, and missing keys become empty strings.
     */
    public static UserSession fromJson(JSONObject assigned) throws JSONException {
        if (assigned == null) {
            return null;
        } else {
            UserSession session = UserSession.getInstance();
            session.userId = assigned.optString("uid");
            session.sessionId = assigned.optString("sid");
            return session;
        }
    }
}
