package com.telnotix.hamster.model;

import org.json.JSONException;

/**
 * Paging summary of a list: total, more and count as ints.
 */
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

    /**
     * Uses the same three keys that fromJson reads, so the two stay symmetric.
     */
    public org.json.h toJson() throws JSONException {
        org.json.h json = new org.json.h();
        new org.json.f();
        json.b("total", this.total);
        json.b("more", this.more);
        json.b("count", this.count);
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
     * Returns null for null input. All three fields are read as ints.
     */
    public static ListSummary fromJson(org.json.h json) throws JSONException {
        if (json == null)
            return null;
        ListSummary summary = new ListSummary();
        summary.total = json.n("total");
        summary.more = json.n("more");
        summary.count = json.n("count");
        return summary;
    }
}
