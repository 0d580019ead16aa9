/*
 * Presenter contract for the pay screen: load an order, submit payment with a remark, and report
 * the pay outcome to the view.
 */
package com.telnotix.hamster.order.surepay;

import app.base.ActivityLifecycle;

import com.telnotix.hamster.model.ORDER_DETAIL;

public interface SurePayPresenter extends ActivityLifecycle {

    void showOrderDetail(ORDER_DETAIL orderDetail);
    void submitPayment(String  orderId, String  mark);
    void loadOrder(String  orderId);
    void onPayResult(boolean succeed);
    ORDER_DETAIL getOrder();
}
