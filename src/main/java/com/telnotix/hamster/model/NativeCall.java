package com.telnotix.hamster.model;

import org.json.JSONException;

/**
 * Describes a call to be run natively: a class name plus one parameter of each type, with polling
 * and error handling flags.
 */
public class NativeCall {
    private String className;
    private String stringParams;
    private int intParams;
    private double doubleParams;
    private boolean booleanParams;

    //是否需要轮询
    private boolean needPolling;

    //是否使用网络不可用错误处理回调
    private boolean noNetErrorCallback;

    private int position;

    private int number;

    public String getClassName() {
        return className;
    }

    public void setStringParams(String stringParams) {
        this.stringParams = stringParams;
    }

    public int getIntParams() {
        return intParams;
    }

    public int getNumber() {
        return number;
    }

    public int getPosition() {
        return position;
    }

    public String getStringParams() {
        return stringParams;
    }

    public boolean isBooleanParams() {
        return booleanParams;
    }

    public boolean isNeedPolling() {
        return needPolling;
    }

    public boolean isNoNetErrorCallback() {
        return noNetErrorCallback;
    }

    /**
     * Strings go through c and numbers and booleans through b; fromJson reads the same keys back
     * with r, n, m and l.
     */
    public org.json.h toJson() throws JSONException {
        org.json.h json = new org.json.h();
        json.c("class_name", this.className);
        json.c("string_params", this.stringParams);
        json.b("int_params", this.intParams);
        json.b("double_params", this.doubleParams);
        json.b("boolean_params", this.booleanParams);
        json.b("need_polling", this.needPolling);
        json.b("no_net_error_callback", this.noNetErrorCallback);
        json.b("position", this.position);
        json.b("number", this.number);
        return json;
    }


    public void setClassName(String className) {
        this.className = className;
    }

    public double getDoubleParams() {
        return doubleParams;
    }

    public void setNeedPolling(boolean needPolling) {
        this.needPolling = needPolling;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setNoNetErrorCallback(boolean noNetErrorCallback) {
        this.noNetErrorCallback = noNetErrorCallback;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDoubleParams(double doubleParams) {
        this.doubleParams = doubleParams;
    }

    public void setIntParams(int intParams) {
        this.intParams = intParams;
    }

    public void setBooleanParams(boolean booleanParams) {
        this.booleanParams = booleanParams;
    }

    /**
     * Returns null for null input; every key written by toJson is read back here, so adding a
     * field means adding it in both methods.
     */
    public static NativeCall fromJson(org.json.h jsonR) throws JSONException {
        org.json.h json;
        if (jsonR == null) {
            return null;
        }
        json = jsonR;
        NativeCall nativeCall = new NativeCall();
        nativeCall.setClassName(json.r("class_name"));
        nativeCall.setStringParams(json.r("string_params"));
        // The int, double and boolean keys are read with typed getters, so their JSON values must
        // match those types or parsing fails with JSONException.
        nativeCall.setIntParams(json.n("int_params"));
        nativeCall.setDoubleParams(json.m("double_params"));
        nativeCall.setBooleanParams(json.l("boolean_params"));
        nativeCall.setNeedPolling(json.l("need_polling"));
        nativeCall.setNoNetErrorCallback(json.l("no_net_error_callback"));
        nativeCall.setPosition(json.n("position"));
        nativeCall.setNumber(json.n("number"));
        return nativeCall;
    }
}
