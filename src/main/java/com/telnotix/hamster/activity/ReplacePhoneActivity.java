/*
 * The mode is fixed once from "type" and drives the hint, the input type, validation and which
 * captcha request is sent. Both buttons validate through checkedValue. The get-code path keeps its
 * button disabled until the presenter answers, and a success starts a 60-second countdown that
 * enables it again. Answers arrive in onPromotionResult and are routed by their request path.
 * onDestroy cancels the timer and unregisters the listener.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.AccountBinding;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;

/**
 * Replaces the staff account's bound phone ("type" staff_modify_mobile) or e-mail
 * (staff_modify_mail; "textType" is the current one): a verification code is sent to the new
 * value (admin/shop/captcha/sms or /mail), then value and code are bound (admin/user/bind). On
 * success the caller gets RESULT_OK with the new value under "value".
 */
public class ReplacePhoneActivity extends BaseActivity implements PromotionListener {

    /**
     * Sixty seconds in milliseconds: the full resend wait, counted down in ticks of 1000 ms.
     */
    private static final long CODE_INTERVAL = 60 * 1000;

    private ImageView backView;
    private TextView titleView;
    private TextView currentText;
    private EditText valueEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private TextView submitView;

    private AccountBinding bindingPresenter;
    private CountDownTimer codeTimer;

    private String type;
    private String current;
    private boolean isMail;
    /**
     * Set when submit is tapped and returned on success, so editing the field after submitting
     * does not change the value handed back.
     */
    private String newValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_replace_phone);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        type = getIntent().getStringExtra("type");
        current = getIntent().getStringExtra("textType");
        // Any other type, including a missing one, is handled as a phone change.
        isMail = "staff_modify_mail".equals(type);

        bindingPresenter = new AccountBinding(this);
        bindingPresenter.addListener(this);

        initTopView();
        currentText = (TextView) findViewById(R.id.tv_replace_current);
        valueEdit = (EditText) findViewById(R.id.et_replace_value);
        codeEdit = (EditText) findViewById(R.id.et_replace_code);
        getCodeView = (TextView) findViewById(R.id.tv_replace_get_code);
        submitView = (TextView) findViewById(R.id.tv_replace_submit);

        // With no current value passed in, its line is hidden instead of showing an empty value.
        if (TextUtils.isEmpty(current)) {
            currentText.setVisibility(View.GONE);
        } else {
            currentText.setText(resources.getString(R.string.replace_current, current));
        }
        if (isMail) {
            valueEdit.setHint(R.string.replace_email_hint);
            valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            valueEdit.setHint(R.string.replace_phone_hint);
            valueEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = checkedValue();
                if (value == null) {
                    return;
                }
                // Disabled before the request so repeated taps cannot send several captcha
                // requests; a failed answer or the end of the countdown enables it again.
                getCodeView.setEnabled(false);
                if (isMail) {
                    bindingPresenter.requestMailCaptcha(type, value);
                } else {
                    bindingPresenter.requestSmsCaptcha(type, value);
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = checkedValue();
                if (value == null) {
                    return;
                }
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    new CustomToast(ReplacePhoneActivity.this, resources.getString(R.string.replace_code_empty)).show();
                    return;
                }
                newValue = value;
                // The presenter's loading dialog is shown before the bind request is sent.
                bindingPresenter.loadingDialog.show();
                bindingPresenter.bindAccount(type, value, code);
            }
        });
    }

    @Override
    public void initTopView() {
        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.top_view_text);
        // type is already read in onCreate before this runs, so the title matches the mode chosen
        // there.
        titleView.setText("staff_modify_mail".equals(type) ? R.string.change_email : R.string.change_phone_num);
    }

    /**
     * The new phone or e-mail typed in, or null (after a toast) when it is empty or malformed.
     */
    private String checkedValue() {
        String value = valueEdit.getText().toString().trim();
        // Zero means valid; otherwise it holds the string resource shown in the toast. The checks
        // run in order: empty first, then the format for the current mode.
        int error = 0;
        if (TextUtils.isEmpty(value)) {
            error = isMail ? R.string.replace_email_empty : R.string.replace_phone_empty;
        } else if (isMail && !android.util.Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            error = R.string.replace_email_wrong;
        } else if (!isMail && (value.length() != 11 || !TextUtils.isDigitsOnly(value))) {
            error = R.string.replace_phone_wrong;
        }
        if (error != 0) {
            new CustomToast(this, resources.getString(error)).show();
            return null;
        }
        return value;
    }

    @Override
    public void onPromotionResult(String tag, String info, ApiResult result) {
        // The tag is the API path; both captcha paths share this handling.
        if ("admin/shop/captcha/sms".equals(tag) || "admin/shop/captcha/mail".equals(tag)) {
            if (result.getSucceed() == 1) {
                new CustomToast(this, resources.getString(R.string.replace_code_sent)).show();
                startCodeTimer();
            } else {
                // On failure the button is enabled at once, with no countdown, so the user can
                // retry immediately.
                getCodeView.setEnabled(true);
                new CustomToast(this, result.getErrorDesc()).show();
            }
        } else if ("admin/user/bind".equals(tag)) {
            if (result.getSucceed() == 1) {
                new CustomToast(this, resources.getString(R.string.replace_succeed)).show();
                Intent intent = new Intent();
                intent.putExtra("value", newValue);
                // The caller receives RESULT_OK with the bound value under "value".
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // A failed bind keeps the page open with its inputs, so the code can be corrected
                // and submitted again.
                new CustomToast(this, result.getErrorDesc()).show();
            }
        }
    }

    /**
     * Counts down the wait before another code may be asked for.
     */
    private void startCodeTimer() {
        // Cancelling the earlier timer keeps two countdowns from writing the button label at the
        // same time.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        codeTimer = new CountDownTimer(CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 59,001 ms gives (59001 + 999) /
                // 1000 = 60, and 58,999 ms gives 59, so the label does not show 0 while counting.
                getCodeView.setText(resources.getString(R.string.replace_code_resend, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                // Puts the original label back and lets the user ask for a new code.
                getCodeView.setText(R.string.replace_get_code);
                getCodeView.setEnabled(true);
            }
        };
        codeTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating the views of a destroyed
        // activity.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        // Unregistered so the presenter no longer calls back into this finished activity.
        bindingPresenter.removeListener(this);
    }
}
