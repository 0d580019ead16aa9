/*
 * Shows the user twice: first from the stored user-info object, then again when the userinfo
 * request answers. Both go through showUser, which also keeps userName for the nickname editor. A
 * nickname change comes back through onActivityResult. It is written to both preference stores,
 * set as this screen's result and followed by a fresh userinfo load. The screen stays registered
 * on the default EventBus from onCreate to onDestroy so that an "exit" message can close it.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.PromotionListener;
import app.presenter.UserApi;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.imagecircle.CircleImage;
import com.telnotix.hamster.model.ADMIN;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.ImageLoaderHelper;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

/**
 * 账户中心: the signed-in user's avatar, nickname and role, with the entries to change the
 * nickname (ChangeUsernameActivity) and the password (ChangePasswordActivity). It shows the stored
 * user (sk_userInfo/userInfo) at once and refreshes it from v2/store/user/userinfo. A changed
 * nickname is returned to the caller as a result with data, so the home page reloads the user.
 * The "exit" event after a password change closes it.
 */
public class CustomerCenterActivity extends BaseActivity implements PromotionListener {
    /**
     * The new name is used only when this code comes back with RESULT_OK and non-null data.
     */
    private static final int REQUEST_CHANGE_NAME = 1;

    private TextView titleText, nameText, roleText;
    private ImageView backButton;
    private CircleImage avatarImage;
    private LinearLayout changeNameLayout, changePasswordLayout;
    private UserApi userApi;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_act_customercenter);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(R.color.white));
        // While registered, MessageEvent2 posts reach onEvent by EventBus's naming rule; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(R.string.customer_center);
        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        avatarImage = (CircleImage) findViewById(R.id.iv_center_avatar);
        nameText = (TextView) findViewById(R.id.tv_center_name);
        roleText = (TextView) findViewById(R.id.tv_center_role);
        changeNameLayout = (LinearLayout) findViewById(R.id.ll_center_name);
        changePasswordLayout = (LinearLayout) findViewById(R.id.ll_center_password);

        changeNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerCenterActivity.this, ChangeUsernameActivity.class);
                // Passes the name last shown, which comes from the stored user, the latest
                // userinfo reply or the editor's result.
                intent.putExtra("user_name", userName);
                startActivityForResult(intent, REQUEST_CHANGE_NAME);
            }
        });
        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerCenterActivity.this, ChangePasswordActivity.class));
            }
        });

        // Fills the page from the stored user so it is not blank while the request runs.
        showUser(application.getUserInfo());

        userApi = new UserApi(this);
        userApi.addResponseListener(this);
        // The answer arrives in onPromotionResult, and userApi.admin then holds the parsed user.
        userApi.loadUserInfo(token);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showUser(ADMIN admin) {
        // Kept in a field because the nickname row passes it to the editor.
        userName = admin.getUsername();
        nameText.setText(userName);
        roleText.setText(admin.getRole_name());
        // 9001: the user-icon placeholder, as on the home page
        ImageLoaderHelper.getInstance().displayImage(avatarImage, admin.getAvator_img(), 9001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGE_NAME && resultCode == RESULT_OK && data != null) {
            userName = data.getStringExtra("user_name");
            nameText.setText(userName);
            // The nickname is also the sign-in name shown on the shop page.
            prefs.edit().putString("uname", userName).commit();
            // Also writes the name under "uname" in sk_userInfo, next to the plain preference
            // above.
            SharedPrefsUtil.putString(this, "sk_userInfo", "uname", userName);
            // setResult does not close the screen. The caller receives this when the user leaves,
            // and a later change replaces it.
            setResult(RESULT_OK, new Intent().putExtra("user_name", userName));
            // Reloads so the avatar and role shown match the server after the rename.
            userApi.loadUserInfo(token);
        }
    }

    @Override
    public void onPromotionResult(String url, String json, ApiResult result) {
        // Ignores failed answers and a reply without a parsed user, so the page keeps what it
        // already shows.
        if ("v2/store/user/userinfo".equals(url) && result.getSucceed() == 1 && userApi.admin != null) {
            showUser(userApi.admin);
        }
    }

    public void onEvent(MessageEvent2 event) {
        // Only the "exit" message closes the screen; other MessageEvent2 posts are ignored.
        if ("exit".equals(event.getMessage())) {
            finish();
        }
    }
}
