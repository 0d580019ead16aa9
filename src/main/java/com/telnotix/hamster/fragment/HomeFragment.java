/*
 * Shows a shop owner's home screen: a pull-to-refresh list whose two header views hold today's and
 * yesterday's income and order figures, plus grids of function tiles filtered by the user's stored
 * permissions. Each tile click passes its permission's numeric action code to an open method,
 * which starts an activity or opens the Flutter host activity with a route string. onCreate reads
 * the stored user id, session id, shop API and name, and seeds the UserSession singleton.
 * onCreateView builds the view once, keeps it, and starts the merchant-info, home-data, user-info
 * and shop-config requests. All four requests report back to onPromotionResult, which picks its
 * update by request path and fills texts, stores the store id or shows the avatar.
 */
package com.telnotix.hamster.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.HomeDataRequest;
import app.presenter.MerchantInfoApi;
import app.presenter.PromotionListener;
import app.presenter.ShopConfig;
import app.presenter.UserInfoRequest;
import app.util.RouteBuilder;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.PushActivity;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.imagecircle.CircleImage;
import com.telnotix.component.view.MyGridView;
import com.telnotix.component.view.XListView;
import com.telnotix.component.view.CustomToast;
import com.telnotix.consts.OrderType;
import com.telnotix.flutter.host.MainActivity;
import com.telnotix.hamster.activity.CouponListActivity;
import com.telnotix.hamster.activity.CustomerCenterActivity;
import com.telnotix.hamster.activity.DiscountListActivity;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.activity.MyOrdersActivity;
import com.telnotix.hamster.activity.PromotionListActivity;
import com.telnotix.hamster.activity.ShopActivity;
import com.telnotix.hamster.activity.ShopChangeActivity;
import com.telnotix.hamster.activity.WebViewActivity;
import com.telnotix.hamster.activity.permission.PermissionFragment;
import com.telnotix.hamster.adapter.HomeDownAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.City;
import com.telnotix.hamster.model.PERMISSION;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.hamster.order.today.TodayOrdersActivity;
import com.telnotix.util.ContextUtil;
import com.telnotix.util.ImageLoaderHelper;
import com.telnotix.util.LogUtils;
import com.telnotix.util.PermissionHelper;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class HomeFragment extends PermissionFragment implements XListView.XListViewListener, PromotionListener {
    /**
     * Inflated only on the first onCreateView and then reused, so the headers and grids are built
     * once for each fragment instance.
     */
    private View homeView;
    private LinearLayout headTopLayout;
    private XListView listView;
    /**
     * The "userInfo" preferences; they are read only in onCreate, so later changes are not seen by
     * this fragment.
     */
    private SharedPreferences userPrefs;
    /**
     * The stored "uid", or an empty string when absent; openHeadAction writes it into the user_id
     * parameter of the rewritten web URL.
     */
    private String userId;
    private String userName;
    /**
     * The stored "sid", or an empty string; every fetchUserInfo call passes it.
     */
    private String sessionId;
    private UserSession sessionManager;
    private CircleImage userAvatar;
    private TextView unameText;

    private ImageView changeShopIcon;

    private TextView yesterdayIncomeText;
    private TextView yesterdayOrderText;
    private TextView todayIncomeText;
    private TextView todayOrderText;

    private TelnoTixApplication app;
    private ArrayList<View> headerViews;

    /**
     * The three request objects live with the fragment rather than the view, so data they loaded
     * (cities, orderStats, merchantInfo, admin) survives view re-creation.
     */
    private HomeDataRequest homeDataApi;
    private MerchantInfoApi merchantInfoApi;
    private UserInfoRequest userInfoApi;

    private LinearLayout goodsPart, livePart, ordersPart, eventsPart, functionPart;
    private MyGridView goodsGrid, liveGrid, ordersGrid, eventsGrid, functionGrid;
    private HomeDownAdapter goodsAdapter, liveAdapter, ordersAdapter, eventsAdapter, functionAdapter;
    private LinearLayout downLayout;
    Resources resources;

    /**
     * Cast from getActivity() in onCreate, so the host activity must be a TelnoTixMainActivity or
     * onCreate throws ClassCastException.
     */
    private TelnoTixMainActivity mainActivity;

    /**
     * The stored "shopapi" value, passed to the merchant-info and home-data loads.
     */
    private String shopApi;
    private int pendingRequestCode;
    /**
     * Unlike the other requests, this one is replaced on every onCreateView; openHeadAction reads
     * its shopConfig domain to decide whether to rewrite the web URL.
     */
    private ShopConfig messageCountApi;
    boolean loaded = false;

    /**
     * Only action 7001 does anything: it logs and opens the Flutter host with the "live" route
     * built from an empty parameter map; any other code is ignored.
     */
    private void openLiveRoute(int code) {
        switch (code) {
            case 7001:
                LogUtils.logInfo("===VhallConnectService==="+com.pelvador.framework.c_2.h().f());
                Intent intent = new Intent(mainActivity, MainActivity.class);
                HashMap<String, Object> params = new HashMap<>();
                String flutterRoute = RouteBuilder.buildRequestJson(mainActivity, "live", params);
                intent.putExtra("route", flutterRoute);
                startActivity(intent);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    /**
     * Codes 2001 to 2004 open MyOrdersActivity with order_type AWAIT_PAY, AWAIT_SHIP, RETURN and
     * FINISHED in that order; 2005 opens TodayOrdersActivity with no extras. Unknown codes do
     * nothing. Every launch in this fragment is followed by the same push-right transition.
     */
    private void openOrdersPage(int code) {
        switch (code) {
            case 2001:
                Intent intent0 = new Intent(mainActivity, MyOrdersActivity.class);
                intent0.putExtra("order_type", OrderType.AWAIT_PAY);
                startActivity(intent0);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 2002:
                Intent intent = new Intent(mainActivity, MyOrdersActivity.class);
                intent.putExtra("order_type", OrderType.AWAIT_SHIP);
                startActivity(intent);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case 2003:
                Intent intent3 = new Intent(mainActivity, MyOrdersActivity.class);
                intent3.putExtra("order_type", OrderType.RETURN);
                startActivity(intent3);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 2004:
                Intent intent4 = new Intent(mainActivity, MyOrdersActivity.class);
                intent4.putExtra("order_type", OrderType.FINISHED);
                startActivity(intent4);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 2005:
                startActivity(new Intent(mainActivity, TodayOrdersActivity.class));
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    /**
     * Only the request code and the presence of data decide here; resultCode is not checked, so
     * any result for request 111 that carries an Intent reloads the user info. The response is
     * handled in onPromotionResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            if (data != null) {
                userInfoApi.fetchUserInfo(sessionId);
            }
        }
    }

    /**
     * The framework's context is wrapped by ContextUtil.wrapContext before it reaches super, so
     * the fragment's base context is whatever that helper returns.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(ContextUtil.wrapContext(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() must be non-null here, which holds in onCreate because the fragment is
        // attached by then.
        mainActivity = (TelnoTixMainActivity) getActivity();
        app = (TelnoTixApplication) mainActivity.getApplication();
        resources = mainActivity.getResources();
        userPrefs = mainActivity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The defaults are empty strings, so a user who never logged in gives empty ids rather
        // than null ones.
        userId = userPrefs.getString("uid", "");
        sessionId = userPrefs.getString("sid", "");
        shopApi = userPrefs.getString("shopapi", "");
        userName = userPrefs.getString("uname", "");

        // The singleton is updated before it is captured in sessionManager, so the loads started
        // in onCreateView see the ids just read.
        UserSession.getInstance().setUserId(userId);
        UserSession.getInstance().setSessionId(sessionId);

        sessionManager = UserSession.getInstance();
        // Registered once per fragment instance, paired with the unregister in onDestroy; the view
        // may be created several times.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Because this branch runs once for each fragment, initDownGrids also runs once;
        // permission changes saved later do not change the grids until a new fragment is created.
        if (homeView == null) {
            homeView = inflater.inflate(R.layout.home, null);
            StatusBarUtil.setStatusBar(mainActivity, true, resources.getColor(R.color.white));
            initHeaderActions();
            // Both initHeaderActions and showSettingsDialog look up views inside homeView, so they
            // must run after the inflate above.
            showSettingsDialog();
            if (merchantInfoApi == null) {
                merchantInfoApi = new MerchantInfoApi(mainActivity);
            }
            ArrayList<City> citys = merchantInfoApi.cities;
            // Merchant info is requested only while no city list is loaded yet.
            if (citys == null || citys.size() == 0) {
                merchantInfoApi.loadMerchantInfo(sessionManager, shopApi, true);
            }
            // The first load passes true and onRefresh passes false; homeDataApi's existence is
            // the guard, so the initial load happens once for each fragment.
            if (homeDataApi == null) {
                homeDataApi = new HomeDataRequest(mainActivity);
                homeDataApi.loadHomeData(sessionManager, shopApi, true);
            }

            // The user info is fetched in onResume, which follows every view creation.
            if (userInfoApi == null) {
                userInfoApi = new UserInfoRequest(mainActivity);
            }
        }
        // A reused homeView can still be attached to the container of the previous view; Android
        // throws IllegalStateException when a child that already has a parent is added again, so
        // it is detached first.
        ViewGroup viewGroup = (ViewGroup) homeView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(homeView);
        }

        // The three long-lived requests get this fragment as their listener on every view
        // creation, so their responses arrive in onPromotionResult.
        merchantInfoApi.addListener(this);
        homeDataApi.addListener(this);
        userInfoApi.addListener(this);

        // A fresh ShopConfig is made and queried each time the view is created. Until it answers,
        // openHeadAction finds no domain and leaves the web URL unchanged.
        messageCountApi = new ShopConfig(mainActivity);
        messageCountApi.addListener(this);
        messageCountApi.requestShopConfig();

        return homeView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreate, before super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * greenrobot EventBus 2 finds this handler by the method name onEvent and the MessageEvent2
     * parameter type; only the "MSGNUM" message is acted on, and any other message text is
     * ignored.
     */
    public void onEvent(MessageEvent2 event) {
        String string = event.getMessage();
        if ("MSGNUM".equals(string)) {
            //消息通知
            refreshMessageNum();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ContextUtil.wrapContext(mainActivity);
    }

    /**
     * userInfoApi is created in onCreateView, which the fragment lifecycle runs before onResume,
     * so it is non-null here. Each return to this page reloads the user info and therefore the
     * avatar.
     */
    @Override
    public void onResume() {
        super.onResume();
        userInfoApi.fetchUserInfo(sessionId);
        refreshMessageNum();
        MobclickAgent.onPageStart("Home");
    }

    /**
     * Each goods code opens the Flutter host with its own route and an empty parameter map: 1001
     * add_goods, 1002 goods_list, 1003 goods_off_sale, 1004 goods_recycle, 1005 goods_category and
     * 10044 goods_sold_out. Other codes do nothing.
     */
    private void openGoodsPage(int code) {
        switch (code) {
            case 1001:
                Intent intent = new Intent(mainActivity, MainActivity.class);
                HashMap<String, Object> params = new HashMap<>();
                String flutterRoute = RouteBuilder.buildRequestJson(mainActivity, "add_goods", params);
                intent.putExtra("route", flutterRoute);
                startActivity(intent);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 1002:
                Intent intent1 = new Intent(mainActivity, MainActivity.class);
                HashMap<String, Object> params1 = new HashMap<>();
                String flutterRoute1 = RouteBuilder.buildRequestJson(mainActivity, "goods_list", params1);
                intent1.putExtra("route", flutterRoute1);
                startActivity(intent1);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 1003:
                Intent intent3 = new Intent(mainActivity, MainActivity.class);
                HashMap<String, Object> params3 = new HashMap<>();
                String flutterRoute3 = RouteBuilder.buildRequestJson(mainActivity, "goods_off_sale", params3);
                intent3.putExtra("route", flutterRoute3);
                startActivity(intent3);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 1004:
                Intent intent4 = new Intent(mainActivity, MainActivity.class);
                HashMap<String, Object> params4 = new HashMap<>();
                String flutterRoute4 = RouteBuilder.buildRequestJson(mainActivity, "goods_recycle", params4);
                intent4.putExtra("route", flutterRoute4);
                startActivity(intent4);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 1005:
                Intent intent5 = new Intent(mainActivity, MainActivity.class);
                HashMap<String, Object> params5 = new HashMap<>();
                String flutterRoute5 = RouteBuilder.buildRequestJson(mainActivity, "goods_category", params5);
                intent5.putExtra("route", flutterRoute5);
                startActivity(intent5);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 10044:
                Intent intentGoodSoldOut = new Intent(mainActivity, MainActivity.class);
                HashMap<String, Object> params2 = new HashMap<>();
                String flutterRoute2 = RouteBuilder.buildRequestJson(mainActivity, "goods_sold_out", params2);
                intentGoodSoldOut.putExtra("route", flutterRoute2);
                startActivity(intentGoodSoldOut);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    /**
     * Builds the two list headers (the figures block and the tile grids) and sets up
     * pull-to-refresh. addHeaderView appends, so this must run only once for each homeView;
     * onCreateView makes sure of that.
     */
    private void showSettingsDialog() {
        if (headerViews == null) {
            headerViews = new ArrayList<>();
        } else {
            headerViews.clear();
        }

        listView = (XListView) homeView.findViewById(R.id.home_listview);


        headTopLayout = (LinearLayout) LayoutInflater.from(mainActivity).inflate(R.layout.sk_home_new_headtop, null);
        // The header is square-ish off the smaller screen side: width is openAppSettings() and
        // height is three fifths of it, with integer division. For a 1080 by 2340 screen that
        // gives 1080 by 648; a 1081 side gives 3243 / 5 = 648 as well.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(openAppSettings(), openAppSettings() * 3 / 5);
        headTopLayout.setLayoutParams(params);

        todayIncomeText = (TextView) headTopLayout.findViewById(R.id.tv_today_income);
        todayOrderText = (TextView) headTopLayout.findViewById(R.id.tv_today_order);
        yesterdayIncomeText = (TextView) headTopLayout.findViewById(R.id.tv_yesterday_income);
        yesterdayOrderText = (TextView) headTopLayout.findViewById(R.id.tv_yesterday_order);

        downLayout = (LinearLayout) LayoutInflater.from(mainActivity).inflate(R.layout.home_down, null);
        goodsPart = (LinearLayout) downLayout.findViewById(R.id.ll_home_down_goods_part);
        livePart = (LinearLayout) downLayout.findViewById(R.id.ll_home_down_live_part);
        ordersPart = (LinearLayout) downLayout.findViewById(R.id.ll_home_down_orders_part);
        eventsPart = (LinearLayout) downLayout.findViewById(R.id.ll_home_down_events_part);
        functionPart = (LinearLayout) downLayout.findViewById(R.id.ll_home_down_function_part);

        goodsGrid = (MyGridView) downLayout.findViewById(R.id.mgv_home_down_goods);
        liveGrid = (MyGridView) downLayout.findViewById(R.id.mgv_home_down_live);
        ordersGrid = (MyGridView) downLayout.findViewById(R.id.mgv_home_down_orders);
        eventsGrid = (MyGridView) downLayout.findViewById(R.id.mgv_home_down_events);
        functionGrid = (MyGridView) downLayout.findViewById(R.id.mgv_home_down_function);

        // initDownGrids uses the part and grid fields assigned just above, so it must follow them.
        initDownGrids();

        listView.setAdapter(null);
        listView.addHeaderView(headTopLayout);
        listView.addHeaderView(downLayout);

        // Only pull-to-refresh is enabled; onRefresh reloads the home data, and the spinner is
        // stopped when that result arrives, whether it succeeded or failed.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // The id 0 comes back to onRefresh and onLoadMore, which ignore it.
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();
    }

    /**
     * Reads the raw permission string from "sk_userInfo", parses it once and splits it by section
     * key. A section whose list is null or empty is hidden. Otherwise it gets a HomeDownAdapter,
     * and a click turns the tapped position into that PERMISSION's action code for the section's
     * open method. The listeners read the adapter fields when clicked, not when they were created.
     */
    private void initDownGrids() {
        String userPermissions = SharedPrefsUtil.getString(mainActivity, "sk_userInfo", "user_permission");
        ArrayList<PERMISSION> permissions = PermissionHelper.buildPermissions(userPermissions);
        ArrayList<PERMISSION> goodsPermissions = PermissionHelper.getTogglePermissions("goods", permissions);
        ArrayList<PERMISSION> livePermissions = PermissionHelper.getTogglePermissions("live", permissions);
        ArrayList<PERMISSION> ordersPermissions = PermissionHelper.getTogglePermissions("orders", permissions);
        ArrayList<PERMISSION> eventsPermissions = PermissionHelper.getTogglePermissions("events", permissions);
        ArrayList<PERMISSION> functionPermissions = PermissionHelper.getTogglePermissions("function", permissions);

        if (goodsPermissions != null && goodsPermissions.size() > 0) {
            goodsPart.setVisibility(View.VISIBLE);
            goodsAdapter = new HomeDownAdapter(mainActivity, goodsPermissions);
            goodsGrid.setAdapter(goodsAdapter);
            goodsAdapter.setOnItemClickListener(new HomeDownAdapter.HomeDownItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    PERMISSION permission = goodsAdapter.getItem(position);
                    openGoodsPage(permission.getAction());
                }
            });
        } else {
            goodsPart.setVisibility(View.GONE);
        }
        if (livePermissions != null && livePermissions.size() > 0) {
            livePart.setVisibility(View.VISIBLE);
            liveAdapter = new HomeDownAdapter(mainActivity, livePermissions);
            liveGrid.setAdapter(liveAdapter);
            liveAdapter.setOnItemClickListener(new HomeDownAdapter.HomeDownItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    PERMISSION permission = liveAdapter.getItem(position);
                    openLiveRoute(permission.getAction());

                }
            });
        } else {
            livePart.setVisibility(View.GONE);
        }
        if (ordersPermissions != null && ordersPermissions.size() > 0) {
            ordersPart.setVisibility(View.VISIBLE);
            ordersAdapter = new HomeDownAdapter(mainActivity, ordersPermissions);
            ordersGrid.setAdapter(ordersAdapter);
            ordersAdapter.setOnItemClickListener(new HomeDownAdapter.HomeDownItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    PERMISSION permission = ordersAdapter.getItem(position);
                    openOrdersPage(permission.getAction());
                }
            });
        } else {
            ordersPart.setVisibility(View.GONE);
        }
        if (eventsPermissions != null && eventsPermissions.size() > 0) {
            eventsPart.setVisibility(View.VISIBLE);
            eventsAdapter = new HomeDownAdapter(mainActivity, eventsPermissions);
            eventsGrid.setAdapter(eventsAdapter);
            eventsAdapter.setOnItemClickListener(new HomeDownAdapter.HomeDownItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    PERMISSION permission = eventsAdapter.getItem(position);
                    openPromotionPage(permission.getAction());
                }
            });
        } else {
            eventsPart.setVisibility(View.GONE);
        }
        // Function tiles go to openHeadAction; the lambda behaves the same as the anonymous
        // listeners above.
        if (functionPermissions != null && functionPermissions.size() > 0) {
            functionPart.setVisibility(View.VISIBLE);
            functionAdapter = new HomeDownAdapter(mainActivity, functionPermissions);
            functionGrid.setAdapter(functionAdapter);
            functionAdapter.setOnItemClickListener((v, position) -> {
                PERMISSION permission = functionAdapter.getItem(position);
                openHeadAction(permission.getAction());
            });
        } else {
            functionPart.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the views in the top bar: the name text that onPromotionResult fills, the shop-change
     * icon and the avatar that opens the account centre.
     */
    private void initHeaderActions() {
        unameText = (TextView) homeView.findViewById(R.id.tv_uname);
        changeShopIcon = (ImageView) homeView.findViewById(R.id.iv_change_shop);
        changeShopIcon.setVisibility(View.GONE);
        changeShopIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, ShopChangeActivity.class);
                intent.putExtra("fromInner", true);
                startActivity(intent);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        userAvatar = (CircleImage) homeView.findViewById(R.id.civ_user_center);
        userAvatar.setOnClickListener(v -> {
            // Request 111: the account centre answers with data when the user changed, and
            // onActivityResult then reloads the user info.
            startActivityForResult(new Intent(mainActivity, CustomerCenterActivity.class), 111);
            mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        });
    }

    /**
     * 3001 and 3003 to 3005 open DiscountListActivity and 3006 to 3010 open CouponListActivity,
     * each with a promotion_type string; 3002 opens PromotionListActivity without extras. The
     * strings are passed literally, so they must match exactly what the target activities compare
     * against. Other codes do nothing.
     */
    private void openPromotionPage(int code) {
        switch (code) {
            case 3001:
                Intent intent1 = new Intent(mainActivity, DiscountListActivity.class);
                intent1.putExtra("promotion_type", "promotion_type");
                startActivity(intent1);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 3002:
                startActivity(new Intent(mainActivity, PromotionListActivity.class));
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case 3003:
                Intent intent3 = new Intent(mainActivity, DiscountListActivity.class);
                intent3.putExtra("promotion_type", "promotion_cash");
                startActivity(intent3);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 3004:
                Intent intent4 = new Intent(mainActivity, DiscountListActivity.class);
                intent4.putExtra("promotion_type", "promotion_discoun");
                startActivity(intent4);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case 3005:
                Intent intent5 = new Intent(mainActivity, DiscountListActivity.class);
                intent5.putExtra("promotion_type", "promotion_preferential");
                startActivity(intent5);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case 3006:
                Intent intent6 = new Intent(mainActivity, CouponListActivity.class);
                intent6.putExtra("promotion_type", "all");
                startActivity(intent6);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case 3007:
                Intent intent7 = new Intent(mainActivity, CouponListActivity.class);
                intent7.putExtra("promotion_type", "freeship");
                startActivity(intent7);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 3008:
                Intent intent8 = new Intent(mainActivity, CouponListActivity.class);
                intent8.putExtra("promotion_type", "shopping");
                startActivity(intent8);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 3009:
                Intent intent9 = new Intent(mainActivity, CouponListActivity.class);
                intent9.putExtra("promotion_type", "member");
                startActivity(intent9);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 3010:
                Intent intent10 = new Intent(mainActivity, CouponListActivity.class);
                intent10.putExtra("promotion_type", "register");
                startActivity(intent10);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    private void refreshMessageNum() {
    }



    /**
     * 6002 opens PushActivity and 6004 opens ShopActivity. 6007 opens WebViewActivity titled with
     * R.string.service_s, showing the merchant's getKefu_url() address, rewritten first when the
     * conditions below hold. Other codes do nothing.
     */
    private void openHeadAction(int action) {
        switch (action) {
            case 6002:
                startActivity(new Intent(mainActivity, PushActivity.class));
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 6004:
                startActivity(new Intent(mainActivity, ShopActivity.class));
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 6007:
                // This case reads merchantInfoApi.merchantInfo, so it relies on the merchant-info
                // request having filled it.
                LogUtils.logDebug("===webUrl=0="+merchantInfoApi.merchantInfo.getKefu_url());
                String webUrl = merchantInfoApi.merchantInfo.getKefu_url();

                Uri uri = Uri.parse(webUrl);
                // Rewriting needs all four of these: a non-empty configured domain, a URL with a
                // host, the "login=syncapp" marker in the URL, and a host equal to that domain or
                // below it.
                if (messageCountApi.shopConfig != null && !TextUtils.isEmpty(messageCountApi.shopConfig.getDomain())) {
                    if (!TextUtils.isEmpty(uri.getHost())
                            && webUrl.contains("login=syncapp") && isHostInDomain(uri.getHost(), messageCountApi.shopConfig.getDomain())) {
                        // The account values come from userInfoApi.admin, which the user-info
                        // request filled.
                        String openid = userInfoApi.admin.getOpen_id();
                        String userType = userInfoApi.admin.getUser_type();
                        String accessToken = userInfoApi.admin.getAccess_token();
                        String syncapp = "origin=app";
                        String openidSyncapp = "openid=";
                        String userTypeSyncapp = "user_type=";
                        String accessTokenSync = "token=";
                        String loginSyncapp = "login=syncapp";
                        // String.replace swaps every occurrence of the marker for origin=app
                        // followed by the openid, user_type and token values, appended as they
                        // are. For example "…?login=syncapp&user_id=5" becomes
                        // "…?origin=app&openid=O&user_type=T&token=K&user_id=5".
                        String syncUrl = webUrl.replace(loginSyncapp, syncapp + "&" + openidSyncapp + openid + "&" + userTypeSyncapp + userType + "&" + accessTokenSync + accessToken);

                        // the synced url is only used when the user id in it can be replaced
                        String userId = uri.getQueryParameter("user_id");
                        // If the URL has no user_id parameter, webUrl stays the original URL and
                        // syncUrl is discarded. Only the user_id parameter's value is replaced.
                        if (!TextUtils.isEmpty(userId)) {
                            // This.userId is the stored uid; the local userId declared above
                            // shadows it with the URL's value. Continuing the example, with a
                            // stored uid of 42 the URL ends in "user_id=42".
                            webUrl = syncUrl.replace("user_id=" + userId, "user_id=" + this.userId);
                        }

                    }
                }
                LogUtils.logDebug("===syncapp=3="+webUrl);

                // When no rewrite happens, the unchanged address from merchant info is shown.
                Intent webintent = new Intent(mainActivity, WebViewActivity.class);
                webintent.putExtra("webtitle", resources.getString(R.string.service_s));
                webintent.putExtra("webUrl", webUrl);
                startActivity(webintent);
                mainActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }
    /**
     * Compares host and domain case-insensitively under Locale.ROOT. The domain is trimmed and one
     * leading dot is dropped; an empty result never matches. For domain " .Shop.test" the compared
     * value is "shop.test": host "shop.test" and "m.shop.test" match, while "myshop.test" does
     * not, because a suffix match needs the dot in front.
     */
    private static boolean isHostInDomain(String host, String domain) {
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        if (d.isEmpty()) {
            return false;
        }
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Only the home figures are reloaded; merchant and user info keep their earlier values. The
     * false flag is passed through to the request as it is.
     */
    @Override
    public void onRefresh(int id) {
        homeDataApi.loadHomeData(sessionManager, shopApi, false);
    }

    @Override
    public void onLoadMore(int id) {


    }

    /**
     * Returns the smaller of the default display's width and height in pixels, which is the width
     * on a portrait phone; showSettingsDialog sizes the figures header from it.
     */
    public int openAppSettings() {
        int width = this.mainActivity.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.mainActivity.getWindowManager().getDefaultDisplay().getHeight();
        return Math.min(width, height);
    }

    /**
     * Branches on the request path; url and result must be non-null. A succeed value of 1 counts
     * as success.
     */
    @Override
    public void onPromotionResult(String url, String error, ApiResult result) {
        String sessionTimeout = resources.getString(R.string.session_invalid);
        // For home data, a failure always shows the session-invalid text, whatever the error was;
        // the other two paths show the result's own error description.
        if (url.equals("admin/home/data")) {
            listView.stopRefresh();
            if (result.getSucceed() == 1) {
                // The figures are written only when exactly six stats arrive: indices 0 and 1 go
                // to today, 3 and 4 to yesterday, and 2 and 5 are not shown. Any other count
                // leaves the previous texts in place.
                if (homeDataApi.orderStats.size() == 6) {
                    todayIncomeText.setText(homeDataApi.orderStats.get(0).getValue());
                    todayOrderText.setText(homeDataApi.orderStats.get(1).getValue());

                    yesterdayIncomeText.setText(homeDataApi.orderStats.get(3).getValue());
                    yesterdayOrderText.setText(homeDataApi.orderStats.get(4).getValue());
                }
            } else {
                CustomToast customToast = new CustomToast(mainActivity, sessionTimeout);
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.show();
            }
        } else if (url.equals("admin/merchant/info")) {
            if (result.getSucceed() == 1) {
                unameText.setText(merchantInfoApi.merchantInfo.getSeller_name());
                // The merchant's numeric id is saved as a string under "store_id" in the
                // "sk_shopInfo" preferences.
                SharedPrefsUtil.putString(mainActivity, "sk_shopInfo", "store_id", String.valueOf(merchantInfoApi.merchantInfo.getId()));
            } else {
                CustomToast customToast = new CustomToast(mainActivity, result.getErrorDesc());
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.show();
            }
        } else if (url.equals("v2/store/user/userinfo")) {
            if (result.getSucceed() == 1) {
                // The avatar URL comes from the admin record the user-info request loaded; this
                // runs after every onResume and after request 111 returns with data.
                ImageLoaderHelper.getInstance().displayImage(userAvatar, userInfoApi.admin.getAvator_img(), 9001);
            } else {
                CustomToast customToast = new CustomToast(mainActivity, result.getErrorDesc());
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.show();
            }
        }
    }
}
