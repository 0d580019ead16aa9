/*
 * Lists orders for one pair of statuses chosen by the "order_type" extra, with two tabs that
 * switch between the two statuses of the pair. List requests go through the OrderList presenter
 * and come back to onPromotionResult, which stops the refresh indicators, enables or disables
 * load-more from the pagination and rebuilds the adapter from the presenter's orders list. Tapping
 * the search area animates the search bar upward and then opens SearchActivity; a result code of
 * 100 for request 101 plays the animation in reverse. An EventBus "ORDERCANCEL" message reloads
 * the current tab, and detail responses can open SubOrderActivity.
 */
package com.telnotix.hamster.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.OrderList;
import app.presenter.OrderRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.OrderMoreWindow;
import com.telnotix.component.view.XListView;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.adapter.NewOrdersListAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

public class OrderListActivity extends BaseActivity implements View.OnClickListener, PromotionListener, XListView.XListViewListener {

    /**
     * Owns the orders list and the pagination that onPromotionResult reads after each list
     * response; this activity is registered as its response listener.
     */
    private OrderList orderPresenter;
    /**
     * Its responses arrive in onPromotionResult under the "admin/orders/detail" tag.
     */
    private OrderRequest orderDetailPresenter;
    /**
     * Starts as the intent extra and then follows the selected tab; every list request sends its
     * getType().
     */
    private OrderType orderType; // 订单类型
    /**
     * Set only by getOrderType. For an extra outside the three handled values, both stay null.
     */
    private OrderType firstTabType, secondTabType; // 两个TAB的订单类型(A/B)
    private XListView listView;
    private NewOrdersListAdapter orderAdapter;
    /**
     * Starts as an empty string; it is sent with every list request and passed to SearchActivity
     * as "KEYWORDS".
     */
    private String keywords; // 搜索关键字
    /**
     * Exactly one of these two is visible, and initAdapterData picks which one from the size of
     * the list.
     */
    private FrameLayout emptyLayout;
    private FrameLayout contentLayout;

    private TextView titleText;
    private ImageView backButton;

    private RelativeLayout firstTabLayout, secondTabLayout;
    private TextView firstTabText, secondTabText;
    private View firstTabLine, secondTabLine;

