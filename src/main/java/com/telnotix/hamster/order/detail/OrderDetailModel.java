/*
 * Order-detail data source: request an order by id, then read back the loaded order.
 */
package com.telnotix.hamster.order.detail;

import app.base.ItemListener;

import com.telnotix.hamster.model.ORDER_DETAIL;

public interface OrderDetailModel extends ItemListener {

    void requestOrder(String orderId);

    ORDER_DETAIL getOrder();

}
