/*
 * Lets the shopkeeper set or change the promotion price and period of one goods item taken from
 * the "goods" extra. onCreate binds views, registers on the EventBus, creates the request object
 * with this activity as its listener, and fills the form from goodsDetail, including the current
 * promotion when both dates exist. Tapping a date label opens DateActivity tagged 110 or 111; the
 * chosen date comes back through onEvent, which keeps start no later than end before writing it.
 * The preview button copies the form into fields, validates them, then updates or adds the
 * promotion, and a successful reply in onPromotionResult closes the screen with RESULT_OK.
 */
package com.telnotix.hamster.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.GoodsPromoteRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.DateActivity;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.DateUtil;
import com.telnotix.util.ImageLoaderHelper;
import com.telnotix.util.PriceUtils;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

public class GoodsPromoteActivity extends BaseActivity implements PromotionListener {

    @BindView(R.id.goodspromote_topview)
    TelnoTixTopView goodspromoteTopview;
    @BindView(R.id.iv_goods_promote)
    ImageView ivGoodsPromote;
    @BindView(R.id.tv_goods_promote_name)
    TextView tvGoodsPromoteName;
    @BindView(R.id.tv_goods_promote_price)
    TextView tvGoodsPromotePrice;
    @BindView(R.id.et_goods_promote_price)
    EditText etGoodsPromotePrice;
    @BindView(R.id.tv_goods_promote_start_date)
    TextView tvGoodsPromoteStartDate;
    @BindView(R.id.tv_goods_promote_end_date)
    TextView tvGoodsPromoteEndDate;

    /**
     * Sends the add and update requests; onCreate registers this activity as its listener, so
     * replies arrive in onPromotionResult.
     */
    private GoodsPromoteRequest promotePresenter;

    /**
     * Form snapshot taken on each preview click; these three fields are empty until then and are
     * what checkInput and the request read.
     */
    private String promotePrice;
    private String startDate;
    private String endDate;

    private GOODSDETAIL goodsDetail;

    /**
     * Checks price, then start, then end; the first empty value shows its own toast and returns
     * false, so only one message appears at a time. Date order is not checked here because onEvent
     * already refuses a bad pair.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(promotePrice)) {
            new CustomToast(this, resources.getString(R.string.sk_goods_promote_price_null)).show();
            return false;
        }

        if (TextUtils.isEmpty(startDate)) {
            new CustomToast(this, resources.getString(R.string.sk_goods_promote_start_date_null)).show();
            return false;
        }

        if (TextUtils.isEmpty(endDate)) {
            new CustomToast(this, resources.getString(R.string.sk_goods_promote_end_date_null)).show();
            return false;
        }

        return true;
    }

    private void showGoodsInfo() {
        // Reads the thumbnail through getImg(), so the goods passed in must carry an image object.
        ImageLoaderHelper.getInstance().displayImage(ivGoodsPromote, goodsDetail.getImg().getThumb());
        tvGoodsPromoteName.setText(goodsDetail.getName());
        tvGoodsPromotePrice.setText(goodsDetail.getShop_price());
    }

    private void showPromoteInfo() {
        // Runs only when both promotion dates are present, so minute never sees a null date here.
        etGoodsPromotePrice.setText(goodsDetail.getPromote_price());
        tvGoodsPromoteStartDate.setText(minute(goodsDetail.getPromote_start_date()));
        tvGoodsPromoteEndDate.setText(minute(goodsDetail.getPromote_end_date()));
    }

    /** The date as the form shows it and the date sheet reads it (yyyy-MM-dd HH:mm), without seconds. */
    private static String minute(String dateTime) {
        // For example a 19-character value ending in seconds becomes its first 16 characters; a
        // value of 16 characters or fewer is returned unchanged.
        return dateTime.length() > 16 ? dateTime.substring(0, 16) : dateTime;
    }

    @Override
    public void onPromotionResult(String requestCode, String code, ApiResult result) {
        // Only the add and update replies are handled; any other request code is ignored.
        switch (requestCode) {
            case "admin/goods/promote/add":
            case "admin/goods/promote/update":
                // A succeed value of 1 counts as success; anything else shows the server's error
                // text and keeps the form open for another try.
                if (result.getSucceed() == 1) {
                    new CustomToast(GoodsPromoteActivity.this, R.string.sk_goods_promote_set_success).show();
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    new CustomToast(GoodsPromoteActivity.this, result.getErrorDesc()).show();
                }
                break;
        }
    }

