/*
 * The chosen offer is kept in actType, the gift choice in giftJson and giftNum, and the three text
 * fields hold the amounts and the offer's value as typed. Tapping a type row only changes actType
 * and redraws through showType, so text typed for one type stays in the field when another type is
 * picked. save checks the fields in a fixed order and stops at the first failure with a centred
 * toast; on success it packs them into the result. After start, giftJson and giftNum change only
 * through the gift chooser's result; the selected-gifts screen only views them.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.util.PriceUtils;
import com.telnotix.util.StatusBarUtil;

/**
 * The offer of an activity: a gift, a cash reduction or a discount, for orders between a minimum
 * and a maximum amount. Extras (all optional): "act_type" (-1 none, 0 gift, 1 cash, 2 discount;
 * other values count as none), "min_amount", "max_amount", "act_type_ext" (cash off, discount
 * percent or gift count), "gift" ({"gift":[Goods]}) and "giftnum". Save returns 100 with the same
 * keys; "clear" returns 100 with act_type -1.
 */
public class DiscountSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The gift chooser answers this request with 100, like this screen does.
     */
    private static final int REQUEST_GIFTS = 101;

    private LinearLayout giftRow, cashRow, discountRow;
    private ImageView giftCheck, cashCheck, discountCheck;
    private EditText minAmountEdit, maxAmountEdit, typeExtEdit;
    private TextView typeExtLabel, tipsText, giftNumText;
    private LinearLayout giftArea, giftNumLayout;
    private Button saveButton;

    /**
     * -1 means no offer is chosen; save refuses to return while it stays -1.
     */
    private int actType = -1;
    private String giftJson;
    private int giftNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discount_setting);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        Intent intent = getIntent();
        actType = intent.getIntExtra("act_type", -1);
        // Any value outside 0..2, for example 5, is treated as no offer, so showType takes its
        // default branch.
        if (actType < 0 || actType > 2) {
            actType = -1;
        }
        // The gift JSON is kept as a string and only passed on, to SelectedGiftsActivity and in
        // the result.
        giftJson = intent.getStringExtra("gift");
        giftNum = intent.getIntExtra("giftnum", 0);

        initViews();
        // Empty or missing extras leave the field as the layout defines it.
        fill(minAmountEdit, intent.getStringExtra("min_amount"));
        fill(maxAmountEdit, intent.getStringExtra("max_amount"));
        fill(typeExtEdit, intent.getStringExtra("act_type_ext"));
        showType();
    }

    private static void fill(EditText edit, String value) {
        if (!TextUtils.isEmpty(value)) {
            edit.setText(value);
            // Puts the cursor after the filled text.
            edit.setSelection(value.length());
        }
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(resources.getString(R.string.discount_setting));
        ImageView backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView clearText = (TextView) findViewById(R.id.top_right_tv);
        clearText.setText(resources.getString(R.string.discount_setting_clear));
        clearText.setVisibility(View.VISIBLE);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only act_type is put, so the other keys are absent from this result.
                Intent data = new Intent();
                data.putExtra("act_type", -1);
                setResult(100, data);
                finish();
            }
        });

        giftRow = (LinearLayout) findViewById(R.id.ll_setting_gift);
        cashRow = (LinearLayout) findViewById(R.id.ll_setting_cash);
        discountRow = (LinearLayout) findViewById(R.id.ll_setting_discount);
        giftCheck = (ImageView) findViewById(R.id.iv_setting_gift);
        cashCheck = (ImageView) findViewById(R.id.iv_setting_cash);
        discountCheck = (ImageView) findViewById(R.id.iv_setting_discount);
        minAmountEdit = (EditText) findViewById(R.id.et_setting_min_amount);
        maxAmountEdit = (EditText) findViewById(R.id.et_setting_max_amount);
        typeExtEdit = (EditText) findViewById(R.id.et_setting_type_ext);
        typeExtLabel = (TextView) findViewById(R.id.tv_setting_type_ext);
        tipsText = (TextView) findViewById(R.id.tv_setting_tips);
        giftArea = (LinearLayout) findViewById(R.id.ll_setting_gift_area);
        giftNumLayout = (LinearLayout) findViewById(R.id.ll_setting_gift_num);
        giftNumText = (TextView) findViewById(R.id.tv_setting_gift_num);
        saveButton = (Button) findViewById(R.id.btn_setting_save);

        giftRow.setOnClickListener(this);
        cashRow.setOnClickListener(this);
        discountRow.setOnClickListener(this);
        findViewById(R.id.ll_setting_add_gift).setOnClickListener(this);
        giftNumLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /** Shows the check mark, the third field's label and the gift area for the chosen offer. */
    private void showType() {
        // Exactly one check mark is on for types 0 to 2, and none for -1.
        giftCheck.setImageResource(actType == 0 ? R.drawable.goods_cb_checked : R.drawable.goods_cb_unchecked);
        cashCheck.setImageResource(actType == 1 ? R.drawable.goods_cb_checked : R.drawable.goods_cb_unchecked);
        discountCheck.setImageResource(actType == 2 ? R.drawable.goods_cb_checked : R.drawable.goods_cb_unchecked);
        switch (actType) {
            case 0:
                typeExtLabel.setText(resources.getString(R.string.gift_num));
                tipsText.setText(resources.getString(R.string.discount_setting_tips3));
                tipsText.setVisibility(View.VISIBLE);
                // The gift count is a whole number, so the field takes digits only; the cash and
                // discount values below may have a decimal point.
                typeExtEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                giftArea.setVisibility(View.VISIBLE);
                break;
            case 1:
                typeExtLabel.setText(resources.getString(R.string.cut_yuan));
                tipsText.setVisibility(View.GONE);
                typeExtEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                giftArea.setVisibility(View.GONE);
                break;
            case 2:
                typeExtLabel.setText(resources.getString(R.string.discount3));
                tipsText.setText(resources.getString(R.string.discount_setting_tips2));
                tipsText.setVisibility(View.VISIBLE);
                typeExtEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                giftArea.setVisibility(View.GONE);
                break;
            // Leaves the input type as it was, blanks the label and hides the gift area.
            default:
                typeExtLabel.setText("");
                tipsText.setVisibility(View.GONE);
                giftArea.setVisibility(View.GONE);
                break;
        }
        // Runs for every type, so the gift count row follows giftNum whatever offer is shown.
        showGiftNum();
    }

    private void showGiftNum() {
        if (giftNum > 0) {
            giftNumLayout.setVisibility(View.VISIBLE);
            // replaceFirst reads "%s" as a pattern, but neither character is special, so it
            // matches literally. With giftNum 3, the first %s in the text becomes 3.
            giftNumText.setText(resources.getString(R.string.selected_some_goods).replaceFirst("%s", giftNum + ""));
        } else {
            giftNumLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every validation message in save goes through here and is shown centred.
     */
    private void toast(int resId) {
        CustomToast toast = new CustomToast(this, resources.getString(resId));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_gift:
                actType = 0;
                showType();
                break;
            case R.id.ll_setting_cash:
                actType = 1;
                showType();
                break;
            case R.id.ll_setting_discount:
                actType = 2;
                showType();
                break;
            case R.id.ll_setting_add_gift:
                // The chooser's reply replaces the whole gift choice in onActivityResult.
                startActivityForResult(new Intent(this, GiftChooseActivity.class), REQUEST_GIFTS);
                break;
            case R.id.ll_setting_gift_num:
                Intent view = new Intent(this, SelectedGiftsActivity.class);
                // Sends the JSON held now; this row is visible only while giftNum is above zero.
                view.putExtra("gift", giftJson);
                startActivity(view);
                break;
            case R.id.btn_setting_save:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        String minAmount = minAmountEdit.getText().toString().trim();
        String maxAmount = maxAmountEdit.getText().toString().trim();
        String typeExt = typeExtEdit.getText().toString().trim();
        // Checks run in this order and the first failure stops the save: a type is chosen, all
        // three fields are filled, min is below max, the value is in range, and gifts are chosen
        // for the gift type.
        if (actType == -1) {
            toast(R.string.discount_setting_toast1);
            return;
        }
        if (TextUtils.isEmpty(minAmount) || TextUtils.isEmpty(maxAmount) || TextUtils.isEmpty(typeExt)) {
            toast(R.string.discount_setting_toast2);
            return;
        }
        // Example: min "100" and max "50" is refused, and so are equal amounts such as "50" and
        // "50".
        if (PriceUtils.parsePrice(minAmount) >= PriceUtils.parsePrice(maxAmount)) {
            toast(R.string.discount_setting_toast4);
            return;
        }
        float ext = PriceUtils.parsePrice(typeExt);
        // Every type needs a value above zero, and a discount must also stay below 100. So a
        // discount of 85 passes, 100 is refused, and a cash cut of 0 is refused.
        if (ext <= 0 || (actType == 2 && ext >= 100)) {
            toast(R.string.discount_setting_toast5);
            return;
        }
        // A gift offer needs a gift list from the chooser, not just a count typed in the field.
        if (actType == 0 && giftNum == 0) {
            toast(R.string.discount_setting_toast3);
            return;
        }
        Intent data = new Intent();
        data.putExtra("act_type", actType);
        data.putExtra("min_amount", minAmount);
        data.putExtra("max_amount", maxAmount);
        data.putExtra("act_type_ext", typeExt);
        // Gift extras are kept only for the gift type. A gift list chosen before switching to cash
        // or discount is dropped from the result, sent as 0 and null.
        data.putExtra("giftnum", actType == 0 ? giftNum : 0);
        data.putExtra("gift", actType == 0 ? giftJson : null);
        // Save and clear both answer 100; they differ in act_type and in the other keys.
        setResult(100, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply without giftnum counts as zero gifts, which hides the count row and makes a gift
        // offer fail its save check.
        if (requestCode == REQUEST_GIFTS && resultCode == 100 && data != null) {
            giftJson = data.getStringExtra("gift");
            giftNum = data.getIntExtra("giftnum", 0);
            showGiftNum();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen without a result, so the caller gets no 100, unlike save
        // and clear.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
