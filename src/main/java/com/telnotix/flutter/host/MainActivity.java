/*
 * Hosts a Flutter screen whose starting route comes from the launching intent's "route" extra.
 * onCreate stores that route and starts push tracking before calling the superclass, then sets up
 * edge-to-edge system bars. configureFlutterEngine hands the stored route to the engine's
 * navigation channel and attaches the generated plugins plus six app plugins, five of which
 * receive this activity. finish turns the screen back to portrait, hides the keyboard and sets the
 * exit animation before closing.
 */
package com.telnotix.flutter.host;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import app.permission.PermissionActivity;
import app.flutter.plugin.ImagePickerPlugin;
import app.flutter.plugin.SharePlugin;
import app.flutter.plugin.PageRouterPlugin;
import app.flutter.plugin.UtilsPlugin;
import app.flutter.plugin.SystemNavigationPlugin;
import app.flutter.plugin.FlutterRefreshPlugin;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.LogUtils;
import com.umeng.message.PushAgent;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

/**
 * Plain Flutter host. It uses the same engine and plugin setup as TelnoTixFlutterMainActivity but
 * without its services, lock prompts or push handling, and it uses a light navigation bar.
 */
public class MainActivity extends PermissionActivity {
    /**
     * Stays empty until onCreate copies the intent extra, and getStringExtra yields null when no
     * "route" extra was sent, so any reader of this field must allow null.
     */
    private String initialRoute = "";

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // A null route is turned into the empty string before it reaches the navigation channel,
        // so the engine never receives null.
        flutterEngine.getNavigationChannel().setInitialRoute(initialRoute == null ? "" : initialRoute);
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        flutterEngine.getPlugins().add(new ImagePickerPlugin(this));
        flutterEngine.getPlugins().add(new SystemNavigationPlugin(this));
        flutterEngine.getPlugins().add(new PageRouterPlugin(this));
        flutterEngine.getPlugins().add(new UtilsPlugin(this));
        flutterEngine.getPlugins().add(new SharePlugin(this));
        flutterEngine.getPlugins().add(new FlutterRefreshPlugin());
    }


    @Override
    public void finish() {
        // Here the orientation, keyboard and transition changes are made before super.finish,
        // which is the reverse of the order in TelnoTixFlutterMainActivity.
        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // Only a non-portrait configuration triggers the request; an activity that is already
            // in portrait skips it.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Hides the soft keyboard only while some view still holds focus, so a keyboard left open
        // here does not stay over the screen shown next.
        openAppSettings();//关闭软键盘
        //关闭窗体动画显示
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        super.finish();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Push tracking and reading the route both happen before super.onCreate, so the route is
        // already stored if the engine is configured during that call.
        PushAgent.getInstance(this).onAppStart();
        initialRoute=getIntent().getStringExtra("route");
        LogUtils.logInfo("===routeStr==="+initialRoute);
        super.onCreate(savedInstanceState);

        // On KitKat the status bar becomes translucent; the Lollipop block below clears that flag
        // again and paints a transparent status bar instead, so on API 21 and later only the
        // transparent colour applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除状态栏半透明模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The divider colour setter exists only from API 28, hence this branch; light
            // navigation bar icons pair with the white bar so they stay visible against it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                window.setNavigationBarColor(Color.parseColor("#ffffff"));
                window.setNavigationBarDividerColor(Color.parseColor("#dddddd"));
            }else {
                // Below API 28, content is only laid out beneath the status bar, and the
                // navigation bar keeps its default colour.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // This flag is required for setStatusBarColor to take effect; together with
            // LAYOUT_FULLSCREEN, the Flutter content draws behind a see-through status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }




    private static void registerPlugins(ShimPluginRegistry registry) {
        ImagePickerPlugin.registerWith(registry.registrarFor(ImagePickerPlugin.channelName));
        SystemNavigationPlugin.registerWith(registry.registrarFor(SystemNavigationPlugin.channelName));
        PageRouterPlugin.registerWith(registry.registrarFor(PageRouterPlugin.CHANNEL_NAME));
        UtilsPlugin.registerWith(registry.registrarFor(UtilsPlugin.CHANNEL_NAME));
        SharePlugin.registerWith(registry.registrarFor(SharePlugin.channelName));
    }

    /**
     * 隐藏系统键盘
     */
    protected void openAppSettings() {
        // getCurrentFocus supplies the window token, so with no focused view nothing is hidden;
        // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED showing.
        if (getCurrentFocus() != null) { //判断当前是否有焦点在某个组件上，如果有的化关闭软键盘
            ((InputMethodManager) getSystemService
                    (Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow
                            (getCurrentFocus().getWindowToken(), InputMethodManager
                                    .HIDE_NOT_ALWAYS);
        }
    }

}
