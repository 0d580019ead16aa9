/*
 * Callbacks the pay-back presenter uses to fill the form and report outcomes, either as a string
 * resource id or as literal text.
 */
package com.telnotix.hamster.returns.payback;

import app.base.TabUpdater;

import com.telnotix.hamster.model.RETURN_DETAIL;

public interface PayBackView extends TabUpdater {

    void showReturnDetail(RETURN_DETAIL returnDetail);

    void showErrorResId(int mgs);

    void finishWithSuccess(int successId);

    void finishWithSuccessText(String message);

    void showErrorText(String mgs);

}
