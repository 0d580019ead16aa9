/*
 * Shows one order's details and starts the screens that act on it. onCreate binds the layout and
 * asks an OrderDetailPresenter for the order named by the order_id extra. showOrder fills the
 * title, status, logistics, consignee, fee, invoice and goods sections from an ORDER_DETAIL. The
 * top bar's more button opens an OrderDialog for the loaded order. Methods such as shipOrder,
 * payOrder and changeAddress start other screens, mostly for a result. onActivityResult then
 * either reloads the order through onRestore or finishes, passing RESULT_OK on to this screen's
 * own caller.
 */
package com.telnotix.hamster.order.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.OrderShipping;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.CustomerAddressListActivity;
import com.telnotix.hamster.activity.DispatchOrdersActivity;
import com.telnotix.hamster.activity.SendGoodsActivity;
import com.telnotix.hamster.activity.permission.PermissionBaseActivity;
import com.telnotix.hamster.adapter.OrderGoodsAdapter3;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.hamster.model.ORDER_GOODS;
import com.telnotix.hamster.order.actionlist.ActionListActivity;
import com.telnotix.hamster.order.bottomdialog.OrderDialog;
import com.telnotix.hamster.order.bottomdialog.OrderDialogListener;
import com.telnotix.hamster.order.changeprice.ChangePriceActivity;
import com.telnotix.hamster.order.close.CloseOrderActivity;
import com.telnotix.hamster.order.expressinfo.ExpressInfoActivity;
import com.telnotix.hamster.order.surepay.SurePayActivity;
import com.telnotix.hamster.userinfo.UserInfoActivity;
import com.telnotix.util.CurrencySymbol;
import com.telnotix.util.StatusBarUtil;

import app.dialog.TelephoneDialog;

import java.util.ArrayList;

/**
 * The View.OnClickListener role has an empty handler; row taps reach the parameterless onClick
 * through the ViewBinder instead.
 */
