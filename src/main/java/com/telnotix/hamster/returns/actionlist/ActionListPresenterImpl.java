/*
 * Loads one return's detail through a ReturnDetailModel and passes the return's log list to the
 * screen. The presenter registers itself as the model's response listener. When a successful
 * detail response arrives, it reads the logs from the model and forwards them to the view. An
 * empty id stops the load early and shows a message instead.
 */
package com.telnotix.hamster.returns.actionlist;

import android.content.Context;
import android.text.TextUtils;

import app.base.BasePresenter;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.RETURN_LOG;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.returns.detail.ReturnDetailModel;
import com.telnotix.hamster.returns.detail.ReturnDetailPresenter2;

import java.util.ArrayList;

public class ActionListPresenterImpl extends BasePresenter<ActionListView> implements
        ActionListPresenter {

    private ReturnDetailModel detailPresenter;

    public ActionListPresenterImpl(Context context, ActionListView view) {
        super(context, view);
    }

    @Override
    public void initModel(Context context) {
        // Registering this presenter as listener is what routes the detail response into
        // onPromotionResult.
        detailPresenter = new ReturnDetailPresenter2(context);
        detailPresenter.addResponseListener(this);
    }

    @Override
    public void showReturnLogs(ArrayList<RETURN_LOG> logs) {
        view.showReturnLogs(logs);
    }

    @Override
    public void loadReturnDetail(String returnId) {
        // A null or empty id sends no request and only shows the "no such order" message.
        if (TextUtils.isEmpty(returnId)) {
            view.showTab(R.string.no_this_order_info);
            return;
        }
        detailPresenter.loadDetail(returnId);
    }

    @Override
    public void releaseResources() {
        detailPresenter.release();
    }

    @Override
    public void onPromotionResult(String urlString, String requestTag, ApiResult object) {
        // Only a successful response from the return detail endpoint is handled; other URLs and
        // failed results are ignored, leaving the screen as it was.
        if (urlString.equals("admin/order/return/detail") && object.getSucceed() == 1) {
            showReturnLogs(detailPresenter.getReturnDetail().getReturn_log());
        }
    }
}