    @Override
    public void initData() {
        // goodsDetail is read from the serializable "goods" extra; showGoodsInfo and the
        // add-or-update choice both depend on it being set before onCreate reaches them.
        goodsDetail = (GOODSDETAIL) getIntent().getSerializableExtra("goods");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        goodspromoteTopview.setLeftType(3);
        goodspromoteTopview.setLeftText(R.string.sk_goods_promote_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goodspromoteTopview.setTitleText(R.string.sk_goods_promote);
    }

    @OnClick({R.id.tv_goods_promote_start_date, R.id.tv_goods_promote_end_date, R.id.btn_goods_basicinfo_preview})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goods_basicinfo_preview:
                // The currency sign is stripped so that only the number goes into the request.
                promotePrice = PriceUtils.stripCurrency(etGoodsPromotePrice.getText().toString());
                startDate = tvGoodsPromoteStartDate.getText().toString();
                endDate = tvGoodsPromoteEndDate.getText().toString();

                if (checkInput()) {
                    // An existing promotion period means the promotion is updated rather than added
                    if (!TextUtils.isEmpty(goodsDetail.getPromote_start_date()) && !TextUtils.isEmpty(goodsDetail.getPromote_end_date())) {
                        promotePresenter.updatePromotion(goodsDetail.getGoods_id(), promotePrice, startDate, endDate);
                    } else {
                        promotePresenter.addPromotion(goodsDetail.getGoods_id(), promotePrice, startDate, endDate);
                    }
                }
                break;
            case R.id.tv_goods_promote_start_date:
                Intent intent = new Intent(GoodsPromoteActivity.this, DateActivity.class);
                intent.putExtra("date", tvGoodsPromoteStartDate.getText().toString());
                // The code is echoed back as the MessageEvent2 code, and onEvent uses it to tell
                // which label the picked date belongs to.
                intent.putExtra("code",110);
                startActivity(intent);
                overridePendingTransition(R.anim.push_share_in,R.anim.push_buttom_out);
                break;
            case R.id.tv_goods_promote_end_date:
                Intent intent1 = new Intent(GoodsPromoteActivity.this, DateActivity.class);
                intent1.putExtra("date", tvGoodsPromoteEndDate.getText().toString());
                intent1.putExtra("code",111);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_share_in,R.anim.push_buttom_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_promote);
        // Views must be bound before initTopView, which uses goodspromoteTopview.
        ButterKnife.bind(this);

        // Registration lets onEvent receive the date DateActivity posts; onDestroy removes it.
        EventBus.getDefault().register(this);

        initTopView();
        promotePresenter = new GoodsPromoteRequest(this);
        // The listener is added before any request can be sent, so no reply is lost.
        promotePresenter.addResponseListener(this);

        showGoodsInfo();

        // Uses the same both-dates test as onClick, so the form shows existing values exactly when
        // the button will update rather than add.
        if (!TextUtils.isEmpty(goodsDetail.getPromote_start_date()) && !TextUtils.isEmpty(goodsDetail.getPromote_end_date())) {
            showPromoteInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A compareDate result of 1 for (new start, current end) or (current start, new end) rejects
     * the pick with a centred toast and leaves the label unchanged. Any other result, or an empty
     * opposite label, accepts it.
     */
    public void onEvent(MessageEvent2 event) {
        if (110 == event.getCode()) {
            if (!TextUtils.isEmpty(tvGoodsPromoteEndDate.getText().toString())) {
                if (DateUtil.compareDate(event.getMessage(), tvGoodsPromoteEndDate.getText().toString()) == 1) {
                    CustomToast customToast = new CustomToast(this, resources.getString(R.string.wrong_sdate));
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.setDuration(200);
                    customToast.show();
                } else {
                    tvGoodsPromoteStartDate.setText(event.getMessage());
                }
            } else {
                // With no end date yet there is nothing to compare, so the start is taken as
                // given.
                tvGoodsPromoteStartDate.setText(event.getMessage());
            }
        } else if (111 == event.getCode()) {
            if (!TextUtils.isEmpty(tvGoodsPromoteStartDate.getText().toString())) {
                // The arguments are in (start, end) order here, the same order as for a new start
                // above.
                if (DateUtil.compareDate(tvGoodsPromoteStartDate.getText().toString(), event.getMessage()) == 1) {
                    CustomToast customToast = new CustomToast(this, resources.getString(R.string.wrong_edate));
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.setDuration(200);
                    customToast.show();
                } else {
                    tvGoodsPromoteEndDate.setText(event.getMessage());
                }
            } else {
                tvGoodsPromoteEndDate.setText(event.getMessage());
            }
        }
    }
}
