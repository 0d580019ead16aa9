/*
 * Validates input from the pay screen, forwards requests to an OrderRequest model, and turns the
 * model's responses into view calls. initModel creates the model and registers this presenter as
 * its listener. loadOrder and submitPayment answer an empty id or remark with a message and
 * otherwise call the model. onResult dispatches on the request url: a successful detail response
 * shows the model's order, and a pay response reports success or failure to the view.
 */
package com.telnotix.hamster.order.surepay;

import android.content.Context;
import android.text.TextUtils;

import app.presenter.OrderRequest;
import app.base.BasePresenter;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.ORDER_DETAIL;

public class SurePayPresenterImpl extends BasePresenter<SurePayView> implements SurePayPresenter {
    private SurePayModel model;

    public SurePayPresenterImpl(Context context, SurePayView view) {
        super(context, view);
    }

    @Override
    public void showOrderDetail(ORDER_DETAIL orderDetail) {
        view.showOrderDetail(orderDetail);
    }

    @Override
    public void loadOrder(String  orderId) {
        if (TextUtils.isEmpty(orderId)) {
            view.showTab(R.string.no_this_order_info);
            return;
        }
        // model is set only by initModel, which must run before this call or a
        // NullPointerException follows.
        model.requestOrder(orderId);
    }

    @Override
    public ORDER_DETAIL getOrder() {
        return model.getOrder();
    }

    @Override
    public void submitPayment(String  orderId, String  mark) {
        // The remark is checked before the id, so an empty remark is reported even when the id is
        // also missing.
        if (TextUtils.isEmpty(mark)) {
            view.showTab(R.string.sure_pay_remark_can_not_null);
            return;
        }
        if (TextUtils.isEmpty(orderId)) {
            view.showTab(R.string.no_this_order_info);
            return;
        }
        model.submitPayment(orderId, mark);
    }

    @Override
    public void onPayResult(boolean succeed) {
        // Success closes the screen through onPaySucceeded; failure only shows a message and
        // leaves the screen open.
        if (succeed)
            view.onPaySucceeded(R.string.sure_pay_succeed);
        else
            view.showMessageRes(R.string.sure_pay_failed);
    }

    @Override
    public void releaseResources() {
        // Like loadOrder, this dereferences model and so relies on initModel having run.
        model.clear();
    }

    @Override
    public void initModel(Context activity) {
        model = new OrderRequest(activity);
        // The presenter listens to the model, so responses arrive in onResult.
        model.addListener(this);
    }

    @Override
    public void onResult(String url, String entityPath, ApiResult result) {
        // Responses are matched to their request by the exact url string. A response with any
        // other url is ignored.
        if (url.equals("admin/orders/detail")) {
            // A failed detail response shows nothing, so the fields keep their layout defaults.
            if (result.getSucceed() == 1) {
                showOrderDetail(model.getOrder());
            }
        } else if (url.equals("admin/order/operate/pay")) {
            if (result.getSucceed() == 1) {
                onPayResult(true);
            } else {
                onPayResult(false);
            }
        }
    }
}
