/*
 * Holds a key, a display label and a value as strings. fromJson fills them from the matching
 * "key", "label" and "value" entries of a JSON object, or the setters fill them directly.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;

/**
 * 常用的键值对
 */
public class KeyValue {

    private String key;
    private String label;
    private String value;

    public KeyValue() {
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns null for a null object. A missing or null entry becomes an empty string through
     * optString, never null.
     */
    public static KeyValue fromJson(org.json.JSONObject jsonR) throws JSONException {
        org.json.JSONObject json;
        if (jsonR == null) {
            return null;
        }
        json = jsonR;
        KeyValue keyValue = new KeyValue();
        keyValue.setKey(json.optString("key"));
        keyValue.setLabel(json.optString("label"));
        keyValue.setValue(json.optString("value"));
        return keyValue;
    }
}
