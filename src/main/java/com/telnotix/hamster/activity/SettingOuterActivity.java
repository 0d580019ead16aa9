/*
 * Settings screen that shows the app version, the current server (for one package name only) and
 * the size of cached data. It also opens the API switch, app info and privacy pages. ButterKnife
 * fills the annotated fields in onCreate before initViews uses them. Cache size is measured on a
 * plain background thread and posted to cacheHandler, which updates tvCache on the UI thread. The
 * clear-cache flow deletes files on another thread and reports the new size the same way.
 */
package com.telnotix.hamster.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.RouteBuilder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.consts.ServerConfig;
import com.telnotix.flutter.host.MainActivity;
import com.telnotix.util.CacheCleaner;
import com.telnotix.util.CacheSizeUtil;
import com.telnotix.util.StatusBarUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingOuterActivity extends BaseActivity {


    /**
     * Recreated on each clear-cache click that passes the zero check; the confirm and cancel
     * listeners refer to this field.
     */
    ConfirmDialog clearCacheDialog;

    @BindView(R.id.topview_setting)
    TelnoTixTopView topviewSetting;
    @BindView(R.id.tv_current_api)
    TextView tvCurrentApi;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_api_change_area)
    LinearLayout llApiChangeArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_setting);
        // Must follow setContentView, since binding looks up the IDs in the inflated layout.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this,true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));

        initViews();
    }

    private void initViews() {
        topviewSetting.setTitleText(R.string.setting);
        topviewSetting.setLeftBackImage(R.drawable.header_back_arrow, view -> finish());


        PackageManager pm = getPackageManager();//获取包管理器
        PackageInfo packageInfo = null;
        // If the package lookup fails, the error is only logged and tvVersion keeps its layout
        // text.
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);//通过包管理器获取当前包的信息
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            tvVersion.setText(packageInfo.versionName);
        }

        // The API switch area keeps its layout visibility unless the package name matches this
        // exact string; only then is the current server name shown.
        if (getPackageName().equals("com.telnotix.b2b2c.shopkeeper")){
            llApiChangeArea.setVisibility(View.VISIBLE);
            tvCurrentApi.setText(ServerConfig.getServerName(this, AppConfig.getServerType()));
        }


        // Measuring walks the cache folder, so it runs off the UI thread, and the result reaches
        // the view through cacheHandler.
        new Thread() {
            public void run() {
                Message msg = new Message();
                msg.obj = CacheSizeUtil.formatSize(getCacheSize());
                cacheHandler.sendMessage(msg);
            }
        }.start();

    }

    @OnClick({R.id.ll_api_change, R.id.ll_clear_cache, R.id.ll_app_info, R.id.ll_setting_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_api_change:
                startActivity(new Intent(this,TelnoTixApiChangeActivity.class));
                break;
            case R.id.ll_clear_cache:
                // Nothing happens when the shown size is exactly "0KB" or "0B". Any other text
                // opens the dialog, including the layout text shown before the first measurement
                // arrives.
                if (!"0KB".equals(tvCache.getText().toString()) && !"0B".equals(tvCache.getText().toString())) {

                    String title = ResourceUtil.getString( R.string.tip);
                    // Each "0KB" in the clear_cache_content string is replaced by the size text
                    // tvCache currently shows.
                    String content = ResourceUtil.getString(R.string.clear_cache_content).replace("0KB", tvCache.getText().toString());
                    clearCacheDialog = new ConfirmDialog(SettingOuterActivity.this, title, content);
                    clearCacheDialog.show();

                    clearCacheDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCacheDialog.dismiss();
                        }
                    });
                    clearCacheDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion runs in the background and the dialog closes right away, so
                            // tvCache keeps the old size until the recomputed one is posted.
                            new Thread() {
                                public void run() {
                                    Message msg = new Message();
                                    File cacheDir = getExternalCacheDir();
                                    if (cacheDir != null) {
                                        CacheCleaner.deleteFile(cacheDir.getPath(), false);
                                    }
                                    // The database path is deleted whether or not an external
                                    // cache folder exists.
                                    CacheCleaner.deleteFile(getDatabasePath(HTTP_CACHE_DB).getPath(), true);
                                    msg.obj = CacheSizeUtil.formatSize(getCacheSize());
                                    cacheHandler.sendMessage(msg);
                                }
                            }.start();
                            clearCacheDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.ll_app_info:
                startActivity(new Intent(this, APPInfoActivity.class));
                break;
            case R.id.ll_setting_privacy:
                Map<String, Object> options = new HashMap<>();
                options.put("isNotShowBottomButton", true);
                // Opens MainActivity at the privacy route; the option built above travels inside
                // the JSON from RouteBuilder.buildRequestJson.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("route", RouteBuilder.buildRequestJson(SettingOuterActivity.this, "privacy", options));
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Database file whose size getCacheSize adds and which the clear-cache flow deletes;
     * getDatabasePath turns the name into a full path.
     */
    private static final String HTTP_CACHE_DB = "telnotix_http.db";

    /**
     * The cache the screen reports and clears, as the Flutter CurrentCache/CleanCache calls do:
     * the external cache folder plus the HTTP cache database.
     */
    private long getCacheSize() {
        // A failure while summing the folder is logged and counts as 0, and File.length gives 0
        // for a missing database. For example, a 2048-byte folder with no database yields 2048.
        long size = 0;
        File cacheDir = getExternalCacheDir();
        try {
            if (cacheDir != null) {
                size += CacheCleaner.getFolderSize(cacheDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size + getDatabasePath(HTTP_CACHE_DB).length();
    }

    /**
     * A no-argument Handler is tied to the looper of the thread that creates it, here the UI
     * thread building the activity, so handleMessage may touch tvCache. A null obj is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler cacheHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                tvCache.setText(msg.obj.toString());
            }
        }
    };


}
