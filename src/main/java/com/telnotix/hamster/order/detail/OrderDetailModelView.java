/*
 * Screen side of order detail: renders a loaded order, shows a loading state and shows tab
 * messages.
 */
package com.telnotix.hamster.order.detail;

import app.base.TabUpdater;

import com.telnotix.hamster.model.ORDER_DETAIL;

public interface OrderDetailModelView extends TabUpdater {
    void showOrder(ORDER_DETAIL order_detail);

    void showLoading();
}
