/*
 * Describes one call as a class name plus one parameter of each type (string, int, double,
 * boolean), two flags for polling and no-network error handling, and position and number values.
 * toJson writes each field under a snake_case key and fromJson reads the same keys back, so an
 * object serialised by one can be rebuilt by the other. setFirstLoad and setBooleanParams write
 * the same field, so whichever is called last wins.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;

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

    public org.json.JSONObject toJson() throws JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        // A null className or stringParams is dropped from the output, because org.json removes a
        // key whose value is null, and fromJson then reads it back as "".
        json.put("class_name", this.className);
        json.put("string_params", this.stringParams);
        json.put("int_params", this.intParams);
        // put with a double throws JSONException when the value is NaN or infinite, so such a
        // doubleParams makes the whole toJson call fail.
        json.put("double_params", this.doubleParams);
        json.put("boolean_params", this.booleanParams);
        json.put("need_polling", this.needPolling);
        json.put("no_net_error_callback", this.noNetErrorCallback);
        json.put("position", this.position);
        json.put("number", this.number);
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
     * The first-load flag of a list request travels as the boolean parameter and is read back
     * with isBooleanParams().
     */
    public void setFirstLoad(boolean firstLoad) {
        this.booleanParams = firstLoad;
    }

    /**
     * Returns null for a null object. Each missing key falls back to a default: "" for strings, 0
     * for ints, 0.0 for the double and false for booleans. For example, {"class_name":"X"} gives
     * needPolling false, position 0 and number 0.
     */
    public static NativeCall fromJson(org.json.JSONObject jsonR) throws JSONException {
        org.json.JSONObject json;
        if (jsonR == null) {
            return null;
        }
        json = jsonR;
        NativeCall nativeCall = new NativeCall();
        nativeCall.setClassName(json.optString("class_name"));
        nativeCall.setStringParams(json.optString("string_params"));
        nativeCall.setIntParams(json.optInt("int_params"));
        // The explicit 0d default matters because optDouble without a default returns NaN for a
        // missing key, and a NaN here would make a later toJson throw.
        nativeCall.setDoubleParams(json.optDouble("double_params", 0d));
        nativeCall.setBooleanParams(json.optBoolean("boolean_params"));
        nativeCall.setNeedPolling(json.optBoolean("need_polling"));
        nativeCall.setNoNetErrorCallback(json.optBoolean("no_net_error_callback"));
        nativeCall.setPosition(json.optInt("position"));
        nativeCall.setNumber(json.optInt("number"));
        return nativeCall;
    }
}
