/*
 * Screen callbacks the presenter drives: showing the loaded order and reporting outcomes as
 * resource ids or text.
 */
package com.telnotix.hamster.order.changeprice;

import app.base.TabUpdater;

import com.telnotix.hamster.model.ORDER_DETAIL;

public interface ChangePriceActivityView extends TabUpdater {
    void showOrder(ORDER_DETAIL order);

    void showFailure(int message);

    void showSuccess(int message);

    void showFailure(String message);

    void showSuccess(String message);
}
