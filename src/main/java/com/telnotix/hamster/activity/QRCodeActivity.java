/*
 * Two steps linked by REQUEST_SCAN: the scan button asks for the camera permission through the
 * base class's callback and, once it is granted, opens the capture screen for a result.
 * onActivityResult then passes any non-empty scanned string on to the bind screen. No state is
 * kept between the steps apart from the view fields.
 */
package com.telnotix.hamster.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.activity.permission.PermissionBaseActivity;
import com.telnotix.util.StatusBarUtil;

/**
 * The shop page's QR code entry: scan the sign-in QR code another device shows, to sign in there
 * with this account. "Scan" asks for the camera and opens the scan screen; the code it answers
 * with (extra "url") goes to QRBindActivity (extra "code"), which validates and binds it.
 */
public class QRCodeActivity extends PermissionBaseActivity {

    /**
     * Only results that carry this request code are forwarded in onActivityResult; results for any
     * other request are ignored here.
     */
    private static final int REQUEST_SCAN = 1;

    private ImageView backView;
    private TextView titleView;
    private Button scanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qrcode);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(R.color.white));

        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(R.string.shop_qrcode_label);
        scanButton = (Button) findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture screen is opened only from onPermissionGranted, so nothing is
                // launched until the camera permission is held.
                requestPermissions(resources.getString(R.string.permission_camera), new ResultCallback() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(QRCodeActivity.this, TelnoTixMyCaptureActivity.class);
                        startActivityForResult(intent, REQUEST_SCAN);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }

                    // A denied camera permission leaves the page as it is, with no message shown
                    // by this class.
                    @Override
                    public void onPermissionDenied() {
                    }
                }, Manifest.permission.CAMERA);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, another request code or a missing result Intent is dropped without any
        // message.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("url");
            // An absent or empty "url" extra opens nothing, so the bind screen never receives an
            // empty code.
            if (!TextUtils.isEmpty(code)) {
                Intent intent = new Intent(this, QRBindActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }
    }
}
