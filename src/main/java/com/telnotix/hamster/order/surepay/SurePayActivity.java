/*
 * Shows one order's details for confirming payment and collects a remark before the payment is
 * submitted. onCreate sets the layout and binds the views, then creates the presenter and asks it
 * to load the order for orderId, which readIntent takes from the "order_id" extra. The presenter
 * calls showOrderDetail back to fill the fields and the goods list. Tapping the pay button passes
 * the id and the remark to the presenter. On success the screen returns RESULT_OK with order type
 * PAYED and closes with a slide animation.
 */
package com.telnotix.hamster.order.surepay;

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
import com.telnotix.component.view.MyListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.adapter.OrderGoodsAdapter2;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.hamster.model.ORDER_GOODS;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class SurePayActivity extends BaseActivity implements SurePayView, View.OnClickListener {
    @BindView(R.id.surepay_topview)
    TelnoTixTopView surepayTopview;
    @BindView(R.id.consignee_mobile)
    TextView consigneeMobile;
    @BindView(R.id.pay_status)
    TextView payStatus;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.order_sn)
    TextView orderSn;
    @BindView(R.id.goods_list)
    MyListView goodsList;
    @BindView(R.id.goods_number)
    TextView goodsNumber;
    @BindView(R.id.order_fee)
    TextView orderFee;
    @BindView(R.id.edit_remind)
    EditText editRemind;
    @BindView(R.id.sure_pay)
    Button surePay;
    String orderId;
    SurePayPresenter presenter;
    private OrderGoodsAdapter2 goodsAdapter;

    /**
     * The order of these steps matters. ButterKnife.bind needs the content view to be set first,
     * and initTopView uses the bound surepayTopview.
     */
    public void initLayout(Context context) {
        setContentView(R.layout.surepay_act_surepay);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(R.color.white));
        initTopView();
    }

    @Override
    public void readIntent() {
        Intent intent = getIntent();
        // orderId stays null when the extra is absent. loadOrder and submitPayment then show the
        // no-order message instead of calling the model.
        orderId = intent.getStringExtra("order_id");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        surepayTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        surepayTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        surepayTopview.setTitleText(R.string.sure_to_pay);
    }


    @Override
    public void showMessageRes(int resId) {
        showToast(resId);
    }

    /**
     * The result intent tells the caller that the order is now of type PAYED. The transition is
     * set after finish so this screen slides out.
     */
    @Override
    public void onPaySucceeded(int resId) {
        showToast(resId);
        Intent intent = new Intent();
        intent.putExtra("order_type", OrderType.PAYED);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    @OnClick(R.id.sure_pay)
    public void onClick(View v) {
        // Only sure_pay is handled. Taps on any other id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.sure_pay:
                // The remark may be empty here; the presenter rejects an empty remark before
                // anything is sent.
                presenter.submitPayment(orderId, editRemind.getText().toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(this);
        // The presenter is created after the views are bound, so the detail callback that
        // loadOrder triggers can fill them.
        presenter = new SurePayPresenterImpl(this, this);
        presenter.loadOrder(orderId);
    }

    @Override
    public void showMessage3(String s) {
        showToast(s);
    }

    @Override
    public void onPaySucceededWithMessage(String s) {
        showToast(s);
        Intent intent = new Intent();
        intent.putExtra("order_type", OrderType.PAYED);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void showOrderDetail(ORDER_DETAIL orderDetail) {
        // getConsignee_detail() is dereferenced directly, so the order detail must carry consignee
        // data.
        consigneeMobile.setText(orderDetail.getConsignee_detail().getMobile());
        payStatus.setText(orderDetail.getOrder_status_lable());
        createTime.setText(orderDetail.getCreate_time());
        orderSn.setText(orderDetail.getOrder_sn());
        String totalSomeGoods = resources.getString(R.string.total_some_goods_total_some_price);
        // The first "%s" in the template is replaced by the goods count and the second by the
        // formatted total, quoted so a "$" symbol in it is taken literally. For example, 3 goods
        // and "¥30.00" fill the two slots in that order.
        totalSomeGoods = totalSomeGoods.replaceFirst("%s", "" + orderDetail.getGoods_number());
        totalSomeGoods = totalSomeGoods.replaceFirst("%s", Matcher.quoteReplacement(orderDetail.getFormatted_total_fee()));
        goodsNumber.setText(totalSomeGoods);
        // The goods list goes to showGoods, which builds the adapter once and refreshes it on
        // later loads.
        showGoods(orderDetail.getGoodslist());

    }

    private void showGoods(ArrayList<ORDER_GOODS> goodslist) {
        // The adapter is built once with the first list. Later calls hand it the new list and
        // notify it.
        if (goodsAdapter == null) {
            goodsAdapter = new OrderGoodsAdapter2(this, goodslist);
            goodsList.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.setOrders(goodslist);
            goodsAdapter.notifyDataSetChanged();
        }
    }
}
