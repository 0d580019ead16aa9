/*
 * Screen for one repair return, where the shop enters a remark and either ships the goods or marks
 * the repair finished. onCreate lays out and binds the views, creates the presenter and asks it
 * for the detail of returnId. The presenter then calls showDetail, which records the status and
 * picks the title and button text. The button sends the remark through the presenter as a delivery
 * or a finish, depending on that status, and a successful operation closes the screen with
 * RESULT_OK.
 */
package com.telnotix.hamster.returns.finished;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.util.StatusBarUtil;

public class ConfirmComplateActivity extends BaseActivity implements ConfirmComplateView, View.OnClickListener {

    @BindView(R.id.confirm_return_aciton_topview)
    TelnoTixTopView topview;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.order_sn)
    TextView orderSn;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.sure_change)
    Button sureChange;

    String returnId;
    String returnStatus;

    ConfirmComplatePresenter presenter;

    /**
     * Binding has to happen before initTopView, which uses topview.
     */
    public void initView(Context context) {
        setContentView(R.layout.act_confirm_return_action);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this, true, AppResources.getColor(cn.itguy.zxingportrait.R.color.white));

        //返回
        initTopView();
    }

    @Override
    public void readReturnId() {
        returnId = getIntent().getStringExtra("return_id");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        // The back arrow closes the screen without setting a result.
        topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        topview.setTitleText(R.string.repair_order);
    }

    @Override
    public void finishWithMessageId(int messageId) {
        showTab(messageId);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showMessageId(int messageId) {
        showTab(messageId);
    }

    @OnClick({R.id.sure_change})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_change:
                // returnStatus is set only in showDetail, so a click before the detail has loaded
                // does nothing. Statuses other than the three listed do nothing.
                if("wait_ship".equals(returnStatus) || "received".equals(returnStatus)){
                    //发货
                    presenter.deliverReturn(returnId, remark.getText().toString());
                }else if("shipped".equals(returnStatus)){
                    //完成维修
                    presenter.finishReturn(returnId, remark.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the presenter is created and the detail is requested, because
        // showDetail writes into them.
        initView(this);

        presenter = new ConfirmComplatePresenterImpl(this, this);
        // returnId is passed as it stands here; if it is null or empty, no request goes out.
        presenter.loadDetail(returnId);
    }

    @Override
    public void showMessage4(String api_return_remark) {
        showToast(api_return_remark);
    }

    @Override
    public void finishWithMessage(String api_return_finish) {
        showToast(api_return_finish);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showDetail(RETURN_DETAIL returnDetail) {
        // Statuses other than wait_ship, received and shipped keep the default title and button
        // text, and onClick then ignores taps.
        returnStatus = returnDetail.getReturn_status();
        if(returnStatus.equals("wait_ship") || returnStatus.equals("received")){
            topview.setTitleText(R.string.sk_returnlist_more_send);
            sureChange.setText(R.string.sure_to_send);
        }else if(returnStatus.equals("shipped")){
            topview.setTitleText(R.string.repair_order);
            sureChange.setText(R.string.sk_returnlist_more_finished);
        }
        // The detail must carry an order, because getOrder() is used without a null check.
        orderSn.setText(returnDetail.getOrder().getOrderSn());
        orderStatus.setText(returnDetail.getLabel_return_status());
    }
}
