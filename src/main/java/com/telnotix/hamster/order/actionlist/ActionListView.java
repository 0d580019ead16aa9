/*
 * View side of the action list, which receives the list of actions to display.
 */
package com.telnotix.hamster.order.actionlist;

import app.base.TabUpdater;

import com.telnotix.hamster.model.ACTION;

import java.util.ArrayList;

public interface ActionListView extends TabUpdater {

	void showActions(ArrayList<ACTION> actions);

}
