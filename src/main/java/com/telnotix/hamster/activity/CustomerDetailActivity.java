/*
 * Shows a read-only profile of the customer held in SessionManager's customer field. On creation
 * it sets the layout and a white status bar, then a single setup method binds every view, wires
 * the back arrow to finish, and copies the customer's fields into the views. Nothing is reloaded
 * later, so the screen shows the customer as it was when the activity was created.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.SessionManager;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.imagecircle.CircleImage;
import com.telnotix.hamster.model.CustomerInfo;
import com.telnotix.util.ImageLoader2;
import com.telnotix.util.StatusBarUtil;

public class CustomerDetailActivity extends BaseActivity {

	private TextView topTitle;
	private ImageView topBack;
	private CustomerInfo customer;
	private ImageLoader2 imageLoader;
	
	private ImageView userImage;
	private ImageView userSex;
	private TextView userName;
	private TextView userLevel;
	private TextView userBalance;
	private TextView ordersNum;
	private TextView redPagerNum;
	private TextView integralNum;
	private TextView mobileNum;
	private TextView userEmail;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_customer_detail);
		StatusBarUtil.setStatusBar(this,true,res.getColor(cn.itguy.zxingportrait.R.color.white));
		resetScreenOrientation();
	}

	private void resetScreenOrientation() {
		// Read once from the shared session with no null check, so whichever screen opens this one
		// must have set SessionManager's customer first, or the getters below throw.
		customer=SessionManager.getInstance().customer;
		imageLoader=ImageLoader2.getInstance(this);

		topTitle = (TextView) findViewById(R.id.top_view_text);
		topTitle.setText(res.getString(R.string.user_detail));
		
		topBack = (ImageView) findViewById(R.id.top_view_back);
		topBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The avatar view is cast to CircleImage, so user_img in the layout must be that type or
		// the cast fails at runtime.
		userImage = (CircleImage) findViewById(R.id.user_img);
		userSex = (ImageView) findViewById(R.id.user_sex);
		userName = (TextView) findViewById(R.id.user_name);
		userLevel = (TextView) findViewById(R.id.user_level);
		userBalance = (TextView) findViewById(R.id.user_balance);
		ordersNum = (TextView) findViewById(R.id.orders_num);
		redPagerNum = (TextView) findViewById(R.id.red_pager_num);
		integralNum = (TextView) findViewById(R.id.integral_num);
		mobileNum = (TextView) findViewById(R.id.mobile_num);
		userEmail = (TextView) findViewById(R.id.user_email);
		
		imageLoader.displayAvatar(userImage,customer.getAvatar());
		userName.setText(customer.getUserName());
		userLevel.setText(customer.getLevel());
		userBalance.setText(customer.getBalance());
		// Appending "" turns the count into a String, so setText receives text rather than a bare
		// number, which it would treat as a string-resource id.
		ordersNum.setText(customer.getOrderCount() + "");
		redPagerNum.setText(customer.getBonusCount() + "");
		integralNum.setText(customer.getIntegral());
		// An empty or null mobile shows the is_null placeholder string instead of a blank field.
		if (TextUtils.isEmpty(customer.getMobile())) {
			mobileNum.setText(res.getString(R.string.is_null));
		} else {
			mobileNum.setText(customer.getMobile());
		}
		userEmail.setText(customer.getEmail());

		// Sex code "1" selects sex1 and "2" selects sex0. Any other value, including null, hides
		// the icon because equals is called on the literal.
		if ("1".equals(customer.getSex())) {
			userSex.setBackgroundResource(R.drawable.sex1);
		} else if ("2".equals(customer.getSex())) {
			userSex.setBackgroundResource(R.drawable.sex0);
		} else {
			userSex.setVisibility(View.GONE);
		}
	}
}
