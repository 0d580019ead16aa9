/*
 * Settings screen for the gesture lock. It reads the stored LOCAL_LOCK through LockStore, sets the
 * on/off and protect switches to match it, and writes each switch change straight back to the
 * store. onCreate must create lockManager before initViews, because initViews reads the stored
 * lock at once. The reset row opens SetLockActivity on top of this screen, which stays open.
 */
package com.telnotix.hamster.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.LOCAL_LOCK;
import com.telnotix.util.StatusBarUtil;

/**
 * 开启手势锁
 */
public class LockStartActivity extends BaseActivity {
	private TextView titleText;
	private ImageView backImage;
	private LinearLayout resetArea;
	private CheckBox lockCheckBox;
	private CheckBox destroyCheckBox;
	private TextView lockStatusText;
	private LinearLayout bottomArea;

	private Boolean isLock;
	private Boolean isProtect;
	/**
	 * Store for the persisted LOCAL_LOCK; every change on this screen goes through getLock and
	 * then saveLock.
	 */
	private LockStore lockManager;

	private void initViews() {
		titleText = (TextView) findViewById(R.id.top_view_text);
		lockStatusText = (TextView) findViewById(R.id.tv_lock);
		bottomArea = (LinearLayout) findViewById(R.id.bottom_area);
		resetArea = (LinearLayout) findViewById(R.id.reset);



		titleText.setText(AppResources.getText(R.string.setting_gestruelock));

		backImage = (ImageView) findViewById(R.id.top_view_back);
		lockCheckBox = (CheckBox) findViewById(R.id.cb_lock);

		destroyCheckBox = (CheckBox) findViewById(R.id.cb_destroy);
		isLock = (Boolean) lockManager.getLock().isIs_lock();

		// The checked state and texts are set before the listener is attached, so this initial
		// setChecked saves nothing. When the lock is on, the bottom area is shown. When it is off,
		// the area is made INVISIBLE, which hides it but keeps its layout space.
		if (isLock) {
			lockCheckBox.setChecked(true);
			lockStatusText.setText(AppResources.getString(R.string.set_to_off));
			bottomArea.setVisibility(View.VISIBLE);
		} else {
			lockCheckBox.setChecked(false);
			lockStatusText.setText(AppResources.getString(R.string.set_to_on));
			bottomArea.setVisibility(View.INVISIBLE);
		}

		lockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					// Each toggle reloads the lock from the store and changes only is_lock before
					// saving, so other stored flags such as is_protect are kept.
					LOCAL_LOCK local_lock = lockManager.getLock();
					local_lock.setIs_lock(true);
					lockManager.saveLock(local_lock);
					lockStatusText.setText(AppResources.getString(R.string.set_to_off));
					bottomArea.setVisibility(View.VISIBLE);
				} else {
					LOCAL_LOCK local_lock = lockManager.getLock();
					local_lock.setIs_lock(false);
					lockManager.saveLock(local_lock);
					lockStatusText.setText(AppResources.getString(R.string.set_to_on));
					bottomArea.setVisibility(View.INVISIBLE);
				}
			}
		});

		// 是否已经开启防毁灭手势
		isProtect = lockManager.getLock().isIs_protect();

		// As above, the state is set before the listener below exists, so loading the screen never
		// writes to the store.
		if (isProtect) {
			destroyCheckBox.setChecked(true);
		} else {
			destroyCheckBox.setChecked(false);
		}

		destroyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					// Writes only is_protect; nothing else on screen changes with this switch.
					LOCAL_LOCK local_lock = lockManager.getLock();
					local_lock.setIs_protect(true);
					lockManager.saveLock(local_lock);
				} else {
					LOCAL_LOCK local_lock = lockManager.getLock();
					local_lock.setIs_protect(false);
					lockManager.saveLock(local_lock);
				}
			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		resetArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This screen is not finished, so it stays in the back stack while SetLockActivity
				// runs.
				Intent intent = new Intent(LockStartActivity.this, SetLockActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_setting);
		StatusBarUtil.setStatusBar(this, true, AppResources.getColor(cn.itguy.zxingportrait.R.color.white));

		lockManager = new LockStore(this);
		initViews();
	}

}
