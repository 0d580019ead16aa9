/*
 * Form for adding a coupon, or for loading, editing, copying and deleting one. The promotion_type
 * extra picks the coupon type, and the TYPE extra picks adding (0) or editing (1 or 2). onCreate
 * reads the extras and initViews sets titles and listeners per type; in edit mode CouponPresenter
 * fetches the detail, which returns through onPromotionResult and fills both the member fields and
 * the widgets. Sub-screens answer through onActivityResult, keyed by request and result codes,
 * except the date picker, whose answer arrives on EventBus and is taken only for the code held in
 * dateCode. Ranges and gifts travel between screens as JSON strings that the sync methods turn
 * into lists and back, and the save button checks the fields in order before sending add or
 * update.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.CouponPresenter;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.LoadingDialog;
import com.telnotix.hamster.model.ACT;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.Goods;
import com.telnotix.hamster.model.USERRANK;
import com.telnotix.util.DateUtil;
import com.telnotix.util.LogUtils;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券添加编辑
 */
public class AddCouponActivity extends BaseActivity implements OnClickListener, PromotionListener {

    /**
     * One field serves both the exit dialog and the delete dialog. Their button listeners dismiss
     * whatever dialog the field holds, which is always the last one built.
     */
    private ConfirmDialog confirmDialog;
    /** 优惠券活动名称 **/
    private String actName;
    /** 优惠券开始时间 **/
    private String startDate;
    /** 优惠券结束时间 **/
    private String endDate;
    /** 用户等级ID **/
    private String rankId;
    /** 优惠券类型 **/
    private String promotionType;
    /** 优惠券使用范围ID **/
    private String usableRangeIds;
    /** 优惠券领取范围ID **/
    private String receiveRangeIds;
    /** 优惠券使用范围方式 **/
    private String usableRangeMode;
    /** 传入的优惠券类型 **/
    private String promotionTypeExtra;
    /** 优惠券领取最低消费金额 **/
    private String receiveMinAmount;
    /** 优惠券备注 **/
    private String remark;

    /** 页面后退(取消) */
    private ImageView backView;
    /** 标题 */
    private TextView titleView;
    /** 复制 */
    private TextView copyView;

    /** 活动名称 */
    private EditText discountNameEdit;
    /** 开始时间 */
    private TextView startTimeView;
    /** 结束时间 */
    private TextView endTimeView;
    /** 会员等级 */
    private TextView levelView;
    /** 删除提示 */
    private TextView delTipsView;
    /** 折扣设置 */
    private TextView discountSettingView;

    /** 选择优惠范围 */
    private TextView optionGoodsView;

    /**
     * Filled in onCreate in this order: index 0 all goods, 1 some categories, 2 some goods. Only
     * index 0 is read, when a range is reset to all goods.
     */
    private ArrayList<String> optionLabels = new ArrayList<String>();

    /** 设置范围 */
    private TextView choiceRangeView;
    /** 已选数量 */
    private TextView choiceNumView;

    /** 会员等级 */
    private LinearLayout levelLayout;
    /** 折扣设置 */
    private LinearLayout discountSettingLayout;
    /** 选择优惠范围 */
    private LinearLayout optionGoodsLayout;
    /** 已选数量 */
    private LinearLayout rangeNumLayout;

    /** 保存按钮 */
    private Button saveButton;
    /** 删除优惠券按钮 */
    private Button deleteButton;

    /** 会员等级ID **/
    private String selectedRankIds;
    /** 页面类型：0添加，1、2编辑 **/
    private int pageType;
    /** 优惠活动类型 */
    private int actType = -1;
    /** 传入的优惠券ID **/
    private int couponIdExtra = 0;
    /** 优惠券ID **/
    private String couponId;
    /** 优惠券领取范围方式 **/
    private String receiveRangeMode;
    /** 优惠券领取范围 **/
    private int receiveRangeModeValue = 0;
    /** 优惠券使用范围 **/
    private int usableRangeModeValue = 0;
    /**
     * Created in onCreate with this activity as its listener. Besides sending requests, it holds
     * couponDetail and the usable and receive category and goods lists that the detail handler
     * copies from.
     */
    private CouponPresenter couponPresenter;
    private LoadingDialog loadingDialog;
    /**
     * Gifts for the actType 0 setting. syncGiftsJson keeps this list and giftJson in step, and in
     * edit mode the list comes from the detail.
     */
    private ArrayList<Goods> giftList = new ArrayList<Goods>();
    /**
     * Usable-range selections by brand, goods and category. Each is rebuilt from the JSON a picker
     * returns, and its ids are joined into usableRangeIds.
     */
    private ArrayList<Brand> brandList = new ArrayList<Brand>();
    private ArrayList<GOODS> goodsList = new ArrayList<GOODS>();
    private ArrayList<CATEGORY> categoryList = new ArrayList<CATEGORY>();
    /**
     * Receive-range selections, kept apart from the usable lists even though both are read from
     * and written to the same categoryJson and goodsJson strings.
     */
    private ArrayList<CATEGORY> receiveCategoryList = new ArrayList<CATEGORY>();
    private ArrayList<GOODS> receiveGoodsList = new ArrayList<GOODS>();
    /**
     * Regions excluded from free shipping. The list is replaced by what NoAddressActivity returns,
     * filled from the detail in edit mode, and passed back to that screen.
     */
    private ArrayList<ACT> notFreeshipList = new ArrayList<ACT>();
    /** 赠品数量 **/
    private int giftNum;

    /** 赠品 **/
    private String giftJson;
    /** 选中商品 **/
    private String goodsJson;
    /** 选中品牌 **/
    private String brandsJson;
    /** 选中分类 **/
    private String categoryJson;
    /** 最低金额 **/
    private String minAmount;
    /** 最高金额 **/
    private String maxAmount;
    /** 优惠类型扩展 **/
    private String actTypeExt;
    /**
     * False when adding and true when editing a known promotion type. It is set in initViews and
     * handed to updateViewVisibility.
     */
    private boolean isEdit = false;

    @BindView(R.id.add_ciopon_threshold)
    EditText add_ciopon_threshold;
    @BindView(R.id.add_ciopon_min_amount)
    EditText add_ciopon_min_amount;
    @BindView(R.id.et_one)
    EditText et_one;
    @BindView(R.id.et_two)
    EditText et_two;
    @BindView(R.id.et_three)
    EditText et_three;
    @BindView(R.id.tv_three)
    TextView tv_three;

    @BindView(R.id.tv_tips_two)
    TextView tv_tips_two;
    @BindView(R.id.ll_gift_area)
    LinearLayout ll_gift_area;
    @BindView(R.id.ll_add_goods)
    LinearLayout ll_add_goods;
    @BindView(R.id.ll_goods_num)
    LinearLayout ll_goods_num;
    @BindView(R.id.tv_goods_num)
    TextView tv_goods_num;
    @BindView(R.id.tv_have_choose)
    TextView tv_have_choose;

    @BindView(R.id.add_ciopon_name)
    EditText add_ciopon_name;
    @BindView(R.id.add_ciopon_title)
    EditText add_ciopon_title;
    @BindView(R.id.add_ciopon_Number)
    EditText add_ciopon_Number;
    @BindView(R.id.add_ciopon_limit)
    EditText add_ciopon_limit;
    @BindView(R.id.add_ciopon_facevalue)
    EditText add_ciopon_facevalue;
    @BindView(R.id.add_ciopon_remarks)
    TextView add_ciopon_remarks;
    @BindView(R.id.ll_add_ciopon_remarks)
    LinearLayout ll_add_ciopon_remarks;
    /** 优惠券名称 **/
    private String couponName;
    /** 优惠券标题 **/
    private String couponTitle;
    /** 优惠券数量 **/
    private String couponTotal;
    /** 每人限领 **/
    private String userLimit;
    /** 面额 **/
    private String couponMoney;

    /** 使用最低消费金额 **/
    private String requestMinAmount;

