/*
 * Closes one order in two server round trips: onCreate asks the model for the order detail, and
 * the button sends the close request with the typed reason. Both replies come back through
 * onPromotionResult, which tells them apart by their URL path. The model is an OrderRequest held
 * as CloseOrderModel, with this activity as its listener from onCreate, and it is cleared in
 * onDestroy.
 */
package com.telnotix.hamster.order.close;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.presenter.OrderRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.util.MessageEvent2;
import com.telnotix.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

/**
 * Closes one order (extra "order_id"): shows the order, takes the reason and sends
 * admin/order/operate/cancel. On success it posts "ORDERCANCEL" to the order lists and returns
 * RESULT_OK with "order_type" set to CLOSED.
 */
public class CloseOrderActivity extends BaseActivity implements PromotionListener, View.OnClickListener {

    TelnoTixTopView closeorderTopview;
    TextView orderSn;
    TextView orderStatus;
    TextView orderFee;
    EditText editCloseReason;
    Button sureClose;

    /**
     * Null or empty when the extra is missing; then both the detail load and the close button stop
     * with a toast instead of a request.
     */
    String orderId;
    CloseOrderModel model;

    @Override
    public void readIntent() {
        orderId = getIntent().getStringExtra("order_id");
    }

    /**
     * setContentView has to come before the findViewById calls, and initTopView runs last because
     * it uses closeorderTopview found here.
     */
    public void initLayout() {
        setContentView(R.layout.closeorder_act_closeorder);
        closeorderTopview = (TelnoTixTopView) findViewById(R.id.closeorder_topview);
        orderSn = (TextView) findViewById(R.id.order_sn);
        orderStatus = (TextView) findViewById(R.id.pay_status);
        orderFee = (TextView) findViewById(R.id.order_fee);
        editCloseReason = (EditText) findViewById(R.id.edit_close_reason);
        sureClose = (Button) findViewById(R.id.sure_close);
        sureClose.setOnClickListener(this);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(R.color.white));
        initTopView();
    }

    @Override
    public void initTopView() {
        super.initTopView();
        closeorderTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeorderTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        closeorderTopview.setTitleText(R.string.sk_orderlist_more_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up before any request is sent, so showOrder never meets unset
        // fields when a reply arrives.
        initLayout();
        model = new OrderRequest(this);
        // The listener is added before the first request goes out, so the detail reply has
        // somewhere to go.
        model.addListener(this);
        if (TextUtils.isEmpty(orderId)) {
            showToast(R.string.no_this_order_info);
        } else {
            model.requestOrder(orderId);
        }
    }

    @Override
    protected void onDestroy() {
        // onCreate always creates the model, so it is non-null here.
        model.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure_close) {
            if (TextUtils.isEmpty(orderId)) {
                showToast(R.string.no_this_order_info);
                return;
            }
            // The reason goes out exactly as typed, untrimmed, and may be empty.
            model.requestClose(orderId, editCloseReason.getText().toString());
        }
    }

    /**
     * Fills the three header fields from the loaded detail: order number, status label and
     * formatted total.
     */
    void showOrder(ORDER_DETAIL order) {
        orderSn.setText(order.getOrder_sn());
        orderStatus.setText(order.getOrder_status_lable());
        orderFee.setText(order.getFormatted_total_fee());
    }

    @Override
    public void onPromotionResult(String url, String response, ApiResult result) {
        // These strings must equal the paths the model posts; a reply for any other path is
        // ignored.
        if ("admin/orders/detail".equals(url)) {
            // A failed detail reply, or one without order data, shows nothing and leaves the
            // fields as the layout set them.
            if (result.getSucceed() == 1 && model.getOrder() != null) {
                showOrder(model.getOrder());
            }
        } else if ("admin/order/operate/cancel".equals(url)) {
            if (result.getSucceed() == 1) {
                showToast(R.string.close_order_succeed);
                // The order lists listening on EventBus reload themselves.
                EventBus.getDefault().post(new MessageEvent2("ORDERCANCEL"));
                Intent intent = new Intent();
                // OrderType.CLOSED tells the calling screen which state the order has moved to,
                // along with RESULT_OK.
                intent.putExtra("order_type", OrderType.CLOSED);
                setResult(RESULT_OK, intent);
                finish();
                // Called after finish so the closing screen leaves with the push-right animation.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else if (!TextUtils.isEmpty(result.getErrorDesc())) {
                showToast(result.getErrorDesc());
            } else {
                showToast(R.string.close_order_failed);
            }
        }
    }
}
