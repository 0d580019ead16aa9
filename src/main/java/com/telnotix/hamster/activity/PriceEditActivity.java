/*
 * Fills the form from the goods in the intent, checks it, and saves it through
 * GoodsController.updatePrice, which reports back to onPromotionResult by path. Only a successful
 * admin/goods/updatePrice closes the screen; a failure shows the server's message and keeps the
 * form for another try. The save both posts an EventBus event and sets RESULT_OK, so listeners and
 * the caller are both told.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.GoodsController;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.USERRANK;
import com.telnotix.hamster.model.VOLUME;
import com.telnotix.util.MessageEvent2;
import com.telnotix.util.PriceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 商品价格编辑
 *
 * Opened from a goods row's "detail" menu with the loaded goods under "goods": edits its shop
 * price and promotion price with the promotion dates, saved through admin/goods/updatePrice. A
 * save posts "PRICEREFRESH", on which the goods list reloads.
 */
public class PriceEditActivity extends BaseActivity implements PromotionListener {
    private GOODS goods;
    private GoodsController priceRequest;

    private TextView nameText;
    private EditText shopPriceEdit;
    private EditText promotePriceEdit;
    private EditText promoteStartEdit;
    private EditText promoteEndEdit;

    @Override
    public void readIntentExtras() {
        // goods stays null when the extra is missing, and onCreate then leaves every field empty.
        goods = (GOODS) getIntent().getSerializableExtra("goods");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_price_edit);

        priceRequest = new GoodsController(this);
        // This activity receives the save result in onPromotionResult.
        priceRequest.addResponseListener(this);

        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.price_edit_title);
        ImageView backImage = (ImageView) findViewById(R.id.top_view_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameText = (TextView) findViewById(R.id.tv_price_edit_name);
        shopPriceEdit = (EditText) findViewById(R.id.et_price_edit_shop_price);
        promotePriceEdit = (EditText) findViewById(R.id.et_price_edit_promote_price);
        promoteStartEdit = (EditText) findViewById(R.id.et_price_edit_promote_start);
        promoteEndEdit = (EditText) findViewById(R.id.et_price_edit_promote_end);
        Button saveButton = (Button) findViewById(R.id.btn_price_edit_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePrice();
            }
        });

        if (goods != null) {
            nameText.setText(goods.getName());
            shopPriceEdit.setText(PriceUtils.stripCurrency(goods.getShop_price()));
            // A promotion is shown only while it has dates; otherwise the fields start empty.
            if (!TextUtils.isEmpty(goods.getFormatted_promote_start_date())) {
                promotePriceEdit.setText(PriceUtils.stripCurrency(goods.getFormatted_promote_price()));
                promoteStartEdit.setText(goods.getFormatted_promote_start_date());
                promoteEndEdit.setText(goods.getFormatted_promote_end_date());
            }
        }
    }

    private void savePrice() {
        String shopPrice = shopPriceEdit.getText().toString().trim();
        // The shop price is the only required field; an empty one stops the save with a toast.
        if (TextUtils.isEmpty(shopPrice)) {
            new CustomToast(this, R.string.price_edit_shop_price_null).show();
            return;
        }
        // An empty promotion price is allowed, and its dates are then not checked.
        String promotePrice = promotePriceEdit.getText().toString().trim();
        String start = promoteStartEdit.getText().toString().trim();
        String end = promoteEndEdit.getText().toString().trim();
        // A promotion price needs both of its dates.
        if (!TextUtils.isEmpty(promotePrice) && (TextUtils.isEmpty(start) || TextUtils.isEmpty(end))) {
            new CustomToast(this, R.string.price_edit_promote_date_null).show();
            return;
        }
        // Only the prices and dates are edited here: no market price, integrals, rank prices or
        // volume prices are sent.
        priceRequest.updatePrice(session, goods.getId(), shopPrice, "", promotePrice, start, end, "", "", "",
                new ArrayList<USERRANK>(), new ArrayList<VOLUME>(), "");
    }

    @Override
    public void onPromotionResult(String path, String response, ApiResult result) {
        if ("admin/goods/updatePrice".equals(path)) {
            if (result.getSucceed() == 1) {
                new CustomToast(this, R.string.price_edit_success).show();
                EventBus.getDefault().post(new MessageEvent2("PRICEREFRESH"));
                // RESULT_OK comes with an empty intent, so a caller waiting in onActivityResult
                // learns only that the save succeeded.
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                // On failure the screen stays open with its input, so the user can correct it and
                // save again.
                new CustomToast(this, result.getErrorDesc()).show();
            }
        }
    }
}
