/*
 * Loads an order through OrderRequest and passes its actions to the ActionListView. requestActions
 * rejects an empty id by showing a message. Otherwise the reply arrives in onResult, which acts
 * only on the admin/orders/detail API when the result reports success.
 */
package com.telnotix.hamster.order.actionlist;

import android.content.Context;
import android.text.TextUtils;

import app.presenter.OrderRequest;
import app.base.BasePresenter;

import com.telnotix.hamster.model.ACTION;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.order.detail.OrderDetailModel;

import java.util.ArrayList;

public class ActionListPresenterImpl extends BasePresenter<ActionListView> implements ActionListPresenter {

	private OrderDetailModel requester;

	public ActionListPresenterImpl(Context context, ActionListView mTabUpdater) {
		super(context, mTabUpdater);
	}

	@Override
	public void initModel(Context context) {
		requester = new OrderRequest(context);
		requester.addListener(this);
	}

	@Override
	public void onResult(String apiName, String error, ApiResult result) {
		// Replies for other API names, and unsuccessful replies, leave the view unchanged; the
		// error argument is not read.
		if (apiName.equals("admin/orders/detail")) {
			if (result.getSucceed() == 1) {
				showActions(requester.getOrder().getActions());
			}
		}
	}

	@Override
	public void showActions(ArrayList<ACTION > actions) {
		view.showActions(actions);
	}

	@Override
	public void requestActions(String orderId) {
		if (TextUtils.isEmpty(orderId)){
			view.showMessage("没有该订单的相关信息");
			return;
		}
		requester.requestOrder(orderId);
	}

	@Override
	public void releaseResources() {
		// Clears the order requester when the presenter's resources are released.
		requester.clear();
	}
}
