package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.presenter.CouponPresenter;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * Adds or edits a favourable activity, on the form of AddCopyDiscountActivity. "TYPE" 0 adds;
 * 1 (an editable tab) and 2 (the finished tab) load "act_id" and save it back, offer Delete and a
 * "copy" action that opens AddCopyDiscountActivity on the same activity. "promotion_type" is the
 * kind (promotion_cash, promotion_discoun, promotion_preferential; anything else is generic).
 * A saved, deleted or copied activity returns 100.
 */
public class AddDiscountActivity extends AddCopyDiscountActivity {

    /**
     * Request code for the copy screen. Only its result 100 is acted on.
     */
    private static final int REQUEST_COPY = 10100;

    private int pageType;
    private int actIdExtra;
    private String promotionTypeExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pageType = intent.getIntExtra("TYPE", 0);
        // 0 when the extra is missing.
        actIdExtra = intent.getIntExtra("act_id", 0);
        promotionTypeExtra = intent.getStringExtra("promotion_type");
        // Any TYPE other than 1 or 2 is treated as adding, including a missing extra.
        boolean edit = pageType == 1 || pageType == 2;
        // Saving an edited activity updates it instead of adding a new one.
        requestTag = edit ? CouponPresenter.TAG_EDIT : 0;

        TextView titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(resources.getString(edit ? editTitle() : addTitle()));
        findViewById(R.id.btn_discount_del).setVisibility(edit ? View.VISIBLE : View.GONE);

        TextView copyText = (TextView) findViewById(R.id.top_right_tv);
        copyText.setText(resources.getString(R.string.magic_copy));
        copyText.setVisibility(edit ? View.VISIBLE : View.GONE);
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent copy = new Intent(AddDiscountActivity.this, AddCopyDiscountActivity.class);
                // The copy form gets this activity's act_id and kind, so it opens on the same
                // activity.
                copy.putExtra("TYPE", 2);
                copy.putExtra("act_id", actIdExtra);
                copy.putExtra("promotion_type", promotionTypeExtra);
                startActivityForResult(copy, REQUEST_COPY);
            }
        });
    }

    /**
     * Kinds are compared exactly as spelled. A null or unknown kind gets the generic add title.
     */
    private int addTitle() {
        if ("promotion_cash".equals(promotionTypeExtra)) {
            return R.string.magic_cash_add;
        } else if ("promotion_discoun".equals(promotionTypeExtra)) {
            return R.string.magic_discount_time_add;
        } else if ("promotion_preferential".equals(promotionTypeExtra)) {
            return R.string.magic_preferential_add;
        }
        return R.string.magic_discount_add;
    }

    /**
     * The same kinds as addTitle, mapped to the edit titles.
     */
    private int editTitle() {
        if ("promotion_cash".equals(promotionTypeExtra)) {
            return R.string.magic_cash_edit;
        } else if ("promotion_discoun".equals(promotionTypeExtra)) {
            return R.string.magic_discount_time_edit;
        } else if ("promotion_preferential".equals(promotionTypeExtra)) {
            return R.string.magic_preferential_edit;
        }
        return R.string.magic_discount_edit;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved copy closes this form as well, so the list reloads.
        if (requestCode == REQUEST_COPY && resultCode == 100) {
            setResult(100);
            finish();
        }
    }
}
