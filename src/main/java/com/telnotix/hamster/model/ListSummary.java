/*
 * Holds a list's total, count and more figures as plain ints and converts them to and from a flat
 * JSON object, using the same three key names in both directions.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;

public class ListSummary {

    private int total;

    private int more;

    private int count;

    public ListSummary() {
    }

    public int getCount() {
        return count;
    }

    public int getMore() {
        return more;
    }

    public int getTotal() {
        return total;
    }

    public org.json.JSONObject toJson() throws JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        new org.json.JSONArray();
        json.put("total", this.total);
        json.put("more", this.more);
        json.put("count", this.count);
        return json;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns null for null input; any missing or non-numeric key reads as 0 through optInt, so an
     * empty object gives total, more and count all 0.
     */
    public static ListSummary fromJson(org.json.JSONObject json) throws JSONException {
        if (json == null)
            return null;
        ListSummary summary = new ListSummary();
        summary.total = json.optInt("total");
        summary.more = json.optInt("more");
        summary.count = json.optInt("count");
        return summary;
    }
}
