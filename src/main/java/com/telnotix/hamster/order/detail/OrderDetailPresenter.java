/*
 * Connects the order-detail screen to an OrderRequest model. It checks the order id, passes the
 * request on, and pushes the loaded order to the screen once the model reports a successful detail
 * call. initModel must have run before requestOrder, getOrder or releaseResources, because it
 * creates the model and registers this presenter as its listener.
 */
package com.telnotix.hamster.order.detail;

import android.content.Context;
import android.text.TextUtils;

import app.base.BasePresenter;
import app.presenter.OrderRequest;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.hamster.model.ApiResult;

public class OrderDetailPresenter extends BasePresenter<OrderDetailModelView> implements OrderDetailView {
    OrderDetailModel orderModel;

    public OrderDetailPresenter(Context context, OrderDetailModelView view) {
        super(context, view);
    }

    @Override
    public void initModel(Context context) {
        orderModel = new OrderRequest(context);
        orderModel.addListener(this);
    }

    @Override
    public void requestOrder(String orderId) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the model and the
        // screen shows the no-such-order message instead.
        if (TextUtils.isEmpty(orderId)) {
            view.showTab(R.string.no_this_order_info);
        } else {
            orderModel.requestOrder(orderId);
        }
    }

    @Override
    public ORDER_DETAIL getOrder() {
        return orderModel.getOrder();
    }

    @Override
    public void showOrder(ORDER_DETAIL order) {
        view.showOrder(order);
    }

    @Override
    public void onResult(String api, String url, ApiResult status) {
        // Only a successful response from the detail endpoint redraws the screen. Other APIs and
        // failed statuses are ignored here.
        if (api.equals("admin/orders/detail") && status.getSucceed() == 1) {
            showOrder(orderModel.getOrder());
        }
    }

    @Override
    public void releaseResources() {
        orderModel.clear();
    }
}
