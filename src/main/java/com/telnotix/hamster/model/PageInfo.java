package com.telnotix.hamster.model;

import org.json.JSONException;

/**
 * Page request data: page number and items per page.
 */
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

    /**
     * Key names must stay "count" and "page" to match fromJson.
     */
    public org.json.h toJson() throws JSONException {
        org.json.h json = new org.json.h();
        new org.json.f();
        json.b("count", this.count);
        json.b("page", this.page);
        return json;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Returns null for null input.
     */
    public static PageInfo fromJson(org.json.h json) throws JSONException {
        if (json == null)
            return null;
        PageInfo pageInfo = new PageInfo();
        pageInfo.count = json.n("count");
        pageInfo.page = json.n("page");
        return pageInfo;
    }
}
