/*
 * Model contract for shipment packages: start a request for an order, then read the parsed package
 * list.
 */
package com.telnotix.hamster.order.expressinfo;

import app.base.ItemListener;

import com.telnotix.hamster.model.OrderPreview;

import java.util.ArrayList;

public interface ExpressInfoModelApi extends ItemListener {

    ArrayList<OrderPreview> getPackages();

    void requestExpress(String orderId);

}
