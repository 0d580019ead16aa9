/*
 * Adds the agree-to-return and confirm-receipt operations to ReturnDetailView2's contract.
 */
package com.telnotix.hamster.returns.detail;

public interface ReturnDetailModel extends ReturnDetailView2 {
    void receiveGoods(String return_id);   //确定商家收到货

    void agreeReturn(String return_id);    //同意售后
}
