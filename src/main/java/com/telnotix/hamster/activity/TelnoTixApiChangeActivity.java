/*
 * Lists the selectable API servers, checks each one by requesting its shop config, and switches to
 * a chosen server by signing out, storing the new base URL and restarting at StartActivity.
 * onCreate builds apiList and marks the stored server as current, creates two presenters that both
 * report to this activity, and then fires one config request per entry. onResult sets each entry
 * to SUCCEED or FAILED, and only SUCCEED entries can be picked. currentApi holds the stored server
 * and selectedApi the user's pick; the change button compares the two.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.LiveView;
import app.presenter.ShopConfigPresenter;
import app.presenter.UserPresenter;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyListView;
import com.telnotix.component.view.CustomToast;
import com.telnotix.consts.ServerConfig;
import com.telnotix.hamster.adapter.ApiChangeAdapter;
import com.telnotix.hamster.model.ApiChange;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.NativeCall;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TelnoTixApiChangeActivity extends BaseActivity implements LiveView {
    /**
     * Status values are compared with equals, so entries must carry exactly these strings.
     */
    private static final String CHECKING = "CHECKING";
    private static final String SUCCEED = "SUCCEED";
    private static final String FAILED = "FAILED";

    @BindView(R.id.topview_api_change)
    TelnoTixTopView topviewApiChange;

    @BindView(R.id.lv_api)
    MyListView lvApi;

    private ArrayList<ApiChange> apiList = new ArrayList<>();
    private ApiChangeAdapter apiAdapter;
    private UserPresenter signoutPresenter;
    private ShopConfigPresenter configPresenter;

    /**
     * The server stored when the screen opened; it does not change while the screen is open.
     */
    String currentApi;

    /**
     * Starts equal to currentApi and changes only when a reachable, non-current entry is tapped.
     */
    String selectedApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_api_change);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));

        loadApiList();

        signoutPresenter = new UserPresenter(this);
        signoutPresenter.setLiveView(this);

        configPresenter = new ShopConfigPresenter(this);
        configPresenter.setLiveView(this);

        initViews();

        // One request is sent per server; responses can arrive in any order and are matched to
        // entries by URL rather than by index.
        for (int i = 0; i < apiList.size(); i++) {
            configPresenter.loadShopConfig(apiList.get(i).getUrl());
        }
    }

    @OnClick(R.id.btn_change)
    public void onViewClicked() {

        // selectedApi is always set in onCreate, so it is non-null here. A different server means
        // signing out first, and the switch happens only after the sign-out succeeds; the same
        // server just closes the screen.
        if (!selectedApi.equals(currentApi)) {
            signoutPresenter.signOut();
        } else {
            finish();
        }
    }

    @Override
    public void onResult(String url, String json, ApiResult result, NativeCall data) {

        switch (url) {
            case "admin/user/signout":
                if (result.getSucceed() == 1) {
                    applySelectedApi();
                } else {
                    new CustomToast(this, R.string.api_change_failed).show();
                }
                break;

            case "admin/shop/config":
                for (int i = 0; i < apiList.size(); i++) {
                    // An entry changes only when its URL equals the response's string params, so a
                    // response matching no entry leaves every status as it was.
                    if (apiList.get(i).getUrl().equals(data.getStringParams())) {
                        if (result.getSucceed() == 1) {
                            apiList.get(i).setStatus(SUCCEED);
                        } else {
                            apiList.get(i).setStatus(FAILED);
                        }
                    }
                }
                apiAdapter.notifyDataSetChanged();
                break;

            default:
                break;

        }
    }


    private void applySelectedApi() {
        // Written under setting/CURRENT_API, the same key markCurrentApi reads when the screen
        // next opens.
        SharedPrefsUtil.putString(this, "setting", "CURRENT_API", selectedApi);
        // The session was signed out: the restart asks for a sign-in on the new server.
        getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("uid", "").putString("sid", "").commit();

        // Subscribers listening for API_CHANGE are notified before the restart.
        EventBus.getDefault().post(new MessageEvent2("API_CHANGE"));
        new CustomToast(this, R.string.api_change_succeed).show();

        Intent it = new Intent();
        it.setClass(this, StartActivity.class);
        // With CLEAR_TOP, if StartActivity is already in the task, the activities above it are
        // closed instead of a new copy being stacked.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(it);
        finish();

    }

    private void loadApiList() {
        // Both servers start as not current and CHECKING; markCurrentApi then sets the current
        // flag and the config responses replace the status.
        apiList.add(new ApiChange("https://api-one.example/sites/storeapi/", ServerConfig.getServerName(this, "https://api-one.example/sites/storeapi/"), false, CHECKING));
        apiList.add(new ApiChange("https://api-two.example/sites/storeapi/", ServerConfig.getServerName(this, "https://api-two.example/sites/storeapi/"), false, CHECKING));
        markCurrentApi();
    }

    private void markCurrentApi() {

        currentApi = SharedPrefsUtil.getString(this, "setting", "CURRENT_API");
        if (TextUtils.isEmpty(currentApi)) {// 初次使用，缓存标识为空，取默认设定值
            currentApi = "https://api-one.example/sites/storeapi/";
        }
        // If the stored URL matches no entry, no entry is marked current, but selectedApi still
        // equals currentApi.
        selectedApi = currentApi;

        for (int i = 0; i < apiList.size(); i++) {

            if (apiList.get(i).getUrl().equals(selectedApi)) {
                apiList.get(i).setCurrent(true);
            } else {
                apiList.get(i).setCurrent(false);

            }
        }
    }


    private void initViews() {
        topviewApiChange.setTitleText(R.string.api_change);
        topviewApiChange.setLeftBackImage(R.drawable.header_back_arrow, v -> finish());

        apiAdapter = new ApiChangeAdapter(this, apiList);
        lvApi.setAdapter(apiAdapter);
        lvApi.setOnItemClickListener((parent, view, position, id) -> {
            // Taps on CHECKING or FAILED entries are ignored, and so is a tap on the entry already
            // marked current. For example, picking the second server moves the current mark to it;
            // tapping the first again restores selectedApi to currentApi, so the button then
            // simply closes the screen.
            if (apiList.get(position).getStatus().equals(SUCCEED)) {

                if (!apiList.get(position).isCurrent()) {
                    selectedApi = apiList.get(position).getUrl();

                    for (int i = 0; i < apiList.size(); i++) {
                        if (apiList.get(i).getUrl().equals(selectedApi)) {
                            apiList.get(i).setCurrent(true);
                        } else {
                            apiList.get(i).setCurrent(false);
                        }
                    }
                    // The current flag only drives the list's display here; nothing is saved until
                    // applySelectedApi runs.
                    apiAdapter.notifyDataSetChanged();
                }

            }
        });
    }
}
