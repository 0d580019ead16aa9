/*
 * Lists coupons of one promotion kind under three tabs whose indexes map to the statuses "coming",
 * "going" and "finished". onCreate reduces the promotion_type extra to one of five kinds.
 * initContent then sets the title and empty-state text, wires the add button and item clicks, and
 * creates the PromotionListApi whose items list the CouponAdapter shares. initContent ends by
 * calling initTabs, which selects the middle tab and so issues the first load. Every load answers
 * asynchronously in onPromotionResult, which stops the list's progress indicators, switches
 * between the list and the empty view, refreshes the adapter and enables load-more from the
 * pagination flag.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.PromotionListApi;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.CouponAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;

public class CouponListActivity extends BaseActivity implements PromotionListener, XListView.XListViewListener {

    private PromotionListApi couponPresenter;

    /**
     * Index-to-status table: selectTab, onRefresh and onLoadMore send tabNames[currentTab], so tab
     * 1 sends "going".
     */
    private String[] tabNames = {"coming", "going", "finished"};
    /**
     * Written only by selectTab. It is read for every reload and by item clicks, where tab 2 opens
     * the coupon with TYPE 2.
     */
    private int currentTab = 0;
    private RelativeLayout emptyLayout;
    private TextView discountText;
    private String promotionType;
    /**
     * Filled in by initContent with the same string as promotionType and sent with every list
     * request.
     */
    private String couponStatus;

    private RelativeLayout comingTab;
    private RelativeLayout goingTab;
    private RelativeLayout finishedTab;

    private TextView comingLabel;
    private TextView goingLabel;
    private TextView finishedLabel;

    private View comingLine;
    private View goingLine;
    private View finishedLine;

    private XListView listView;

    private CouponAdapter adapter;
    private TextView titleView;
    private TextView rightText;
    private ImageView backView;

    /**
     * Both colours are read in initContent before initTabs runs, because selectTab applies them at
     * once.
     */
    private int selectedColor;
    private int normalColor;

    private void initTabs() {
        comingTab = (RelativeLayout) findViewById(R.id.rl_1);
        goingTab = (RelativeLayout) findViewById(R.id.rl_2);
        finishedTab = (RelativeLayout) findViewById(R.id.rl_3);

        comingLabel = (TextView) findViewById(R.id.tv_1);
        goingLabel = (TextView) findViewById(R.id.tv_2);
        finishedLabel = (TextView) findViewById(R.id.tv_3);

        comingLine = findViewById(R.id.line_1);
        goingLine = findViewById(R.id.line_2);
        finishedLine = findViewById(R.id.line_3);

        comingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        goingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        finishedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        // Makes "going" the default tab and fires the first load. It must run after
        // couponPresenter and adapter exist, since selectTab uses both.
        selectTab(1);
    }

    private void initContent() {
        titleView = (TextView) findViewById(R.id.top_view_text);
        discountText = (TextView) findViewById(R.id.rl_discount_text);
        // onCreate has already reduced promotionType to these five values, so exactly one branch
        // runs. It sets the title, the status, and the empty text built by replacing the first
        // "%s" of the template with the voucher label.
        if (promotionType.equals("all")) {
            titleView.setText(resources.getString(R.string.magic_cwhole_voucher));
            String string = resources.getString(R.string.template_no_activity);
            String s = string.replaceFirst("%s", resources.getString(R.string.magic_cwhole_voucher));
            discountText.setText(s);
            couponStatus = "all";
        } else if (promotionType.equals("freeship")) {
            titleView.setText(resources.getString(R.string.magic_exempting_voucher));
            String string = resources.getString(R.string.template_no_activity);
            String s = string.replaceFirst("%s", resources.getString(R.string.magic_exempting_voucher));
            discountText.setText(s);
            couponStatus = "freeship";
        } else if (promotionType.equals("shopping")) {
            titleView.setText(resources.getString(R.string.magic_shopping_voucher));
            String string = resources.getString(R.string.template_no_activity);
            String s = string.replaceFirst("%s", resources.getString(R.string.magic_shopping_voucher));
            discountText.setText(s);
            couponStatus = "shopping";
        } else if (promotionType.equals("member")) {
            titleView.setText(resources.getString(R.string.magic_vip_voucher));
            String string = resources.getString(R.string.template_no_activity);
            String s = string.replaceFirst("%s", resources.getString(R.string.magic_vip_voucher));
            discountText.setText(s);
            couponStatus = "member";
        } else if (promotionType.equals("register")) {
            titleView.setText(resources.getString(R.string.magic_register_voucher));
            String string = resources.getString(R.string.template_no_activity);
            String s = string.replaceFirst("%s", resources.getString(R.string.magic_register_voucher));
            discountText.setText(s);
            couponStatus = "register";
        }
        rightText = (TextView) findViewById(R.id.top_right_tv);
        rightText.setText(resources.getString(R.string.discount_add));
        rightText.setVisibility(View.VISIBLE);
        // Opens the add form with TYPE 0. Request code 101 lets onActivityResult reload the list
        // afterwards.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(CouponListActivity.this, AddCouponActivity.class);
                intent2.putExtra("promotion_type", promotionType);
                intent2.putExtra("TYPE", 0);
                startActivityForResult(intent2, 101);
            }
        });
        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_discount_null);
        listView = (XListView) findViewById(R.id.xlv_discount);
        // 设置下拉刷新
        listView.setPullRefreshEnable(true);
        // 设置上拉加载
        listView.setPullLoadEnable(false);
        // 设置监听
        listView.setXListViewListener(this,0);
        listView.setRefreshTime();

        couponPresenter = new PromotionListApi(this);
        couponPresenter.addListener(this);
        // The adapter shares couponPresenter.items, so data the presenter loads shows up after
        // notifyDataSetChanged without copying.
        if (adapter == null) {
            adapter = new CouponAdapter(this, couponPresenter.items,0);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent2 = new Intent(CouponListActivity.this, AddCouponActivity.class);
                // Finished coupons open with TYPE 2 and all others with TYPE 1; the form uses the
                // value to choose its mode.
                if (currentTab == 2) {
                    intent2.putExtra("TYPE", 2);
                } else {
                    intent2.putExtra("TYPE", 1);
                }
                // skip the list header row
                int coupon_id = arg2;
                // For example, a click at position 3 reads items[2]. Position 0 is left as is.
                if (arg2 > 0) {
                    coupon_id --;
                }
                // The coupon's id is turned into an int before being put into the extra.
                intent2.putExtra("coupon_id", Integer.valueOf(couponPresenter.items.get(coupon_id).getCouponId()).intValue());
                intent2.putExtra("promotion_type", promotionType);
                startActivityForResult(intent2, 101);
            }
        });

        // Theme colour marks the selected tab and the login text colour the other two.
        selectedColor = resources.getColor(R.color.bg_theme_color);
        normalColor = resources.getColor(R.color.text_login_color);

        initTabs();

    }

    /**
     * Highlights the chosen tab's label and underline and dims the other two. It then records the
     * index, tells the adapter which tab it is drawing for and reloads that tab. Callers pass only
     * 0, 1 or 2.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                comingLabel.setTextColor(selectedColor);
                goingLabel.setTextColor(normalColor);
                finishedLabel.setTextColor(normalColor);

                comingLine.setVisibility(View.VISIBLE);
                goingLine.setVisibility(View.INVISIBLE);
                finishedLine.setVisibility(View.INVISIBLE);

                break;
            case 1:
                goingLabel.setTextColor(selectedColor);
                comingLabel.setTextColor(normalColor);
                finishedLabel.setTextColor(normalColor);

                goingLine.setVisibility(View.VISIBLE);
                comingLine.setVisibility(View.INVISIBLE);
                finishedLine.setVisibility(View.INVISIBLE);


                break;
            case 2:
                finishedLabel.setTextColor(selectedColor);
                goingLabel.setTextColor(normalColor);
                comingLabel.setTextColor(normalColor);

                finishedLine.setVisibility(View.VISIBLE);
                goingLine.setVisibility(View.INVISIBLE);
                comingLine.setVisibility(View.INVISIBLE);
                break;
            default:
                comingLabel.setTextColor(selectedColor);
                goingLabel.setTextColor(normalColor);
                finishedLabel.setTextColor(normalColor);
                comingLine.setVisibility(View.VISIBLE);
                goingLine.setVisibility(View.INVISIBLE);
                finishedLine.setVisibility(View.INVISIBLE);
                break;
        }
        this.currentTab = index;
        adapter.setType(index);
        // Tab switches and returns from the form pass true here, while pull-to-refresh passes
        // false.
        couponPresenter.loadCoupons(tabNames[currentTab], couponStatus, true);
    }

    @Override
    public void onRefresh(int id) {
        couponPresenter.loadCoupons(tabNames[currentTab], couponStatus, false);
    }

    @Override
    public void onLoadMore(int id) {
        // Uses the same tab and status as the current list, so the next page continues it.
        couponPresenter.loadMoreCoupons(tabNames[currentTab], couponStatus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add button and item clicks use request code 101. Only result code 100 reloads;
        // any other result leaves the list as it is.
        if (requestCode == 101) {
            if (resultCode == 100) {
                couponPresenter.loadCoupons(tabNames[currentTab], couponStatus, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discount);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        promotionType = getIntent().getStringExtra("promotion_type");
        // A missing or unknown kind (e.g. from an unknown Flutter type) shows the store-wide
        // coupons, so the list and its forms always have a kind.
        if (!"freeship".equals(promotionType) && !"shopping".equals(promotionType)
                && !"member".equals(promotionType) && !"register".equals(promotionType)) {
            promotionType = "all";
        }
        initContent();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPromotionResult(String tag, String path, ApiResult fromObject) {
        // Only coupon-list replies are handled; other tags on this listener are ignored.
        if ("admin/coupon/list".equals(tag)) {
            // Both indicators stop whatever the outcome, so a failed request does not leave a
            // spinner running. On failure the list and empty view are left unchanged.
            listView.stopRefresh();
            listView.stopLoadMore();
            if (fromObject.getSucceed() == 1) {
                listView.setRefreshTime();
                // The shared items list decides the layout: an empty result hides the list and
                // shows the "no activity" panel.
                if (couponPresenter.items.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Load-more is enabled only when the server reports another page, so the last page
                // does not trigger further requests.
                if (couponPresenter.pagination.getMore() == 1) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            }
        }
    }

}
