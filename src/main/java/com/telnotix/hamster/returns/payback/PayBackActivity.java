/*
 * Refund screen for a return. It takes the return id from the launching intent, asks the presenter
 * to load the return, and prefills the order and shipping amounts from it. Two rows switch the
 * payment type between "user_account" and "offline" and swap the checkbox images. The confirm
 * button passes the id, the type, both amounts and the remark to the presenter. The presenter
 * answers through the PayBackView callbacks, which show a message and, on success, set RESULT_OK
 * and close the screen.
 */
package com.telnotix.hamster.returns.payback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.util.StatusBarUtil;

public class PayBackActivity extends BaseActivity implements PayBackView, View.OnClickListener {

    @BindView(R.id.confirm_return_aciton_topview)
    TelnoTixTopView topview;
    @BindView(R.id.order_amount)
    EditText orderAmount;
    @BindView(R.id.ship_amount)
    EditText shipAmount;
    @BindView(R.id.remark)
    EditText remark;
    @BindView(R.id.sure_change)
    Button sureChange;
    @BindView(R.id.type_acount)
    ImageView typeAcount;
    @BindView(R.id.type_offline)
    ImageView typeOffline;

    PayBackPresenterContract presenter;
    String returnId;
    /**
     * Defaults to the same value the account row sets, so submitting without touching either row
     * sends "user_account".
     */
    String paymentType = "user_account";

    public void initLayout(Context context) {
        setContentView(R.layout.act_pay_back);
        ButterKnife.bind(this);
        // White status bar colour, taken from the resources of another library's R class.
        StatusBarUtil.setStatusBar(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        initTopView();
    }

    @Override
    public void initData() {
        // Null when the caller supplied no "return_id"; loadDetail and submitRefund then show the
        // no-order message instead of sending a request.
        returnId = getIntent().getStringExtra("return_id");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        // The back arrow finishes without calling setResult, so the caller receives Android's
        // default cancelled result.
        topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        topview.setTitleText(R.string.sk_returnlist_more_refund);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(this);
        // The activity serves as both the context and the view the presenter reports to.
        presenter = new PayBackPresenter(this, this);
        // Uses returnId as set by initData; if it is still null or empty here, the presenter shows
        // a message and loads nothing.
        presenter.loadDetail(returnId);
    }


    @Override
    public void finishWithSuccessText(String message) {
        showToast(message);
        // An empty intent is enough; the caller only learns that the refund succeeded through
        // RESULT_OK.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showErrorText(String message) {
        showToast(message);
    }

    @Override
    public void showReturnDetail(RETURN_DETAIL returnDetail) {
        // The amounts stay editable, and submission reads whatever the fields hold at click time,
        // not these loaded values.
        orderAmount.setText(returnDetail.getRefund_price());
        shipAmount.setText(returnDetail.getOrder().getShipping_fee());
    }

    @Override
    public void showErrorResId(int message) {
        // Shows the string resource through TabUpdater's showTab.
        showTab(message);
    }

    @Override
    public void finishWithSuccess(int message) {
        showTab(message);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    @OnClick({R.id.sure_change, R.id.type_acount_ll, R.id.type_offline_ll})
    public void onClick(View v) {
        // Row clicks only change paymentType and the checkbox images; nothing is sent until
        // sure_change is clicked.
        switch (v.getId()) {
            case R.id.type_acount_ll:
                paymentType = "user_account";
                typeAcount.setImageResource(R.drawable.goods_cb_checked);
                typeOffline.setImageResource(R.drawable.goods_cb_unchecked);
                break;

            case R.id.type_offline_ll:
                typeAcount.setImageResource(R.drawable.goods_cb_unchecked);
                typeOffline.setImageResource(R.drawable.goods_cb_checked);
                paymentType = "offline";
                break;

            case R.id.sure_change:
                // The amounts are passed as raw text without parsing. The presenter checks only
                // that the remark and the id are non-empty, in that order.
                presenter.submitRefund(returnId, paymentType, orderAmount.getText().toString(), shipAmount.getText().toString(), remark.getText().toString());
                break;
            default:
                break;
        }
    }
}
