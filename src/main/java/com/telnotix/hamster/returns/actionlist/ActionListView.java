/*
 * Screen contract: shows a return's log list, and inherits tab and message updates.
 */
package com.telnotix.hamster.returns.actionlist;

import app.base.TabUpdater;

import com.telnotix.hamster.model.RETURN_LOG;

import java.util.ArrayList;

public interface ActionListView extends TabUpdater {
    void showReturnLogs(ArrayList<RETURN_LOG> returnLogList);
}
