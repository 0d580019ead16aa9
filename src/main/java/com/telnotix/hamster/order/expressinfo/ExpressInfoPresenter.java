/*
 * Connects the express-info screen to ExpressInfoModel. A blank order id stops at a message, any
 * other id goes to the model, and a successful express response pushes the model's package list to
 * the screen. initModel creates the model and registers this presenter as its listener, and
 * requestExpress and releaseResources rely on that having happened.
 */
package com.telnotix.hamster.order.expressinfo;

import android.content.Context;
import android.text.TextUtils;

import app.base.BasePresenter;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.OrderPreview;

import java.util.ArrayList;

public class ExpressInfoPresenter extends BasePresenter<ExpressInfoModelView> implements ExpressInfoView {
    private ExpressInfoModelApi expressModel;

    public ExpressInfoPresenter(Context context, ExpressInfoModelView view) {
        super(context, view);
    }

    @Override
    public void showPackages(ArrayList<OrderPreview> packages) {
        view.showPackages(packages);
    }

    @Override
    public void releaseResources() {
        expressModel.clear();
    }

    @Override
    public void requestExpress(String orderId) {
        // TextUtils.isEmpty covers both null and "", so a missing intent extra ends here.
        if (TextUtils.isEmpty(orderId)) {
            view.showTab(R.string.no_this_order_info);//找不到此订单的详细信息
        } else {
            expressModel.requestExpress(orderId);
        }
    }

    @Override
    public void initModel(Context context) {
        expressModel = new ExpressInfoModel(context);
        expressModel.addListener(this);
    }

    @Override
    public void onResult(String api, String url, ApiResult status) {
        // Other APIs and failed statuses are ignored, so the screen changes only after a
        // successful express call.
        if (api.equals("admin/order/express") && status.getSucceed() == 1) {
            showPackages(expressModel.getPackages());
        }
    }

}
