/*
 * Pay-back presenter contract: lifecycle hooks, the model's refund operations, and callbacks that
 * push the detail and the refund outcome to the view.
 */
package com.telnotix.hamster.returns.payback;

import app.base.ActivityLifecycle;

import com.telnotix.hamster.model.RETURN_DETAIL;

public interface PayBackPresenterContract extends ActivityLifecycle, PayBackModel {

    void showDetail(RETURN_DETAIL returnDetail);

    void showRefundResult(boolean success);
}
