package com.telnotix.b2b2c.shopkeeper;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.StatusBarUtil;

/**
 * Push settings, from the home page's function tile 6002: the new-order sound (preference
 * setting/sound, on by default), which today's orders play when a new paid order arrives; the
 * same switch as in the refresh dialog of today's orders.
 */
public class PushActivity extends BaseActivity {

    private ImageView backView;
    private TextView titleView;
    private CheckBox soundCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_push);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(R.color.white));

        backView = (ImageView) findViewById(R.id.top_view_back);
        // The back arrow only finishes; the switch has already been saved.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(R.string.shop2_push_title);

        soundCheck = (CheckBox) findViewById(R.id.cb_push_sound);
        // Default true matches the preference's default; the refresh dialog of today's orders uses
        // the same key, so both switches show the same state.
        soundCheck.setChecked(SharedPrefsUtil.getBoolean(this, "setting", "sound", true));
        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written on every toggle, so there is nothing left to save on leaving.
                SharedPrefsUtil.putBoolean(PushActivity.this, "setting", "sound", isChecked);
            }
        });
    }
}
