/*
 * Presenter-facing contract for order detail: request, read and show an order, added to the
 * activity lifecycle hooks.
 */
package com.telnotix.hamster.order.detail;

import app.base.ActivityLifecycle;

import com.telnotix.hamster.model.ORDER_DETAIL;

public interface OrderDetailView extends ActivityLifecycle {
    void showOrder(ORDER_DETAIL order);
    void requestOrder(String orderId);
    ORDER_DETAIL getOrder();
}
