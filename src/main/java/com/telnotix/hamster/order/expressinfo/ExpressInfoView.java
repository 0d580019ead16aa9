/*
 * Presenter contract for express info: request an order's packages and pass them on for display,
 * alongside the activity lifecycle hooks.
 */
package com.telnotix.hamster.order.expressinfo;

import app.base.ActivityLifecycle;

import com.telnotix.hamster.model.OrderPreview;

import java.util.ArrayList;

public interface ExpressInfoView extends ActivityLifecycle {
    void showPackages(ArrayList<OrderPreview> packages);

    void requestExpress(String orderId);
}
