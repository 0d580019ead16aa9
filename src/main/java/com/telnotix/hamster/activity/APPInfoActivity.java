/*
 * Shows an about screen for the app. The title joins the "about" label with the app name. The
 * version line shows the app name and the installed package's versionName, then versionCode on a
 * new line, both read from PackageManager. The back arrow closes the screen.
 */
package com.telnotix.hamster.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.StatusBarUtil;

public class APPInfoActivity extends BaseActivity {

    private TextView titleText, versionText;
    private ImageView backButton;

    private void initViews() {

        titleText = (TextView) findViewById(R.id.top_view_text);
        versionText = (TextView) findViewById(R.id.tv_version);

        titleText.setText(ResourceUtil.getText(R.string.about).toString() + ResourceUtil.getText(com.umeng.R.string.app_name).toString());
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 asks for no extra package details, and only the version fields are read.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(ResourceUtil.getText(com.umeng.R.string.app_name).toString() + info.versionName + "\n" + info.versionCode);

        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_appinfo);
        // The status bar is colored before initViews looks up and fills the views.
        StatusBarUtil.setStatusBarColor(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));
        initViews();
    }
}
