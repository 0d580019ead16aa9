/*
 * Lets the user tick member ranks for a coupon and returns the ticked names and ids. onCreate
 * loads the user id, session id and shop API base from the "userInfo" preferences into
 * UserSession, then asks CouponPresenter for the rank list before initViews builds an adapter over
 * presenter.rankList. When the rank response arrives in onPromotionResult, ranks named in the
 * incoming "rank" extra are pre-ticked. Save joins the ticked ranks into comma-separated "rank"
 * and "rank_id" strings and returns them with code 100. The activity is registered with EventBus
 * from onCreate until onDestroy.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.CouponPresenter;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.MyListView;
import com.telnotix.hamster.adapter.SelectRankAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

/**
 * 优惠券添加页面选择编辑会员等级
 *
 */

public class SelectRankActivity extends BaseActivity implements PromotionListener {

    private TextView titleText;
    private ImageView backButton;
    private Button saveButton;
    private LinearLayout rankLayout;
    private SelectRankAdapter adapter;
    /**
     * Comma-separated rank names passed in under "rank"; the same format Save returns, so a
     * previous selection can be passed straight back in.
     */
    private String rankNames;
    private String type;
    /**
     * Set only when rankNames is non-empty, by onPromotionResult.
     */
    private String[] checkedRanks;
    /**
     * 数据接口类
     */
    private CouponPresenter presenter;
    private MyListView listView;
    private SharedPreferences prefs;

    /**
     * 商家API
     */
    private String shopApi;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户凭证
     */
    private String sessionId;
    private UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_rank);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        EventBus.getDefault().register(this);
        // Missing keys fall back to empty strings, which are then written into the UserSession
        // singleton.
        prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = prefs.getString("uid", "");
        sessionId = prefs.getString("sid", "");
        shopApi = prefs.getString("shopapi", "");
        UserSession.getInstance().setUserId(userId);
        UserSession.getInstance().setSessionId(sessionId);
        session = UserSession.getInstance();

        Intent intent = getIntent();
        rankNames = intent.getStringExtra("rank");
        type = intent.getStringExtra("type");

        // The presenter must exist before initViews, which hands presenter.rankList to the
        // adapter. The rank request is sent here, and its result handler uses rankLayout and the
        // adapter that initViews sets up.
        if (presenter == null) {
            presenter = new CouponPresenter(SelectRankActivity.this);
            presenter.addResponseListener(SelectRankActivity.this);
            presenter.getUserRank(shopApi, type);
        }
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate so EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.top_view_text);
        saveButton = (Button) findViewById(R.id.btn_rank_save);
        titleText.setText(resources.getText(R.string.add_discount_rank_level));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        // Closes without calling setResult, so the caller sees Android's default cancelled result
        // rather than 100.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rankLayout = (LinearLayout) findViewById(R.id.ll_rank_all);
        listView = (MyListView) findViewById(R.id.lv_rank);
        adapter = new SelectRankAdapter(SelectRankActivity.this, presenter.rankList);
        listView.setAdapter(adapter);
        // A tap flips the row's checked flag; taps can tick any number of ranks.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.dataList.get(position).isChecked()) {
                    adapter.dataList.get(position).setChecked(false);
                } else {
                    adapter.dataList.get(position).setChecked(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each ticked rank adds a leading comma, so ticking Gold (id 3) and Silver (id 5)
                // builds ",Gold,Silver" and ",3,5"; deleteCharAt(0) trims them to "Gold,Silver"
                // and "3,5". With nothing ticked both buffers stay empty and only a toast is
                // shown.
                StringBuffer sb = new StringBuffer();
                StringBuffer sbs = new StringBuffer();
                for (int i = 0; i < adapter.dataList.size(); i++) {
                    if (adapter.dataList.get(i).isChecked()) {
                        sb.append("," + adapter.dataList.get(i).getRank_name());
                        sbs.append("," + adapter.dataList.get(i).getRank_id());
                    }
                }
                if (TextUtils.isEmpty(sb.toString()) || TextUtils.isEmpty(sbs.toString())) {
                    CustomToast customToast = new CustomToast(SelectRankActivity.this, resources.getString(R.string.add_rank_toast));
                    customToast.setGravity(Gravity.CENTER, 0, 0);
                    customToast.show();
                } else {
                    Intent intent = new Intent(SelectRankActivity.this, AddDiscountActivity.class);
                    sb.deleteCharAt(0);
                    intent.putExtra("rank", sb.toString());
                    sbs.deleteCharAt(0);
                    intent.putExtra("rank_id", sbs.toString());
                    setResult(100, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onPromotionResult(String urlStr, String result, ApiResult r) {
        // Only the rank list response is handled. Success shows the rank section; any other
        // succeed value hides it.
        if (urlStr.equals("admin/user/rank")) {
            if (r.getSucceed() == 1) {
                rankLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(rankNames)) {
                    // "Gold,Silver" becomes {"Gold","Silver"}; a single name becomes a one-element
                    // array.
                    if (rankNames.contains(",")) {
                        checkedRanks = rankNames.split(",");
                    } else {
                        checkedRanks = new String[]{rankNames};
                    }
                    // Compares every loaded rank name with every requested name and ticks matches
                    // by index, relying on adapter.dataList lining up position by position with
                    // presenter.rankList.
                    for (int i = 0; i < presenter.rankList.size(); i++) {
                        for (int p = 0; p < checkedRanks.length; p++) {
                            if (presenter.rankList.get(i).getRank_name().equals(checkedRanks[p])) {
                                adapter.dataList.get(i).setChecked(true);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                rankLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * EventBus delivers MessageEvent2 posts here on the posting thread; greenrobot EventBus
     * registration expects the subscriber to have at least one public onEvent method.
     */
    public void onEvent(MessageEvent2 event) {
    }
}
