/*
 * Adds payment submission with a remark to the order-detail model contract.
 */
package com.telnotix.hamster.order.surepay;

import com.telnotix.hamster.order.detail.OrderDetailModel;

public interface SurePayModel extends OrderDetailModel {

    void submitPayment(String orderId, String mark);
}
