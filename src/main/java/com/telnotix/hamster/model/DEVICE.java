package com.telnotix.hamster.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.f;
import org.json.h;

public class DEVICE implements Serializable {
    /**
     * Holds the most recently constructed DEVICE, so any later constructor call replaces it.
     */
    private static DEVICE instance;
    public String client;
    public String code;
    public String udid;


    // Every newly created device becomes the shared instance.
    public DEVICE() {
        instance = this;
    }


    public static DEVICE fromJson(h json)
            throws JSONException {
        if (json == null) {
            return null;
        }
        // No new object is made: the shared instance's fields are overwritten, and every existing
        // reference to it sees the new values.
        DEVICE device = getInstance();
        device.udid = json.r("udid");
        device.client = json.r("client");
        device.code = json.r("code");
        return device;
    }


    /**
     * Creates the instance lazily on the first call.
     */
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

    public h toJson() throws JSONException {
        h json = new h();
        new f();
        json.c("udid", this.udid);
        json.c("client", this.client);
        json.c("code", this.code);
        return json;
    }
}
