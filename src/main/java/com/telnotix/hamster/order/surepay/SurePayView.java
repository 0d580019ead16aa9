/*
 * Callbacks the pay presenter uses to show an order, show messages and report a completed payment
 * to the screen.
 */
package com.telnotix.hamster.order.surepay;

import app.base.TabUpdater;

import com.telnotix.hamster.model.ORDER_DETAIL;

public interface SurePayView extends TabUpdater {

    void showOrderDetail(ORDER_DETAIL o);

    void showMessageRes(int resId);

    void onPaySucceeded(int resId);

    void showMessage3(String s);

    void onPaySucceededWithMessage(String s);
}
