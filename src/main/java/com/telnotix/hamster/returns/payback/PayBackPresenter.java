/*
 * Links the pay-back screen to a ReturnDetailPresenter2 used as its model. It checks inputs before
 * forwarding detail loads and refund submissions. The model's responses arrive in onResult keyed
 * by request path and become view calls. The model is created in initModel and registers this
 * presenter as its response listener, which is how onResult receives results.
 */
package com.telnotix.hamster.returns.payback;

import android.content.Context;
import android.text.TextUtils;

import app.base.BasePresenter;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.hamster.returns.detail.ReturnDetailPresenter2;

public class PayBackPresenter extends BasePresenter<PayBackView> implements PayBackPresenterContract {

    /**
     * Created in initModel; every other method here uses it, so it must not be called before
     * initModel runs.
     */
    private PayBackModel model;

    public PayBackPresenter(Context context, PayBackView view) {
        super(context, view);
    }

    @Override
    public void initModel(Context context) {
        model = new ReturnDetailPresenter2(context);
        // Without this registration onResult would never be called for detail or refund responses.
        model.addResponseListener(this);
    }

    @Override
    public void showDetail(RETURN_DETAIL returnDetail) {
        view.showReturnDetail(returnDetail);
    }

    @Override
    public void releaseResources() {
        model.clear();
    }

    @Override
    public RETURN_DETAIL getReturnDetail() {
        return model.getReturnDetail();
    }

    @Override
    public void showRefundResult(boolean success) {
        if (success) {
            // finishWithSuccess closes the screen, so a successful refund ends the flow.
            view.finishWithSuccess(R.string.refund_amount_succeed);
        } else {
            view.showErrorResId(R.string.refund_amount_failed);
        }
    }

    @Override
    public void onResult(String path, String json, ApiResult status) {
        // Matches exact API paths; any other path falls through with no effect.
        if (path.equals("admin/order/return/detail")) {
            if (status.getSucceed() == 1) {
                // The detail is read back from the model, which parsed and stored it, rather than
                // from the json argument.
                showDetail(model.getReturnDetail());
            }
        } else if (path.equals("admin/order/return/operate/refund")) {
            if (status.getSucceed() == 1) {
                showRefundResult(true);
            } else {
                showRefundResult(false);
            }
        }
    }

    @Override
    public void loadDetail(String returnId) {
        // Treats both null and "" as missing, and shows a message instead of requesting.
        if (TextUtils.isEmpty(returnId)) {
            view.showTab(R.string.no_this_order_info);
            return;
        }
        model.loadDetail(returnId);
    }

    @Override
    public void submitRefund(String returnId, String payType, String orderAmount, String shipAmount, String remark) {
        // The remark is checked first, so when both the remark and the id are empty, only the
        // remark message appears.
        if (TextUtils.isEmpty(remark)) {
            view.showTab(R.string.remark_can_not_null);
            return;
        }
        if (TextUtils.isEmpty(returnId)) {
            view.showTab(R.string.no_this_order_info);
            return;
        }
        // The amounts and pay type pass through unchecked, exactly as the form produced them.
        model.submitRefund(returnId, payType, orderAmount, shipAmount, remark);
    }

    @Override
    public void clear() {

    }

    @Override
    public void removeListener(PromotionListener listener) {

    }

    public void onItemRemoved(PromotionListener listener) {

    }

    @Override
    public void addListener(PromotionListener listener) {
        // Delegates registration to the model.
        model.addListener(listener);
    }
}
