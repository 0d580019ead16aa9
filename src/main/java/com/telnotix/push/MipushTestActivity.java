/*
 * Shows the body of a push message delivered through the Umeng notification-click activity:
 * onMessage reads the "body" extra, logs it, and writes it into the text view.
 */
package com.telnotix.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.LogUtils;
import com.umeng.message.UmengNotifyClickActivity;

public class MipushTestActivity extends UmengNotifyClickActivity {
    private static final String TAG = MipushTestActivity.class.getSimpleName();
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        textView = (TextView) findViewById(R.id.mipushTextView);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        final String body = intent.getStringExtra("body");

        LogUtils.logWarn("===" + TAG + "===" + body);

        if (!TextUtils.isEmpty(body)) {
            // runOnUiThread makes the view update run on the UI thread whichever thread delivers
            // onMessage; an empty or missing body leaves the text unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.setText(body);
                }
            });
        }
    }
}
