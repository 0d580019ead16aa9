/*
 * Presenter behind the repair confirmation screen; it checks input and hands the network work to a
 * ReturnDetailPresenter2. initModel creates that presenter and registers this object for its
 * replies. onResult then passes a successful detail to the view and turns delivery and finish
 * replies into a success or failure outcome. Requests with an empty id or remark are stopped here
 * with a message on the view.
 */
package com.telnotix.hamster.returns.finished;

import android.content.Context;
import android.text.TextUtils;

import app.base.BasePresenter;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.hamster.returns.detail.ReturnDetailPresenter2;

/**
 * 维修完成/发货
 */
public class ConfirmComplatePresenterImpl extends BasePresenter<ConfirmComplateView> implements ConfirmComplatePresenter {

    /**
     * Typed as a ReturnOperationView; it sends the requests and holds the last loaded detail.
     */
    private ReturnOperationView detailPresenter;

    public ConfirmComplatePresenterImpl(Context context, ConfirmComplateView view) {
        super(context, view);
    }

    @Override
    public void initModel(Context context) {
        // Every request goes through this presenter instance, and the response tags it reports are
        // matched in onResult.
        detailPresenter = new ReturnDetailPresenter2(context);
        // Registers through the interface's default method, which forwards to addListener.
        detailPresenter.addResponseListener(this);
    }

    @Override
    public void releaseResources() {
        // Clears the request presenter, as the interface's release default does; this class's own
        // clear is empty.
        detailPresenter.clear();
    }

    @Override
    public void onResult(String type, String result, ApiResult responseStatus) {
        if (type.equals("admin/order/return/detail")) {
            if (responseStatus.getSucceed() == 1) {
               showDetail(detailPresenter.getReturnDetail());
            }

        }else if(type.equals("admin/order/return/operate/delivery")){
            // A succeed value of 1 counts as success; any other value counts as failure.
            if (responseStatus.getSucceed() == 1) {
                showOperateResult(type,true);
            } else {
                showOperateResult(type,false);
            }
        }else if(type.equals("admin/order/return/operate/finished")){
            if (responseStatus.getSucceed() == 1) {
                showOperateResult(type,true);
            } else {
                showOperateResult(type,false);
            }
        }
    }

    @Override
    public void loadDetail(String order_id) {
        // A null or empty id shows the no-order message and sends nothing.
        if (TextUtils.isEmpty(order_id)) {
           view.showTab(R.string.no_this_order_info);
            return;
        }
        detailPresenter.loadDetail(order_id);

    }

    @Override
    public void finishReturn(String order_id, String remark) {
        // The remark is checked before the id, so when both are empty only the remark message is
        // shown.
        if (TextUtils.isEmpty(remark)) {
            view.showTab(R.string.sure_pay_remark_can_not_null);
            return;
        }

        if (TextUtils.isEmpty(order_id)) {
            view.showTab(R.string.no_this_order_info);
            return;
        }
        // This message appears as the request is sent, before any reply.
        view.showTab(R.string.sk_returnlist_more_finished);
        detailPresenter.finishReturn(order_id, remark);
    }

    @Override
    public void deliverReturn(String order_id, String remark) {
        if (TextUtils.isEmpty(remark)) {
            view.showTab(R.string.sure_pay_remark_can_not_null);
            return;
        }

        if (TextUtils.isEmpty(order_id)) {
            view.showTab(R.string.no_this_order_info);
            return;
        }
        // Same checks and order as finishReturn, for the delivery endpoint.
        view.showTab(R.string.sk_returnlist_more_send);
        detailPresenter.deliverReturn(order_id, remark);
    }

    @Override
    public void showDetail(RETURN_DETAIL detail) {
        view.showDetail(detail);
    }

    @Override
    public void showOperateResult(String type, boolean success) {

        // Success closes the screen with RESULT_OK; a failure only shows its message and keeps the
        // screen open so the remark can be sent again.
        if (success) {
            if (type.equals("admin/order/return/operate/delivery")) {
               view.finishWithMessageId(R.string.goods_is_sended);
            }else if(type.equals("admin/order/return/operate/finished")){
                view.finishWithMessageId(R.string.sk_returnlist_more_finished);
            }
        } else {
            if (type.equals("admin/order/return/operate/delivery")) {
                view.showMessageId(R.string.goods_is_sended_repair_finish);
            }else if(type.equals("admin/order/return/operate/finished")){
                view.showMessageId(R.string.goods_is_sended_repair_failed);
            }
        }
    }

    @Override
    public RETURN_DETAIL getReturnDetail() {
        return detailPresenter.getReturnDetail();
    }

    @Override
    public void clear() {

    }

    public void onItemSelected(PromotionListener item) {

    }

    public void onItemRemoved(PromotionListener item) {

    }

    @Override
    public void addListener(PromotionListener item) {
        detailPresenter.addListener(item);
    }

    @Override
    public void removeListener(PromotionListener item) {
        detailPresenter.removeListener(item);
    }
}
