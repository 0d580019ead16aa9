/*
 * Validates a scanned QR code and lets the user bind or unbind it against the current session, or
 * rescan if the code fails. onCreate rebuilds the UserSession singleton from the "userInfo"
 * preferences, creates the QrCodeManager and builds the views. It then validates the "code" extra
 * if one was passed. The isValidate flag set by each response decides what the next button does:
 * send a bind request, or ask for camera permission and reopen the scanner. onPromotionResult
 * tells responses apart by tag and, for bind responses, by the action last stored in bindAction.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.PromotionListener;
import app.presenter.QrCodeManager;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.activity.permission.PermissionBaseActivity;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

/**
 * 扫码绑定界面
 */
public class QRBindActivity extends PermissionBaseActivity implements PromotionListener {


    private TextView titleText, tipsText;
    private ImageView backButton;
    private Button nextButton, cancelButton;

    private UserSession sessionManager;
    private SharedPreferences prefs;
    private QrCodeManager presenter;

    private FrameLayout succeedLayout;

    /**
     * Read from preferences in onCreate; each is "" when its key is missing.
     */
    private String shopApi, uid, sid;

    private String code;
    /**
     * Last action sent, either "bind" or "unbind". onPromotionResult reads it to tell which of the
     * two a bind response answers.
     */
    private String bindAction;

    /**
     * True after a successful validation or unbind, and false after any failure. It switches the
     * next button between binding and rescanning.
     */
    private boolean isValidate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qrbind);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // 取得uid、sid、shopapi，用以组装session对象
        prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        uid = prefs.getString("uid", "");
        sid = prefs.getString("sid", "");
        shopApi = prefs.getString("shopapi", "");

        // Puts the stored ids into the shared session before sessionManager is taken from it, so
        // the requests below carry them.
        UserSession.getInstance().setUserId(uid);
        UserSession.getInstance().setSessionId(sid);
        sessionManager = UserSession.getInstance();

        code = getIntent().getStringExtra("code");


        if (presenter == null) {
            presenter = new QrCodeManager(this);
            presenter.addResponseListener(this);
        }

        // Views are built before validation starts, because the response updates nextButton,
        // cancelButton and tipsText.
        initViews();

        // With no code extra, nothing is validated and isValidate stays false, so the next button
        // leads to the scanner.
        if (!TextUtils.isEmpty(code)) {
            presenter.validateQrCode(sessionManager, code, shopApi);
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        succeedLayout = (FrameLayout) findViewById(R.id.fl_bind_succeed);
        titleText = (TextView) findViewById(R.id.top_view_text);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        nextButton = (Button) findViewById(R.id.btn_next);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        titleText.setText(resources.getText(R.string.qrbind_title));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // 下一步按钮点击
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isValidate) {
                    bindAction = "bind";
                    presenter.bindQrCode(sessionManager, code, bindAction, shopApi);
                } else {
                    // Without a validated code, the button asks for camera access. When access is
                    // granted, it opens the scanner with startType 1 and finishes this screen; a
                    // denial does nothing.
                    requestPermissions(resources.getString(R.string.permission_camera), new ResultCallback() {
                        @Override
                        public void onPermissionGranted() {
                            Intent intent = new Intent(QRBindActivity.this, TelnoTixMyCaptureActivity.class);
                            intent.putExtra("startType", 1);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,
                                    cn.itguy.zxingportrait.R.anim.push_right_out);
                        }

                        @Override
                        public void onPermissionDenied() {
                        }
                    }, android.Manifest.permission.CAMERA);
                }
            }


        });

        // 取消绑定按钮点击
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unbind is sent with the same code whatever isValidate holds.
                bindAction = "unbind";
                presenter.bindQrCode(sessionManager, code, bindAction, shopApi);
            }
        });

    }


    @Override
    public void onPromotionResult(String tag, String error, ApiResult result) {
        // A successful validation turns the next button into a confirm button and shows cancel. A
        // failure turns it into a rescan button, hides cancel and shows the server's error text.
        if (tag.equals("mobile/qrcode/validate")) {

            if (result.getSucceed() == 1) {
                nextButton.setText(resources.getString(R.string.qrbind_confirm));
                isValidate = true;
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setAnimation(AnimationUtils.loadAnimation(QRBindActivity.this, R.anim.alpha_in));
                CustomToast toast = new CustomToast(QRBindActivity.this, resources.getString(R.string.qrvalidate_succeed));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else {
                nextButton.setText(resources.getString(R.string.qrbind_rescan));
                isValidate = false;
                cancelButton.setAnimation(AnimationUtils.loadAnimation(QRBindActivity.this, R.anim.alpha_out));
                cancelButton.setVisibility(View.INVISIBLE);
                tipsText.setText(result.getErrorDesc());
                CustomToast toast = new CustomToast(QRBindActivity.this, resources.getString(R.string.qrvalidate_failed));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        // Both bind and unbind answer under this tag, so bindAction from the last button pressed
        // decides how the response is read.
        if (tag.equals("mobile/qrcode/bind")) {

            if ("bind".equals(bindAction)) {
                if (result.getSucceed() == 1) {
                    succeedLayout.setVisibility(View.VISIBLE);
                    succeedLayout.setAnimation(AnimationUtils.loadAnimation(QRBindActivity.this, R.anim.alpha_in));
                } else {
                    tipsText.setText(result.getErrorDesc());
                    nextButton.setText(resources.getString(R.string.qrbind_rescan));
                    isValidate = false;
                    cancelButton.setAnimation(AnimationUtils.loadAnimation(QRBindActivity.this, R.anim.alpha_out));
                    cancelButton.setVisibility(View.INVISIBLE);

                    CustomToast toast = new CustomToast(QRBindActivity.this, resources.getString(R.string.qrbind_failed));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }

            if ("unbind".equals(bindAction)) {
                if (result.getSucceed() == 1) {
                    // A successful unbind restores the confirmed state and shows a toast, then
                    // closes the screen.
                    nextButton.setText(resources.getString(R.string.qrbind_confirm));
                    isValidate = true;
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setAnimation(AnimationUtils.loadAnimation(QRBindActivity.this, R.anim.alpha_in));

                    CustomToast toast = new CustomToast(QRBindActivity.this, resources.getString(R.string.qrunbind_succeed));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    finish();

                } else {
                    tipsText.setText(result.getErrorDesc());
                    nextButton.setText(resources.getString(R.string.qrbind_rescan));
                    isValidate = false;
                    cancelButton.setAnimation(AnimationUtils.loadAnimation(QRBindActivity.this, R.anim.alpha_out));
                    cancelButton.setVisibility(View.INVISIBLE);

                    CustomToast toast = new CustomToast(QRBindActivity.this, resources.getString(R.string.qrunbind_failed));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }

    /**
     * Empty handler that receives MessageEvent2 and ignores it. de.greenrobot EventBus rejects
     * registering an object with no onEvent method, so this method lets the register call in
     * onCreate succeed.
     */
    @SuppressWarnings("unused")
    public void onEvent(MessageEvent2 events) {
    }


}
