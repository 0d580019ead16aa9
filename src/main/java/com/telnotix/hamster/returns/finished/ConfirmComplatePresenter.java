/*
 * Presenter contract for the repair confirmation screen: the return operations and detail lookup,
 * plus callbacks that pass a loaded detail or an operation outcome on to the view.
 */
package com.telnotix.hamster.returns.finished;

import app.base.ActivityLifecycle;

import com.telnotix.hamster.model.RETURN_DETAIL;

public interface ConfirmComplatePresenter extends ActivityLifecycle, ReturnOperationView {

    void showDetail(RETURN_DETAIL detail);

    /**
     * 操作结果
     */
    void showOperateResult(String type, boolean success);
}
