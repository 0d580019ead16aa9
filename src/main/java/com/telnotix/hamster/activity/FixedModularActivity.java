/*
 * A screen for setting a goods item's shipping to a fixed fee. onCreate binds the views, reads the
 * goods id and current fee from the launching intent, and prefills the edit field with that fee.
 * It also registers this activity as a listener on a GoodsController. A tap sends the typed amount
 * to the controller. A successful shipping-setting result returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.GoodsController;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;
import com.telnotix.util.StatusBarUtil;

public class FixedModularActivity extends BaseActivity implements PromotionListener {

    @BindView(R.id.fixed_topview)
    TelnoTixTopView fixed_topview;
    @BindView(R.id.fixed_modular_Edtxt)
    EditText fixed_modular_Edtxt;
    @BindView(R.id.fixed_login)
    Button fixed_login;

    /**
     * This holds null when the intent has no fee extra.
     */
    private String shippingFee;
    private String goodsId;
    private String amount;
    private GoodsController shippingPresenter;

    @Override
    public void initTopView() {
        fixed_topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fixed_topview.setTitleText(R.string.sk_modular_fixed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fixed_modular);

        // Binding has to come after setContentView and before initTopView, because fixed_topview
        // stays null until it is bound.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));

        initTopView();

        goodsId = getIntent().getStringExtra("goods_id");
        shippingFee = getIntent().getStringExtra("goods_shipping_fee");

        fixed_modular_Edtxt.setText(shippingFee);
        // This guard keeps length() from running on a null fee. With "12.50", the cursor lands at
        // index 5, after the last character.
        if (!TextUtils.isEmpty(shippingFee)) {
            fixed_modular_Edtxt.setSelection(shippingFee.length());
        }

        shippingPresenter = new GoodsController(this);
        // Without this registration, onPromotionResult never sees the controller's responses.
        shippingPresenter.addListener(this);

        fixed_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = fixed_modular_Edtxt.getText().toString();
                // Only emptiness is checked: any non-empty text, including spaces or non-numeric
                // input, is sent unchanged.
                if (amount.length() > 0) {
                    shippingPresenter.updateShippingSetting(goodsId, "fixed", amount, "fixed");
                } else {
                    new CustomToast(FixedModularActivity.this, R.string.amount_cant_be_null).show();
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        });

    }

    @Override
    public void onPromotionResult(String type, String flag, ApiResult model) {
        // Only the shipping-setting result type is acted on. A result with succeed other than 1
        // leaves the screen open without any message.
        switch (type) {
            case "admin/goods/shipping/setting":
                if (model.getSucceed() == 1) {
                    LogUtils.logDebug("===setupType=0=" + model.getSucceed());
                    Intent intent = new Intent();
                    // The caller receives only RESULT_OK; the intent carries no extras.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }
}
