/*
 * Holds one time value read from a JSON object in four string forms: the raw "formatted_time"
 * string, a date part and an hour-minute part both derived from that same string through DateUtil,
 * and the "time" string as given. Objects are built by the static fromJson or filled field by
 * field through the setters, and nothing checks that the four fields agree with each other.
 */
package com.telnotix.hamster.model;

import com.telnotix.util.DateUtil;

import org.json.JSONException;

public class FormattedTime {

    private String timeOnly;
    private String formattedTime;
    private String dateOnly;
    private String timestamp;

    public String getTimeOnly() {
        return timeOnly;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public String getDateOnly() {
        return dateOnly;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimeOnly(String timeOnly) {
        this.timeOnly = timeOnly;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    public void setDateOnly(String dateOnly) {
        this.dateOnly = dateOnly;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns null for a null object. Otherwise it reads "formatted_time" once for each of three
     * fields, so a missing key yields an empty string, which is also what DateUtil receives for
     * the date and hour-minute parts.
     */
    public static FormattedTime fromJson(org.json.JSONObject jsonR) throws JSONException {
        org.json.JSONObject json;
        if (jsonR == null) {
            return null;
        }
        json = jsonR;
        FormattedTime formattedTime = new FormattedTime();
        formattedTime.setFormattedTime(json.optString("formatted_time"));
        formattedTime.setDateOnly(DateUtil.formatDate(json.optString("formatted_time")));
        formattedTime.setTimeOnly(DateUtil.formatHourMinute(json.optString("formatted_time")));
        formattedTime.setTimestamp(json.optString("time"));

        return formattedTime;
    }
}
