/*
 * Gives every screen that extends it the same start-up and lifecycle handling. onCreate reads the
 * saved user id and session id, copies them into the UserSession singleton, and then calls the
 * subclass hooks readIntent, readIntentExtras, loadIntentData, readReturnId and initData in that
 * order, so those hooks can already use userId, session and appToken. The lifecycle methods add
 * the screen to ActivityTracker on create and start and remove it on stop and destroy, and they
 * report pause and resume to MobclickAgent. startActivity, startActivityForResult and finish add
 * slide animations, and finish also hides the keyboard.
 */
package com.telnotix.hamster.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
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

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.ContextUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.presenter.ActivityTracker;
import app.base.TabUpdater;

/**
 * Base for the app's screens. It loads "uid" and "sid" from the "userInfo" prefs into fields and
 * UserSession, and keeps the API url in appToken. It also registers with ActivityTracker and adds
 * slide transitions to starting and finishing, and has helpers that put the cursor into an input
 * field with the keyboard up.
 */
@SuppressLint("NewApi")
public class BaseActivity extends Activity implements TabUpdater, Handler.Callback {

    public static final int REQUEST_CODE = 10001;

    /**
     * Created in onCreate with this activity as its callback, so every message posted to it
     * reaches handleMessage; subclasses override that method to act on messages.
     */
    public Handler handler;
    public Resources resources;
    // The same Resources under the names the screens use.
    public Resources AppResources, appResources, ResourceUtil, resourceUtil, res;
    /**
     * All public fields below are set in onCreate and stay null until super.onCreate has run, so a
     * subclass must not read them earlier.
     */
    public SharedPreferences prefs;
    public TelnoTixApplication application;
    /**
     * Empty string, not null, when no user id has been saved yet.
     */
    public String userId;
    public String sessionId;
    public String appToken;

    /**
     * userModel and session both point to the UserSession singleton, and token holds the same
     * value as sessionId; onCreate sets them as aliases.
     */
    public UserSession userModel;
    public UserSession session;
    public String token;

    /**
     * Hook for subclasses, called from onCreate.
     */
    public void initData() {
    }

    /**
     * Hook for subclasses.
     */
    public void initListeners() {
    }

    /**
     * Hooks for subclasses that read their intent extras, called from onCreate before initData.
     */
    public void readIntent() {
    }

    public void readIntentExtras() {
    }

    public void loadIntentData() {
    }

    public void readReturnId() {
    }

    /**
     * Hook for subclasses that set up their title bar; they call it themselves.
     */
    public void initTopView() {
    }

    public void onAttach(Context context) {

    }

