/*
 * Base Activity whose onCreate hides the action bar, caches the application, resources and a
 * Handler bound to itself, starts the push agent, and styles the navigation and status bars.
 * onPause and onResume report to MobclickAgent analytics. Every launch through startActivity or
 * startActivityForResult plays a right-push animation, and finish plays a left-push one. Helpers
 * cover runtime permission checks, hiding the keyboard, screen and status-bar sizes, and reading
 * running tasks and processes.
 */
package app.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.util.ContextUtil;
import com.telnotix.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

@SuppressLint("NewApi")
public class BaseActivity extends AppCompatActivity implements Handler.Callback {
	/**
	 * Assigned in onCreate and null until then, so applyStatusBarStyle and any other reader must
	 * run after that assignment.
	 */
	public Resources resources;
	/**
	 * Created in onCreate with this activity as its Callback, so messages it delivers reach
	 * handleMessage below.
	 */
	public Handler handler;
	public TelnoTixApplication app;

	protected TelnoTixTopView topView;
	/**
	 * Back-arrow drawable shared with subclasses; topView is never assigned in this class.
	 */
	protected final int backArrowRes = R.drawable.header_back_arrow;

	private boolean isPermissionGranted(String permission) {
		return androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Runs only on API 28 and up, where setNavigationBarDividerColor exists. The light-navigation
	 * flag makes the bar icons dark so they show on the white bar. setSystemUiVisibility replaces
	 * any earlier visibility flags rather than adding to them.
	 */
	private void applyNavigationBarStyle() {
		if (Build.VERSION.SDK_INT >= 28) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
			getWindow().setNavigationBarDividerColor(Color.parseColor("#dddddd"));
		}
	}

	private void applyStatusBarStyle() {
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set before setStatusBarColor has any effect.
		// The color is read through the cached resources field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(resources.getColor(R.color.public_theme_color_normal));
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void disableFileUriExposure() {
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	private boolean isMarshmallowOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * Focus is cleared first. The hide call runs only while the input method manager reports
	 * itself active, and it uses the field's window token, so the EditText must be attached to a
	 * window.
	 */
	protected void hideKeyboard(EditText editText) {
		editText.clearFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ContextUtil.wrapContext(newBase));
	}

	/**
	 * Before API 23 permissions are granted at install time, so this returns true without
	 * checking. For example, on API 22 it is true for any name, while on API 23 and later it
	 * reflects the runtime grant.
	 */
	public boolean hasPermission(String permission) {
		return !isMarshmallowOrLater() || isPermissionGranted(permission);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void finish() {
		// The transition is set after super.finish so it replaces the default exit animation for
		// this close.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Returns the smaller display edge, so a 1080x1920 screen gives 1080 in either orientation.
	 */
	public int getScreenMinSize() {
		return Math.min(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
	}

	/**
	 * Looks up the platform status_bar_height dimension by name and returns 0 when the identifier
	 * is not found.
	 */
	public int getStatusBarHeight() {
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	/**
	 * 获取栈顶Activity名称
	 */
	public String getTopActivityName() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one running task and returns the string form of its top activity's
		// ComponentName, or null when the list is null.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (null != runningTaskInfos) {
			LogUtils.logDebug("(runningTaskInfos.get(0).topActivity).toString()================" + (runningTaskInfos.get(0).topActivity).getClassName());
			return runningTaskInfos.get(0).topActivity.toString();
		} else {
			return null;
		}
	}

	public boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
		if (procList.size() > 0) {
			LogUtils.logDebug("top Activity = " + procList.get(0).getClass().getName());
			if ("".equals(procList.get(0).getClass().getName())) {
				LogUtils.logDebug("");
				return true;
			}
		}
		LogUtils.logDebug("");
		return false;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		app = (TelnoTixApplication) getApplicationContext();

		PushAgent.getInstance(this).onAppStart();
		// resources must be assigned before applyStatusBarStyle, which reads it.
		resources = getResources();
		handler = new Handler(this);

		applyNavigationBarStyle();
		applyStatusBarStyle();
		disableFileUriExposure();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume, so each visible period is reported as one
		// analytics session.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Uses the push_right animations from the zxingportrait library's resources;
		// startActivityForResult below does the same.
		overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
	}

	/**
	 * Requests the single permission only when hasPermission reports it missing and no rationale
	 * is due. The outcome arrives in onRequestPermissionsResult tagged with permissionRequestCode.
	 */
	private void requestPermission(final String permissionName, final int permissionRequestCode) {
		if (!hasPermission(permissionName)) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {


			} else {
				ActivityCompat.requestPermissions(
						this,
						new String[]{permissionName},
						permissionRequestCode);
			}
		}
	}

	public void clearState() {

	}

}
