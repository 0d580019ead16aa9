/*
 * Screen-facing contract: load a return by id, agree to it or confirm receipt, read the cached
 * detail, and push a detail to the view.
 */
package com.telnotix.hamster.returns.detail;

import com.telnotix.hamster.model.RETURN_DETAIL;

import app.base.ActivityLifecycle;

public interface ReturnDetailPresenter extends ActivityLifecycle {
    void loadDetail(String orderID);

    void agreeReturn(String return_id);   //同意售后

    void receiveGoods(String return_id);   //确定商家收到货

    RETURN_DETAIL getOrder();   //获取订单对象
    

    void showDetail(RETURN_DETAIL order);

}
