package com.telnotix.hamster.order.bottomdialog;

import app.dialog.callback.ShopActionCallback;

import com.telnotix.hamster.model.ADDRESS;

/**
 * Host callbacks for the order action sheet, on top of those inherited from ShopActionCallback,
 * which the sheet also uses for non-matching actions.
 */
public interface OrderDialogListener extends ShopActionCallback {

    /**
     * 修改收货地址
     *
     * @param orderId
     * @param consigneeDetail
     */
    void changeAddress(String orderId, ADDRESS consigneeDetail);

    /**
     * 修改价格
     *
     * @param orderId
     * @param orderAmount
     */
    void changeFee(String orderId, String orderAmount);

    /**
     * 取消订单
     *
     * @param orderId
     */
    void cancelOrder(String orderId);

    /**
     * 去发货
     *
     * @param orderId
     */
    void shipOrder(String orderId);

    /**
     * 确认付款
     *
     * @param orderId
     */
    void payOrder(String orderId);

    /**
     * 配送
     *
     * @param orderId
     */
    void dispatchOrder(String orderId);

    /**
     * 取消配送
     *
     * @param orderId
     */
    void cancelDispatch(String orderId);

    /**
     * 查看物流
     *
     * @param orderId
     */
    void showExpress(String orderId);
}