    /**
     * Clears the activity's fixed screen orientation via reflection.
     */
    private boolean resetScreenOrientation() {
        try {

            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only on API 28 and above, this asks for dark navigation icons, paints the bar white and adds
     * a light grey divider; older versions keep the theme's colors. setSystemUiVisibility replaces
     * any other visibility flags on the decor view with this one.
     */
    private void applyNavigationBarColors() {
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
            getWindow().setNavigationBarDividerColor(Color.parseColor("#dddddd"));
        }
    }

    /**
     * Runs at the end of every onCreate and installs a VM policy that was built with no checks
     * set, replacing the process-wide VM policy that was in effect before.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void disableFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    /**
     * The context returned by ContextUtil.applyLocale becomes the base context, so every resource
     * lookup in the activity goes through it, including the resources field set in onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextUtil.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PushAgent.getInstance(this).onAppStart();
        applyNavigationBarColors();
        // Handler(Callback) binds to the looper of the calling thread, which is the main thread
        // because onCreate runs there.
        handler = new Handler(this);
        resources = getResources();
        // Every alias refers to the same Resources instance, so assigning a new value to one of
        // them later leaves the others unchanged.
        AppResources = appResources = ResourceUtil = resourceUtil = res = resources;
        // If "uid" or "sid" is missing, the stored value is an empty string, and that empty value
        // is still written into UserSession.
        prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = prefs.getString("uid", "");
        sessionId = prefs.getString("sid", "");
        application = (TelnoTixApplication) getApplication();
        // The cast throws ClassCastException if the manifest's application class is not
        // TelnoTixApplication.
        appToken = application.getApiUrl();
        UserSession.getInstance().setUserId(userId);
        UserSession.getInstance().setSessionId(sessionId);
        userModel = UserSession.getInstance();
        session = userModel;
        token = sessionId;

        ActivityTracker.addStarted(this);

        // The read hooks run only after every field above is set, and initData runs last so it can
        // use whatever they stored. The layout is not set yet, so a subclass that calls
        // setContentView after super.onCreate, as OrderListActivity does, gets null views from
        // findViewById inside these hooks.
        readIntent();
        readIntentExtras();
        loadIntentData();
        readReturnId();
        initData();

        disableFileUriExposure();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each report here pairs with the MobclickAgent.onResume call in onResume.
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
        // Pairs with removePaused in onStop, so the activity is in the list kept by addPaused only
        // between onStart and onStop.
        ActivityTracker.addPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.removePaused(this);
    }

    /**
     * Ignores orientation requests on Android 8.0 when the theme is translucent or floating.
     */
    @Override
    public void setRequestedOrientation(int requestCode) {
        // Only on API 26 exactly, an orientation request from a translucent or floating theme is
        // dropped. On every other version, or with an opaque theme, the request goes to the
        // platform.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentTheme())
                return;
        }
        super.setRequestedOrientation(requestCode);
    }

    /**
     * Checks via reflection whether the current theme is translucent or floating.
     */
    private boolean isTranslucentTheme() {
        // Starts as false, so any failure in the reflection below (class, field or method not
        // found, or access refused) lets the orientation request go through.
        boolean result = false;
        try {
            // The hidden Window styleable array is resolved against this activity's theme and then
            // passed to ActivityInfo's hidden isTranslucentOrFloating. invoke(null, ...) works
            // only because that method is static.
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] windowStyleable = (int[]) windowField.get(null);
            TypedArray typedArray = obtainStyledAttributes(windowStyleable);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (Boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells the Handler that the message was not consumed, so the Handler's
        // own handleMessage runs next.
        return false;
    }
    
    @Override
    public void startActivity(Intent intent) {
        // The transition is set right after the start call so the new screen slides in. Because
        // both start methods are overridden, every launch from a subclass gets this slide unless
        // the subclass sets another transition afterwards.
        super.startActivity(intent);
        overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
    }




    @Override
    public void showMessage(String msg) {
        CustomToast toast = new CustomToast(BaseActivity.this, msg);
        toast.show();

    }

    public void showToast(String msg) {
        showMessage(msg);
    }

    /**
     * Passes the int to showTab, which builds a CustomToast from that same int.
     */
    public void showToast(int resId) {
        showTab(resId);
    }

    @Override
    public void hideMessage(String msg) {


    }

    @Override
    public void showTab(int position) {
        CustomToast toast = new CustomToast(BaseActivity.this, position);
        toast.show();
    }

    @Override
    public void hideTab(int position) {

    }


    @Override
    public void finish() {
        // overridePendingTransition must come after finish to affect this exit, which is why
        // super.finish runs first.
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // A focused view is needed for its window token; with no focus there is nothing to hide.
        // HIDE_NOT_ALWAYS keeps a keyboard that was forced open.
        if (getCurrentFocus() != null) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Gives the field the focus and opens the keyboard with the screen.
     */
    public void focusInput(EditText editText) {
        // Making the field focusable in both modes lets requestFocus succeed even if the layout
        // turned focus off. The soft input mode then shows the keyboard when the window gets input
        // focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * For a field filled with the current value: focus, with the cursor after the text.
     */
    public void initEditText(EditText editText) {
        focusInput(editText);
        // Example: for a field holding "abc", the selection is set to 3, which puts the cursor
        // after the last character.
        editText.setSelection(editText.getText().length());
    }
}
