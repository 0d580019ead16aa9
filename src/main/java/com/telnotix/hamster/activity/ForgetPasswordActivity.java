/*
 * Lets a user who forgot the lock password prove they own saved shop accounts and then sign in
 * again with one of them. Shop rows are loaded from the local database into shopAccounts and shown
 * through ShopListAdapter. Tapping a row opens a password dialog, and a correct answer marks that
 * shop and reloads the list. Next is enabled only while some loaded shop has stock 1; confirming
 * it deletes unchecked rows and signs in with the first remaining shop. The sign-in reply arrives
 * in onPromotionResult, which saves the shop and opens LockStartActivity, and each of the three
 * exits closes the database before finishing.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.presenter.LoginRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.PasswordDialog;
import com.telnotix.consts.DatabaseHelper;
import com.telnotix.hamster.adapter.ShopListAdapter;
import com.telnotix.hamster.lock.LockActivity;
import com.telnotix.hamster.lock.LockStartActivity;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.Item;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements PromotionListener {

    private TextView titleText;
    private ImageView backButton;
    private Button nextButton;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Local copy of the stored shops. It is cleared and refilled in place rather than replaced,
     * and each refill is followed by notifyDataSetChanged.
     */
    private ArrayList<Item> shopAccounts;

    private ShopListAdapter shopAdapter;
    private ListView shopList;

    private LoginRequest signinPresenter;

    /**
     * Name, password and account of the shop used for sign-in. They are set just before signIn and
     * read again when the reply reaches onPromotionResult, so they must not change in between.
     */
    private String selectedName;
    private String selectedPassword;
    private String selectedAccount;

    public Handler handler;

    /**
     * 验证密码
     */
    private PasswordDialog passwordDialog;

    private ConfirmDialog confirmDialog;

    /**
     * Back works like the top-bar arrow: it returns to LockActivity and closes the database before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent toLockIntent = new Intent(ForgetPasswordActivity.this, LockActivity.class);
        startActivity(toLockIntent);
        releaseDatabase();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd);
        StatusBarUtil.setStatusBarColor(this, true, resourceUtil.getColor(R.color.white));
        dbHelper = new DatabaseHelper(this);
        database = null;
        // One database handle is opened here and shared by every query and update on this screen
        // until releaseDatabase closes it.
        database = dbHelper.getReadableDatabase();
        shopAccounts = new ArrayList<Item>();
        shopAccounts.addAll(dbHelper.queryShops(database));
        signinPresenter = new LoginRequest(this);
        // Registers this activity so that sign-in replies come back through onPromotionResult.
        signinPresenter.addResponseListener(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Scans for any shop whose stock value is 1, the only value that enables Next. With an empty
     * list the loop finds nothing and Next stays disabled.
     */
    private void updateNextButtonState(){
        boolean hasSelect = false;
        for (int i = 0; i < shopAccounts.size(); i++) {
            if (shopAccounts.get(i).getStock() == 1) {
                hasSelect = true;
                break;
            }
        }

        if (hasSelect) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(resourceUtil.getText(R.string.shop_check));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        nextButton = (Button) findViewById(R.id.btn_next);
        shopList = (ListView) findViewById(R.id.shop_list);

        // This runs before any password check, so Next starts enabled only if a shop loaded from
        // the database already has stock 1.
        updateNextButtonState();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String confirm_title = resourceUtil.getString(R.string.tips);
                String confirm_content = resourceUtil.getString(R.string.tips_content);

                // A new confirm dialog is built on every tap and replaces the field, so the
                // listeners below always refer to the dialog just shown.
                confirmDialog = new ConfirmDialog(ForgetPasswordActivity.this, confirm_title, confirm_content);
                confirmDialog.showDialog();
                confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismissDialog();
                    }
                });
                confirmDialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unchecked shops are removed from the database first and the list is
                        // reloaded from it, so the first remaining row is the shop used for
                        // sign-in.
                        dbHelper.deleteUnchecked(database);
                        shopAccounts.clear();
                        shopAccounts.addAll(dbHelper.queryShops(database));
                        shopAdapter.notifyDataSetChanged();
                        // If no shop remains after the deletion, no sign-in is sent and the dialog
                        // simply closes.
                        if (shopAccounts.size() > 0) {
                            selectedName = shopAccounts.get(0).getItemName();
                            // The item code is the same value the row dialog compares with the
                            // typed password, and the item image supplies the account passed to
                            // signIn and later to the database.
                            selectedPassword = shopAccounts.get(0).getItemCode();
                            selectedAccount = shopAccounts.get(0).getItemImage();
                            signinPresenter.signIn(selectedName, selectedPassword, selectedAccount);
                        }
                        confirmDialog.dismissDialog();
                    }
                });
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent toLockIntent = new Intent(ForgetPasswordActivity.this, LockActivity.class);
                startActivity(toLockIntent);
                releaseDatabase();
                finish();
            }
        });

        if (shopAdapter == null) {
            shopAdapter = new ShopListAdapter(this, shopAccounts);
        }

        shopAdapter.setOnItemClickListener(new ShopListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Password and account are captured as finals when the row is tapped, so the
                // dialog's OK listener checks against that row even if the list is reloaded later.
                final String shopPassword = shopAccounts.get(position).getItemCode();
                final String shopAccountTMP = shopAccounts.get(position).getItemImage();
                String password_title = resourceUtil.getString(R.string.enter_password);
                String password_content = resourceUtil.getString(R.string.shop_password);
                passwordDialog = new PasswordDialog(ForgetPasswordActivity.this, password_title, password_content);
                passwordDialog.showDialog();
                passwordDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        passwordDialog.dismissDialog();
                    }
                });
                passwordDialog.okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String password_content = passwordDialog.getInput();

                        // Empty input only shows a toast and leaves the dialog open for another
                        // try. Any non-empty input closes the dialog, whether or not it matched.
                        if (!TextUtils.isEmpty(password_content)) {
                            // An exact, case-sensitive comparison with the tapped row's item code.
                            if (password_content.equals(shopPassword)) {
                                // On a match the shop is marked in the database and the list is
                                // reloaded from it, so Next is re-evaluated against the fresh rows
                                // rather than the old ones.
                                dbHelper.markChecked(database, shopAccountTMP);
                                shopAccounts.clear();
                                shopAccounts.addAll(dbHelper.queryShops(database));
                                shopAdapter.notifyDataSetChanged();
                                updateNextButtonState();
                            } else {
                                String password_fail = resourceUtil.getString(R.string.fgcheck_fail);
                                CustomToast passwordToast = new CustomToast(ForgetPasswordActivity.this, password_fail);
                                passwordToast.setGravity(Gravity.CENTER, 0, 0);
                                passwordToast.show();
                            }
                            passwordDialog.dismissDialog();
                        } else {
                            String password_null = resourceUtil.getString(R.string.password_cannot_be_empty);
                            CustomToast passwordToast = new CustomToast(ForgetPasswordActivity.this, password_null);
                            passwordToast.setGravity(Gravity.CENTER, 0, 0);
                            passwordToast.show();
                        }

                    }
                });
            }
        });

        shopList.setAdapter(shopAdapter);
    }

    /**
     * Closes the handle opened in onCreate. Each exit path calls this right before finish.
     */
    private void releaseDatabase() {
        dbHelper.closeDatabase(database);
    }

    @Override
    public void onPromotionResult(String urlString, String resultMessage, ApiResult jsonObject) {
        String invalid = resourceUtil.getString(R.string.login_invalid);
        String login_welcome = resourceUtil.getString(R.string.login_welcome);
        // Only the sign-in endpoint is handled here; replies for any other URL are ignored.
        if (urlString.equals("admin/user/signin")) {
            if (jsonObject.getSucceed() == 1) {
                CustomToast shopToast = new CustomToast(ForgetPasswordActivity.this, login_welcome);
                shopToast.setGravity(Gravity.CENTER, 0, 0);
                shopToast.show();
                // An account that is already stored is updated; otherwise a new row is inserted
                // from the values remembered before signIn.
                if (dbHelper.hasShop(database, selectedAccount)) {
                    dbHelper.updateShop(database, selectedAccount);
                } else {
                    Item newItem = new Item(selectedName, selectedPassword, selectedAccount, 1, 0);
                    dbHelper.insertShop(database, newItem);
                }
                Intent toSetting = new Intent(ForgetPasswordActivity.this, LockStartActivity.class);
                // Passes fromForget set to true to LockStartActivity. The database is then closed
                // and the push-right animation plays as this screen finishes.
                toSetting.putExtra("fromForget", true);
                startActivity(toSetting);
                releaseDatabase();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                // A failed sign-in keeps the user on this screen, with the list as it stands after
                // the unchecked rows were deleted.
                CustomToast shopToast = new CustomToast(ForgetPasswordActivity.this, invalid);
                shopToast.setGravity(Gravity.CENTER, 0, 0);
                shopToast.show();
            }
        }
    }


}
