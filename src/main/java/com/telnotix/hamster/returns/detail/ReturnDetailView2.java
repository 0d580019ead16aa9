package com.telnotix.hamster.returns.detail;

import app.base.ItemListener;
import app.presenter.PromotionListener;

import com.telnotix.hamster.model.RETURN_DETAIL;

/**
 * 退货申请详情
 */
public interface ReturnDetailView2 extends ItemListener {

    /**
     * Loads the return detail for the given id; the result is read later through getReturnDetail.
     */
    void loadDetail(String validate);

    RETURN_DETAIL getReturnDetail();

    /** Registers a listener for the replies; the same as addListener. */
    default void addResponseListener(PromotionListener listener) {
        addListener(listener);
    }

    /** Drops every registered listener; the same as clear. */
    default void release() {
        clear();
    }

}
