package com.telnotix.hamster.order.close;

import com.telnotix.hamster.order.detail.OrderDetailModel;

/**
 * Adds closing (cancelling) an order to the order-detail model contract.
 */
public interface CloseOrderModel extends OrderDetailModel {

    /**
     * cancel_note is the reason the shop gives for closing the order.
     */
    void requestClose(String orderId, String cancelNote);
}
