/*
 * Shows a merchant's promotions in a pull-to-refresh list split into three tabs, and links out to
 * add, edit and search screens. Each tab maps to a status string that is sent with the list
 * request. initViews wires the views, creates one PromotionManager and an adapter over that
 * manager's goodsList, then initTabs selects the middle tab, which fires the first load. Every
 * reload goes through listPromotions with the current tab's status, the stored keywords and
 * apiContext, and each result comes back to onPromotionResult, which redraws from goodsList.
 * Screens opened for result with codes 101 (add or edit) and 102 (search) trigger a reload when
 * they return result code 100.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.PromotionListener;
import app.presenter.PromotionManager;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.PromotionListAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;

public class PromotionListActivity extends BaseActivity implements PromotionListener, XListView.XListViewListener {

    /**
     * Owns the goodsList the adapter displays and reports each request outcome back to
     * onPromotionResult. It is created in initViews before anything reads it.
     */
    private PromotionManager promotionLoader;
    private PromotionListAdapter adapter;
    /**
     * Status strings sent with list requests, indexed by type: tab 0 sends "coming", tab 1 sends
     * "going" and tab 2 sends "finished".
     */
    private String[] promotionTypes = {"coming", "going", "finished"};
    /**
     * Index of the selected tab into promotionTypes. It is set only in selectTab and read by each
     * reload and by item clicks.
     */
    private int type = 0;
    private ImageView topLayoutBack;
    private TextView topLayoutText,tv_add_rightbar;

    private RelativeLayout rl_1, rl_2, rl_3;
    private TextView tv_1, tv_2, tv_3;
    private View line_1, line_2, line_3;
    /**
     * Resolved in initViews before initTabs runs, since selectTab paints the tab labels with them.
     */
    private int telnotixGreen, telnotixGray;

    private XListView goodsListView;
    private RelativeLayout promotionNullLayout;

    // 搜索布局
    private String keywords = "";
    /** Passed as the list calls' device argument; PromotionManager sends its own device info. */
    private String apiContext;
    private LinearLayout searchLayout;
    private LinearLayout searchTopView;
    private TextView searchTextView;
    private LinearLayout searchLayoutIn;
    private View searchLayoutBg;
    private FrameLayout searchLayoutClickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_promotion);
        // Must be set before initViews, because initTabs inside it already fires the first list
        // request with this value.
        apiContext = sessionId;
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化三个tab
     */
    private void initTabs() {
        rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_3);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);

        line_1 = findViewById(R.id.line_1);
        line_2 = findViewById(R.id.line_2);
        line_3 = findViewById(R.id.line_3);

        rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

        // 默认选中第二个tab
        selectTab(1);
    }

    /**
     * Highlights one tab label and its underline, stores the index, passes it to the adapter and
     * reloads that tab. For example, case 1 colors tv_2 green, shows only line_2 and requests
     * "going".
     */
    private void selectTab(int type) {
        switch (type) {
            case 0:
                tv_1.setTextColor(telnotixGreen);
                tv_2.setTextColor(telnotixGray);
                tv_3.setTextColor(telnotixGray);
                line_1.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.INVISIBLE);
                line_3.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tv_1.setTextColor(telnotixGray);
                tv_2.setTextColor(telnotixGreen);
                tv_3.setTextColor(telnotixGray);
                line_1.setVisibility(View.INVISIBLE);
                line_2.setVisibility(View.VISIBLE);
                line_3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_1.setTextColor(telnotixGray);
                tv_2.setTextColor(telnotixGray);
                tv_3.setTextColor(telnotixGreen);
                line_1.setVisibility(View.INVISIBLE);
                line_2.setVisibility(View.INVISIBLE);
                line_3.setVisibility(View.VISIBLE);
                break;
            default:
                tv_1.setTextColor(telnotixGreen);
                tv_2.setTextColor(telnotixGray);
                tv_3.setTextColor(telnotixGray);
                line_1.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.INVISIBLE);
                line_3.setVisibility(View.INVISIBLE);
                break;
        }
        this.type = type;
        // The adapter receives the tab index before the request goes out, so rows redrawn from the
        // new data use the new tab's mode.
        adapter.setType(this.type);

        promotionLoader.listPromotions(promotionTypes[this.type], keywords, apiContext, true);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the add/edit screen; a return with result code 100 reloads the current
        // tab with the current keywords.
        if (requestCode == 101 && resultCode == 100) {
            promotionLoader.listPromotions(promotionTypes[type], keywords, apiContext, true);
        } else if (resultCode == 100 && requestCode == 102) {
            // Reverses the slide that started when the search bar was tapped. The bar stayed
            // shifted because those animations fill after they end.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            int padding = (int) getResources().getDimension(R.dimen.dim10);

            // Slides the bar down from one top-view height above back to its place.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -searchTopView.getHeight(), 0);
            // Widens the background from 85% back to full width, leaving the height unchanged.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.85f, 1f, 1f, 1f);
            // Starts the inner layout at the horizontal offset -width/2 + 2*padding + innerWidth/2
            // and returns it to 0. With width 1080, padding 20 and inner width 300, the start is
            // -540 + 40 + 150 = -350 pixels.
            TranslateAnimation animation2 = new TranslateAnimation(-width / 2 + padding * 2 + searchLayoutIn.getWidth() / 2, 0, 0, 0);

            animation.setDuration(300);
            scaleAnimation.setDuration(300);
            animation2.setDuration(300);

            animation.setFillAfter(true);
            scaleAnimation.setFillAfter(true);
            animation2.setFillAfter(true);

            searchLayout.startAnimation(animation);
            searchLayoutBg.startAnimation(scaleAnimation);
            searchLayoutIn.startAnimation(animation2);

            // The search page hands back the keywords; the current tab is searched with them.
            if (data != null) {
                keywords = data.getStringExtra("KEYWORDS");
                if (keywords == null) {
                    keywords = "";
                }
                searchTextView.setText(keywords);
                promotionLoader.listPromotions(promotionTypes[type], keywords, apiContext, true);
            }
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Empty-state view; onPromotionResult swaps it with the list when a successful load
        // returns no promotions.
        promotionNullLayout = (RelativeLayout) findViewById(R.id.rl_promotion_null);

        topLayoutText = (TextView) findViewById(R.id.top_view_text);
        topLayoutText.setText(resources.getString(R.string.magic_promotion));
        tv_add_rightbar = (TextView) findViewById(R.id.top_right_tv);

        // 显示打折优惠
        tv_add_rightbar.setText(resources.getString(R.string.discount_add));
        tv_add_rightbar.setVisibility(View.VISIBLE);
        // Opens the add screen in TYPE 0 as request 101, so a save that returns 100 reloads the
        // list.
        tv_add_rightbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PromotionListActivity.this, AddPromotionActivity.class);
                intent.putExtra("TYPE", 0);
                startActivityForResult(intent, 101);
            }
        });

        topLayoutBack = (ImageView) findViewById(R.id.top_view_back);
        topLayoutBack.setVisibility(View.VISIBLE);
        topLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromotionListActivity.this.finish();
            }
        });

        goodsListView = (XListView) findViewById(R.id.xlv_promotion);
        goodsListView.setPullRefreshEnable(true);
        // Loading more stays off until a response reports further pages.
        goodsListView.setPullLoadEnable(false);
        goodsListView.setXListViewListener(this, 0);
        goodsListView.setRefreshTime();

        promotionLoader = new PromotionManager(this);
        promotionLoader.addResponseListener(this);

        // The adapter is built over promotionLoader.goodsList, the same list that
        // onPromotionResult checks for emptiness and that item clicks index into.
        if (adapter == null) {
            adapter = new PromotionListAdapter(this, promotionLoader.goodsList, 0);
        }

        goodsListView.setAdapter(adapter);

        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PromotionListActivity.this, AddPromotionActivity.class);
                // Finished promotions (tab 2) open the detail screen in TYPE 2; the other tabs
                // open it in TYPE 1.
                if (type == 2) {
                    intent.putExtra("TYPE", 2);
                } else {
                    intent.putExtra("TYPE", 1);
                }
                // Positions count the list header, so positions past 0 are shifted down by one to
                // index goodsList. Position 3 reads goodsList.get(2), while position 0 stays 0.
                if (position > 0) {
                    position = position - 1;// 减去列表头部
                }
                intent.putExtra("goods_id", promotionLoader.goodsList.get(position).getId());
                startActivityForResult(intent, 101);
            }
        });

        // The colors and the adapter must exist before initTabs, since its selectTab(1) call
        // paints the tabs, calls adapter.setType and starts the first load.
        telnotixGreen = resources.getColor(R.color.bg_theme_color);
        telnotixGray = resources.getColor(R.color.text_login_color);
        initTabs();

        this.searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        this.searchLayoutBg = findViewById(R.id.fragment_promotion_searchlayout_bg);
        this.searchTextView = (TextView) findViewById(R.id.tv_promotion_search);
        this.searchLayoutIn = (LinearLayout) findViewById(R.id.fragment_promotion_searchlayout_in);
        this.searchTopView = (LinearLayout) findViewById(R.id.promotion_search_topview);
        this.searchLayoutClickView = (FrameLayout) findViewById(R.id.fragment_promotion_searchlayout);
        this.searchLayoutClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Slides the bar up by the top view's height and narrows the background to 85%
                // width. It also moves the inner layout left by the same formula as the return
                // animation, here using the dim20 padding.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -searchTopView.getHeight());
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.85f, 1f, 1f);
                int width = getWindowManager().getDefaultDisplay().getWidth();
                int padding = (int) getResources().getDimension(R.dimen.dim20);
                TranslateAnimation animation2 = new TranslateAnimation(0, -width / 2 + padding * 2 + searchLayoutIn.getWidth() / 2, 0, 0);

                animation.setDuration(300);
                scaleAnimation.setDuration(300);
                animation2.setDuration(300);

                animation.setFillAfter(true);
                scaleAnimation.setFillAfter(true);
                animation2.setFillAfter(true);
                // SearchActivity opens only once the upward slide ends. It receives the current
                // keywords, and its result arrives as request 102.
                animation.setAnimationListener(new Animation.AnimationListener() {

                    public void onAnimationStart(Animation arg0) {}

                    public void onAnimationRepeat(Animation arg0) {}

                    public void onAnimationEnd(Animation arg0) {
                        Intent intent = new Intent(PromotionListActivity.this, SearchActivity.class);
                        intent.putExtra("type", "promotion");
                        intent.putExtra("KEYWORDS", keywords);
                        startActivityForResult(intent, 102);
                        overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
                    }

                });

                searchLayout.startAnimation(animation);
                searchLayoutBg.startAnimation(scaleAnimation);
                searchLayoutIn.startAnimation(animation2);

            }
        });
    }

    private void doNothing() {
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh reloads the current tab with false as the last argument, whereas tab
        // switches and returns from other screens pass true.
        promotionLoader.listPromotions(promotionTypes[type], keywords, apiContext, false);
    }

    @Override
    public void onLoadMore(int id) {
        // Fetches the next page for the same tab and keywords. It is reachable only after a
        // response has enabled pull-load.
        promotionLoader.loadMorePromotions(promotionTypes[type], keywords, apiContext);
    }

    @Override
    public void onPromotionResult(String tag, String error, ApiResult result) {
        // Responses with any other tag are ignored.
        if ("admin/promotion/list".equals(tag)) {
            // Both spinners stop before the result is checked, so a failed request does not leave
            // the list spinning.
            goodsListView.stopRefresh();
            goodsListView.stopLoadMore();
            if (result.getSucceed() == 1) {
                goodsListView.setRefreshTime();
                // 是否显示“优惠活动为空”
                if (promotionLoader.goodsList.size() > 0) {
                    goodsListView.setVisibility(View.VISIBLE);
                    promotionNullLayout.setVisibility(View.GONE);
                } else {
                    goodsListView.setVisibility(View.GONE);
                    promotionNullLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // A getMore value of 1 enables pull-to-load; any other value turns it off, so the
                // last page cannot trigger loadMorePromotions.
                if (promotionLoader.paginated.getMore() == 1) {
                    goodsListView.setPullLoadEnable(true);
                } else {
                    goodsListView.setPullLoadEnable(false);
                }
            }
        }
    }

}
