/*
 * Chooses the first screen from a fixed order of checks and replaces itself with that screen,
 * never showing a layout of its own. The privacy flag comes first, then the stored session id,
 * then the lock state. Each later check runs only when the earlier ones pass, and the Flutter
 * routes are built by RouteBuilder from one shared params map.
 */
package com.telnotix.hamster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telnotix.flutter.host.MainActivity;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;
import com.telnotix.hamster.lock.LockActivity;
import com.telnotix.hamster.lock.LockStore;
import com.telnotix.util.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

import app.util.RouteBuilder;

/**
 * The launcher: the privacy page until it is agreed, the login page while no session is stored,
 * the unlock screen when a gesture lock is on for the current API, else the main screen.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        Map<String, Object> params = new HashMap<>();
        if (!SharedPrefsUtil.getBoolean(this, "setting", "PRIVACY_AGREE", false)) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("route", RouteBuilder.buildRequestJson(this, "privacy", params));
        } else if (TextUtils.isEmpty(getSharedPreferences("userInfo", MODE_PRIVATE).getString("sid", ""))) {
            // Only the login route gets these entries, the stored user name and avatar from
            // "sk_userInfo"; the privacy and main routes get the empty map.
            params.put("username", SharedPrefsUtil.getString(this, "sk_userInfo", "uname"));
            params.put("user_avatar", SharedPrefsUtil.getString(this, "sk_userInfo", "user_avatar"));
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("route", RouteBuilder.buildRequestJson(this, "login", params));
        } else if (new LockStore(this).getLock().isIs_lock()) {
            // Unlike the other branches, the lock screen is started with no "route" extra.
            intent = new Intent(this, LockActivity.class);
        } else {
            intent = new Intent(this, TelnoTixFlutterMainActivity.class);
            intent.putExtra("route", RouteBuilder.buildRequestJson(this, "main", params));
        }
        startActivity(intent);
        // Finishing the launcher removes it from the back stack, so Back on the chosen screen does
        // not return here.
        finish();
    }
}
