/*
 * Callbacks through which the presenter shows a loaded return and reports operation outcomes,
 * either by closing the screen or by only showing a message.
 */
package com.telnotix.hamster.returns.finished;

import app.base.TabUpdater;

import com.telnotix.hamster.model.RETURN_DETAIL;

public interface ConfirmComplateView extends TabUpdater {

    void showDetail(RETURN_DETAIL returnDetail);

    void finishWithMessageId(int api_message);

    void showMessageId(int api_return_remark);

    void showMessage4(String api_return_remark);

    void finishWithMessage(String api_return_finish);
}
