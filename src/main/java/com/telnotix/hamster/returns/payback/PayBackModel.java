/*
 * Return-detail contract extended with refund submission, used as the pay-back presenter's model.
 */
package com.telnotix.hamster.returns.payback;

import com.telnotix.hamster.returns.detail.ReturnDetailView2;

public interface PayBackModel extends ReturnDetailView2 {

    void submitRefund(String returnId, String payType, String orderAmount, String shipAmount, String remark);

}
