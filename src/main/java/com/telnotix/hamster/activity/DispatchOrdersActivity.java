/*
 * Lets the user choose one or more stores to receive an order and submits that choice through the
 * OrderShipping presenter. onCreate reads the order id, binds views, registers this activity as
 * the presenter's listener, builds the list and then requests the store list. onPromotionResult
 * handles both the store-list response and the submission response, telling them apart by url. The
 * stores list is shared by the adapter and both click handlers: each entry's is_checked flag is
 * the selection, and checkedCount tracks how many are set.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.OrderShipping;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.adapter.DispatchOrdersAdapter;
import com.telnotix.hamster.model.STORE;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

public class DispatchOrdersActivity extends BaseActivity implements PromotionListener {

    @BindView(R.id.dispatch_orders_topview)
    TelnoTixTopView dispatchOrdersTopview;
    @BindView(R.id.lv_dispatch_orders)
    ListView lvDispatchOrders;
    @BindView(R.id.tv_dispatch_sure)
    TextView tvDispatchSure;

    private DispatchOrdersAdapter adapter;
    private ArrayList<STORE> stores = new ArrayList<>();
    /**
     * Kept at one or more once a selection exists, because the tap handler refuses to uncheck the
     * last checked store.
     */
    private int checkedCount = 0;//被选中的个数

    private OrderShipping presenter;
    private String orderId;


    private void initView() {
        dispatchOrdersTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dispatchOrdersTopview.setTitleText(R.string.sk_orderlist_more_dispatch_send);

        // The adapter renders this same stores list, so handlers change entries in place and then
        // call notifyDataSetChanged rather than handing over a new list.
        adapter = new DispatchOrdersAdapter(DispatchOrdersActivity.this, stores);
        lvDispatchOrders.setAdapter(adapter);
        adapter.setOnStoreClickListener(new DispatchOrdersAdapter.OnStoreClickListener() {
            @Override
            public void onStoreClick(View view, int position) {
                // A checked store is unchecked only if it is not the last one: with checkedCount 1
                // the tap changes nothing, so at least one store stays selected.
                if (stores.get(position).getIs_checked() == 1) {
                    if (checkedCount != 1) {
                        stores.get(position).setIs_checked(0);
                        checkedCount = checkedCount - 1;
                    }

                } else {
                    stores.get(position).setIs_checked(1);
                    checkedCount = checkedCount + 1;
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    @OnClick(R.id.tv_dispatch_sure)
    public void onClick() {
        // Builds a comma-separated id string: stores 5 and 9 checked gives "5,9," and the trailing
        // comma is then removed to give "5,9".
        boolean isCheck = false;
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < stores.size(); i++) {
            if (stores.get(i).getIs_checked() == 1) {
                ids.append(stores.get(i).getStore_id() + ",");
                isCheck = true;
            }
        }
        // Guards deleteCharAt, which would throw on an empty buffer; with nothing checked an empty
        // id string is sent.
        if (isCheck) {
            ids.deleteCharAt(ids.length() - 1);
        }
        // The outcome returns through onPromotionResult under the setgrab url.
        presenter.requestGrab(orderId, ids.toString());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dispatch_orders);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));

        // orderId is passed unchanged to both presenter requests, so a missing extra reaches them
        // as null.
        orderId = getIntent().getStringExtra("order_id");

        presenter = new OrderShipping(this);
        // Registration must happen before requestStoreList, otherwise the list response would have
        // no listener; initView must also run first because the handler uses the adapter.
        presenter.addListener(this);

        initView();

        presenter.requestStoreList(orderId);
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
    public void onPromotionResult(String url, String json, ApiResult result) {
        // url is compared with equals on itself, so the presenter must never deliver a null url.
        if (url.equals("admin/order/store/list")) {
            if (result.getSucceed() == 1) {
                stores.clear();
                // The presenter's list is copied into the existing stores list so the adapter
                // keeps the same reference.
                stores.addAll(presenter.stores);

                //设置默认选中条
                for (int i = 0; i < stores.size(); i++) {
                    if (stores.get(i).getIs_checked() == 1) {
                        checkedCount = checkedCount + 1;
                    }
                }

                // When the server marks none, the first store is preselected so a submission
                // carries at least one id; an empty list leaves nothing selected.
                if (checkedCount == 0 && stores.size() > 0) {
                    stores.get(0).setIs_checked(1);
                    checkedCount = 1;
                }
                adapter.notifyDataSetChanged();

            } else {
                new CustomToast(this, result.getErrorDesc()).show();
            }
        } else if (url.equals("admin/order/operate/setgrab")) {
            if (result.getSucceed() == 1) {
                new CustomToast(this, ResourceUtil.getString(R.string.sk_orderlist_more_dispatch_send_succeed)).show();
                // RESULT_OK tells the calling screen that the dispatch succeeded before this
                // screen closes.
                setResult(RESULT_OK);
                finish();
            } else {
                new CustomToast(this, result.getErrorDesc()).show();
            }
        }

    }
}
