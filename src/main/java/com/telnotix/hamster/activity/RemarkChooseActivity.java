/*
 * Lets the user edit a remark, prefilled from the "remark" extra, and returns it to the caller.
 * Saving an empty text shows a toast and keeps the screen open. Otherwise the text goes back as
 * the "remark" extra with result code 100.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.util.StatusBarUtil;

public class RemarkChooseActivity extends BaseActivity {
    private TextView titleText,hintText;
    private ImageView backButton;
    private String remarkText;
    private String remark;
    @BindView(R.id.add_ciopon_remark)
    EditText add_ciopon_remark;
    @BindView(R.id.btn_ciopon_save)
    Button btn_ciopon_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_remark_coupon);
        // Binding needs the content view set first, so that the two annotated fields resolve to
        // views in act_remark_coupon.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        remark=getIntent().getStringExtra("remark");
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(R.string.postscript);
        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_ciopon_remark.setText(remark);
        // Moves the cursor to the end of a prefilled remark. It is skipped for a null or empty
        // extra, where length() cannot be called or there is nothing to move past.
        if(!TextUtils.isEmpty(remark)){
            add_ciopon_remark.setSelection(remark.length());
        }


        btn_ciopon_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkText = add_ciopon_remark.getText().toString();
                if (TextUtils.isEmpty(remarkText)) {
                    CustomToast toast = new CustomToast(RemarkChooseActivity.this, R.string.remark_can_not_null);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("remark", remarkText);
                    // The caller reads back result code 100 with the text under "remark". The back
                    // arrow instead finishes without setting any result.
                    setResult(100, intent);
                    finish();
                }
            }
        });

    }

}
