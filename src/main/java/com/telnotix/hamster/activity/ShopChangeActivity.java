package com.telnotix.hamster.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.presenter.LoginRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.consts.DatabaseHelper;
import com.telnotix.hamster.adapter.ShopListAdapter2;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.Item;
import com.telnotix.util.MessageEvent2;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Switches between the shop accounts saved on the device (DatabaseHelper; the default shop, the
 * one last signed in, is ticked). Tapping another shop makes its API address the current one
 * (setting/CURRENT_API) once it has signed in there with its saved name and password
 * (admin/user/signin); that shop then becomes the default and the app restarts against it. "Add" opens AddShopActivity. With extra "fromInner" (opened from
 * inside the app) the back button returns to the caller.
 */
public class ShopChangeActivity extends BaseActivity implements PromotionListener {

    private ImageView backView;
    private TextView titleView;
    private TextView addView;
    private ListView shopList;
    private TextView emptyView;

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private ArrayList<Item> shops = new ArrayList<Item>();
    private ShopListAdapter2 shopAdapter;

    private LoginRequest loginRequest;
    private boolean fromInner;
    /** The shop being signed in to, and the API address in use before it. */
    private Item pendingShop;
    private String previousApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_change);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(R.color.white));

        fromInner = getIntent().getBooleanExtra("fromInner", false);

        dbHelper = new DatabaseHelper(this);
        // One writable handle stays open for the activity's lifetime and is closed in onDestroy.
        database = dbHelper.getWritableDatabase();

        loginRequest = new LoginRequest(this);
        loginRequest.addResponseListener(this);

        initViews();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setVisibility(fromInner ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(R.string.shop_top_right);
        addView = (TextView) findViewById(R.id.top_right_tv);
        addView.setVisibility(View.VISIBLE);
        addView.setText(R.string.shop2_change_add);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopChangeActivity.this, AddShopActivity.class));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        shopList = (ListView) findViewById(R.id.lv_shop_change);
        emptyView = (TextView) findViewById(R.id.tv_shop_change_empty);
        // No edit or delete actions here: the right-hand action area gets no width.
        shopAdapter = new ShopListAdapter2(this, shops, 0);
        shopAdapter.setListener(new ShopListAdapter2.ShopClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only taps on the left part of a row switch shops.
                if (v.getId() == R.id.shop_item_left) {
                    switchTo(shops.get(position));
                }
            }
        });
        shopList.setAdapter(shopAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a shop just added by AddShopActivity shows.
        shops.clear();
        shops.addAll(dbHelper.queryShops(database));
        shopAdapter.notifyDataSetChanged();
        // The empty label shows only when no shop is saved.
        emptyView.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        dbHelper.closeDatabase(database);
        super.onDestroy();
    }

    private void switchTo(Item shop) {
        String currentApi = application.getApiUrl();
        // The item's image field holds the shop's API address. Tapping the current shop only
        // closes this screen while a session exists; without one it signs in again.
        if (shop.getItemImage().equals(currentApi) && !TextUtils.isEmpty(sessionId)) {
            // Already signed in to this shop.
            finish();
            return;
        }
        // Marks a switch in progress. onPromotionResult ignores sign-in responses while this is
        // null.
        pendingShop = shop;
        previousApi = SharedPrefsUtil.getString(this, "setting", "CURRENT_API");
        // A request goes to the API address current when it is sent, so the shop's address is set
        // for the sign-in and the previous one put back at once; it is kept only on success (a
        // failed or unanswered sign-in leaves the app on the shop it was on).
        SharedPrefsUtil.putString(this, "setting", "CURRENT_API", shop.getItemImage());
        loginRequest.signIn(shop.getItemName(), shop.getItemCode(), shop.getItemImage());
        SharedPrefsUtil.putString(this, "setting", "CURRENT_API", previousApi);
    }

    @Override
    public void onPromotionResult(String path, String info, ApiResult result) {
        // Handles only a sign-in started by switchTo. pendingShop is cleared on either outcome, so
        // a repeated response is dropped.
        if ("admin/user/signin".equals(path) && pendingShop != null) {
            if (result.getSucceed() == 1) {
                // The shop's address is kept now that sign-in succeeded, and updateShop makes it
                // the default.
                SharedPrefsUtil.putString(this, "setting", "CURRENT_API", pendingShop.getItemImage());
                dbHelper.updateShop(database, pendingShop.getItemImage());
                CustomToast toast = new CustomToast(this, resources.getString(R.string.login_welcome));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                pendingShop = null;

                // The screens of the previous shop close on this event, and the app starts again
                // against the new one.
                EventBus.getDefault().post(new MessageEvent2("API_CHANGE"));
                Intent intent = new Intent(this, StartActivity.class);
                // An existing StartActivity is brought to the top, and the screens above it are
                // closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                pendingShop = null;
                String error = result.getErrorDesc();
                // Falls back to the generic invalid-login text when the server gives none.
                if (TextUtils.isEmpty(error)) {
                    error = resources.getString(R.string.login_invalid);
                }
                CustomToast toast = new CustomToast(this, error);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
