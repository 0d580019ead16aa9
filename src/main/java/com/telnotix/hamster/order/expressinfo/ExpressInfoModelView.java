/*
 * Screen contract that renders an order's shipment packages and shows tab messages.
 */
package com.telnotix.hamster.order.expressinfo;

import app.base.TabUpdater;

import com.telnotix.hamster.model.OrderPreview;

import java.util.ArrayList;

public interface ExpressInfoModelView extends TabUpdater {

    void showPackages(ArrayList<OrderPreview> packages);

}
