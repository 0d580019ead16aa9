/*
 * Shows the details of the signed-in admin account, taken from the current session's ServiceInfo.
 * initViews reads that object once, looks up the title, back button, image and text views, and
 * copies name, role, email and login time into them. A role that is empty or the literal text
 * "null" is shown as the is_null string. The keep-time view gets the login time passed through
 * DateUtil.formatDate.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.SessionManager;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ServiceInfo;
import com.telnotix.util.DateUtil;
import com.telnotix.util.StatusBarUtil;

/**
 * 管理员详情页面
 */
public class ServiceDetailActivity extends BaseActivity {

	private TextView top_view_text;
	private ImageView back,img;
	private TextView username,role,email,logintime,keeptime;
	private ServiceInfo serviceinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_service_detail);
		StatusBarUtil.setStatusBar(this,true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));

		initViews();
    }

    private void initViews() {
		// Read from the session with no null check, so the session must already hold serviceInfo
		// before this screen opens.
		serviceinfo = SessionManager.getSession().serviceInfo;
    	top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText(ResourceUtil.getString(R.string.user_detail));
		back = (ImageView) findViewById(R.id.top_view_back);

		img = (ImageView)findViewById(R.id.service_img);
		username = (TextView) findViewById(R.id.service_name);
		role = (TextView)findViewById(R.id.service_role);
		email = (TextView)findViewById(R.id.email_num);
		logintime = (TextView)findViewById(R.id.logined_time);
		keeptime = (TextView)findViewById(R.id.keep_time);

    	back.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
    	username.setText(serviceinfo.getName());
		role.setText(serviceinfo.getRole());

		// Example: a role of "null" (the text, not a Java null) takes the else branch, and the
		// is_null string replaces the text set just above.
		if (!TextUtils.isEmpty(serviceinfo.getRole())&&!"null".equals(serviceinfo.getRole())) {
			role.setText(serviceinfo.getRole());
		} else {
			role.setText(ResourceUtil.getString(R.string.is_null));
		}
		email.setText(serviceinfo.getEmail());
		logintime.setText(serviceinfo.getLoginTime());

		keeptime.setText(DateUtil.formatDate(serviceinfo.getLoginTime()));

    }
}
