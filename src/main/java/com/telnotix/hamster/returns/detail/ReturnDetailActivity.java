/*
 * Shows one return or service request for an order, along with its status, consignee, remark,
 * payment, invoice, order and goods details. onCreate inflates and binds the layout, creates the
 * presenter and asks it to load returnId, which readIntentExtras takes from the launching Intent.
 * The loaded detail comes back through bindDetail, which fills every section. The top-right button
 * opens an action dialog built from the presenter's cached detail, and the dialog-listener methods
 * either start follow-up screens or ask the presenter to agree or receive. Screens started for a
 * result reload the detail on RESULT_OK and pass RESULT_OK on to whoever started this screen.
 */
package com.telnotix.hamster.returns.detail;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.FullScreenViewPagerActivity;
import com.telnotix.hamster.activity.permission.PermissionBaseActivity;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.hamster.returns.actionlist.ActionListActivity;
import com.telnotix.hamster.returns.finished.ConfirmComplateActivity;
import com.telnotix.hamster.returns.payback.PayBackActivity;
import com.telnotix.hamster.userinfo.UserInfoActivity;
import com.telnotix.util.ImageLoadAdapterListener;
import com.telnotix.util.ScreenUtil;
import com.telnotix.util.StatusBarUtil;
import app.dialog.TelephoneDialog;
import app.order.dialog.OrderReturnDialog;
import app.order.dialog.ReturnDialogListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ReturnDetailActivity extends PermissionBaseActivity implements ReturnDetailView, View.OnClickListener, ReturnDialogListener {
    /**
     * Created in onCreate after the views are bound; onDestroy and the top bar's right button both
     * dereference it.
     */
    private ReturnDetailPresenter presenter;

    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_theme)
    TextView tvTheme;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.returndetail_topview)
    TelnoTixTopView returndetailTopview;
    @BindView(R.id.order_remark_ll)
    LinearLayout order_remark_ll;
    @BindView(R.id.image_ll)
    LinearLayout imageLl;
    @BindView(R.id.return_image_ll)
    LinearLayout returnImageLl;
    @BindView(R.id.order_status_image)
    ImageView orderStatusImage;
    @BindView(R.id.order_status_text)
    TextView orderStatusText;
    @BindView(R.id.return_reason)
    TextView returnReason;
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
    @BindView(R.id.order_remark)
    TextView orderRemark;
    @BindView(R.id.order_goods_total_fee)
    TextView orderGoodsTotalFee;
    @BindView(R.id.order_shipping_fee)
    TextView orderShippingFee;
    @BindView(R.id.order_inv_fee)
    TextView orderInvFee;
    @BindView(R.id.order_intenger_fee)
    TextView orderIntengerFee;
    @BindView(R.id.order_bonus_fee)
    TextView orderBonusFee;
    @BindView(R.id.order_total_fee)
    TextView orderTotalFee;
    @BindView(R.id.order_payment_name)
    TextView orderPaymentName;
    @BindView(R.id.order_shipping_name)
    TextView orderShippingName;
    @BindView(R.id.order_inv_status)
    TextView orderInvStatus;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.order_from)
    TextView orderFrom;
    @BindView(R.id.order_create_time)
    TextView orderCreateTime;
    @BindView(R.id.order_apply_time)
    TextView orderPayTime;
    @BindView(R.id.order_description_ll)
    LinearLayout order_description_ll;

    /**
     * Read from the "order_type" extra and null when that extra is absent; initTopView skips the
     * title in that case.
     */
    private OrderType orderType;
    /**
     * The same id is used for the first load, for reloads after a result, and as the extra passed
     * to ConfirmComplateActivity and PayBackActivity.
     */
    private String returnId;
    private String returnStatus;

    /**
     * The annotation covers ImageView.setCropToPadding, which is an API 16 (Jelly Bean) call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showReturnImages(final ArrayList<String> pictures) {
        // Clearing first lets a reload replace the thumbnails instead of appending a second set.
        imageLl.removeAllViews();
        // A null or empty list hides the whole return-image section.
        if (pictures != null && pictures.size() > 0) {
            returnImageLl.setVisibility(View.VISIBLE);
            int paddding = ScreenUtil.dpToPx(this, 5);
            imageLl.setPadding(paddding, paddding, paddding, paddding);
            for (int i = 0; i < pictures.size(); i++) {
                // Each click listener captures its own index, so tapping the third thumbnail opens
                // the viewer at position 2.
                final int position = i;
                ImageView imageView = new ImageView(this);
                imageView.setCropToPadding(true);
                // The 60dp taken off the screen width equals five items with 5dp margins on both
                // sides (50dp) plus the container's 5dp padding on both sides (10dp). On a 1080px
                // screen at 3x density, 60dp is 180px, so each item is (1080 - 180) / 5 = 180px,
                // and five of them fill the width.
                int itemW = (ScreenUtil.getScreenWidthPx(this) - ScreenUtil.dpToPx(this, 60)) / 5;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemW, itemW);
                params.setMargins(paddding, paddding, paddding, paddding);
                imageView.setLayoutParams(params);
                imageView.setPadding(1, 1, 1, 1);
                imageLl.addView(imageView);

                ImageLoader.getInstance().displayImage(pictures.get(i), imageView, new ImageLoadAdapterListener(ReturnDetailActivity.this, ImageLoadAdapterListener.ImageShapeType.SQUARE));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReturnDetailActivity.this, FullScreenViewPagerActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("size", pictures.size());
                        // The whole list is sent along with its size and the tapped position.
                        // ArrayList is Serializable, so it can go into the Intent.
                        intent.putExtra("pictures", pictures);
                        startActivity(intent);
                        // This is called right after startActivity, so the scale-in animation
                        // replaces the default transition for this launch.
                        overridePendingTransition(R.anim.my_scale_action, R.anim.nothing_action);
                    }
                });
            }
        } else {
            returnImageLl.setVisibility(View.GONE);
        }

    }


    /**
     * Reads the keys "return_id", "order_type" and "return_status"; each value is null if the
     * caller did not supply it.
     */
    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        returnId = intent.getStringExtra("return_id");
        orderType = (OrderType) intent.getSerializableExtra("order_type");
        returnStatus = intent.getStringExtra("return_status");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initTopView() {
        super.initTopView();
        returndetailTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title is set only for RETURN and SERVICE; any other type leaves the title text
        // unset.
        returndetailTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        if (orderType != null) {
            switch (orderType) {
                case RETURN:
                    // Only the first "%s" in the some_order string is replaced with the type's own
                    // label string.
                    String returnStr = resources.getString(R.string.some_order).replaceFirst("%s", resources.getString(OrderType.RETURN.getTypeStr()));
                    returndetailTopview.setTitleText(returnStr);
                    break;
                case SERVICE:
                    String serviceStr = resources.getString(R.string.some_order).replaceFirst("%s", resources.getString(OrderType.SERVICE.getTypeStr()));
                    returndetailTopview.setTitleText(serviceStr);
                    break;
            }
        }
        returndetailTopview.setRightImage(R.drawable.shape_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getOrder returns the model's cached detail, which is null until a load has
                // succeeded, so the dialog cannot open before then.
                if (presenter.getOrder() != null) {
                    showActionDialog();
                } else {
                    showTab(R.string.no_this_order_info);
                }
            }
        });
    }

    /**
     * Opens the action list for the id supplied by the dialog, not for this screen's returnId.
     */
    @Override
    public void onTrash(String return_id) {
        Intent intent = new Intent(ReturnDetailActivity.this, ActionListActivity.class);
        intent.putExtra("return_id", return_id);
        startActivity(intent);
    }

    /**
     * Reloads through the presenter, which shows the no-order message and does nothing else if the
     * id is empty.
     */
    @Override
    public void onRestore(String return_id) {
        presenter.loadDetail(return_id);
    }

    /**
     * Uses request code 1, so a RESULT_OK from the confirm screen triggers the reload in
     * onActivityResult.
     */
    @Override
    public void onShipReturn(String donorId) {
        Intent intent = new Intent(this, ConfirmComplateActivity.class);
        intent.putExtra("return_id", returnId);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onFailure(final String phone) {
        // With no phone number there is nothing to call, so no permission prompt is shown; if
        // permission is denied, nothing happens.
        if (TextUtils.isEmpty(phone)) return;
        requestPermissions(resources.getString(R.string.permission_call_phone), new ResultCallback() {
            @Override
            public void onPermissionGranted() {
                new TelephoneDialog(ReturnDetailActivity.this, phone).show();
            }

            @Override
            public void onPermissionDenied() {

            }
        }, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onServiceReturn(String donorId) {
        Intent intent = new Intent(this, ConfirmComplateActivity.class);
        intent.putExtra("return_id", returnId);
        startActivityForResult(intent, 1);
    }

    /**
     * requestCode is not checked: any child that returns RESULT_OK causes a reload of returnId and
     * marks this screen's own result as RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onRestore(returnId);
            setResult(RESULT_OK);
        }
    }

    /**
     * initViews must come before the presenter and the load, since binding the fields and the top
     * bar comes first; loadDetail then uses whatever returnId holds at this point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(this);
        presenter = new ReturnDetailPresenterImpl(this, this);
        presenter.loadDetail(returnId);
    }

    @Override
    protected void onDestroy() {
        // The model is released before the base class tears down the activity.
        presenter.releaseResources();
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
     * getConsigneeDetail, getOrder and getGoods are dereferenced without checks, so each must be
     * non-null in the detail passed in.
     */
    @Override
    public void bindDetail(final RETURN_DETAIL detail) {

        //订单状态标题
        orderStatusImage.setImageResource(orderType.getTypeIcon());

        orderStatusText.setText(detail.getLabel_return_status());
        // The reason label is shown in parentheses; a label "Damaged" displays as "(Damaged)".
        String reason = "(" + detail.getLabel_return_reason() + ")";
        returnReason.setText(reason);

        //收货人信息
        tvConsigneeName.setText(detail.getConsigneeDetail().getConsignee());
        tvConsigneePhone.setText(detail.getConsigneeDetail().getMobile());
        // Province, city, district and street address are joined with no separator between them.
        String address = detail.getConsigneeDetail().getProvince_name() + detail.getConsigneeDetail().getCity_name() + detail.getConsigneeDetail().getDistrict_name() + detail.getConsigneeDetail().getAddress();
        tvConsigneeAddress.setText(address);
        consigneePhone.setText(detail.getConsigneeDetail().getMobile());

        //留言信息
        if (TextUtils.isEmpty(detail.getReturn_description())) {
            order_remark_ll.setVisibility(View.GONE);
        } else {
            order_remark_ll.setVisibility(View.VISIBLE);
            orderRemark.setText(detail.getReturn_description());
        }

        //支付、配送及发票信息
        orderPaymentName.setText(detail.getOrder().getPayName());
        orderShippingName.setText(detail.getOrder().getShippingName());
        // The payee and content are concatenated, and the not_need_inv text is used only when the
        // joined string is empty. A null part becomes "null" in Java concatenation, so the
        // fallback needs both parts to be empty strings.
        String orderInv_status = detail.getOrder().getInvPayee() + detail.getOrder().getInvContent();
        if (TextUtils.isEmpty(orderInv_status)) {
            orderInv_status = resources.getString(R.string.not_need_inv);
        }
        orderInvStatus.setText(orderInv_status);

        //订单基本信息
        orderNumber.setText(detail.getOrder().getOrderSn());
        orderFrom.setText(detail.getOrder().getOrderFrom());
        orderCreateTime.setText(detail.getOrder().getCreateTime());
        orderPayTime.setText(detail.getApply_time());

        //order item info
        tvName.setText(detail.getGoods().getName());
        // The quantity is prefixed with "x", so 3 items show as "x3".
        tvNum.setText("x" + detail.getGoods().getNumber());
        tvAccount.setText(detail.getGoods().getPrice());
        ImageLoader.getInstance().displayImage(detail.getGoods().getImg().getUrl(), ivOrder, new ImageLoadAdapterListener(ReturnDetailActivity.this, ImageLoadAdapterListener.ImageShapeType.SQUARE));
        showReturnImages(detail.getReturn_images());

        //订单详细描述
        if (detail.getReturn_images() == null || detail.getReturn_images().size() == 0) {
            if (TextUtils.isEmpty(detail.getReturn_description())) {
                order_description_ll.setVisibility(View.GONE);
            } else {
                order_description_ll.setVisibility(View.VISIBLE);
            }
        } else {
            order_description_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the user info screen with donorId under "user_id" and userId under "order_id".
     */
    @Override
    public void onComplete(String donorId, String userId) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", donorId);
        intent.putExtra("order_id", userId);
        startActivity(intent);
    }

    /**
     * Started for a result with request code 1, so a successful pay-back leads to a reload through
     * onActivityResult.
     */
    @Override
    public void onPayBack(String donorId, boolean isLast) {
        Intent intent = new Intent(ReturnDetailActivity.this, PayBackActivity.class);
        intent.putExtra("return_id", returnId);
        startActivityForResult(intent, 1);
    }

    /**
     * RESULT_OK is set as soon as the request is sent, before the server replies; the presenter
     * reloads the detail only if the agree call succeeds.
     */
    @Override
    public void onAgreeApply(String donorId) {
        presenter.agreeReturn(donorId);
        setResult(RESULT_OK);
    }

    @Override
    public void onAcceptReturn(String donorId) {
        presenter.receiveGoods(donorId);
        setResult(RESULT_OK);
    }

    @Override
    public void showActionDialog() {
        // The dialog gets the cached detail and orderType along with this activity, which
        // implements ReturnDialogListener.
        new OrderReturnDialog(this, presenter.getOrder(), orderType).show();
    }

    /**
     * setContentView must run before ButterKnife.bind, and bind must run before initTopView,
     * because initTopView uses returndetailTopview.
     */
    public void initViews(Context context) {
        setContentView(R.layout.returndetail_act_returndetail);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        initTopView();
    }
}