public class OrderDetailActivity extends PermissionBaseActivity implements OrderDetailModelView, View.OnClickListener, OrderDialogListener {
    /**
     * Filled by ButterKnife.bind in initLayout and read in initTopView and showOrder; they are
     * null before that call.
     */
    @BindView(R.id.ship_status)
    TextView shipStatus;
    @BindView(R.id.ship_status_lable)
    TextView shipStatusLable;
    @BindView(R.id.ship_status_ll)
    LinearLayout shipStatusLl;
    @BindView(R.id.order_dicount_fee)
    TextView orderDicountFee;
    @BindView(R.id.order_pay_time_ll)
    LinearLayout orderPayTimeLl;
    @BindView(R.id.orderdetail_sc)
    ScrollView orderdetailSc;
    @BindView(R.id.order_expect_time)
    TextView orderExpectTime;
    @BindView(R.id.ll_order_expect_time)
    LinearLayout llOrderExpectTime;
    @BindView(R.id.order_inv_title)
    TextView orderInvTitle;
    @BindView(R.id.order_inv_tax_no)
    TextView orderInvTaxNo;
    @BindView(R.id.order_status_image)
    ImageView orderStatusImage;
    @BindView(R.id.order_status_text)
    TextView orderStatusText;
    @BindView(R.id.close_reason)
    TextView closeReason;
    @BindView(R.id.tv_consignee_name)
    TextView tvConsigneeName;
    @BindView(R.id.tv_consignee_phone)
    TextView tvConsigneePhone;
    @BindView(R.id.tv_consignee_address)
    TextView tvConsigneeAddress;
    @BindView(R.id.consignee_phone)
    TextView consigneePhone;
    @BindView(R.id.ll_consignee)
    LinearLayout llConsignee;
    @BindView(R.id.order_goods_listview)
    MyListView orderGoodsListview;
    @BindView(R.id.order_remark)
    TextView orderRemark;
    @BindView(R.id.order_goods_total_fee)
    TextView orderGoodsTotalFee;
    @BindView(R.id.order_shipping_fee)
    TextView orderShippingFee;
    @BindView(R.id.order_inv_fee)
    TextView orderInvFee;
    @BindView(R.id.order_integral_fee)
    TextView orderIntegralFee;
    @BindView(R.id.order_bonus_fee)
    TextView orderBonusFee;
    @BindView(R.id.order_total_fee)
    TextView orderTotalFee;
    @BindView(R.id.order_payment_name)
    TextView orderPaymentName;
    @BindView(R.id.order_shipping_name)
    TextView orderShippingName;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.order_from)
    TextView orderFrom;
    @BindView(R.id.order_create_time)
    TextView orderCreateTime;
    @BindView(R.id.order_pay_time)
    TextView orderPayTime;
    @BindView(R.id.orderdetail_topview)
    TelnoTixTopView orderdetailTopview;
    @BindView(R.id.iv_order_delivery)
    ImageView ivOrderDelivery;
    @BindView(R.id.real_pay_name)
    TextView realPayName;

    /**
     * Created on the first showOrder and reused on later reloads, as showGoods describes.
     */
    OrderGoodsAdapter3 goodsAdapter;
    @BindView(R.id.grab_status)
    ImageView grab_status;

    /**
     * orderId and orderType come only from the launching intent in readIntent. orderType may be
     * null when the extra is absent, and it never changes on reload even if the order's status
     * does.
     */
    private String orderId;
    private OrderType orderType;
    private OrderDetailView orderPresenter;

    /**
     * Last order given to showOrder; the more button and the dialog read orderPresenter.getOrder()
     * instead.
     */
    ORDER_DETAIL orderDetail;

    /**
     * Request codes for startActivityForResult: onActivityResult reloads on 1 and 3 and finishes
     * on 2 and 4.
     */
    private int requestCodeRefresh = 1;
    private int requestCodeSendGoods = 3;
    private int requestCodeClose = 2;
    private int requestCodePay = 4;

    /**
     * Sends the cancel-grab request; created in onCreate, and each cancelDispatch call replaces
     * its listener.
     */
    OrderShipping operateHelper;

    @Override
    public void readIntent() {
        Intent it = getIntent();
        orderId = it.getStringExtra("order_id");
        orderType = (OrderType) it.getSerializableExtra("order_type");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        orderdetailTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderdetailTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        // With no order_type extra, both rows keep the visibility the layout gives them. Otherwise
        // the logistics row shows only for SHIPPED and FINISHED, and the pay-time row hides only
        // for AWAIT_PAY and CLOSED.
        if (orderType != null) {
            if (orderType == OrderType.SHIPPED || orderType == OrderType.FINISHED) {
                shipStatusLl.setVisibility(View.VISIBLE);
            } else {
                shipStatusLl.setVisibility(View.GONE);
            }
            if (orderType == OrderType.AWAIT_PAY || orderType == OrderType.CLOSED) {
                orderPayTimeLl.setVisibility(View.GONE);
            } else {
                orderPayTimeLl.setVisibility(View.VISIBLE);
            }
        }
        // The meaning of 12 is defined by TelnoTixTopView, not here.
        orderdetailTopview.setRightType(12);
        orderdetailTopview.setRightImage(R.drawable.shape_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the presenter holds an order the button does nothing; showLoading opens
                // the order action dialog, not a progress view.
                if (orderPresenter.getOrder() != null) {
                    showLoading();
                }
            }
        });
    }

    public void initLayout(Context context) {
        setContentView(R.layout.orderdetail_act_orderdetail);
        // Must follow setContentView and precede initTopView, which reads orderdetailTopview,
        // shipStatusLl and orderPayTimeLl.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, AppResources.getColor(cn.itguy.zxingportrait.R.color.white));
        initTopView();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs RESULT_OK, so a cancelled child screen leaves this one as it is; the
        // child's data is handed on to this screen's caller.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCodeRefresh && resultCode == RESULT_OK) {//从修改页面返回，刷新当前订单
            setResult(RESULT_OK, data);
            onRestore(orderId);
        } else if (requestCode == requestCodeSendGoods && resultCode == RESULT_OK) {//配货发货页面回调
            setResult(RESULT_OK, data);
            onRestore(orderId);
        } else if (requestCode == requestCodeClose && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == requestCodePay && resultCode == RESULT_OK) {//收银台页面回调
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Reached through the ViewBinder's debounced listener on ship_status_ll.
     */
    @OnClick(R.id.ship_status_ll)
    public void onClick() {
        showExpress(orderId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and binding come before the request because showOrder writes into the bound
        // views; requestOrder uses orderId, which readIntent must already have set.
        initLayout(this);
        orderPresenter = new OrderDetailPresenter(this, this);
        orderPresenter.requestOrder(orderId);

        operateHelper = new OrderShipping(this);
    }

    @Override
    protected void onDestroy() {
        orderPresenter.releaseResources();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Falls back to AWAIT_PAY when no value's getType equals orderstatus, so an unknown status
     * gets the AWAIT_PAY icon. The loop does not stop at a match, so if two values shared a type
     * string, the later one in declaration order would win.
     */
    public OrderType parseOrderType(String orderstatus) {
        OrderType selected = OrderType.AWAIT_PAY;
        for (OrderType type : OrderType.values()) {
            if (type.getType().equals(orderstatus)) {
                selected = type;
            }
        }
        return selected;
    }

    @Override
    public void showOrder(ORDER_DETAIL order) {
        this.orderDetail = order;
        //设置头部的标题
        OrderType ot = OrderType.getOrderTypeByType(order.getOrder_status_code());
        // The header uses order_status_code, while the icon below uses order_status through
        // parseOrderType, so the two read different fields. The first %s in the some_order text is
        // replaced by the status name.
        String orderTypeStr = AppResources.getString(ot.getTypeStr());
        String top_title = AppResources.getString(R.string.some_order).replaceFirst("%s", orderTypeStr);
        orderdetailTopview.setTitleText(top_title);

        //设置标头部的图标
        OrderType statusType = parseOrderType(order.getOrder_status());
        orderStatusImage.setImageResource(statusType.getTypeIcon());
        orderStatusText.setText(order.getOrder_status_lable());

        if (order.isGrap()) {
            grab_status.setVisibility(View.VISIBLE);
        } else {
            grab_status.setVisibility(View.GONE);
        }

        //快递部分
        shipStatus.setText(R.string.watch_detail_logistics);
        // Only the first tracking number is shown, and template_no stands in when the list is
        // empty. Example: name X with numbers [A, B] gives X, a wide space, the logistics_num
        // label, then A.
        if (order.getShipping_no().size() > 0) {
            String ship_lable = order.getShipping_name() + "　" + AppResources.getString(R.string.logistics_num) + order.getShipping_no().get(0);
            shipStatusLable.setText(ship_lable);
        } else {
            String ship_lable = order.getShipping_name() + "　" + AppResources.getString(R.string.logistics_num) + AppResources.getString(R.string.template_no);
            shipStatusLable.setText(ship_lable);
        }

        //收货人信息
        tvConsigneeName.setText(order.getConsignee_detail().getConsignee());
        tvConsigneePhone.setText(order.getConsignee_detail().getMobile());
        // Province, city, district and street are joined with no separator between them.
        String addressStr = order.getConsignee_detail().getProvince_name() + order.getConsignee_detail().getCity_name() + order.getConsignee_detail().getDistrict_name() + order.getConsignee_detail().getAddress();
        tvConsigneeAddress.setText(addressStr);
        consigneePhone.setText(order.getConsignee_detail().getMobile());
        //订单备注显示
        if (TextUtils.isEmpty(order.getPostscript())) {
            orderRemark.setText(R.string.template_no);
        } else {
            orderRemark.setText(order.getPostscript());
        }

        //设置费用相关的信息
        orderGoodsTotalFee.setText(order.getFormatted_goods_amount());
        // The signs are for display only: shipping and invoice fees carry +, and discount,
        // integral and bonus carry −; nothing here computes the total.
        orderShippingFee.setText("+" + order.getFormatted_shipping_fee());
        orderDicountFee.setText("-" + order.getFormatted_discount());
        orderInvFee.setText("+" + order.getFormatted_invoice_fee());
        orderIntegralFee.setText("-" + order.getFormatted_integral_fee());
        orderBonusFee.setText("-" + order.getFormatted_bonus_fee());
        //设置合计金额
        if (orderType == OrderType.AWAIT_PAY) {
            // Unpaid is judged by the intent's orderType, not by the loaded order's status.
            realPayName.setText(R.string.total_with);
            orderTotalFee.setText(order.getFormatted_order_amount());
        } else {//订单金额为零时，按余额支付和已付金额显示
            // A null or non-numeric order_amount throws here. When the amount is zero, the total
            // shows what was paid: paid_fee if surplus_fee is zero, surplus_fee if paid_fee is
            // zero, otherwise their sum. Example: surplus 12.50 plus paid 7.25 shows the currency
            // symbol followed by 19.75.
            if (Float.parseFloat(order.getOrder_amount()) != 0) {
                realPayName.setText(R.string.total_with);
                orderTotalFee.setText(order.getFormatted_order_amount());
            } else {
                realPayName.setText(R.string.total_with);
                if (Double.parseDouble(order.getSurplus_fee()) == 0) {
                    orderTotalFee.setText(order.getFormatted_paid_fee());
                } else if (Double.parseDouble(order.getPaid_fee()) == 0) {
                    orderTotalFee.setText(order.getFormatted_surplus_fee());
                } else {
                    // %.2f rounds the sum to two decimals using the default locale.
                    String total = String.format("%.2f",
                            Double.parseDouble(order.getSurplus_fee()) + Double.parseDouble(order.getPaid_fee()));
                    String formattedTotalPrice = CurrencySymbol.getSymbol(this) + total;
                    orderTotalFee.setText(formattedTotalPrice);
                }
            }
        }

        orderPaymentName.setText(order.getPay_name());

        //期望时间的显示
        if (TextUtils.isEmpty(order.getExpect_shipping_time())) {
            // Only the row's visibility depends on the value; the text below is set in either
            // case.
            llOrderExpectTime.setVisibility(View.GONE);
        } else {
            llOrderExpectTime.setVisibility(View.VISIBLE);
        }

        orderExpectTime.setText(order.getExpect_shipping_time());
        orderShippingName.setText(order.getShipping_name());

        //发票信息
        if (!TextUtils.isEmpty(order.getInv_title_type())) {
            // Only the exact value enterprise shows the payee name; any other non-empty type is
            // shown as personal.
            if (order.getInv_title_type().equals("enterprise")) {
                orderInvTitle.setText(order.getInvoice_payee());
            } else {
                orderInvTitle.setText(AppResources.getString(R.string.sk_orderdetail_invoice_type_personal));
            }
        } else {
            orderInvTitle.setText(AppResources.getString(R.string.no));
        }

        if (!TextUtils.isEmpty(order.getInv_tax_no())) {
            orderInvTaxNo.setText(order.getInv_tax_no());
        } else {
            orderInvTaxNo.setText(AppResources.getString(R.string.no));
        }

        orderNumber.setText(order.getOrder_sn());
        orderFrom.setText(order.getOrder_origin());

        orderCreateTime.setText(order.getCreate_time());
        orderPayTime.setText(order.getFormated_pay_time());

        showGoods(order.getGoodslist());

        // Scrolls back to the top after each fill, including reloads from onRestore.
        orderdetailSc.smoothScrollTo(0, 0);
    }

    private void showGoods(ArrayList<ORDER_GOODS> goods) {
        // The adapter is built once with the first list. Later calls hand it the new list from
        // the reload and notify it.
        if (goodsAdapter == null) {
            goodsAdapter = new OrderGoodsAdapter3(this, goods);
            orderGoodsListview.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.setGoods(goods);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void cancelOrder(String orderId) {
        Intent it = new Intent(this, CloseOrderActivity.class);
        it.putExtra("order_id", orderId);
        // Started with requestCodeRefresh, so a successful close reloads this order rather than
        // finishing the screen.
        startActivityForResult(it, requestCodeRefresh);
    }

    @Override
    public void showLoading() {
        // Builds a new dialog on each tap from the presenter's current order, passing this
        // activity.
        OrderDialog d = new OrderDialog(this, orderPresenter.getOrder());
        d.show();
    }

    @Override
    public void changeAddress(String orderId, ADDRESS address) {
        Intent it = new Intent(this, CustomerAddressListActivity.class);
        it.putExtra("order_id", orderId);
        it.putExtra("address", address);
        startActivityForResult(it, requestCodeRefresh);
    }

    @Override
    public void changeFee(String orderId, String freight) {
        Intent it = new Intent(this, ChangePriceActivity.class);
        it.putExtra("order_id", orderId);
        // freight is not forwarded; the price screen receives only the order id.
        startActivityForResult(it, requestCodeRefresh);
    }

    @Override
    public void onTrash(String orderId) {
        Intent it = new Intent(this, ActionListActivity.class);
        it.putExtra("order_id", orderId);
        // Started without a result, so returning from it does not reload the order.
        startActivity(it);
    }

    @Override
    public void onRestore(String orderId) {
        // Requests the same order again through the presenter, the same path onCreate uses.
        orderPresenter.requestOrder(orderId);
    }

    @Override
    public void shipOrder(String orderId) {
        Intent it = new Intent(this, SendGoodsActivity.class);
        it.putExtra("order_id", orderId);
        startActivityForResult(it, requestCodeSendGoods);
    }

    @Override
    public void onFailure(final String phone) {
        // An empty or null phone does nothing. Otherwise CALL_PHONE is requested with the
        // permission_call_phone text, and only a grant opens a TelephoneDialog for that number; a
        // denial is ignored.
        if (!TextUtils.isEmpty(phone)) {
            String fail = AppResources.getString(R.string.permission_call_phone);
            requestPermissions(fail, new ResultCallback() {
                @Override
                public void onPermissionGranted() {
                    new TelephoneDialog(OrderDetailActivity.this, phone).show();
                }

                @Override
                public void onPermissionDenied() {

                }
            }, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onComplete(String userId, String orderId) {
        Intent it = new Intent(this, UserInfoActivity.class);
        it.putExtra("user_id", userId);
        it.putExtra("order_id", orderId);
        startActivity(it);
    }

    @Override
    public void payOrder(String orderId) {
        Intent it = new Intent(this, SurePayActivity.class);
        it.putExtra("order_id", orderId);
        startActivityForResult(it, requestCodePay);
    }

    @Override
    public void dispatchOrder(String orderId) {
        Intent it = new Intent(this, DispatchOrdersActivity.class);
        it.putExtra("order_id", orderId);
        startActivityForResult(it, requestCodeRefresh);
    }

    @Override
    public void cancelDispatch(final String orderId) {
        // The listener is replaced on every call and checks the URL so it reacts only to the
        // cancel-grab response. On success it reloads the order and marks RESULT_OK for the
        // caller; on failure it shows the server's error text.
        operateHelper.setListener(new PromotionListener() {

            @Override
            public void onPromotionResult(String urlString, String result, ApiResult apiResult) {
                if ("admin/order/operate/cancelgrab".equals(urlString)) {
                    if (apiResult.getSucceed() == 1) {
                        showToast(R.string.sk_orderlist_more_cancel_dispatch_succeed);
                        onRestore(orderId);
                        setResult(RESULT_OK);
                    } else {
                        showToast(apiResult.getErrorDesc());
                    }
                }
            }

        });
        operateHelper.cancelGrab(orderId);
    }

    @Override
    public void showExpress(String orderId) {
        // Started without a result; this class reads nothing back from the logistics screen.
        Intent it = new Intent(this, ExpressInfoActivity.class);
        it.putExtra("order_id", orderId);
        startActivity(it);
    }
}