    /** 可领取范围的商品 **/
    @BindView(R.id.ll_option_goods_voucher)
    LinearLayout ll_option_goods_voucher;
    @BindView(R.id.tv_option_goods_voucher)
    TextView tv_option_goods_voucher;
    @BindView(R.id.tv_choice_num_voucher)
    TextView tv_choice_num_voucher;
    @BindView(R.id.ll_range_num_voucher)
    LinearLayout ll_range_num_voucher;
    @BindView(R.id.tv_choice_range_voucher)
    TextView tv_choice_range_voucher;

    /**
     * Order matters here. The layout must be set before ButterKnife.bind and findViewById, and
     * pageType and promotionTypeExtra must be read before initViews, which branches on both and
     * already writes to bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_add_coupon);
        // initViews uses bound views such as add_ciopon_limit and ll_add_goods, so binding has to
        // come first.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        // 注册 EventBus
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        pageType = intent.getIntExtra("TYPE", 0);
        // initViews and updateViewVisibility match this against "all", "freeship", "shopping",
        // "member" and "register". Any other value, or none, matches no branch and leaves actType
        // at -1 and promotionType null.
        promotionTypeExtra = getIntent().getStringExtra("promotion_type");
        couponPresenter = new CouponPresenter(this);
        // Every request's answer comes back to this activity in onPromotionResult, keyed by
        // request path.
        couponPresenter.setListener(this);
        optionLabels.add(resources.getString(R.string.add_discount_all_goods));
        optionLabels.add(resources.getString(R.string.add_discount_part_category));
        optionLabels.add(resources.getString(R.string.add_discount_part_goods));

        initViews();

        // In edit modes the delete button is shown and the coupon is fetched by the coupon_id
        // extra, 0 if it is absent. The form is filled later, when the detail answer reaches
        // onPromotionResult, not here.
        if (pageType == 1 || pageType == 2) {
            deleteButton.setVisibility(View.VISIBLE);
            couponIdExtra = intent.getIntExtra("coupon_id", 0);
            couponPresenter.getCouponDetail(couponIdExtra);
        }

        // Applied now for the type's rows, and again after a detail is loaded.
        updateViewVisibility(isEdit);
    }

    /**
     * Pairs with the registration in onCreate. Without it, EventBus would keep a reference to this
     * finished activity and keep delivering events to it.
     */
    @Override
    protected void onDestroy() {
        // 注销监听
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One branch per promotion type sets isEdit, the title, whether the copy link shows, and that
     * type's actType and promotionType: all 0, freeship 1, shopping 2, member 3, register 4. The
     * copy link shows only when pageType is not 0.
     */
    private void initViews() {

        titleView = (TextView) findViewById(R.id.top_view_text);
        copyView = (TextView) findViewById(R.id.top_right_tv);
        if ("all".equals(promotionTypeExtra)) {
            if (pageType == 0) {
                isEdit = false;
                copyView.setVisibility(View.GONE);
                titleView.setText(resources.getString(R.string.magic_cwhole_voucher_add));

            } else {
                isEdit = true;
                titleView.setText(resources.getString(R.string.magic_cwhole_voucher_edit));
                copyView.setVisibility(View.VISIBLE);
            }
            actType = 0;
            promotionType = "all";
        } else if ("freeship".equals(promotionTypeExtra)) {
            if (pageType == 0) {
                isEdit = false;
                copyView.setVisibility(View.GONE);
                titleView.setText(resources.getString(R.string.magic_exempting_voucher_add));
            } else {
                isEdit = true;
                titleView.setText(resources.getString(R.string.magic_exempting_voucher_edit));
                copyView.setVisibility(View.VISIBLE);
            }
            actType = 1;
            promotionType = "freeship";
        } else if ("shopping".equals(promotionTypeExtra)) {
            if (pageType == 0) {
                isEdit = false;
                copyView.setVisibility(View.GONE);
                titleView.setText(resources.getString(R.string.magic_shopping_voucher_add));
                // When adding a shopping, member or register coupon, the per-user limit is fixed
                // at 1 and the field is disabled with its text colour set explicitly. In edit mode
                // the loaded user_limit fills it instead and it stays enabled.
                add_ciopon_limit.setText("1");
                add_ciopon_limit.setEnabled(false);
                add_ciopon_limit.setTextColor(getResources().getColor(R.color.my_black));
            } else {
                isEdit = true;
                titleView.setText(resources.getString(R.string.magic_shopping_voucher_edit));
                copyView.setVisibility(View.VISIBLE);
            }
            actType = 2;
            promotionType = "shopping";
        } else if ("member".equals(promotionTypeExtra)) {
            if (pageType == 0) {
                isEdit = false;
                copyView.setVisibility(View.GONE);
                titleView.setText(resources.getString(R.string.magic_vip_voucher_add));
                add_ciopon_limit.setText("1");
                add_ciopon_limit.setEnabled(false);
                add_ciopon_limit.setTextColor(getResources().getColor(R.color.my_black));
            } else {
                isEdit = true;
                titleView.setText(resources.getString(R.string.magic_vip_voucher_edit));
                copyView.setVisibility(View.VISIBLE);
            }
            actType = 3;
            promotionType = "member";
        } else if ("register".equals(promotionTypeExtra)) {
            if (pageType == 0) {
                isEdit = false;
                copyView.setVisibility(View.GONE);
                titleView.setText(resources.getString(R.string.magic_register_voucher_add));
                add_ciopon_limit.setText("1");
                add_ciopon_limit.setEnabled(false);
                add_ciopon_limit.setTextColor(getResources().getColor(R.color.my_black));
            } else {
                isEdit = true;
                titleView.setText(resources.getString(R.string.magic_register_voucher_edit));
                copyView.setVisibility(View.VISIBLE);
            }
            actType = 4;
            promotionType = "register";
        }
        // Puts the cursor after any text already in the face value field.
        add_ciopon_facevalue.setSelection(add_ciopon_facevalue.length());

        copyView.setText(resources.getString(R.string.magic_copy));
        // Copying opens AddCopyCouponActivity on this coupon's id, as this screen was given it. A
        // result of 100 under request 10100 closes this screen as well.
        copyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.logDebug("===coupon_id==3=" + couponId);
                Intent intent = new Intent(AddCouponActivity.this, AddCopyCouponActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("coupon_id", couponIdExtra);
                intent.putExtra("promotion_type", promotionType);
                startActivityForResult(intent, 10100);

            }
        });

