/*
 * Shows the shipping methods available for an order and lets the user pick one. onCreate reads the
 * order id and the current shipping id from the launching intent. It registers this activity as
 * the presenter's listener, sets up the list and requests the methods. Replies arrive in
 * onPromotionResult, keyed by request method name. A list reply refills shippingList, marks the
 * entry whose id matches the current id, and switches between the list and the empty view. Tapping
 * an entry sends that choice for the order, and once it is confirmed the chosen id and name go
 * back to the caller with RESULT_OK.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.OrderShipping;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.adapter.ShippingListAdapter;
import com.telnotix.hamster.model.SHIPPING;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

/**
 * 配送方式
 */

public class ShippingListActivity extends BaseActivity implements PromotionListener {

    @BindView(R.id.shipping_list_topview)
    TelnoTixTopView shippingListTopview;
    @BindView(R.id.lv_shipping_list)
    ListView lvShippingList;
    @BindView(R.id.ll_notnull)
    LinearLayout llNotnull;
    @BindView(R.id.fl_null)
    FrameLayout flNull;

    private String orderId;//订单号
    private String shippingId;//配送方式id
    private ShippingListAdapter adapter;
    private OrderShipping shippingPresenter;//配送方式接口实现
    /**
     * The adapter is built on this same list instance, so it is cleared and refilled in place, and
     * notifyDataSetChanged then redraws it.
     */
    public ArrayList<SHIPPING> shippingList = new ArrayList<>();
    /**
     * Replaced by the tapped item; its id and name are what the result intent returns.
     */
    private SHIPPING selectedShipping = new SHIPPING();//当前选中的配送方式


    private void initView() {
        shippingListTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        shippingListTopview.setTitleText(R.string.sk_orderdeal_choose_shippment2);
        adapter = new ShippingListAdapter(this, shippingList);
        lvShippingList.setAdapter(adapter);
        adapter.setOnShippingClickListener(new ShippingListAdapter.OnShippingClickListener() {
            @Override
            public void onShippingClick(View view, int position) {
                // Only remembered here; the selected marks on the list change after the server
                // confirms the choice.
                selectedShipping = adapter.getItem(position);
                shippingPresenter.requestShipping(orderId, selectedShipping.getShipping_id());
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shipping_list);
        // Must follow setContentView so the views exist, and precede initView, which uses them.
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));

        orderId = getIntent().getStringExtra("order_id");
        shippingId = getIntent().getStringExtra("shipping_id");

        shippingPresenter = new OrderShipping(this);
        // The listener is registered before any request is sent, so replies reach
        // onPromotionResult.
        shippingPresenter.addResponseListener(this);

        initView();
        // Sent after initView so the adapter exists when the reply is handled.
        shippingPresenter.requestShippingList(orderId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onPromotionResult(String method, String urlString, ApiResult baseResult) {
        if (method == "admin/order/shipping/list") {
            if (baseResult.getSucceed() == 1) {
                shippingList.clear();
                // Items are copied from the presenter's shippings field, not read from baseResult.
                shippingList.addAll(shippingPresenter.shippings);
                if (shippingList.size() > 0) {
                    flNull.setVisibility(View.GONE);
                    llNotnull.setVisibility(View.VISIBLE);

                    //设置选中
                    for (int i = 0; i < shippingList.size(); i++) {
                        // With ids "1" and "2" and a shippingId of "2", only the second entry is
                        // marked. If the extra is absent or matches no id, every entry ends up
                        // unmarked.
                        if (shippingList.get(i).getShipping_id() != null && shippingList.get(i).getShipping_id().equals(shippingId)) {
                            shippingList.get(i).setSelected(true);
                        } else {
                            shippingList.get(i).setSelected(false);
                        }
                    }
                } else {
                    // An empty reply shows the placeholder frame in place of the list.
                    flNull.setVisibility(View.VISIBLE);
                    llNotnull.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
            }
        } else if (method == "admin/order/operate/shipping") {
            if (baseResult.getSucceed() == 1) {
                for (int i = 0; i < adapter.shippings.size(); i++) {
                    // Moves the mark to the tapped entry by comparing ids with the remembered
                    // selection.
                    if (selectedShipping.getShipping_id().equals(shippingList.get(i).getShipping_id())) {
                        shippingList.get(i).setSelected(true);
                    } else {
                        shippingList.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();

                //返回选中的配送方式
                Intent intent = new Intent();
                // The id goes back under the same extra key this screen read it from on launch.
                intent.putExtra("shipping_id", selectedShipping.getShipping_id());
                intent.putExtra("shipping_name", selectedShipping.getShipping_name());
                setResult(RESULT_OK, intent);
                finish();

            } else {
                // On failure the server's error text is shown and the screen stays open, so
                // another method can be tried.
                CustomToast ct = new CustomToast(ShippingListActivity.this, baseResult.getErrorDesc());
                ct.show();
            }
        }
    }
}
