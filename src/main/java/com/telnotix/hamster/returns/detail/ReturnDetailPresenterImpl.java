/*
 * Sits between the detail screen and a ReturnDetailModel, passing the screen's calls through to
 * the model and receiving results back through onResult, keyed by request URL. The model is
 * created in initModel, which must run before any other method here. A successful detail response
 * pushes the model's cached detail to the view. A successful agree or receive shows a message and
 * reloads the remembered returnId, and a failed one shows an error message.
 */
package com.telnotix.hamster.returns.detail;

import android.content.Context;
import android.text.TextUtils;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.RETURN_DETAIL;

import app.base.BasePresenter;

public class ReturnDetailPresenterImpl extends BasePresenter<ReturnDetailView> implements ReturnDetailPresenter {

    ReturnDetailModel model;
    /**
     * Set only when loadDetail accepts a non-empty id; the agree and receive success paths reload
     * with it.
     */
    String returnId;

    public ReturnDetailPresenterImpl(Context context, ReturnDetailView view) {
        super(context, view);
    }

    @Override
    public void initModel(Context context) {
        model = new ReturnDetailPresenter2(context);
        model.addResponseListener(this);
    }

    @Override
    public void releaseResources() {
        model.release();
    }

    @Override
    public void agreeReturn(String return_id) {
        model.agreeReturn(return_id);
    }

    @Override
    public void receiveGoods(String return_id) {
        model.receiveGoods(return_id);
    }

    @Override
    public RETURN_DETAIL getOrder() {
        return model.getReturnDetail();
    }

    @Override
    public void loadDetail(String orderID) {
        // A null or empty id shows the no-order message and leaves both the model and returnId
        // untouched.
        if (TextUtils.isEmpty(orderID)){
            view.showTab(R.string.no_this_order_info);
            return;
        }
        returnId=orderID;
        model.loadDetail(orderID);
    }

    @Override
    public void showDetail(RETURN_DETAIL returnDetail) {
        view.bindDetail(returnDetail);
    }

    @Override
    public void onResult(String url, String status, ApiResult result) {
        // URLs not listed here are ignored, and a failed detail load updates nothing on screen.
        if (url.equals("admin/order/return/detail")) {
            if (result.getSucceed() == 1) {
                showDetail(model.getReturnDetail());  //更新UI信息
            }
        } else if (url.equals("admin/order/return/operate/agree")) {
            if (result.getSucceed() == 1) {
                view.showTab(R.string.sk_returnlist_agree_succeed);  //提示同意成功
                loadDetail(returnId);
            } else {
                view.showTab(R.string.check_operate_failed);
            }
        } else if (url.equals("admin/order/return/operate/receive")) {
            if (result.getSucceed() == 1) {
                view.showTab(R.string.sk_returnlist_received_succeed);  //提示收货成功
                loadDetail(returnId);
            } else {
                view.showTab(R.string.receive_goods_failed);
            }
        }
    }
}