    private FrameLayout searchLayout;
    private LinearLayout searchInLayout;
    private LinearLayout searchBar, searchTopView;
    private View bottomLayout;
    private View searchLayoutBg;
    private TextView searchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_orderlist);

        // Registered here and unregistered in onDestroy, so onEvent receives MessageEvent2 posts
        // only while this screen exists.
        EventBus.getDefault().register(this);

        keywords = "";

        // Because of the null checks, each presenter is built once per instance, and both report
        // to this activity's onPromotionResult.
        if (orderPresenter == null) {
            orderPresenter = new OrderList(this);
            orderPresenter.addResponseListener(this);
        }
        if (orderDetailPresenter == null) {
            orderDetailPresenter = new OrderRequest(this);
            orderDetailPresenter.addResponseListener(this);
        }

        // Views must be bound before getOrderType writes the tab labels, and orderType must be set
        // before the request reads getType(). With no extra, orderType is null and the request
        // line throws NullPointerException.
        initViews();
        getOrderType();
        // The last argument is true here and on tab changes; onRefresh passes false.
        orderPresenter.requestOrders(userModel, orderType.getType(), keywords, appToken, true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(MessageEvent2 event) {
        // Only the "ORDERCANCEL" message matters; it reloads the current tab with the same
        // arguments as the first load.
        if ("ORDERCANCEL".equals(event.getMessage())) {
            orderPresenter.requestOrders(userModel, orderType.getType(), keywords, appToken, true);
        }
    }

    /** 初始化布局实例 */
    private void initViews() {
        emptyLayout = (FrameLayout) findViewById(R.id.fl_null);
        contentLayout = (FrameLayout) findViewById(R.id.fl_notnull);
        listView = (XListView) findViewById(R.id.listview);

        firstTabLayout = (RelativeLayout) findViewById(R.id.rl_1);
        secondTabLayout = (RelativeLayout) findViewById(R.id.rl_2);

        firstTabLayout.setOnClickListener(this);
        secondTabLayout.setOnClickListener(this);

        firstTabText = (TextView) findViewById(R.id.tv_1);
        secondTabText = (TextView) findViewById(R.id.tv_2);

        firstTabLine = findViewById(R.id.line_1);
        secondTabLine = findViewById(R.id.line_2);

        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(resources.getString(R.string.my_orders));
        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(this);

        searchBar = (LinearLayout) findViewById(R.id.ll_search);
        searchLayoutBg = findViewById(R.id.fragment_order_searchlayout_bg);
        searchText = (TextView) findViewById(R.id.et_order_search);
        searchInLayout = (LinearLayout) findViewById(R.id.fragment_order_searchlayout_in);
        searchTopView = (LinearLayout) findViewById(R.id.order_search_topview);
        bottomLayout = findViewById(R.id.ll_bottom);

        searchLayout = (FrameLayout) findViewById(R.id.fragment_order_searchlayout);
        searchLayout.setOnClickListener(this);

        // Load-more starts off and is turned on by onPromotionResult only when the pagination
        // reports more pages, while pull-to-refresh is on from the start. The id 0 comes back to
        // onRefresh and onLoadMore, which ignore it.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();
    }

    private void getOrderType() {
        // Example: a FINISHED extra labels the tabs FINISHED and CLOSED and makes the first tab
        // current, because orderType then equals firstTabType. Tab colors are not set here, so the
        // first tab's highlight comes from the layout.
        orderType = (OrderType) getIntent().getSerializableExtra("order_type");
        if (orderType == OrderType.AWAIT_PAY) {
            firstTabText.setText(OrderType.AWAIT_PAY.getTypeStr());
            firstTabType = OrderType.AWAIT_PAY;
            secondTabText.setText(OrderType.PAYED.getTypeStr());
            secondTabType = OrderType.PAYED;
        } else if (orderType == OrderType.AWAIT_SHIP) {
            firstTabText.setText(OrderType.AWAIT_SHIP.getTypeStr());
            firstTabType = OrderType.AWAIT_SHIP;
            secondTabText.setText(OrderType.SHIPPED.getTypeStr());
            secondTabType = OrderType.SHIPPED;
        } else if (orderType == OrderType.FINISHED) {
            firstTabText.setText(OrderType.FINISHED.getTypeStr());
            firstTabType = OrderType.FINISHED;
            secondTabText.setText(OrderType.CLOSED.getTypeStr());
            secondTabType = OrderType.CLOSED;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_1:
            // Tapping the tab that is already selected does nothing, so no duplicate request is
            // sent.
            if (orderType != firstTabType) {
                orderType = firstTabType;
                updateTabViewStatus();
                orderPresenter.requestOrders(userModel, orderType.getType(), keywords, appToken, true);
            }
            break;

        case R.id.rl_2:
            if (orderType != secondTabType) {
                orderType = secondTabType;
                updateTabViewStatus();
                orderPresenter.requestOrders(userModel, orderType.getType(), keywords, appToken, true);
            }
            break;

        case R.id.top_view_back:
            finish();
            break;

        case R.id.fragment_order_searchlayout:
            // Hides the bottom bar and starts three 300 ms animations together: the bar slides up
            // by searchTopView's height, the background shrinks to 85% of its width, and the inner
            // box slides left. FillAfter keeps all three at their end state, because the views
            // themselves do not move.
            bottomLayout.setVisibility(View.GONE);
            TranslateAnimation scaleAnim = new TranslateAnimation(0, 0, 0, -searchTopView.getHeight());
            ScaleAnimation scaleAnim1 = new ScaleAnimation(1, 0.85f, 1, 1);
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int rightMargin = (int) resources.getDimension(R.dimen.dim20);
            // Example: on a 1080 px wide screen with dim20 at 40 px and an inner box 200 px wide,
            // the shift is -540 + 80 + 100 = -360 px.
            TranslateAnimation transAnim = new TranslateAnimation(0, -screenWidth / 2 + rightMargin * 2
                    + searchInLayout.getWidth() / 2, 0, 0);
            scaleAnim.setDuration(300);
            scaleAnim1.setDuration(300);
            transAnim.setDuration(300);
            scaleAnim.setFillAfter(true);
            scaleAnim1.setFillAfter(true);
            transAnim.setFillAfter(true);
            // SearchActivity is opened only when the bar's animation ends, with request code 101,
            // which onActivityResult checks before it runs the reverse animation.
            scaleAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Intent intent = new Intent(OrderListActivity.this, SearchActivity.class);
                    intent.putExtra("type", "order");
                    intent.putExtra("KEYWORDS", keywords);
                    startActivityForResult(intent, 101);
                    // Runs after the base startActivityForResult has set its slide, so these two
                    // animations replace that slide.
                    OrderListActivity.this.overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
                }
            });
            searchBar.startAnimation(scaleAnim);
            searchLayoutBg.startAnimation(scaleAnim1);
            searchInLayout.startAnimation(transAnim);
            break;

        default:
            break;
        }
    }

    @Override
    @TargetApi(11)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 together with request code 101 runs the reverse animation and shows
        // the bottom bar again. Any other result leaves the views where the forward animation left
        // them.
        switch (resultCode) {
        case 100:
            if (requestCode == 101) {
                Display display = getWindowManager().getDefaultDisplay();
                int screenWidth = display.getWidth();
                int rightMargin = (int) resources.getDimension(R.dimen.dim10);
                // Each animation runs from the end point of the forward one back to zero: down
                // from searchTopView's height, from 85% width back to full width, and the inner
                // box back from its left offset.
                TranslateAnimation transAnim = new TranslateAnimation(0, 0, -searchTopView.getHeight(), 0);
                ScaleAnimation scaleAnim1 = new ScaleAnimation(0.85f, 1, 1, 1);
                TranslateAnimation transAnim1 = new TranslateAnimation(-screenWidth / 2 + rightMargin * 2
                        + searchInLayout.getWidth() / 2, 0, 0, 0);
                transAnim.setDuration(300);
                scaleAnim1.setDuration(300);
                transAnim1.setDuration(300);
                transAnim.setFillAfter(true);
                scaleAnim1.setFillAfter(true);
                transAnim1.setFillAfter(true);
                searchBar.startAnimation(transAnim);
                searchLayoutBg.startAnimation(scaleAnim1);
                searchInLayout.startAnimation(transAnim1);
                bottomLayout.setVisibility(View.VISIBLE);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Asks for the next page with the current tab and keywords; the response comes back
        // through onPromotionResult, which rebuilds the adapter.
        orderPresenter.loadMoreOrders(userModel, orderType.getType(), keywords, appToken);
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh reloads the list with false as the last argument, whereas the first load
        // and tab changes pass true.
        orderPresenter.requestOrders(userModel, orderType.getType(), keywords, appToken, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initAdapterData() {
        // A new adapter is built on each successful list response. It wraps the presenter's orders
        // list for the current orderType.
        orderAdapter = new NewOrdersListAdapter(OrderListActivity.this, orderPresenter.orders, orderType);
        listView.setAdapter(orderAdapter);
        orderAdapter.setOnOrderClickListener(new NewOrdersListAdapter.OnOrderClickListener() {

            @Override
            public void onOrderClick(View v, int position) {
                // A tap on the row's more icon opens the menu; a tap on any other view in the row
                // opens OrderDetailActivity with the order id and the current type.
                if (v.getId() != R.id.iv_orderlist_more) {
                    Intent intent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                    intent.putExtra("order_id", orderAdapter.getItem(position).getId());
                    intent.putExtra("order_type", orderType);
                    OrderListActivity.this.startActivity(intent);
                } else {
                    showOrderMenu(v);
                }
            }
        });

        // An empty result shows the placeholder layout and hides the list container; any other
        // size does the reverse.
        if (orderPresenter.orders.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new menu window is built on each tap for the current orderType and toggled at the tapped
     * icon.
     */
    private void showOrderMenu(View v) {
        OrderMoreWindow menuWindow = new OrderMoreWindow(OrderListActivity.this, orderType);
        menuWindow.toggle(v);
    }

    private void updateTabViewStatus() {
        // The selected tab gets the theme color and its underline, and the other tab is dimmed. If
        // orderType matches neither tab, nothing changes.
        if (orderType == firstTabType) {
            firstTabText.setTextColor(resources.getColor(R.color.bg_theme_color));
            secondTabText.setTextColor(resources.getColor(R.color.text_login_hint_color));
            firstTabLine.setVisibility(View.VISIBLE);
            secondTabLine.setVisibility(View.INVISIBLE);
        } else if (orderType == secondTabType) {
            firstTabText.setTextColor(resources.getColor(R.color.text_login_hint_color));
            secondTabText.setTextColor(resources.getColor(R.color.bg_theme_color));
            firstTabLine.setVisibility(View.INVISIBLE);
            secondTabLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the shorter side of the default display in pixels; for example, 1080 for a 1080x1920
     * portrait screen.
     */
    public int getScreenMinSide() {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeigh = display.getHeight();
        int heigth1 = Math.min(screenWidth, screenHeigh);
        return heigth1;
    }

    @Override
    public void onPromotionResult(String tag, String error, ApiResult result) {
        // Both indicators stop on every list response, whether it succeeded or not.
        if (tag.equals("admin/orders/list")) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        // A getMore() of 0 turns load-more off; any other value turns it on.
        if (tag.equals("admin/orders/list") && result.getSucceed() == 1) {
            listView.setRefreshTime();
            if (orderPresenter.pagination.getMore() == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            initAdapterData();
        }

        if (tag.equals("admin/orders/detail")) {
            // A successful detail response leads to the suborder check below. Error code 13 or 101
            // shows the matching string in a centered toast, and any other failure shows nothing.
            String error13 = resources.getString(R.string.error_13);
            String error101 = resources.getString(R.string.error_101);
            if (result.getSucceed() == 1) {
                // SubOrderActivity opens only when the order has at least one suborder. If toJson
                // throws, the intent is sent without "data".
                if (orderDetailPresenter.getOrder().getSuborderses().size() > 0) {
                    Intent intent = new Intent(OrderListActivity.this, SubOrderActivity.class);

                    try {
                        intent.putExtra("data", orderDetailPresenter.getOrder().toJson().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("type", orderType.getType());
                    intent.putExtra("id", orderDetailPresenter.getOrder().getOrder_id());
                    startActivity(intent);
                    // Replaces the slide that the base startActivity already set, using the same
                    // two animations.
                    overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in, cn.itguy.zxingportrait.R.anim.push_right_out);
                }
            } else if (result.getErrorCode() == 13) {
                CustomToast toast = new CustomToast(OrderListActivity.this, error13);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else if (result.getErrorCode() == 101) {
                CustomToast toast = new CustomToast(OrderListActivity.this, error101);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }

        }
    }
}
