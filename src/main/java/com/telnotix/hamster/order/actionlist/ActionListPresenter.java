/*
 * Presenter contract for the action list: requestActions starts loading an order's actions, and
 * showActions hands them on to the view.
 */
package com.telnotix.hamster.order.actionlist;

import app.base.ActivityLifecycle;

import com.telnotix.hamster.model.ACTION;

import java.util.ArrayList;

public interface ActionListPresenter extends ActivityLifecycle {

	void showActions(ArrayList<ACTION> actions);

	void requestActions(String orderId);
}
