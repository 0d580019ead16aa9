/*
 * Lets the user change their nickname. The current name comes from the "user_name" extra and
 * pre-fills the edit box. Save sends the new name through UserApi only when it is non-empty and
 * differs from the old one. The reply arrives asynchronously in onPromotionResult: on success the
 * new name goes back to the caller under the same "user_name" key and the screen closes; otherwise
 * the server's error text is shown.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.presenter.PromotionListener;
import app.presenter.UserApi;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;

public class ChangeUsernameActivity extends BaseActivity implements PromotionListener {

    private ImageView backView;
    private TextView titleView;
    private EditText nameEdit;
    private TextView saveView;
    private UserApi userPresenter;
    /**
     * Name passed in by the caller; the save handler compares against it to reject an unchanged
     * nickname.
     */
    private String userName;
    /**
     * Set when save is clicked and read again in onPromotionResult, so the name returned to the
     * caller is exactly the one that was submitted.
     */
    private String newUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_act_customercenter_changename);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        //input para
        userName = getIntent().getStringExtra("user_name");


        userPresenter = new UserApi(this);
        // Registering this activity as listener is what routes the update reply into
        // onPromotionResult.
        userPresenter.addListener(this);
        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeUsernameActivity.this.finish();
            }
        });
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(R.string.sk_center_change_nickname);
        nameEdit = (EditText) findViewById(R.id.et_name);
        //输入框设置成当前的用户名
        nameEdit.setText(userName);
        initEditText(nameEdit);
        saveView = (TextView) findViewById(R.id.top_right_tv);
        saveView.setVisibility(View.VISIBLE);
        saveView.setText(R.string.save);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newUserName = nameEdit.getText().toString();
                // Two checks run in order. For example, with old name "Amy", empty input shows the
                // enter-a-nickname toast and "Amy" shows the same-name toast. Only other text such
                // as "Ann" is sent.
                if(TextUtils.isEmpty(newUserName)) {
                    CustomToast customToast=new CustomToast(ChangeUsernameActivity.this, resources.getString(R.string.sk_center_enter_change_nickname));
                    customToast.show();
                }else if (newUserName.equals(userName)) {
                    CustomToast customToast=new CustomToast(ChangeUsernameActivity.this, resources.getString(R.string.sk_center_same_old_new_nickname));
                    customToast.show();
                }else {
                    // Only the nickname varies here; every other argument is a fixed value.
                    userPresenter.updateUser(newUserName, "", "", "avatar_img", "");
                }
            }
        });
    }

    @Override
    public void onPromotionResult(String tag, String path, ApiResult fromObject) {
        if(tag=="admin/user/update"){
            // The activity stays open on failure so the user can edit and retry.
            if (fromObject.getSucceed() == 1) {
                Intent intent = new Intent();
                intent.putExtra("user_name", newUserName);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                CustomToast customToast=new CustomToast(this, fromObject.getErrorDesc());
                customToast.show();
            }
        }
    }
}
