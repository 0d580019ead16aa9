/*
 * Presenter contract the change-price screen calls to load an order, submit new prices, report
 * results and read the loaded order, plus lifecycle hooks.
 */
package com.telnotix.hamster.order.changeprice;

import app.base.ActivityLifecycle;

import com.telnotix.hamster.model.ORDER_DETAIL;

public interface ChangePriceView extends ActivityLifecycle {
    void showOrder(ORDER_DETAIL order);

    void changePrice(String orderId, String goodsPrice, String shippingPrice);

    void loadOrder(String orderId);

    void showPriceResult(boolean res);

    ORDER_DETAIL getOrder();
}
