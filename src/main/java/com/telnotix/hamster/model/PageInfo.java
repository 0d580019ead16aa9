/*
 * Carries a page number and a count as ints, written to and read from JSON under the keys page and
 * count.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;

public class PageInfo {

    private int count;

    private int page;

    public PageInfo() {
    }

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    public org.json.JSONObject toJson() throws JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        new org.json.JSONArray();
        json.put("count", this.count);
        json.put("page", this.page);
        return json;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Returns null for null input; a missing key reads as 0, so an empty object gives page 0 and
     * count 0.
     */
    public static PageInfo fromJson(org.json.JSONObject json) throws JSONException {
        if (json == null)
            return null;
        PageInfo pageInfo = new PageInfo();
        pageInfo.count = json.optInt("count");
        pageInfo.page = json.optInt("page");
        return pageInfo;
    }
}
