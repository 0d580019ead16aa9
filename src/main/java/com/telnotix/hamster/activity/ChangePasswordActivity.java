/*
 * Lets the user change the password. Three inputs are checked locally, then UserApi sends the
 * update and its reply arrives in onPromotionResult. On success, the stored uid and sid values are
 * emptied and an "exit" MessageEvent2 is posted on the default EventBus. The home activity is then
 * started with CLEAR_TOP and this screen finishes. On failure, the server's error text is shown
 * and the form stays open.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.PromotionListener;
import app.presenter.UserApi;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

public class ChangePasswordActivity extends BaseActivity implements PromotionListener {
    private EditText confirmPasswordInput;
    private EditText newPasswordInput;
    private EditText oldPasswordInput;
    private Button submitButton;
    private UserApi presenter;
    /**
     * Editor over prefs, used only to empty the stored uid and sid after a successful change.
     */
    private SharedPreferences.Editor prefsEditor;

    //头部组件
    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_act_change_password);

        StatusBarUtil.setStatusBar(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        this.prefsEditor = prefs.edit();
        this.presenter = new UserApi(this);
        // The listener is registered here, before the submit button can send any request.
        this.presenter.addResponseListener(this);


        this.backButton = (ImageView) findViewById(R.id.top_view_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });
        this.titleView = (TextView) findViewById(R.id.top_view_text);
        this.titleView.setText(R.string.customer_change_password);


        this.oldPasswordInput = (EditText) findViewById(R.id.change_password_old);
        this.newPasswordInput = (EditText) findViewById(R.id.change_password_new);
        this.confirmPasswordInput = (EditText) findViewById(R.id.change_password_new2);
        this.submitButton = (Button) findViewById(R.id.change_password_sure);
        focusInput(this.oldPasswordInput);

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                // The checks run in order and stop at the first failure: empty old password, then
                // new equal to old, then confirmation not matching new. Text is compared exactly
                // as typed, so "abc " and "abc" count as different.
                if ("".equals(oldPasswordInput.getText().toString())) {
                    new CustomToast(ChangePasswordActivity.this, resources.getString(R.string.sk_origin_pwd_cannot_be_empty)).show();
                } else {
                    if (oldPasswordInput.getText().toString()
                            .equals(newPasswordInput.getText().toString())) {
                        new CustomToast(ChangePasswordActivity.this, resources.getString(R.string.sk_new_old_pwd_cannot_be_same)).show();
                        return;
                    }

                    if (!confirmPasswordInput.getText().toString()
                            .equals(newPasswordInput.getText().toString())) {
                        new CustomToast(ChangePasswordActivity.this, resources.getString(R.string.sk_center_enter_password_tips)).show();
                        return;
                    }
                    presenter.updateUser("", oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(), "avatar_img", "");
                }
            }
        });
    }

    @Override
    public void onPromotionResult(String urlkey, String requesturl, final ApiResult result) {
        // Only the user update response is handled here.
        if (urlkey == "admin/user/update") {
            if (result.getSucceed() == 1) {
                CustomToast localCustomToast = new CustomToast(this, R.string.sk_change_password_succeed);
                // 17 is Gravity.CENTER, so the success toast appears mid-screen.
                localCustomToast.setGravity(17, 0, 0);
                localCustomToast.show();

                TelnoTixApplication application = (TelnoTixApplication) getApplication();
                this.prefsEditor.putString("uid", "");
                this.prefsEditor.putString("sid", "");
                // commit writes synchronously, so the emptied values are stored before the event
                // is posted and home is started.
                this.prefsEditor.commit();

                EventBus.getDefault().post(new MessageEvent2("exit"));
                try {
                    // The home activity is resolved by class name at runtime. If it cannot be
                    // found, the stack trace is printed and this screen stays open, because finish
                    // is never reached.
                    Intent intent = new Intent(this, Class.forName("com.telnotix.module.home.HomeMainActivity"));
                    // CLEAR_TOP removes the activities above an existing home instance in the
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                new CustomToast(this, result.getErrorDesc()).show();
            }
        }
    }
}
