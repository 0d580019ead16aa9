/*
 * Plain serializable holder for one live-room chat message: type, sender id, nickname, text,
 * avatar and service type, each a String read and set through accessors with no parsing or checks.
 * The channel list adapter switches on the type and prints nick_name and content. Every field
 * stays null until its setter runs.
 */
package com.telnotix.hamster.live.model;

import java.io.Serializable;

public class LIVE_MSG implements Serializable{

    private String type;//消息类型
    private String user_id;//用户ID
    private String nick_name;//用户昵称
    private String content;//文本内容
    private String avatar;//用户头像
    private String service_type;//服务类型

    public String getAvatar() {
        return this.avatar;
    }

    public String getContent() {
        return this.content;
    }

    public String getNick_name() {
        return this.nick_name;
    }

    public String getService_type() {
        return this.service_type;
    }

    public String getType() {
        return this.type;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setAvatar(String paramString) {
        this.avatar = paramString;
    }

    public void setContent(String paramString) {
        this.content = paramString;
    }

    public void setNick_name(String paramString) {
        this.nick_name = paramString;
    }

    public void setService_type(String paramString) {
        this.service_type = paramString;
    }

    public void setType(String paramString) {
        this.type = paramString;
    }

    public void setUser_id(String paramString) {
        this.user_id = paramString;
    }
}
