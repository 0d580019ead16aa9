/*
 * Presenter contract: it loads a return's detail by id and passes that return's logs on to the
 * screen.
 */
package com.telnotix.hamster.returns.actionlist;

import app.base.ActivityLifecycle;

import com.telnotix.hamster.model.RETURN_LOG;

import java.util.ArrayList;

public interface ActionListPresenter extends ActivityLifecycle {
    void showReturnLogs(ArrayList<RETURN_LOG> logs);
    void loadReturnDetail(String returnId);
}
