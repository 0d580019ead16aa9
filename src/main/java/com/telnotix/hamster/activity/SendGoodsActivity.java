/*
 * Runs the screen where the user ships an order's goods: it loads the consignee, courier and goods
 * through an OrderShipping presenter, lets the user choose goods, a courier and a tracking number,
 * then sends the delivery request. onCreate binds the views and asks for the shipping detail, and
 * the answer arrives in onPromotionResult, which fills the views and the goods list shared with
 * SendGoodsAdapter. onClick and the adapter's check listener keep selectedCount in step with each
 * item's selected flag, and onActivityResult takes the results of the address, courier and scanner
 * screens it starts. After a successful delivery the activity either returns a result and finishes
 * or reloads the detail for another shipment.
 */
package com.telnotix.hamster.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog.TelephoneDialog;
import app.presenter.OrderShipping;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyListView;
import com.telnotix.component.view.SendGoodsDialog;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.permission.PermissionBaseActivity;
import com.telnotix.hamster.adapter.SendGoodsAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.SEND_GOODS;
import com.telnotix.hamster.order.expressinfo.ExpressInfoActivity;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货页面
 */
public class SendGoodsActivity extends PermissionBaseActivity implements PromotionListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and must not be touched before it
     * runs.
     */
    @BindView(R.id.send_goods_topview)
    TelnoTixTopView sendGoodsTopview;
    @BindView(R.id.tv_consignee_name)
    TextView tvConsigneeName;
    @BindView(R.id.tv_consignee_phone)
    TextView tvConsigneePhone;
    @BindView(R.id.tv_consignee_address)
    TextView tvConsigneeAddress;
    @BindView(R.id.ll_contact_customer)
    LinearLayout llContactCustomer;
    @BindView(R.id.ll_edit_address)
    LinearLayout llEditAddress;
    @BindView(R.id.tv_send_by_logistic)
    TextView tvSendByLogistic;
    @BindView(R.id.tv_send_by_not_logistic)
    TextView tvSendByNotLogistic;
    @BindView(R.id.tv_choose_shippment)
    TextView tvChooseShippment;
    @BindView(R.id.ll_choose_shippment)
    LinearLayout llChooseShippment;
    @BindView(R.id.et_shippment_num)
    EditText etShippmentNum;
    @BindView(R.id.iv_scan_shippment_num)
    ImageView ivScanShippmentNum;
    @BindView(R.id.ll_send_by_logistic)
    LinearLayout llSendByLogistic;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R.id.tv_selected_num)
    TextView tvSelectedNum;
    @BindView(R.id.tv_send_sure)
    TextView tvSendSure;
    @BindView(R.id.ll_consignee)
    LinearLayout llConsignee;
    @BindView(R.id.order_goods_listview)
    MyListView orderGoodsListview;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.order_create_time)
    TextView orderCreateTime;
    @BindView(R.id.order_pay_time)
    TextView orderPayTime;
    @BindView(R.id.tv_sended_order_num)
    TextView tvSendedOrderNum;
    @BindView(R.id.ll_sended_order)
    LinearLayout llSendedOrder;

    /**
     * Issues both requests and keeps the last shipping detail in sendDetail; every answer comes
     * back through onPromotionResult because this activity registers itself as listener.
     */
    private OrderShipping presenter;
    /**
     * Read from the "order_id" extra; it is sent with every request and passed on to every screen
     * this activity starts.
     */
    private String orderId;

    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled in
     * place and notifyDataSetChanged is enough to redraw it.
     */
    private ArrayList<SEND_GOODS> goodsList = new ArrayList<>();

    private SendGoodsAdapter adapter;

    /**
     * Kept in a field so the OK button's listener can reach the dialog it belongs to and dismiss
     * it.
     */
    private ConfirmDialog noticeDialog;

    private String consigneeMobile;//联系客户电话

    /**
     * Comes from the shipping detail or from the courier list screen (request 102); sending by
     * courier is refused while it is empty.
     */
    private String shippingId;//已选快递信息的id

    /**
     * Must equal the number of goodsList items whose selected flag is true, so it stays between 0
     * and goodsList.size().
     */
    private int selectedCount = 0;//已经选中货物的个数

    /**
     * Filled by plain String.replace of "%s" rather than String.format, so only the literal "%s"
     * is substituted.
     */
    private String selectedNumFormat;

    /**
     * Set just before a delivery request when not every item is selected, and read when that
     * request's answer arrives.
     */
    private boolean partialDelivery;//是否部分发货

    /**
     * Request codes 101, 102 and 103 match the startActivityForResult calls in onClick; cancelled
     * results and a null Intent leave everything as it was.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {//选择/编辑地址
            if (resultCode == Activity.RESULT_OK) {
                // The new address lives on the server side, so the whole detail is reloaded rather
                // than patched locally.
                presenter.requestShippingDetail(orderId);
            }
        } else if (requestCode == 102) {//选择快递信息
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    shippingId = data.getStringExtra("shipping_id");
                    String shipingName = data.getStringExtra("shipping_name");

                    tvChooseShippment.setText(shipingName);
                }
            }
        } else if (requestCode == 103) {//扫描快递单号
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String shipingNum = data.getStringExtra("shipping_num");
                    etShippmentNum.setText(shipingNum);
                    Editable etext = etShippmentNum.getText();
                    // Puts the cursor after the scanned number so further typing appends to it.
                    if (etext.length() > 0) Selection.setSelection(etext, etext.length());
                }
            }
        }
    }

    @OnClick({R.id.iv_scan_shippment_num, R.id.ll_edit_address, R.id.ll_sended_order, R.id.ll_select_all,R.id.tv_send_sure,
            R.id  .ll_contact_customer, R.id.ll_choose_shippment, R.id.tv_send_by_logistic, R.id.tv_send_by_not_logistic})
    public void onClick(View view) {
        // One handler for all nine ids listed in @OnClick, picked apart by view id.
        switch (view.getId()) {
            case R.id.ll_sended_order://查看已发快递
                Intent intent = new Intent(this, ExpressInfoActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
                break;
            case R.id.ll_contact_customer://联系客户
                // With no phone number in the loaded detail the tap does nothing.
                if (!TextUtils.isEmpty(consigneeMobile)) {

                    // The call dialog opens only after CALL_PHONE is granted; a denial is silently
                    // ignored.
                    requestPermissions(ResourceUtil.getString(R.string.permission_call_phone), new ResultCallback() {
                        @Override
                        public void onPermissionGranted() {
                            new TelephoneDialog(SendGoodsActivity.this, consigneeMobile).show();
                        }

                        @Override
                        public void onPermissionDenied() {
                        }
                    }, Manifest.permission.CALL_PHONE);

                }
                break;
            case R.id.ll_edit_address://编辑/选择地址
                Intent intent0 = new Intent(this, CustomerAddressListActivity.class);
                intent0.putExtra("order_id", orderId);
                // Hands over the currently loaded consignee detail, so the shipping detail must
                // have arrived before this tap.
                intent0.putExtra("address", presenter.sendDetail.getConsignee_detail());
                startActivityForResult(intent0, 101);
                break;
            case R.id.ll_choose_shippment:
                Intent intent1 = new Intent(this, ShippingListActivity.class);
                intent1.putExtra("order_id", orderId);
                // Passes the current courier id along, which is null or empty until one is known.
                intent1.putExtra("shipping_id", shippingId);
                startActivityForResult(intent1, 102);
                break;
            case R.id.tv_send_by_logistic://通过快递发货
                // The visibility of llSendByLogistic is the only record of the delivery mode; the
                // guard makes a tap on the already active tab a no-op.
                if (llSendByLogistic.getVisibility() == View.GONE) {
                    tvSendByLogistic.setBackgroundResource(R.drawable.shape_sendgoods_top_left_public);
                    tvSendByLogistic.setTextColor(ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));
                    tvSendByNotLogistic.setBackgroundResource(R.drawable.shape_sendgoods_top_right_white);
                    tvSendByNotLogistic.setTextColor(ResourceUtil.getColor(R.color.bg_theme_color));
                    llSendByLogistic.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_send_by_not_logistic://不通过快递发货
                if (llSendByLogistic.getVisibility() == View.VISIBLE) {
                    tvSendByLogistic.setBackgroundResource(R.drawable.shape_sendgoods_top_left_white);
                    tvSendByLogistic.setTextColor(ResourceUtil.getColor(R.color.bg_theme_color));
                    tvSendByNotLogistic.setBackgroundResource(R.drawable.shape_sendgoods_top_right_public);
                    tvSendByNotLogistic.setTextColor(ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));
                    llSendByLogistic.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_select_all:
                // Acts as a toggle: when every item is selected, all are cleared, otherwise all
                // are selected. With an empty list both counts are 0, so it takes the clearing
                // branch.
                if (selectedCount == goodsList.size()) {
                    ivSelectAll.setImageResource(R.drawable.goods_cb_unchecked);
                    for (int i = 0; i < goodsList.size(); i ++) {
                        goodsList.get(i).setSelected(false);
                    }
                    selectedCount = 0;
                    tvSelectedNum.setText(selectedNumFormat.replace("%s" , selectedCount + ""));
                } else {
                    ivSelectAll.setImageResource(R.drawable.goods_cb_checked);
                    for (int i = 0; i < goodsList.size(); i ++) {
                        goodsList.get(i).setSelected(true);
                    }
                    selectedCount = goodsList.size();
                    tvSelectedNum.setText(selectedNumFormat.replace("%s" , selectedCount + ""));
                }
                // The adapter draws each row from the items' selected flags, so it must be told
                // after they change.
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_scan_shippment_num://扫描快递单号
                // The scanner opens only after CAMERA is granted, and its number comes back
                // through request 103.
                PermissionBaseActivity.ResultCallback callback = new PermissionBaseActivity.ResultCallback() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent0 = new Intent(SendGoodsActivity.this, TelnoTixMyCaptureActivity.class);
                        startActivityForResult(intent0, 103);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                };
                requestPermissions(ResourceUtil.getString(R.string.permission_camera), callback, Manifest.permission.CAMERA);
                break;
            case R.id.tv_send_sure://确定发货
                String num = etShippmentNum.getText().toString();
                // Courier and tracking number are required only in courier mode; in the other mode
                // both may be empty.
                if ((TextUtils.isEmpty(shippingId) || TextUtils.isEmpty(num))
                        && llSendByLogistic.getVisibility() == View.VISIBLE) {
                    noticeDialog = new ConfirmDialog(this, "",  ResourceUtil.getString(R.string.sk_orderdeal_shippment_null));
                    noticeDialog.titleText.setVisibility(View.GONE);
                    noticeDialog.buttonDivider.setVisibility(View.GONE);
                    noticeDialog.cancelButton.setVisibility(View.GONE);
                    noticeDialog.okButton.setText(ResourceUtil.getString(R.string.sk_orderdeal_ok));
                    noticeDialog.okButton.setTextColor(ResourceUtil.getColor(R.color.actionsheet_blue));
                    noticeDialog.okButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            noticeDialog.dismiss();
                        }
                    });
                    noticeDialog.show();
                    break;
                }
                // Reached only after the courier check passes; at least one item must be selected
                // before any request is sent.
                if (selectedCount == 0) {
                    noticeDialog = new ConfirmDialog(this, "",  ResourceUtil.getString(R.string.sk_orderdeal_send_goods_null));
                    noticeDialog.titleText.setVisibility(View.GONE);
                    noticeDialog.buttonDivider.setVisibility(View.GONE);
                    noticeDialog.cancelButton.setVisibility(View.GONE);
                    noticeDialog.okButton.setText(ResourceUtil.getString(R.string.sk_orderdeal_ok));
                    noticeDialog.okButton.setTextColor(ResourceUtil.getColor(R.color.actionsheet_blue));
                    noticeDialog.okButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            noticeDialog.dismiss();
                        }
                    });
                    noticeDialog.show();
                    break;
                }


                // Builds a JSON object mapping each selected item's rec_id to its goods_number as
                // strings; for selected items with rec_id 5 and quantity 2 and rec_id 7 and
                // quantity 1 the text is {"5":"2","7":"1"}.
                StringBuffer sb = new StringBuffer();
                sb.append("{");
                boolean isGoodsEmpty = true;
                for (int i = 0; i < goodsList.size(); i ++) {
                    if (goodsList.get(i).isSelected()) {
                        sb.append("\"" + goodsList.get(i).getRec_id() + "\":" + "\"" + goodsList.get(i).getGoods_number() + "\",");
                        isGoodsEmpty = false;
                    }
                }
                // Compares the count with the list size, so choosing 2 of 3 items marks the
                // delivery as partial.
                if (selectedCount != goodsList.size()) {
                    partialDelivery = true;
                }
                // Removes the trailing comma left by the last appended pair; with nothing appended
                // the "{" must stay, giving "{}".
                if (!isGoodsEmpty) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                sb.append("}");

                // If parsing fails the exception is only printed and null is passed to the
                // presenter.
                JSONObject goodsJson = null;
                try {
                    goodsJson = new JSONObject(sb.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // In the mode without courier the tracking number is sent as an empty string,
                // whatever the field holds.
                String num1 = llSendByLogistic.getVisibility() == View.GONE ? "" : num;

                // The answer arrives in onPromotionResult under "admin/order/operate/delivery".
                presenter.requestDelivery(orderId, num1, goodsJson);
                break;
        }
    }

    /**
     * The order matters: the layout is set before binding, and selectedNumFormat, the presenter
     * and the adapter all exist before the detail request whose answer uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_goods);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, ResourceUtil
                .getColor(cn.itguy.zxingportrait.R.color.white));
        orderId = getIntent().getStringExtra("order_id");
        selectedNumFormat = ResourceUtil.getString(R.string.sk_orderdeal_selected_num);
        presenter = new OrderShipping(this);
        presenter.addResponseListener(this);

        initTopView();
        initGoodsListView();

        presenter.requestShippingDetail(orderId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Toggling one row flips that item's flag and moves selectedCount by one, then syncs the
     * select-all icon and the count text.
     */
    private void initGoodsListView() {
        adapter = new SendGoodsAdapter(this, goodsList);
        orderGoodsListview.setAdapter(adapter);
        adapter.setOnGoodsCheckListener(new SendGoodsAdapter.OnGoodsCheckListener() {

            @Override
            public void onGoodsCheck(View v, int position) {
                if (goodsList.get(position).isSelected()) {
                    goodsList.get(position).setSelected(false);
                    selectedCount --;
                } else {
                    goodsList.get(position).setSelected(true);
                    selectedCount ++;
                }
                // The select-all icon is checked only when every item is selected, for example 3
                // of 3, and unchecked for 2 of 3.
                if (selectedCount == goodsList.size()) {
                    ivSelectAll.setImageResource(R.drawable.goods_cb_checked);
                } else {
                    ivSelectAll.setImageResource(R.drawable.goods_cb_unchecked);
                }
                tvSelectedNum.setText(selectedNumFormat.replace("%s" , selectedCount + ""));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initTopView() {
        super.initTopView();
        sendGoodsTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sendGoodsTopview.setTitleText(R.string.sk_orderlist_more_send);
    }

    /**
     * Both presenter requests answer here, told apart by the request name in promotionNmae.
     */
    @Override
    public void onPromotionResult(String promotionNmae, String urlStr, ApiResult result) {
       /*-----------------------------------
        *
        * 订单发货--订单发货详情
        *
        */
        if (promotionNmae.equals("admin/order/operate/shipping/detail")) {
            if (result.getSucceed() == 1) {
                tvConsigneeName.setText(presenter.sendDetail.getConsignee_detail().getConsignee());
                tvConsigneePhone.setText(presenter.sendDetail.getConsignee_detail().getMobile());
                consigneeMobile = presenter.sendDetail.getConsignee_detail().getMobile();
                // The address parts are joined with no separator between them.
                tvConsigneeAddress.setText(presenter.sendDetail.getConsignee_detail().getProvince_name()
                        + presenter.sendDetail.getConsignee_detail().getCity_name()
                        + presenter.sendDetail.getConsignee_detail().getDistrict_name()
                        + presenter.sendDetail.getConsignee_detail().getAddress());

                orderNumber.setText(presenter.sendDetail.getOrder_sn());
                orderCreateTime.setText(presenter.sendDetail.getAdd_time());
                orderPayTime.setText(presenter.sendDetail.getPay_time());
                shippingId = presenter.sendDetail.getShipping_id();
                tvChooseShippment.setText(presenter.sendDetail.getShipping_name());
                // A positive count of already delivered shipments shows the link to the courier
                // info screen; with 0 the row keeps whatever visibility it had.
                int sendedNum = presenter.sendDetail.getDeliveryed_number();
                if (sendedNum > 0) {
                    llSendedOrder.setVisibility(View.VISIBLE);
                    String sendedStr = selectedNumFormat.replace("%s", sendedNum + "");
                    // Colours the text from index 1 up to, but not including, the last character,
                    // using the same format as the selected count.
                    int len = sendedStr.length() - 1;
                    SpannableString sendedSpan = new SpannableString(sendedStr);
                    sendedSpan.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.my_red)), 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvSendedOrderNum.setText(sendedSpan);
                }

                // Refills the shared list in place so the adapter keeps pointing at it.
                goodsList.clear();
                goodsList.addAll(presenter.sendDetail.getGoodslist());
                if (goodsList.size() > 0) {
                    // Counts every loaded item as selected and shows the checked icon; the items'
                    // own selected flags are taken as they arrive in the detail.
                    selectedCount = goodsList.size();
                    tvSelectedNum.setText(selectedNumFormat.replace("%s" , selectedCount + ""));
                    if (selectedCount == goodsList.size()) {
                        ivSelectAll.setImageResource(R.drawable.goods_cb_checked);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else if (promotionNmae.equals("admin/order/operate/delivery")) {
            if (result.getSucceed() == 1) {

                // After a partial delivery the dialog offers two ways on: return to the list or
                // stay and ship the rest.
                if (partialDelivery) {
                    final SendGoodsDialog dialog = new SendGoodsDialog(SendGoodsActivity.this, "", "");
                    dialog.noLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The "no" choice returns AWAIT_SHIP so the caller knows the order
                            // still awaits shipping.
                            Intent intent = new Intent();
                            intent.putExtra("order_type", OrderType.AWAIT_SHIP);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            dialog.dismiss();
                        }
                    });
                    dialog.yesLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The "yes" choice reloads the detail, which resets the list and the
                            // count for the next shipment.
                            presenter.requestShippingDetail(orderId);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    // A full delivery returns SHIPPED and closes the screen straight away.
                    Intent intent = new Intent();
                    intent.putExtra("order_type", OrderType.SHIPPED);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

            } else {
                new CustomToast(SendGoodsActivity.this, result.getErrorDesc()).show();
            }
            // Reset after every delivery answer, success or failure, so the next request starts
            // from false.
            partialDelivery = false;
        }
    }

}
