/*
 * Holds four order-status values (shipped, awaiting shipment, awaiting payment, finished) as
 * strings and maps them to and from JSON. The two camelCase fields use the snake_case keys
 * await_ship and await_pay in both toJson and fromJson.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;

public class OrderStatusCount {

    private String shipped;

    private String awaitShip;

    private String awaitPay;

    private String finished;



    public String getAwaitPay() {
        return awaitPay;
    }

    public String getAwaitShip() {
        return awaitShip;
    }

    public String getFinished() {
        return finished;
    }

    public String getShipped() {
        return shipped;
    }

    /**
     * In org.json, putting a null value removes the key rather than storing null, so a freshly
     * constructed instance serialises to an empty object.
     */
    public org.json.JSONObject toJson() throws JSONException {
        org.json.JSONObject json = new org.json.JSONObject();
        new org.json.JSONArray();
        json.put("shipped", this.shipped);
        json.put("await_ship", this.awaitShip);
        json.put("await_pay", this.awaitPay);
        json.put("finished", this.finished);
        return json;
    }

    public OrderStatusCount() {
    }

    public void setAwaitPay(String awaitPay) {
        this.awaitPay = awaitPay;
    }

    public void setAwaitShip(String awaitShip) {
        this.awaitShip = awaitShip;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public void setShipped(String shipped) {
        this.shipped = shipped;
    }

    /**
     * Returns null for null input; a missing key reads as the empty string from optString, so the
     * fields of a parsed instance are never null.
     */
    public static OrderStatusCount fromJson(org.json.JSONObject json) throws JSONException {
        if (json == null)
            return null;
        OrderStatusCount statusCount = new OrderStatusCount();
        statusCount.shipped = json.optString("shipped");
        statusCount.awaitShip = json.optString("await_ship");
        statusCount.awaitPay = json.optString("await_pay");
        statusCount.finished = json.optString("finished");
        return statusCount;
    }
}
