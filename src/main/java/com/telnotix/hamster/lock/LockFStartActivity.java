/*
 * Shown before a gesture lock has ever been set. It fills in the title and a tip text built from a
 * format string and the app name. The back arrow closes the screen, and the set-lock button hands
 * over to SetLockActivity. onCreate sets the layout and status bar before initViews, because
 * initViews looks up views that exist only once the layout is set.
 */
package com.telnotix.hamster.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.util.CurrencySymbol;
import com.telnotix.util.StatusBarUtil;

/**
 * 第一次设置手势锁
 */
public class LockFStartActivity extends BaseActivity {
	private TextView titleText;
	private ImageView backImage;
	private Button setLockButton;
	private TextView tipsText;

	private void initViews() {
		titleText = (TextView) findViewById(R.id.top_view_text);
		tipsText = (TextView) findViewById(R.id.tv_fset_lock_tips);

		setLockButton = (Button) findViewById(R.id.btn_set_lock);

		titleText.setText(AppResources.getString(R.string.set_gestruelock));
		tipsText.setText(CurrencySymbol.format(AppResources.getString(R.string.text_fset_lock),
												AppResources.getString(com.umeng.R.string.app_name)));

		backImage = (ImageView) findViewById(R.id.top_view_back);
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		setLockButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LockFStartActivity.this, SetLockActivity.class);
				startActivity(intent);

				// Finishing here means pressing back on the setting screen does not return to this
				// intro screen. The transition override comes after startActivity and finish, so
				// the new screen slides in from the right.
				finish();
				overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,
						cn.itguy.zxingportrait.R.anim.push_right_out);
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_set_lock);
		StatusBarUtil.setStatusBar(this, true, AppResources.getColor(cn.itguy.zxingportrait.R.color.white));


		initViews();
	}

}
