/*
 * Serializable attribute model holding five string fields, each read from and written to the key
 * of the same name in an org.json object. fromJson uses optString, so missing keys become ""
 * rather than throwing, and a null input returns null.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ATTR属性
 *
 */
public class ATTR implements Serializable {
    private String attr_id;
    private String attr_name;
    private String attr_value;
    private String attr_img;
    private String attr_type;

    public static ATTR fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        ATTR attr = new ATTR();

        // A JSON null value arrives here as the text "null", not as a null reference.
        attr.setAttr_id(json.optString("attr_id"));
        attr.setAttr_name(json.optString("attr_name"));
        attr.setAttr_value(json.optString("attr_value"));
        attr.setAttr_img(json.optString("attr_img"));
        attr.setAttr_type(json.optString("attr_type"));

        return attr;
    }


    public String getAttr_id() {
        return attr_id;
    }

    public String getAttr_img() {
        return attr_img;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public String getAttr_type() {
        return attr_type;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }

    public void setAttr_img(String attr_img) {
        this.attr_img = attr_img;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public void setAttr_type(String attr_type) {
        this.attr_type = attr_type;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        new org.json.JSONArray();

        // Fields that are still null are left out, since org.json drops a key put with null; after
        // fromJson every key is present.
        json.put("attr_id", attr_id);
        json.put("attr_name", attr_name);
        json.put("attr_value", attr_value);
        json.put("attr_img", attr_img);
        json.put("attr_type", attr_type);

        return json;
    }

}
