/*
 * Shows the staff member's current phone number or email, passed in the "phone" extra, and offers
 * to change it. The "type" extra picks the title and button text. The button opens
 * ReplacePhoneActivity with request code 111, and when that screen returns OK with data, this one
 * returns OK and closes too, so its own caller learns of the change.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.StatusBarUtil;

/**
 * 修改手机号和邮箱
 *
 */
public class ShowPhoneActivity extends BaseActivity {
	private String type;
	private String phone;

	private ImageView backImage;
	private TextView titleText;
	private TextView phoneText;
	private TextView bindingButton;


	void initViews(){
		backImage = (ImageView) findViewById(R.id.top_view_back);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText = (TextView) findViewById(R.id.top_view_text);
		phoneText = (TextView) findViewById(R.id.phone_haoma);
		bindingButton = (TextView) findViewById(R.id.binding_exitLogin);
		bindingButton.setBackgroundResource(R.drawable.sk_selector_login_button);

		// The caller must supply type; any value other than these two keeps the layout's default
		// texts.
		if (type.equals("staff_modify_mobile")){
			titleText.setText(R.string.bind_phone_num);
			phoneText.setText(phone);
			bindingButton.setText(R.string.change_phone_num);
		}else if (type.equals("staff_modify_mail")){
			titleText.setText(R.string.bind_email);
			phoneText.setText(phone);
			bindingButton.setText(R.string.change_email);
		}

		bindingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShowPhoneActivity.this,ReplacePhoneActivity.class);
				intent.putExtra("type",type);
				// The current value travels on under the key "textType".
				intent.putExtra("textType",phone);
				startActivityForResult(intent,111);
			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled or data-less result keeps this screen open.
		if (requestCode == 111 && resultCode == RESULT_OK && intent != null){
			Intent intent1 = new Intent();
			// Only the OK code is passed back, with no data attached.
			setResult(RESULT_OK,intent1);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sk_binding_phone_itme);
		StatusBarUtil.setStatusBar(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
		type = getIntent().getStringExtra("type");
		phone = getIntent().getStringExtra("phone");
		// Runs after both extras are read, since initViews branches on type.
		initViews();
	}

}
