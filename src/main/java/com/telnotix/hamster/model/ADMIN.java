/*
 * Serializable account model for a signed-in admin user, built from JSON by two parsers and
 * written back out as JSON or as a map. Both parsers read the same keys and differ only in how
 * they take is_merchant: fromJson keeps the raw integer, while fromFlutterJson turns a boolean
 * true or the integer 1 into 1 and anything else into 0. user_img is never read from or written to
 * either format; it is only held through its getter and setter.
 */
package com.telnotix.hamster.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ADMIN implements Serializable {
    private String id;
    private String username;
    private String last_ip;
    private String email;
    private String last_login;
    private String role_name;
    private String avator_img;
    private String action_list;
    /**
     * Integer flag; the Flutter parser only ever stores 0 or 1, while the plain parser stores
     * whatever number arrives, or 0 when the key is missing.
     */
    private int is_merchant;//商户帐号
    private String mobile;
    private String open_id;
    private String access_token;
    private String user_type;

    private Drawable user_img;//预留

    public static ADMIN fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        ADMIN user = new ADMIN();

        // Each string field uses optString, so a missing key becomes "" and a JSON null becomes
        // the text "null".
        user.setId(json.optString("id"));
        user.setUsername(json.optString("username"));
        user.setLast_ip(json.optString("last_ip"));
        user.setEmail(json.optString("email"));
        user.setLast_login(json.optString("last_login"));
        user.setRole_name(json.optString("role_name"));
        user.setAvator_img(json.optString("avator_img"));
        user.setAction_list(json.optString("action_list"));
        // optInt gives 0 when the key is missing or not numeric.
        user.setIs_merchant(json.optInt("is_merchant"));
        user.setMobile(json.optString("mobile"));
        user.setOpen_id(json.optString("open_id"));
        user.setAccess_token(json.optString("access_token"));
        user.setUser_type(json.optString("user_type"));
        return user;
    }

    /**
     * Flutter JSON响应
     */
    public static ADMIN fromFlutterJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        ADMIN user = new ADMIN();

        user.setId(json.optString("id"));
        user.setUsername(json.optString("username"));
        user.setLast_ip(json.optString("last_ip"));
        user.setEmail(json.optString("email"));
        user.setLast_login(json.optString("last_login"));
        user.setRole_name(json.optString("role_name"));
        user.setAvator_img(json.optString("avator_img"));
        user.setAction_list(json.optString("action_list"));
        // Examples: true gives 1, 1 gives 1, false or 0 gives 0, and 2 gives 0, where fromJson
        // would keep 2; a missing key gives 0.
        user.setIs_merchant(json.optBoolean("is_merchant") || json.optInt("is_merchant") == 1 ? 1 : 0);
        user.setMobile(json.optString("mobile"));
        user.setOpen_id(json.optString("open_id"));
        user.setAccess_token(json.optString("access_token"));
        user.setUser_type(json.optString("user_type"));

        return user;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAction_list() {
        return action_list;
    }

    public String getAvator_img() {
        return avator_img;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public int getIs_merchant() {
        return is_merchant;
    }

    public String getLast_ip() {
        return last_ip;
    }

    public String getLast_login() {
        return last_login;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getRole_name() {
        // Falls back to the fixed label "收银员" when the role is empty, null or the literal text
        // "null", which optString produces for a JSON null; the field itself keeps the raw value.
        if (TextUtils.isEmpty(role_name) || role_name.equals("null")) {
            return "收银员";
        } else {
            return role_name;
        }
    }

    public Drawable getUser_img() {
        return user_img;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getUsername() {
        return username;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAction_list(String action_list) {
        this.action_list = action_list;
    }

    public void setAvator_img(String avator_img) {
        this.avator_img = avator_img;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_merchant(int is_merchant) {
        this.is_merchant = is_merchant;
    }

    public void setLast_ip(String last_ip) {
        this.last_ip = last_ip;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setUser_img(Drawable user_img) {
        this.user_img = user_img;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // Null fields are left out of the JSON, because org.json removes a key put with null.
        json.put("id", id);
        json.put("username", username);
        json.put("last_ip", last_ip);
        json.put("email", email);
        json.put("last_login", last_login);
        // Writes the raw field, not the getRole_name fallback, so an empty role stays empty in the
        // output.
        json.put("role_name", role_name);
        json.put("avator_img", avator_img);
        json.put("action_list", action_list);
        json.put("is_merchant", is_merchant);
        json.put("mobile", mobile);
        json.put("open_id", open_id);
        json.put("access_token", access_token);
        json.put("user_type", user_type);

        return json;
    }

    public Map<String, Object> toMap() {
        // Unlike toJson, the HashMap keeps null values, so all thirteen keys are always present;
        // is_merchant is boxed to Integer.
        Map<String, Object> map = new HashMap();
        map.put("id", id);
        map.put("username", username);
        map.put("last_ip", last_ip);
        map.put("email", email);
        map.put("last_login", last_login);
        map.put("role_name", role_name);
        map.put("avator_img", avator_img);
        map.put("action_list", action_list);
        map.put("is_merchant", is_merchant);
        map.put("mobile", mobile);
        map.put("open_id", open_id);
        map.put("access_token", access_token);
        map.put("user_type", user_type);
        return map;
    }
}
