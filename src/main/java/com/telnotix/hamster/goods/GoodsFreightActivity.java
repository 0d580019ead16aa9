/*
 * Lets the user choose how a product's freight is set, either a fixed fee or a freight template,
 * each picked on its own screen. The product id, current shipping fee and ru_id come from the
 * launching intent and are forwarded to those screens. When the chosen screen returns RESULT_OK, a
 * label for the choice goes back to the caller in a "setupType" extra and this screen closes.
 */
package com.telnotix.hamster.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.activity.FixedModularActivity;
import com.telnotix.hamster.activity.FreightModularActivity;
import com.telnotix.util.LogUtils;

/**
 * 商品运费
 */

public class GoodsFreightActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; null until then.
     */
    @BindView(R.id.goodsfreight_topview)
    TelnoTixTopView goodsfreight_topview;

    @BindView(R.id.ll_goods_fixed)
    LinearLayout ll_goods_fixed;

    @BindView(R.id.ll_goods_freight)
    LinearLayout ll_goods_freight;

    /**
     * Extras from the launching intent, forwarded to whichever freight screen is opened.
     */
    private String goodsId;

    private String shippingFee;

    private String ruId;

    /**
     * The back arrow closes the screen without setting a result.
     */
    @Override
    public void initTopView(){

        goodsfreight_topview.setLeftBackImage(R.drawable.header_back_arrow, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
        goodsfreight_topview.setTitleText(R.string.sk_goodsdetail_freight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.logDebug("===setupType=1="+requestCode);
        // 10002 is the fixed-fee screen; its result data is not read, and the fixed label string
        // is returned instead.
        if (requestCode == 10002 && resultCode == RESULT_OK) {

            Intent intent = new Intent();
            intent.putExtra("setupType", res.getString(R.string.sk_modular_fixed));
            setResult(RESULT_OK, intent);
            finish();

        } else if (requestCode == 10001 && resultCode == RESULT_OK) {

            // 10001 is the template screen; when it returns no data, no result is set and this
            // screen stays open.
            if (data != null) {
                // The template screen's "Template_name" extra becomes the setupType value sent
                // back to the caller.
                String name = data.getStringExtra("Template_name");

                LogUtils.logDebug("===setupType=1111="+requestCode);

                Intent intent = new Intent();
                intent.putExtra("setupType", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_freight);

        // Binding must come before the click listeners and initTopView, because both use the bound
        // views.
        ButterKnife.bind(this);

        Intent intent =getIntent();
        goodsId = intent.getStringExtra("goods_id");
        shippingFee = intent.getStringExtra("goods_shipping_fee");
        ruId = intent.getStringExtra("ru_id");

        ll_goods_fixed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsFreightActivity.this, FixedModularActivity.class);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("goods_shipping_fee", shippingFee);
                // Request code 10002 links the fixed-fee screen's reply to the first branch of
                // onActivityResult.
                startActivityForResult(intent,10002);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });

        ll_goods_freight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsFreightActivity.this, FreightModularActivity.class);
                // The template screen gets ru_id and the product id, but not the shipping fee.
                intent.putExtra("ru_id", ruId);
                intent.putExtra("goods_id", goodsId);
                startActivityForResult(intent, 10001);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });

        initTopView();
    }

}
