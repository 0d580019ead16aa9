/*
 * Shows the logistics of one order. It reads the order id from the launching intent, asks a
 * presenter to fetch the order's shipment packages and renders whatever comes back. With several
 * packages it adds one tab per package, and selecting a tab swaps the package shown. A single
 * package hides the tabs, and no packages shows the error view. showPackage refills the summary
 * texts, goods list and tracking-trace list from one package, reusing the adapters after the first
 * call.
 */
package com.telnotix.hamster.order.expressinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyListView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.adapter.OrderGoodsAdapter3;
import com.telnotix.hamster.adapter.PackageAdapter;
import com.telnotix.hamster.model.OrderPreview;
import com.telnotix.util.CurrencySymbol;
import com.telnotix.util.StatusBarUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ExpressInfoActivity extends BaseActivity implements ExpressInfoModelView {

    @BindView(R.id.actionlist_topview) TelnoTixTopView actionListTopview;
    @BindView(R.id.errorview) TelnoTixErrorView errorview;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.listview_ll) LinearLayout listviewLl;
    @BindView(R.id.express_tablayout) TabLayout expressTablayout;
    @BindView(R.id.goods_listview) MyListView goodsListview;
    @BindView(R.id.goods_number) TextView goodsNumber;
    @BindView(R.id.express_name) TextView expressName;
    @BindView(R.id.express_number) TextView expressNumber;
    @BindView(R.id.express_status) TextView expressStatus;
    @BindView(R.id.express_info_sc) ScrollView express_info_sc;
    ExpressInfoView orderPresenter;
    String orderId;
    PackageAdapter packageAdapter;
    OrderGoodsAdapter3 goodsAdapter;

    public void initView(Context context) {
        setContentView(R.layout.expressinfo_act_expressinfo);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this, true, appResources.getColor(cn.itguy.zxingportrait.R.color.white));
        initTopView();
    }

    @Override
    public void readIntent() {
        // orderId is null when the extra is absent, and requestExpress then treats it like an
        // empty id.
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    public void initTopView() {
        super.initTopView();
        // The back arrow only closes this screen.
        actionListTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionListTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        actionListTopview.setTitleText(R.string.logistics_info);//物流信息
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(this);
        orderPresenter = new ExpressInfoPresenter(this, this);
        // The request is asynchronous. Results arrive later through showPackages once the
        // presenter hears a successful response.
        orderPresenter.requestExpress(orderId);
        // A screen to look at: whoever opened it (the Flutter order page waits for RESULT_OK)
        // hears back when it is closed.
        setResult(RESULT_OK);
    }

    @Override
    public void showPackages(final ArrayList<OrderPreview> packages) {
        // A null or empty list shows the error view and hides the whole list area.
        if (packages != null && packages.size() != 0) {
            errorview.setVisibility(View.GONE);
            listviewLl.setVisibility(View.VISIBLE);
            // A single package needs no tab selector, so the tab strip is hidden.
            if (packages.size() == 1) {
                expressTablayout.setVisibility(View.GONE);
                expressTablayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                // Up to four tabs share the width. Five or more scroll, so 6 packages give a
                // scrollable strip.
                if (packages.size() <= 4) {
                    expressTablayout.setTabMode(TabLayout.MODE_FIXED);
                }
                if (packages.size() > 4) {
                    expressTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
                expressTablayout.setVisibility(View.VISIBLE);
                int i = 0;
                while (i < packages.size()) {
                    // The first "%s" in the label is replaced with the 1-based package number, so
                    // i = 2 gives 3.
                    String str = appResources.getString(R.string.logistics_package_with);
                    str = str.replaceFirst("%s", "" + (i + 1));
                    expressTablayout.addTab(expressTablayout.newTab().setText(str));
                    // The listener finds the package by tab position, so the tab order must match
                    // the order of the packages list.
                    expressTablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            showPackage(packages.get(tab.getPosition()));
                        }
                        @Override
                        public void onTabUnselected(TabLayout.Tab i) {
                            showPackage(packages.get(i.getPosition()));
                        }
                        @Override
                        public void onTabReselected(TabLayout.Tab i) {

                        }
                    });
                    i++;
                }
            }
            // The first package is shown at the start, whether or not tabs were added.
            showPackage(packages.get(0));
        } else {
            errorview.setVisibility(View.VISIBLE);
            listviewLl.setVisibility(View.GONE);
        }
    }

    void showPackage(OrderPreview orderPreview) {
        // Each package must have a non-null getExpress(), which is read for the carrier name,
        // tracking number and status.
        goodsNumber.setText(CurrencySymbol.format(appResources.getString(R.string.total_some_goods_delivery_by_some_logistics),
                new Object[]{orderPreview.getGoodsCount(), orderPreview.getExpress().getShippingName()}));
        // An empty or null tracking number shows the not-input placeholder.
        if (TextUtils.isEmpty(orderPreview.getExpress().getShippingNumber())) {
            expressNumber.setText(R.string.not_input);
        } else {
            expressNumber.setText(orderPreview.getExpress().getShippingNumber());
        }
        expressStatus.setText(orderPreview.getExpress().getLabelShippingStatus());

        // The adapters are created on the first call and refilled on later ones, so switching tabs
        // keeps the same list views.
        if (goodsAdapter == null) {
            goodsAdapter = new OrderGoodsAdapter3(this, orderPreview.getGoodsList());
            goodsListview.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.setGoods(orderPreview.getGoodsList());
            goodsAdapter.notifyDataSetChanged();
        }
        if (packageAdapter == null) {
            packageAdapter = new PackageAdapter(this, orderPreview.getTraces());
            listView.setAdapter(packageAdapter);
        } else {
            packageAdapter.setTraces(orderPreview.getTraces());
        }
        // Scrolls back to the top so the package just shown starts at its summary.
        express_info_sc.smoothScrollTo(0, 0);
    }

}
