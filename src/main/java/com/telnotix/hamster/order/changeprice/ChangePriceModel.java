/*
 * Order-detail model that adds a request to change an order's goods and shipping prices.
 */
package com.telnotix.hamster.order.changeprice;

import com.telnotix.hamster.order.detail.OrderDetailModel;

public interface ChangePriceModel extends OrderDetailModel {
    void changePrice(String orderId, String goodsPrice, String shippingPrice);
}
