/*
 * Lets a user edit an order's goods price and shipping fee and see their sum before submitting the
 * change. onCreate lays out and binds the views, creates a ChangePricePresenter and asks it to
 * load the order. The presenter calls showOrder to fill the fields, and after a submit it calls
 * showSuccess or showFailure. Both price fields refresh the displayed total on every edit. Success
 * sets RESULT_OK and closes the screen; failure leaves it open for another try.
 */
package com.telnotix.hamster.order.changeprice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.util.StatusBarUtil;

public class ChangePriceActivity extends BaseActivity implements ChangePriceActivityView, View.OnClickListener {
    @BindView(R.id.changeprice_topview)
    TelnoTixTopView changepriceTopview;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.new_goods_price)
    EditText newGoodsPrice;
    @BindView(R.id.new_shipping_price)
    EditText newShippingPrice;
    @BindView(R.id.new_total_price)
    TextView newTotalPrice;
    @BindView(R.id.sure_change)
    Button sureChange;

    /**
     * Typed as ChangePriceView but holds a ChangePricePresenter; assigned in onCreate.
     */
    ChangePriceView presenter;

    /**
     * Read from the order_id intent extra in loadIntentData; null when that extra is absent.
     */
    String orderId;


    public void initViews(Context context) {
        setContentView(R.layout.changeprice_act_changeprice);
        // Binding must come before the field uses below, which would otherwise find null fields.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this, true, (resources.getColor(cn.itguy.zxingportrait.R.color.white)));
        initTopView();

        // The watchers also fire on programmatic setText, so showOrder's field updates refresh the
        // total too.
        newGoodsPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //实时更新总价
                updateTotalPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newShippingPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //实时更新总价
                updateTotalPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadIntentData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
    }


    @Override
    public void initTopView() {
        super.initTopView();
        // Back finishes without setting a result, so the caller gets the default cancelled result.
        changepriceTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changepriceTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        changepriceTopview.setTitleText(R.string.edit_price);
    }

    public void updateTotalPrice() {
        // Text that is empty or does not parse counts as 0. Example: goods 10 and shipping 2.5
        // show 12.50; goods 10 and empty shipping show 10.00.
        float goods = 0, shipping = 0;
        try {
            goods = Float.parseFloat(newGoodsPrice.getText().toString());
        } catch (Exception e) {
        }
        try {
            shipping = Float.parseFloat(newShippingPrice.getText().toString());
        } catch (Exception e) {
        }
        // Formats with the default locale, so the decimal separator follows device settings.
        newTotalPrice.setText(String.format("%.2f", goods + shipping));
    }

    @Override
    public void showFailure(int resId) {
        showTab(resId);
    }

    @Override
    public void showSuccess(int resId) {
        showTab(resId);
        // RESULT_OK tells the screen that started this one that the prices changed, before this
        // screen closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Clicks on the two price fields also arrive here but match no case, so only the confirm
     * button acts.
     */
    @OnClick({R.id.new_goods_price, R.id.new_shipping_price, R.id.sure_change})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_change:
                // The raw field text is passed on; the presenter rejects empty, negative or
                // non-numeric values.
                presenter.changePrice(orderId, newGoodsPrice.getText().toString(), newShippingPrice.getText().toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(this);
        presenter = new ChangePricePresenter(this, this);
        // An empty or null id makes the presenter show a message instead of sending a request.
        presenter.loadOrder(orderId);
    }

    @Override
    public void showFailure(String message) {
        showMessage(message);
    }

    @Override
    public void showSuccess(String message) {
        showMessage(message);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showOrder(ORDER_DETAIL order) {
        // The original amount is shown as the order formats it; the edit fields get the raw goods
        // and shipping amounts, and the new total is then recomputed.
        totalPrice.setText(order.getFormatted_order_amount());
        newGoodsPrice.setText(order.getGoods_amount());
        newShippingPrice.setText(order.getShipping_fee());
        updateTotalPrice();
    }

}
