/*
 * Screen for turning fingerprint unlock on and off, stored as is_finger_open in LOCAL_LOCK.
 * Turning it on needs a gesture lock first; if none is set, the switch is turned back off and a
 * dialog offers LockFStartActivity. Otherwise, toggleFingerprint checks the hardware and enrolled
 * fingerprints and then starts authentication. Only a successful match saves the new state. An
 * EventBus event refreshes isLockSet after a gesture is set.
 */
package com.telnotix.hamster.lock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.LOCAL_LOCK;
import com.telnotix.util.FingerprintHelper;
import com.telnotix.util.LogUtils;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

public class SK_FingerPrintSettingActivity extends BaseActivity {
	@BindView(R.id.topview_fingerprint)
	TelnoTixTopView topviewFingerprint;
	@BindView(R.id.tv_lock)
	TextView tvLock;
	@BindView(R.id.cb_lock)
	CheckBox cbLock;

	/**
	 * Holds the dialog shown most recently. The callbacks and listeners read this field when they
	 * run, not when they were created.
	 */
	private ConfirmDialog tipsDialog;

	private LockStore lockManager;
	/**
	 * Cached in initViews and refreshed only by onEvent; the enable branch relies on it.
	 */
	private boolean isLockSet;

	private void initViews() {
		topviewFingerprint.setTitleText(R.string.sk_fingerprint_lock_setting);
		topviewFingerprint.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LOCAL_LOCK local_lock = lockManager.getLock();

		// 是否已设置手势密码
		isLockSet = local_lock.isIs_lock();

		// Set before the listener is attached, so this does not start authentication.
		if (local_lock.isIs_finger_open()) {
			cbLock.setChecked(true);
		} else {
			cbLock.setChecked(false);
		}

		cbLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				//只处理用户点击引起的切换，忽略代码中 setChecked 触发的回调
				if (!buttonView.isPressed()) {
					return;
				}

				LogUtils.logInfo("===isChecked===" + isChecked);
				LogUtils.logInfo("===isLockSet===" + isLockSet);

				// 开启
				if (isChecked) {
					if (!isLockSet) {
						//cb已经自动打开，此处需取消
						cbLock.setChecked(false);

						// If a GESTURE_SET_SUCCEED event arrives later, onEvent updates isLockSet,
						// so the next tap on the switch reaches toggleFingerprint.
						tipsDialog = new ConfirmDialog(SK_FingerPrintSettingActivity.this,
								AppResources.getString(R.string.sk_fingerprint_lock),
								AppResources.getString(R.string.sk_fingerprint_lock_open_tips2));
						tipsDialog.confirmButton.setText(R.string.set_now);
						tipsDialog.setConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//去设置手势密码
								Intent intent = new Intent(SK_FingerPrintSettingActivity.this,
										LockFStartActivity.class);
								startActivity(intent);

								tipsDialog.dismiss();
							}
						});
						tipsDialog.setCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tipsDialog.dismiss();
							}
						});
						tipsDialog.show();
					} else {
						toggleFingerprint(true);
					}
				}
				// 非开启
				else {
					// Turning fingerprint off also needs a successful match before the new state
					// is saved.
					toggleFingerprint(false);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sk_act_fingerprint_setting);
		StatusBarUtil.setStatusBar(this, true, AppResources.getColor(cn.itguy.zxingportrait.R.color.white));

		ButterKnife.bind(this);

		// Registered in onCreate and unregistered in onDestroy, so onEvent receives events only
		// while the activity exists.
		EventBus.getDefault().register(this);

		lockManager = new LockStore(this);

		initViews();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Called by EventBus for each MessageEvent2. Only GESTURE_SET_SUCCEED is acted on, and it
	 * re-reads is_lock from the store rather than assuming it is true.
	 */
	public void onEvent(MessageEvent2 msg) {
		LogUtils.logDebug("===SK_FingerPrintSettingActivity-onEvent===" + msg.getMessage());
		if ("GESTURE_SET_SUCCEED".equals(msg.getMessage())) {
			isLockSet = lockManager.getLock().isIs_lock();
		}
	}

	/**
	 * toSet is the state the user asked for. On an error or a failed match, the switch is put back
	 * to !toSet. These setChecked calls are not presses, so the listener's isPressed guard ignores
	 * them and no new authentication starts.
	 */
	private void authenticateFingerprint(final boolean toSet) {
		FingerprintHelper.authenticate(new FingerprintHelper.FingerprintCallback() {
			@Override
			public void onAuthenticationError(int errMsgId, CharSequence errString) {
				new CustomToast(SK_FingerPrintSettingActivity.this, String.valueOf(errString)).show();
				//cb恢复原来的状态
				cbLock.setChecked(!toSet);
			}

			@Override
			public void onAuthenticationStart() {
				LogUtils.logDebug("===onAuthenticationStart===");
			}

			@Override
			public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
				LogUtils.logDebug("===onAuthenticationHelp===" + helpString);
			}

			@Override
			public void onAuthenticationFailed() {
				new CustomToast(SK_FingerPrintSettingActivity.this, R.string.sk_fingerprint_lock_failed).show();
				//cb恢复原来的状态
				cbLock.setChecked(!toSet);
			}

			@Override
			public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
				new CustomToast(SK_FingerPrintSettingActivity.this, R.string.sk_fingerprint_lock_succeed).show();
				//cb保持切换后状态
				cbLock.setChecked(toSet);

				//保存开关状态
				LOCAL_LOCK local_lock = lockManager.getLock();
				// Saves cbLock.isChecked(), which has just become toSet; the other LOCAL_LOCK
				// flags are kept as loaded.
				local_lock.setIs_finger_open(cbLock.isChecked());
				lockManager.saveLock(local_lock);

				//关闭检测对话框
				tipsDialog.dismiss();
			}
		});
	}

	private void toggleFingerprint(final boolean toSet) {
		// With no hardware, only a toast is shown. With no enrolled fingerprints, a dialog offers
		// the system settings. Authentication starts only when both checks pass.
		if (!FingerprintHelper.isHardwareAvailable()) {
			new CustomToast(this, R.string.sk_fingerprint_hardware_not_support).show();
		} else if (!FingerprintHelper.hasEnrolledFingerprints()) {
			tipsDialog = new ConfirmDialog(this,
					AppResources.getString(R.string.sk_fingerprint_lock),
					AppResources.getString(R.string.sk_fingerprint_not_set));
			tipsDialog.confirmButton.setText(R.string.set_now);
			tipsDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This action string opens the system's main settings screen.
					Intent intent = new Intent("android.settings.SETTINGS");
					startActivity(intent);

					tipsDialog.dismiss();
				}
			});
			tipsDialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tipsDialog.dismiss();
				}
			});
			tipsDialog.show();
		} else {
			//开启指纹认证
			authenticateFingerprint(toSet);

			// 弹出指纹密码检测对话框
			tipsDialog = new ConfirmDialog(this,
					AppResources.getString(R.string.sk_fingerprint_lock),
					AppResources.getString(R.string.sk_fingerprint_lock_use_tips));
			tipsDialog.setMode(1);
			tipsDialog.cancelButton.setText(R.string.dialog_cancel);
			// The single button only dismisses the dialog; the dismiss listener below then stops
			// fingerprint listening, so cancelling ends authentication.
			tipsDialog.setSingleListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tipsDialog.dismiss();
				}
			});
			tipsDialog.show();
			// Attached after show(). It fires on every dismiss, whether from the button or from a
			// successful match.
			tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					FingerprintHelper.stopListening();
				}
			});
		}
	}
}