        // 左侧后退按钮
        backView = (ImageView) findViewById(R.id.top_view_back);
        // The back arrow and the hardware back key both go through confirmExit, so leaving with
        // entered data asks first.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }

        });

        // These views are looked up here by id rather than bound by ButterKnife. They are the
        // shared discount-form widgets the rest of the class reads.
        discountNameEdit = (EditText) findViewById(R.id.et_discount_name);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        levelView = (TextView) findViewById(R.id.tv_level);
        delTipsView = (TextView) findViewById(R.id.tv_del_tips);
        discountSettingView = (TextView) findViewById(R.id.tv_discount_setting);

        optionGoodsView = (TextView) findViewById(R.id.tv_option_goods);
        choiceRangeView = (TextView) findViewById(R.id.tv_choice_range);
        choiceNumView = (TextView) findViewById(R.id.tv_choice_num);

        // The deletion tip is shown only for pageType 2.
        if (pageType == 2) {
            delTipsView.setVisibility(View.VISIBLE);
        }

        levelLayout = (LinearLayout) findViewById(R.id.ll_level);
        discountSettingLayout = (LinearLayout) findViewById(R.id.ll_discount_setting);
        optionGoodsLayout = (LinearLayout) findViewById(R.id.ll_option_goods);
        rangeNumLayout = (LinearLayout) findViewById(R.id.ll_range_num);

        saveButton = (Button) findViewById(R.id.btn_discount_save);
        deleteButton = (Button) findViewById(R.id.btn_discount_del);

        // Each of these views is handled by id in onClick(View); a click on an id missing from
        // that switch does nothing.
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        discountSettingLayout.setOnClickListener(this);
        optionGoodsLayout.setOnClickListener(this);
        rangeNumLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        ll_add_goods.setOnClickListener(this);
        ll_add_ciopon_remarks.setOnClickListener(this);

        ll_option_goods_voucher.setOnClickListener(this);
        ll_range_num_voucher.setOnClickListener(this);

        ll_address_lin.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // Returning true swallows the back key, so the default handling does not finish the
        // activity and confirmExit decides instead. Other keys go to the superclass.
        if (KeyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(KeyCode, event);
    }

    /**
     * 确认退出
     */
    private void confirmExit() {
        // Reads the same fields the save path reads, so the check below sees what is on screen now
        // rather than what was last saved.
        actName = discountNameEdit.getText().toString();
        startDate = startTimeView.getText().toString();
        endDate = endTimeView.getText().toString();
        rankId = selectedRankIds;
        // Leaves at once only when both dates, the name and the rank ids are empty and actType is
        // -1. initViews gives actType 0 to 4 for every known promotion type, so for those types
        // the dialog appears unless a discount-setting result, or a detail without act_type, has
        // set actType back to -1.
        if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate) && TextUtils.isEmpty(actName) && TextUtils.isEmpty(rankId) && actType == -1) {
            finish();
        } else {
            // 对话框
            String title = resources.getString(R.string.tip);
            String content = "";
            // Adding and editing show different warnings. Any other pageType shows the dialog with
            // empty content.
            if (pageType == 0) {
                content = resources.getString(R.string.add_discount_back_tips);
            } else if (pageType == 1 || pageType == 2) {
                content = resources.getString(R.string.edit_discount_back_tips);
            }
            // A new dialog is built on each call and stored in the shared field that both
            // listeners below refer to.
            confirmDialog = new ConfirmDialog(this, title, content);
            confirmDialog.show();
            confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            // OK closes the dialog and finishes without saving anything. Cancel only closes the
            // dialog.
            confirmDialog.okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * EventBus calls this by its name for each posted MessageEvent2. Code 110 carries a start date
     * and code 111 an end date, as the text in getMessage.
     */
    public void onEvent(MessageEvent2 event) {
        // Only the pick this form asked for; other open forms ask for the same codes.
        if (event.getCode() != dateCode) {
            return;
        }
        // Resetting the code means a later event with the same code is ignored until this form
        // asks again. The switch below still uses the event's own code.
        dateCode = 0;
        switch (event.getCode()) {
            case 110:
                // 开始时间
                // 如果已经填写截至时间
                if (!TextUtils.isEmpty(endTimeView.getText().toString())) {
                    // compareDate returning 1 is taken to mean the new start lies after the end
                    // already filled in. The choice is refused with wrong_sdate and the old start
                    // stays; any other result, or no end yet, accepts the new start.
                    if (DateUtil.compareDate(event.getMessage(), endTimeView.getText().toString()) == 1) {
                        CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.wrong_sdate));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(200);
                        toast.show();
                    } else {
                        startTimeView.setText(event.getMessage());
                    }
                } else {
                    startTimeView.setText(event.getMessage());
                }
                break;
            case 111:
                // 结束时间
                // 如果已经填写开始时间
                if (!TextUtils.isEmpty(startTimeView.getText().toString())) {
                    // Mirrors the start case: a new end before the start already filled in is
                    // refused with wrong_edate, and the old end stays.
                    if (DateUtil.compareDate(startTimeView.getText().toString(), event.getMessage()) == 1) {
                        CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.wrong_edate));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(200);
                        toast.show();
                    } else {
                        endTimeView.setText(event.getMessage());
                    }
                } else {
                    endTimeView.setText(event.getMessage());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the clicked view's id. Sub-screens started with startActivityForResult
        // answer in onActivityResult under the request code used here; those started with
        // startActivity return nothing to this screen.
        switch (v.getId()) {
            case R.id.btn_discount_save:
                // 保存
                actName = discountNameEdit.getText().toString();
                startDate = startTimeView.getText().toString();
                endDate = endTimeView.getText().toString();
                rankId = selectedRankIds;
                minAmount = et_one.getText().toString();
                maxAmount = et_two.getText().toString();
                actTypeExt = et_three.getText().toString();

                couponName = add_ciopon_name.getText().toString();
                couponTitle = add_ciopon_title.getText().toString();
                couponTotal = add_ciopon_Number.getText().toString();
                userLimit = add_ciopon_limit.getText().toString();
                couponMoney = add_ciopon_facevalue.getText().toString();
                requestMinAmount = add_ciopon_threshold.getText().toString();
                receiveMinAmount = add_ciopon_min_amount.getText().toString();
                // When no remark is set, the remark view shows the add_ciopon_remarks_toast text
                // as a placeholder. Exactly that text is sent as an empty remark.
                if (add_ciopon_remarks.getText().toString().equals(resources.getString(R.string.add_ciopon_remarks_toast))) {
                    remark = "";
                } else {
                    remark = add_ciopon_remarks.getText().toString();
                }
                // Both dates are checked first, then name, title, total, per-user limit, face
                // value and threshold in that order. The first empty one shows its toast and ends
                // the save. receiveMinAmount, the ranges and the ranks are not checked and are
                // sent as they are.
                if (!(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate))) {
                    if (TextUtils.isEmpty(couponName)) {
                        CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.add_discount_name_toast));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    if (TextUtils.isEmpty(couponTitle)) {
                        CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.add_discount_title_toasts));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    if (TextUtils.isEmpty(couponTotal)) {
                        CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.add_discount_Number_toasts));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    if (TextUtils.isEmpty(userLimit)) {
                        CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.add_discount_limit_toasts));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    if (TextUtils.isEmpty(couponMoney)) {
                        CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.add_discount_facevalue_toasts));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    if (TextUtils.isEmpty(requestMinAmount)) {
                        CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.add_discount_threshold_toasts));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }

                    // For a gift setting, the gift list is rebuilt from giftJson before sending.
                    if (actType == 0) {
                        syncGiftsJson(1);
                    }

                    // pageType 0 adds a coupon, and 1 or 2 update it by couponId, which only the
                    // detail answer sets; any other pageType sends nothing. The answer comes back
                    // in onPromotionResult under admin/coupon/add or admin/coupon/update.
                    if (pageType == 0) {
                        // 增加
                        couponPresenter.addCoupon(promotionType, couponName, couponTitle, couponTotal, userLimit, couponMoney, requestMinAmount, startDate, endDate, usableRangeMode, usableRangeIds, receiveMinAmount,
                            receiveRangeMode, receiveRangeIds, rankId, notFreeshipArea, remark);
                    } else if (pageType == 1 || pageType == 2) {
                        // 编辑
                        couponPresenter.updateCoupon(promotionType, couponId, couponName, couponTitle, couponTotal, userLimit, couponMoney,
                            requestMinAmount, startDate, endDate, usableRangeMode, usableRangeIds, receiveMinAmount, receiveRangeMode, receiveRangeIds, rankId, notFreeshipArea, remark);
                    }

                } else {
                    // Missing either date gives this single toast, before any other field is
                    // looked at.
                    CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.add_discount_time_toast));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;

            case R.id.btn_discount_del:
                // Delete asks for confirmation first. On OK, deleteCoupon sends couponId from the
                // detail, and the answer arrives in onPromotionResult as admin/coupon/delete.
                confirmDialog = new ConfirmDialog(this, resources.getString(R.string.tip), resources.getString(R.string.tips_content_del2));
                confirmDialog.show();
                confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.okButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        couponPresenter.deleteCoupon(couponId);
                    }
                });
                break;

            case R.id.tv_start_time:
                // The picker is started without a result and gets the current start as date.
                // dateCode records 110 so that onEvent takes only the start date sent back for
                // this request.
                intent = new Intent(this, DateActivity.class);
                intent.putExtra("date", startTimeView.getText().toString());
                intent.putExtra("code", 110);
                dateCode = 110;
                startActivity(intent);
                AddCouponActivity.this.overridePendingTransition(R.anim.push_share_in, R.anim.push_buttom_out);
                break;

            case R.id.tv_end_time:
                intent = new Intent(this, DateActivity.class);
                // The end date page starts at the end date, or at the start date while no end
                // date is set.
                intent.putExtra("date", TextUtils.isEmpty(endTimeView.getText().toString())
                        ? startTimeView.getText().toString() : endTimeView.getText().toString());
                intent.putExtra("code", 111);
                // Records 111, so onEvent takes only the end-date answer.
                dateCode = 111;
                startActivity(intent);
                AddCouponActivity.this.overridePendingTransition(R.anim.push_share_in, R.anim.push_buttom_out);
                break;

            case R.id.ll_level:
                // Passes the rank names shown now, if there are any, and gets names and ids back
                // under request 1011.
                intent = new Intent(this, SelectRankActivity.class);
                if (!TextUtils.isEmpty(levelView.getText().toString())) {
                    intent.putExtra("rank", levelView.getText().toString());
                }
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1011);
                break;

            case R.id.ll_discount_setting:
                LogUtils.logDebug("===add==" + actType);
                LogUtils.logDebug("===add==" + giftNum);
                LogUtils.logDebug("===add==" + giftJson);
                LogUtils.logDebug("===add==" + minAmount);
                LogUtils.logDebug("===add==" + maxAmount);
                LogUtils.logDebug("===add==" + actTypeExt);

                // The current setting goes along only when one exists (actType is not -1): the
                // gift count, the gift JSON, both amounts and the extension. The new choice comes
                // back under request 102.
                intent = new Intent(this, DiscountSettingActivity.class);
                intent.putExtra("act_type", actType);
                if (actType != -1) {
                    intent.putExtra("giftnum", giftNum);
                    intent.putExtra("gift", giftJson);
                    intent.putExtra("min_amount", minAmount);
                    intent.putExtra("max_amount", maxAmount);
                    intent.putExtra("act_type_ext", actTypeExt);
                }
                startActivityForResult(intent, 102);
                break;

            case R.id.ll_option_goods:
                // Type "1" picks the usable range and answers with result 101, 102 or 103. The
                // receive range at ll_option_goods_voucher uses type "2" and answers 1010, 1020 or
                // 1030, and both use request 727929, so only the result code tells them apart.
                intent = new Intent(this, OptionGoodsActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 727929);
                break;

            case R.id.ll_range_num:
                LogUtils.logDebug("===ll_range_num_voucher=0=" + usableRangeModeValue);

                // Shows the chosen usable selection. The list for the current mode is first
                // written into the shared JSON string (type 0), because that string may still hold
                // the receive selection from the last pick. The write is skipped for an empty
                // list, leaving the string as it was, and mode 0 opens nothing.
                switch (usableRangeModeValue) {
                // 按分类
                    case 1:
                        intent = new Intent(this, SelectedCategoryActivity.class);
                        syncCategoriesJson(0);
                        intent.putExtra("category", categoryJson);
                        startActivity(intent);
                        break;
                    // 按品牌
                    case 2:
                        intent = new Intent(this, SelectedBrandsActivity.class);
                        syncBrandsJson(0);
                        intent.putExtra("brands", brandsJson);
                        startActivity(intent);
                        break;
                    // 按商品
                    case 3:
                        intent = new Intent(this, SelectedGoodsActivity.class);
                        syncGoodsJson(0);
                        intent.putExtra("goods", goodsJson);
                        startActivity(intent);
                        break;
                }
                break;

            case R.id.ll_address_lin:
                // Adding starts with no regions. Editing passes pageType and the regions held now,
                // and the answer returns under request 828929.
                if (pageType == 0) {
                    intent = new Intent(this, NoAddressActivity.class);
                    intent.putExtra("TYPE", 0);
                    intent.putExtra("notfreeship_area", "");
                    startActivityForResult(intent, 828929);
                } else {
                    LogUtils.logDebug("===notfreeshipArray=0=" + couponPresenter.couponDetail.getNot_freeship_list().size());
                    intent = new Intent(this, NoAddressActivity.class);
                    intent.putExtra("TYPE", pageType);
                    intent.putExtra("notfreeship_area", notFreeshipList);
                    startActivityForResult(intent, 828929);
                }
                break;

            case R.id.ll_add_goods:
                // The chosen gifts come back as JSON together with a count, under request 101.
                intent = new Intent(this, GiftChooseActivity.class);
                startActivityForResult(intent, 101);
                break;

            case R.id.ll_add_ciopon_remarks:
                intent = new Intent(this, RemarkChooseActivity.class);
                // The placeholder is turned into an empty remark so the remark editor does not
                // start with it. The new remark returns under request 1013.
                if (add_ciopon_remarks.getText().toString().equals(resources.getString(R.string.add_ciopon_remarks_toast))) {
                    intent.putExtra("remark", "");
                } else {
                    intent.putExtra("remark", add_ciopon_remarks.getText().toString());
                }
                startActivityForResult(intent, 1013);
                break;

            case R.id.ll_option_goods_voucher:
                intent = new Intent(this, OptionGoodsActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 727929);
                break;

            case R.id.ll_range_num_voucher:
                LogUtils.logDebug("===ll_range_num_voucher=1=" + receiveRangeModeValue);

                // Works like the usable-range viewer above, but with the receive lists written by
                // the type 10 branches of the sync methods. Mode 0 opens nothing.
                switch (receiveRangeModeValue) {
                // 按分类
                    case 1:
                        intent = new Intent(this, SelectedCategoryActivity.class);
                        syncCategoriesJson(10);
                        intent.putExtra("category", categoryJson);
                        startActivity(intent);
                        break;
                    // 按品牌
                    case 2:
                        intent = new Intent(this, SelectedBrandsActivity.class);
                        syncBrandsJson(10);
                        intent.putExtra("brands", brandsJson);
                        startActivity(intent);
                        break;
                    // 按商品
                    case 3:
                        intent = new Intent(this, SelectedGoodsActivity.class);
                        syncGoodsJson(10);
                        intent.putExtra("goods", goodsJson);
                        startActivity(intent);
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 更新界面显示
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Each branch handles one sub-screen. All but request 727929 act only on result 100, and
        // any other combination leaves the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.logDebug("======11=" + requestCode);

        // A positive count shows the count row, with the first %s of selected_some_goods replaced
        // by the count (3 gifts puts 3 there), and relabels the chooser with gift_reset. Zero
        // hides the row and clears the label.
        if (requestCode == 101 && resultCode == 100) {
            LogUtils.logDebug("======00=" + requestCode);
            giftJson = data.getStringExtra("gift");
            giftNum = data.getIntExtra("giftnum", 0);
            if (giftNum > 0) {
                ll_goods_num.setVisibility(View.VISIBLE);
                String msg = resources.getString(R.string.selected_some_goods).replaceFirst("%s", giftNum + "");
                tv_goods_num.setText(msg);
                tv_have_choose.setText(resources.getString(R.string.gift_reset));

            } else {
                ll_goods_num.setVisibility(View.GONE);
                String msg = resources.getString(R.string.selected_some_goods).replaceFirst("%s", "0");
                tv_goods_num.setText(msg);
                tv_have_choose.setText("");
            }

        } else if (requestCode == 10100 && resultCode == 100) {

            setResult(100);
            finish();

        } else if (requestCode == 1011 && resultCode == 100) {
            // The rank ids are what save sends; the names only fill the label and go back to the
            // rank picker next time.
            levelView.setText(data.getStringExtra("rank"));
            selectedRankIds = data.getStringExtra("rank_id");

        } else if (requestCode == 1013 && resultCode == 100) {
            add_ciopon_remarks.setText(data.getStringExtra("remark"));

        } else if (requestCode == 102 && resultCode == 100) {
            // A missing act_type counts as -1, meaning no setting, and clears the label. Otherwise
            // the amounts, extension and gifts are kept for save and for reopening the setting
            // screen, and the label is redrawn.
            actType = data.getIntExtra("act_type", -1);

            if (actType == -1) {
                discountSettingView.setText("");
            } else {
                minAmount = data.getStringExtra("min_amount");
                maxAmount = data.getStringExtra("max_amount");
                actTypeExt = data.getStringExtra("act_type_ext");
                giftNum = data.getIntExtra("giftnum", 0);
                giftJson = data.getStringExtra("gift");
                refreshActTypeText();
            }
            LogUtils.logDebug("===add=2=" + actType);
            LogUtils.logDebug("===add=2=" + giftNum);
            LogUtils.logDebug("===add=2=" + giftJson);
            LogUtils.logDebug("===add=2=" + minAmount);
            LogUtils.logDebug("===add=2=" + maxAmount);
            LogUtils.logDebug("===add=2=" + actTypeExt);

        } else if (requestCode == 121 && resultCode == 100) {
            usableRangeModeValue = 1;
            usableRangeMode = "bycategory";
            rangeNumLayout.setVisibility(View.VISIBLE);
            choiceRangeView.setText(resources.getString(R.string.selected_category));
            categoryJson = data.getStringExtra("category");
            int categoryNum = data.getIntExtra("categorynum", 0);
            String msg = resources.getString(R.string.selected_some_category).replaceFirst("%s", categoryNum + "");
            choiceNumView.setText(msg);
            optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
            syncCategoriesJson(1);

            StringBuffer catId = new StringBuffer();

            for (int i = 0; i < categoryList.size(); i++) {
                catId = catId.append("," + categoryList.get(i).getCat_id());
            }
            if (!TextUtils.isEmpty(catId.toString())) {
                catId = catId.deleteCharAt(0);
            }
            usableRangeIds = catId.toString();
        } else if (requestCode == 122 && resultCode == 100) {
            usableRangeModeValue = 2;
            usableRangeMode = "bybrand";
            rangeNumLayout.setVisibility(View.VISIBLE);
            choiceRangeView.setText(resources.getString(R.string.selected_brands));
            brandsJson = data.getStringExtra("brands");
            int brandNum = data.getIntExtra("brandsnum", 0);
            String msg = resources.getString(R.string.selected_some_brands).replaceFirst("%s", brandNum + "");
            choiceNumView.setText(msg);
            optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
            syncBrandsJson(1);

            StringBuffer catId = new StringBuffer();

            for (int i = 0; i < brandList.size(); i++) {
                catId = catId.append("," + brandList.get(i).getId());
            }
            if (!TextUtils.isEmpty(catId.toString())) {
                catId = catId.deleteCharAt(0);
            }
            usableRangeIds = catId.toString();
        } else if (requestCode == 123 && resultCode == 100) {
            usableRangeModeValue = 3;
            usableRangeMode = "bygoods";
            rangeNumLayout.setVisibility(View.VISIBLE);
            choiceRangeView.setText(resources.getString(R.string.selected_goods));
            goodsJson = data.getStringExtra("goods");
            int goodsNum = data.getIntExtra("goodsnum", 0);
            String msg = resources.getString(R.string.selected_some_goods).replaceFirst("%s", goodsNum + "");
            choiceNumView.setText(msg);
            optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
            syncGoodsJson(1);
            StringBuffer catId = new StringBuffer();

            for (int i = 0; i < goodsList.size(); i++) {
                catId = catId.append("," + goodsList.get(i).getId());
            }
            if (!TextUtils.isEmpty(catId.toString())) {
                catId = catId.deleteCharAt(0);
            }
            usableRangeIds = catId.toString();

        } else if (requestCode == 1211 && resultCode == 100) {
            receiveRangeModeValue = 1;
            receiveRangeMode = "bycategory";
            ll_range_num_voucher.setVisibility(View.VISIBLE);
            tv_choice_range_voucher.setText(resources.getString(R.string.selected_category));
            categoryJson = data.getStringExtra("category");
            int categoryNum = data.getIntExtra("categorynum", 0);
            String msg = resources.getString(R.string.selected_some_category).replaceFirst("%s", categoryNum + "");
            tv_choice_num_voucher.setText(msg);

            tv_option_goods_voucher.setText(resources.getString(R.string.reset_discount_range));
            syncCategoriesJson(11);

            StringBuffer catId = new StringBuffer();

            for (int i = 0; i < receiveCategoryList.size(); i++) {
                catId = catId.append("," + receiveCategoryList.get(i).getCat_id());
            }
            if (!TextUtils.isEmpty(catId.toString())) {
                catId = catId.deleteCharAt(0);
            }
            receiveRangeIds = catId.toString();
        } else if (requestCode == 1213 && resultCode == 100) {
            receiveRangeModeValue = 3;
            receiveRangeMode = "bygoods";
            ll_range_num_voucher.setVisibility(View.VISIBLE);
            tv_choice_range_voucher.setText(resources.getString(R.string.selected_goods));
            goodsJson = data.getStringExtra("goods");
            int goodsNum = data.getIntExtra("goodsnum", 0);
            String msg = resources.getString(R.string.selected_some_goods).replaceFirst("%s", goodsNum + "");
            tv_choice_num_voucher.setText(msg);
            tv_option_goods_voucher.setText(resources.getString(R.string.reset_discount_range));
            syncGoodsJson(11);

            StringBuffer catId = new StringBuffer();

            for (int i = 0; i < receiveGoodsList.size(); i++) {
                catId = catId.append("," + receiveGoodsList.get(i).getId());
            }
            if (!TextUtils.isEmpty(catId.toString())) {
                catId = catId.deleteCharAt(0);
            }
            receiveRangeIds = catId.toString();
        } else if (requestCode == 828929 && resultCode == 100) {

            // notFreeshipArea is sent unchanged with add or update. The list is kept for the count
            // label and for reopening NoAddressActivity.
            notFreeshipArea = data.getStringExtra("notfreeship_area");
            notFreeshipList.clear();
            notFreeshipList = (ArrayList<ACT>) data.getSerializableExtra("not_freeship_list");
            LogUtils.logDebug("===freeship_list=1=" + notFreeshipList.size());

            // For example, four regions put 4 in place of the first %s of selected_some_regions.
            String msg = resources.getString(R.string.selected_some_regions).replaceFirst("%s", notFreeshipList.size() + "");
            tv_address.setText(msg);

        } else if (requestCode == 727929) {
            if (resultCode == 101) {
                // Result 101 makes all goods usable: label index 0, no ids, count row hidden, mode
                // "all".
                optionGoodsView.setText(optionLabels.get(0));
                usableRangeModeValue = 0;
                usableRangeIds = "";
                rangeNumLayout.setVisibility(View.GONE);
                usableRangeMode = "all";
            } else if (resultCode == 102) {
                // Result 102 is a usable range by category. The returned JSON is parsed into
                // categoryList (type 1), and its cat_id values are joined into usableRangeIds.
                usableRangeModeValue = 1;
                usableRangeMode = "bycategory";
                rangeNumLayout.setVisibility(View.VISIBLE);
                choiceRangeView.setText(resources.getString(R.string.selected_category));
                categoryJson = data.getStringExtra("category");
                int categoryNum = data.getIntExtra("categorynum", 0);
                String msg = resources.getString(R.string.selected_some_category).replaceFirst("%s", categoryNum + "");
                choiceNumView.setText(msg);
                optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
                syncCategoriesJson(1);

                // Each id is appended with a leading comma and the first character is then
                // removed: ids 5 and 9 give ",5,9", then "5,9". An empty list leaves "" and
                // nothing is removed.
                StringBuffer catId = new StringBuffer();

                for (int i = 0; i < categoryList.size(); i++) {
                    catId = catId.append("," + categoryList.get(i).getCat_id());
                }
                if (!TextUtils.isEmpty(catId.toString())) {
                    catId = catId.deleteCharAt(0);
                }
                usableRangeIds = catId.toString();
            } else if (resultCode == 103) {
                // Result 103 is a usable range by goods, handled the same way with goodsList and
                // each item's getId.
                usableRangeModeValue = 3;
                usableRangeMode = "bygoods";
                rangeNumLayout.setVisibility(View.VISIBLE);
                choiceRangeView.setText(resources.getString(R.string.selected_goods));
                goodsJson = data.getStringExtra("goods");
                int goodsNum = data.getIntExtra("goodsnum", 0);
                String msg = resources.getString(R.string.selected_some_goods).replaceFirst("%s", goodsNum + "");
                choiceNumView.setText(msg);
                optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
                syncGoodsJson(1);
                StringBuffer catId = new StringBuffer();

                for (int i = 0; i < goodsList.size(); i++) {
                    catId = catId.append("," + goodsList.get(i).getId());
                }
                if (!TextUtils.isEmpty(catId.toString())) {
                    catId = catId.deleteCharAt(0);
                }
                usableRangeIds = catId.toString();
            } else if (resultCode == 1010) {
                // Result 1010 resets the receive range to all goods, with no ids and the count row
                // hidden.
                tv_option_goods_voucher.setText(optionLabels.get(0));
                receiveRangeModeValue = 0;
                receiveRangeIds = "";
                ll_range_num_voucher.setVisibility(View.GONE);
                receiveRangeMode = "all";
            } else if (resultCode == 1020) {
                // Result 1020 is a receive range by category, parsed into receiveCategoryList
                // through type 11. The shared categoryJson now holds this selection, not the
                // usable one.
                receiveRangeModeValue = 1;
                receiveRangeMode = "bycategory";
                ll_range_num_voucher.setVisibility(View.VISIBLE);
                tv_choice_range_voucher.setText(resources.getString(R.string.selected_category));
                categoryJson = data.getStringExtra("category");
                int categoryNum = data.getIntExtra("categorynum", 0);
                String msg = resources.getString(R.string.selected_some_category).replaceFirst("%s", categoryNum + "");
                tv_choice_num_voucher.setText(msg);

                tv_option_goods_voucher.setText(resources.getString(R.string.reset_discount_range));
                syncCategoriesJson(11);

                StringBuffer catId = new StringBuffer();

                for (int i = 0; i < receiveCategoryList.size(); i++) {
                    catId = catId.append("," + receiveCategoryList.get(i).getCat_id());
                }
                if (!TextUtils.isEmpty(catId.toString())) {
                    catId = catId.deleteCharAt(0);
                }
                receiveRangeIds = catId.toString();
            } else if (resultCode == 1030) {
                // Result 1030 is a receive range by goods, parsed into receiveGoodsList through
                // type 11 and joined into receiveRangeIds.
                receiveRangeModeValue = 3;
                receiveRangeMode = "bygoods";
                ll_range_num_voucher.setVisibility(View.VISIBLE);
                tv_choice_range_voucher.setText(resources.getString(R.string.selected_goods));
                goodsJson = data.getStringExtra("goods");
                int goodsNum = data.getIntExtra("goodsnum", 0);
                String msg = resources.getString(R.string.selected_some_goods).replaceFirst("%s", goodsNum + "");
                tv_choice_num_voucher.setText(msg);
                tv_option_goods_voucher.setText(resources.getString(R.string.reset_discount_range));
                syncGoodsJson(11);

                StringBuffer catId = new StringBuffer();

                for (int i = 0; i < receiveGoodsList.size(); i++) {
                    catId = catId.append("," + receiveGoodsList.get(i).getId());
                }
                if (!TextUtils.isEmpty(catId.toString())) {
                    catId = catId.deleteCharAt(0);
                }
                receiveRangeIds = catId.toString();
            }
        }
    }

    /**
     * 处理接口返回
     */
    @Override
    public void onPromotionResult(String urlString, String messages, ApiResult result) {

        // Dispatches on the request path the presenter reports. For add, update and delete,
        // getSucceed 1 reports 100 to the caller and closes the screen; any other value shows
        // getErrorDesc and keeps the form open for another try.
        if (urlString.equals("admin/coupon/add")) {
            if (result.getSucceed() == 1) {

                CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.add_discount_success));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                setResult(100);
                finish();
            } else {
                CustomToast toast = new CustomToast(AddCouponActivity.this, result.getErrorDesc());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        // 编辑
        else if (urlString.equals("admin/coupon/update")) {
            if (result.getSucceed() == 1) {

                CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.edit_discount_success));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                setResult(100);
                finish();
            } else {
                CustomToast toast = new CustomToast(AddCouponActivity.this, result.getErrorDesc());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        // 删除
        else if (urlString.equals("admin/coupon/delete")) {
            if (result.getSucceed() == 1) {

                CustomToast toast = new CustomToast(AddCouponActivity.this, resources.getString(R.string.del_discount_success));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                setResult(100);
                finish();
            } else {
                CustomToast toast = new CustomToast(AddCouponActivity.this, result.getErrorDesc());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        // 单个详情
        else if (urlString.equals("admin/coupon/detail")) {
            if (result.getSucceed() == 1) {

                // The member fields are filled from couponDetail first and the widgets later, so a
                // save without changes sends the loaded values.
                actName = couponPresenter.couponDetail.getAct_name();
                startDate = couponPresenter.couponDetail.getStart_date();
                endDate = couponPresenter.couponDetail.getEnd_date();
                minAmount = couponPresenter.couponDetail.getMin_amount();
                maxAmount = couponPresenter.couponDetail.getMax_amount();

                couponName = couponPresenter.couponDetail.getCoupon_name();
                couponTitle = couponPresenter.couponDetail.getCoupon_title();
                couponTotal = couponPresenter.couponDetail.getCoupon_total();
                userLimit = couponPresenter.couponDetail.getUser_limit();
                couponMoney = couponPresenter.couponDetail.getCoupon_money();
                requestMinAmount = couponPresenter.couponDetail.getRequest_min_amount();
                receiveMinAmount = couponPresenter.couponDetail.getGet_min_amount();
                remark = couponPresenter.couponDetail.getRemark();

                LogUtils.logDebug("===coupon_id==3=" + couponPresenter.couponDetail.getCoupon_id());
                // couponId from the detail is the id that update and delete send.
                couponId = couponPresenter.couponDetail.getCoupon_id();
                LogUtils.logDebug("===coupon_id==3=" + couponId);

                if (!TextUtils.isEmpty(couponPresenter.couponDetail.getAct_type())) {
                    // act_type is parsed with Integer.parseInt, so a non-empty value must be
                    // integer text. Empty means no setting.
                    actType = Integer.parseInt(couponPresenter.couponDetail.getAct_type());
                } else {
                    actType = -1;
                }

                actTypeExt = couponPresenter.couponDetail.getAct_type_ext();
                // usable_range holds the mode name. usableRangeIds keeps it only until a branch
                // below replaces it with the joined ids, or with "" for "all".
                usableRangeIds = couponPresenter.couponDetail.getUsable_range();
                // Saving without picking the range again keeps the loaded one.
                usableRangeMode = usableRangeIds;
                if (usableRangeIds.equals("all")) {
                    usableRangeModeValue = 0;
                    usableRangeIds = "";
                    rangeNumLayout.setVisibility(View.GONE);
                    optionGoodsView.setText(R.string.add_discount_all_goods);
                } else if (usableRangeIds.equals("bycategory")) {
                    usableRangeModeValue = 1;
                    // The presenter's lists are copied into this screen's own lists, which later
                    // picks clear and refill.
                    categoryList.clear();
                    categoryList.addAll(couponPresenter.usableCategories);
                    choiceRangeView.setText(resources.getString(R.string.selected_category));
                    optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
                    String msg = resources.getString(R.string.selected_some_category).replaceFirst("%s", categoryList.size() + "");
                    choiceNumView.setText(msg);

                    StringBuffer catId = new StringBuffer();

                    for (int i = 0; i < categoryList.size(); i++) {
                        catId = catId.append("," + categoryList.get(i).getCat_id());
                    }
                    if (!TextUtils.isEmpty(catId.toString())) {
                        catId = catId.deleteCharAt(0);
                    }
                    usableRangeIds = catId.toString();
                    rangeNumLayout.setVisibility(View.VISIBLE);
                } else if (usableRangeIds.equals("bygoods")) {
                    usableRangeModeValue = 3;
                    goodsList.clear();
                    goodsList.addAll(couponPresenter.usableGoods);
                    choiceRangeView.setText(resources.getString(R.string.selected_goods));
                    optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
                    String msg = resources.getString(R.string.selected_some_goods).replaceFirst("%s", goodsList.size() + "");
                    choiceNumView.setText(msg);
                    StringBuffer catId = new StringBuffer();

                    for (int i = 0; i < goodsList.size(); i++) {
                        catId = catId.append("," + goodsList.get(i).getId());
                    }
                    if (!TextUtils.isEmpty(catId.toString())) {
                        catId = catId.deleteCharAt(0);
                    }
                    usableRangeIds = catId.toString();

                    rangeNumLayout.setVisibility(View.VISIBLE);
                }

                // The receive range is handled the same way, using get_range and the receive
                // lists.
                receiveRangeMode = couponPresenter.couponDetail.getGet_range();
                if (receiveRangeMode.equals("all")) {
                    receiveRangeModeValue = 0;
                    receiveRangeIds = "";
                    ll_range_num_voucher.setVisibility(View.GONE);
                    tv_option_goods_voucher.setText(R.string.add_discount_all_goods);
                } else if (receiveRangeMode.equals("bycategory")) {
                    receiveRangeModeValue = 1;
                    receiveCategoryList.clear();
                    receiveCategoryList.addAll(couponPresenter.receiveCategories);
                    tv_choice_range_voucher.setText(resources.getString(R.string.selected_category));
                    tv_option_goods_voucher.setText(resources.getString(R.string.reset_discount_range));
                    String msg = resources.getString(R.string.selected_some_category).replaceFirst("%s", receiveCategoryList.size() + "");
                    tv_choice_num_voucher.setText(msg);

                    StringBuffer catId = new StringBuffer();

                    for (int i = 0; i < receiveCategoryList.size(); i++) {
                        catId = catId.append("," + receiveCategoryList.get(i).getCat_id());
                    }
                    if (!TextUtils.isEmpty(catId.toString())) {
                        catId = catId.deleteCharAt(0);
                    }
                    receiveRangeIds = catId.toString();
                    ll_range_num_voucher.setVisibility(View.VISIBLE);
                } else if (receiveRangeMode.equals("bygoods")) {
                    receiveRangeModeValue = 3;
                    LogUtils.logDebug("===get_range==3=" + couponPresenter.receiveGoods.size());

                    receiveGoodsList.clear();
                    receiveGoodsList.addAll(couponPresenter.receiveGoods);
                    tv_choice_range_voucher.setText(resources.getString(R.string.selected_goods));
                    tv_option_goods_voucher.setText(resources.getString(R.string.reset_discount_range));
                    String msg = resources.getString(R.string.selected_some_goods).replaceFirst("%s", receiveGoodsList.size() + "");
                    tv_choice_num_voucher.setText(msg);
                    StringBuffer catId = new StringBuffer();

                    for (int i = 0; i < receiveGoodsList.size(); i++) {
                        catId = catId.append("," + receiveGoodsList.get(i).getId());
                    }
                    if (!TextUtils.isEmpty(catId.toString())) {
                        catId = catId.deleteCharAt(0);
                    }
                    receiveRangeIds = catId.toString();
                    ll_range_num_voucher.setVisibility(View.VISIBLE);
                }

                LogUtils.logDebug("===user_rank_list==3=" + couponPresenter.couponDetail.getUser_rank_list().size());
                ArrayList<USERRANK> user_rank_list = couponPresenter.couponDetail.getUser_rank_list();
                StringBuffer rankname = new StringBuffer();
                StringBuffer rankid = new StringBuffer();

                // Only ranks with is_checked "1" are taken. With A and C checked and B not, the
                // names become "A,C" and the ids the two matching ids. The leading comma is
                // removed only when both buffers hold text.
                for (int i = 0; i < user_rank_list.size(); i++) {
                    if (user_rank_list.get(i).getIs_checked().equals("1")) {
                        rankname = rankname.append("," + user_rank_list.get(i).getRank_name());
                        rankid = rankid.append("," + user_rank_list.get(i).getRank_id());
                    }
                }
                if (!(TextUtils.isEmpty(rankname.toString()) || TextUtils.isEmpty(rankid.toString()))) {
                    rankname = rankname.deleteCharAt(0);
                    rankid = rankid.deleteCharAt(0);
                }
                selectedRankIds = rankid.toString();

                // The label is redrawn here because actType was just parsed above.
                refreshActTypeText();

                if (actType == 0) {
                    // giftList becomes the detail's gift list and giftNum its size.
                    // syncGiftsJson(0) then writes giftJson from it, for the setting screen and
                    // for the save path.
                    giftList = couponPresenter.couponDetail.getGift_items();
                    giftNum = giftList.size();
                    syncGiftsJson(0);
                }

                discountNameEdit.setText(actName);
                // The cursor goes to the end of the loaded name; the face value below gets the
                // same treatment.
                discountNameEdit.setSelection(actName.length());
                startTimeView.setText(startDate);

                endTimeView.setText(endDate);
                levelView.setText(rankname);

                add_ciopon_name.setText(couponName);
                add_ciopon_name.setText(couponName);
                if (!TextUtils.isEmpty(couponName)) {
                    add_ciopon_name.setSelection(couponName.length());
                }

                add_ciopon_title.setText(couponTitle);
                add_ciopon_Number.setText(couponTotal);
                add_ciopon_limit.setText(userLimit);
                add_ciopon_facevalue.setText(couponMoney);
                add_ciopon_facevalue.setSelection(couponMoney.length());
                add_ciopon_threshold.setText(requestMinAmount);
                add_ciopon_min_amount.setText(receiveMinAmount);
                add_ciopon_remarks.setText(remark);

                notFreeshipList.clear();
                // The detail's regions replace any held now, and their ids are joined below the
                // same way as the range ids.
                notFreeshipList.addAll(couponPresenter.couponDetail.getNot_freeship_list());
                // Saving without picking the regions again keeps the loaded ones.
                StringBuffer regionIds = new StringBuffer();
                for (int i = 0; i < notFreeshipList.size(); i++) {
                    regionIds.append("," + notFreeshipList.get(i).getRegion_id());
                }
                if (regionIds.length() > 0) {
                    regionIds.deleteCharAt(0);
                }
                notFreeshipArea = regionIds.toString();
                LogUtils.logDebug("===freeship_list=0=" + notFreeshipList.size());

                // Shows the number of loaded regions in place of the first %s.
                String msg = resources.getString(R.string.selected_some_regions).replaceFirst("%s", notFreeshipList.size() + "");
                tv_address.setText(msg);

                // Re-applies the per-type visibility now that the form is filled.
                updateViewVisibility(isEdit);
            } else {
                // The screen closes after the error toast, so an edit never continues with an
                // empty form.
                CustomToast toast = new CustomToast(AddCouponActivity.this, result.getErrorDesc());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            }
        }
    }


    // 根据优惠券类型显示或隐藏View
    private void updateViewVisibility(boolean isView) {
        // 全场优惠券
        if ("all".equals(promotionTypeExtra)) {
            // All-store coupons hide the rank, receive minimum, receive range, member tip and
            // region rows.
            ll_level_lin.setVisibility(View.GONE);
            add_ciopon_min_amount_lin.setVisibility(View.GONE);
            ll_option_goods_voucher_lin.setVisibility(View.GONE);

            tv_tips_vip.setVisibility(View.GONE);

            ll_address_lin.setVisibility(View.GONE);

        }
        // 免邮优惠券
        else if ("freeship".equals(promotionTypeExtra)) {

            // Free-shipping coupons hide the receive minimum, receive range and member tip rows.
            // They leave the rank and region rows as the layout has them, and the region row is
            // where the non-free-shipping areas are picked.
            add_ciopon_min_amount_lin.setVisibility(View.GONE);
            ll_option_goods_voucher_lin.setVisibility(View.GONE);
            tv_tips_vip.setVisibility(View.GONE);

        }
        // 购物有礼优惠券
        else if ("shopping".equals(promotionTypeExtra)) {
            // Shopping coupons are the only branch that makes the receive minimum, receive range
            // and member tip visible. The region row is hidden.
            ll_level_lin.setVisibility(View.VISIBLE);
            add_ciopon_min_amount_lin.setVisibility(View.VISIBLE);
            ll_option_goods_voucher_lin.setVisibility(View.VISIBLE);

            tv_tips_vip.setVisibility(View.VISIBLE);

            ll_address_lin.setVisibility(View.GONE);

        }
        // 会员优惠券
        else if ("member".equals(promotionTypeExtra)) {
            // Of these rows, member coupons show only the rank row.
            ll_level_lin.setVisibility(View.VISIBLE);
            add_ciopon_min_amount_lin.setVisibility(View.GONE);
            ll_option_goods_voucher_lin.setVisibility(View.GONE);

            tv_tips_vip.setVisibility(View.GONE);
            ll_address_lin.setVisibility(View.GONE);

        }
        // 注册优惠券
        else if ("register".equals(promotionTypeExtra)) {
            // Register coupons hide all five rows. When no type matches, nothing is changed at
            // all.
            ll_level_lin.setVisibility(View.GONE);
            add_ciopon_min_amount_lin.setVisibility(View.GONE);
            ll_option_goods_voucher_lin.setVisibility(View.GONE);

            tv_tips_vip.setVisibility(View.GONE);
            ll_address_lin.setVisibility(View.GONE);

        }
    }

    /** 不包邮地区 **/
    private String notFreeshipArea;
    /** Code of the date pick this form opened DateActivity for, 0 when none is pending. */
    private int dateCode;

    @BindView(R.id.add_ciopon_min_amount_lin)
    LinearLayout add_ciopon_min_amount_lin;
    @BindView(R.id.ll_level_lin)
    LinearLayout ll_level_lin;
    @BindView(R.id.ll_option_goods_voucher_lin)
    LinearLayout ll_option_goods_voucher_lin;
    @BindView(R.id.tv_tips_vip)
    TextView tv_tips_vip;
    @BindView(R.id.ll_address_lin)
    LinearLayout ll_address_lin;
    /**
     * Bound from the id tv_address_w; it shows the count of regions picked.
     */
    @BindView(R.id.tv_address_w)
    TextView tv_address;

    // 数组和Json互转方法
    private void syncGiftsJson(int type) {
        // Type 0 writes giftList into giftJson as an object whose "gift" array holds each item's
        // toJson(); type 1 reads giftJson back into giftList. The write is skipped for an empty
        // list, so giftJson then keeps its older value.
        if (type == 0) {
            if (giftList.size() > 0) {

                int i = 0;
                JSONObject obj = new JSONObject();
                try {

                    JSONArray array = new JSONArray();
                    for (i = 0; i < giftList.size(); i++) {
                        array.put(giftList.get(i).toJson());
                    }

                    obj.put("gift", array);

                } catch (JSONException e) {

                }
                giftJson = obj.toString();
            }

        } else if (type == 1) {
            // Reading clears the list first, so a string without a "gift" array leaves it empty. A
            // string that is not JSON at all leaves the list untouched, because the parse fails
            // before the clear.
            if (!TextUtils.isEmpty(giftJson)) {
                try {
                    JSONArray array = new JSONObject(giftJson).optJSONArray("gift");
                    giftList.clear();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dic = array.getJSONObject(i);
                            Goods model = Goods.fromJson(dic);
                            giftList.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void syncCategoriesJson(int type) {
        // Types 0 and 1 move data between categoryList and categoryJson, and types 10 and 11
        // between receiveCategoryList and the same categoryJson, under the key "category". Even
        // types write, odd types read, and any other value does nothing.
        if (type == 0) {
            if (categoryList.size() > 0) {
                int i = 0;
                JSONObject obj = new JSONObject();
                try {

                    JSONArray array = new JSONArray();
                    for (i = 0; i < categoryList.size(); i++) {
                        array.put(categoryList.get(i).toJson());
                    }

                    obj.put("category", array);

                } catch (JSONException e) {

                }
                categoryJson = obj.toString();
            }
        } else if (type == 1) {
            if (!TextUtils.isEmpty(categoryJson)) {
                try {
                    JSONArray array = new JSONObject(categoryJson).optJSONArray("category");
                    categoryList.clear();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dic = array.getJSONObject(i);
                            CATEGORY model = CATEGORY.fromJson(dic);
                            categoryList.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 10) {
            // The receive write also skips an empty list, leaving categoryJson with whatever
            // selection it held before.
            if (receiveCategoryList.size() > 0) {
                int i = 0;
                JSONObject obj = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    for (i = 0; i < receiveCategoryList.size(); i++) {
                        array.put(receiveCategoryList.get(i).toJson());
                    }
                    obj.put("category", array);
                } catch (JSONException e) {
                }
                categoryJson = obj.toString();
            }
        } else if (type == 11) {
            if (!TextUtils.isEmpty(categoryJson)) {
                try {
                    JSONArray array = new JSONObject(categoryJson).optJSONArray("category");
                    // Clears the receive list before refilling it, as type 1 does for the usable
                    // list.
                    receiveCategoryList.clear();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dic = array.getJSONObject(i);
                            CATEGORY model = CATEGORY.fromJson(dic);
                            receiveCategoryList.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void syncBrandsJson(int type) {
        // Only types 0 and 1 exist here, moving data between brandList and brandsJson under
        // "brands". Any other type leaves both as they are.
        if (type == 0) {
            if (brandList.size() > 0) {
                int i = 0;
                JSONObject obj = new JSONObject();
                try {

                    JSONArray array = new JSONArray();
                    for (i = 0; i < brandList.size(); i++) {
                        array.put(brandList.get(i).toJson());
                    }

                    obj.put("brands", array);

                } catch (JSONException e) {

                }
                brandsJson = obj.toString();
            }
        } else if (type == 1) {
            if (!TextUtils.isEmpty(brandsJson)) {
                try {
                    JSONArray array = new JSONObject(brandsJson).optJSONArray("brands");
                    brandList.clear();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dic = array.getJSONObject(i);
                            Brand model = Brand.fromJson(dic);
                            brandList.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void syncGoodsJson(int type) {
        // Uses the same scheme as the categories with the key "goods": types 0 and 1 for
        // goodsList, 10 and 11 for receiveGoodsList, all through the one goodsJson string.
        if (type == 0) {
            if (goodsList.size() > 0) {
                int i = 0;
                JSONObject obj = new JSONObject();
                try {

                    JSONArray array = new JSONArray();
                    for (i = 0; i < goodsList.size(); i++) {
                        array.put(goodsList.get(i).toJson());
                    }

                    obj.put("goods", array);

                } catch (JSONException e) {

                }
                goodsJson = obj.toString();
            }

        } else if (type == 1) {
            if (!TextUtils.isEmpty(goodsJson)) {
                try {
                    JSONArray array = new JSONObject(goodsJson).optJSONArray("goods");
                    goodsList.clear();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dic = array.getJSONObject(i);
                            GOODS model = GOODS.fromJson(dic);
                            goodsList.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == 10) {
            if (receiveGoodsList.size() > 0) {
                int i = 0;
                JSONObject obj = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    for (i = 0; i < receiveGoodsList.size(); i++) {
                        array.put(receiveGoodsList.get(i).toJson());
                    }
                    obj.put("goods", array);
                } catch (JSONException e) {
                }
                goodsJson = obj.toString();
            }
        } else if (type == 11) {
            // goodsJson holds whichever selection was written or returned last, so callers read it
            // right after a picker sets it.
            if (!TextUtils.isEmpty(goodsJson)) {
                try {
                    JSONArray array = new JSONObject(goodsJson).optJSONArray("goods");
                    receiveGoodsList.clear();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject dic = array.getJSONObject(i);
                            GOODS model = GOODS.fromJson(dic);
                            receiveGoodsList.add(model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void refreshActTypeText() {
        // Labels the discount setting: 0 gift, 1 cash, 2 discount. Any other value, -1 included,
        // leaves the label as it is, so the -1 result path in onActivityResult clears it there.
        switch (actType) {
            case 0:
                discountSettingView.setText(resources.getString(R.string.discount_setting_gift));
                break;

            case 1:
                discountSettingView.setText(resources.getString(R.string.discount_setting_cash));
                break;

            case 2:
                discountSettingView.setText(resources.getString(R.string.discount_setting_discount));
                break;
        }
    }
}
