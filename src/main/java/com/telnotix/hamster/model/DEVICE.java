/*
 * Keeps one shared device record with udid, client and code strings, and converts it to and from
 * JSON. getInstance creates the shared object the first time it is needed. Because the constructor
 * registers itself as the shared object, any later new DEVICE() replaces it. fromJson overwrites
 * the fields of the shared object instead of building a new one.
 */
package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

public class DEVICE implements Serializable {
    private static DEVICE instance;
    public String client;
    public String code;
    public String udid;


    // Every newly created device becomes the shared instance.
    public DEVICE() {
        instance = this;
    }


    public static DEVICE fromJson(JSONObject json)
            throws JSONException {
        if (json == null) {
            return null;
        }
        // Callers that hold an earlier result also see these new values, because the same object
        // is returned each time.
        DEVICE device = getInstance();
        device.udid = json.optString("udid");
        device.client = json.optString("client");
        device.code = json.optString("code");
        return device;
    }


    public static DEVICE getInstance() {
        if (instance == null) {
            instance = new DEVICE();
        }
        return instance;
    }

    public String getClient() {
        return this.client;
    }

    public String getCode() {
        return this.code;
    }

    public String getUdid() {
        return this.udid;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        new JSONArray();
        // The keys match the ones read in fromJson, so feeding this output back in restores the
        // same three fields.
        json.put("udid", this.udid);
        json.put("client", this.client);
        json.put("code", this.code);
        return json;
    }
}
