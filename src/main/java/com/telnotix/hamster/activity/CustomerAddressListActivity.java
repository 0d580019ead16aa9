/*
 * Keeps a single list, addresses, which the adapter shows. showAddresses rebuilds it with the
 * current consignee in front of whatever the server returned. The current consignee is therefore
 * visible before the saved list arrives and stays first afterwards. Row taps go through the
 * adapter's callback to the editor, to a plain close, or to a consignee change. Both a change and
 * a saved edit end the screen with RESULT_OK so the caller can refresh the order.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.presenter.OrderConsignee;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.adapter.CustomerAddressListAdapter;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

/**
 * Picks the consignee of an order ("order_id"): the first row is the order's current consignee
 * (the "address" extra, editable through CustomerAddressEditActivity), the rows below are the
 * buyer's saved addresses (admin/order/consignee/list). Tapping a saved address makes it the
 * order's consignee (admin/order/operate/consignee). The caller gets RESULT_OK after a change.
 */
public class CustomerAddressListActivity extends BaseActivity implements PromotionListener {

    /**
     * Only a RESULT_OK from the editor with this code is acted on in onActivityResult.
     */
    private static final int REQUEST_EDIT = 101;

    private ImageView backView;
    private TextView titleView;
    private ListView addressList;

    private OrderConsignee addressPresenter;
    private CustomerAddressListAdapter adapter;
    private ArrayList<ADDRESS> addresses = new ArrayList<ADDRESS>();

    private String orderId;
    private ADDRESS currentAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_address_list);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        orderId = getIntent().getStringExtra("order_id");
        currentAddress = (ADDRESS) getIntent().getSerializableExtra("address");

        initTopView();
        addressList = (ListView) findViewById(R.id.lv_customer_address);
        adapter = new CustomerAddressListAdapter(this, addresses);
        addressList.setAdapter(adapter);
        adapter.setOnAddressClickListener(new CustomerAddressListAdapter.OnAddressClickListener() {
            @Override
            public void onAddressClick(View view, int position) {
                ADDRESS address = adapter.getItem(position);
                // The adapter reports which view was tapped. Its edit control opens the editor on
                // that row's address, including the current consignee in row 0.
                if (view.getId() == R.id.ll_edit_address) {
                    Intent intent = new Intent(CustomerAddressListActivity.this, CustomerAddressEditActivity.class);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("address", address);
                    startActivityForResult(intent, REQUEST_EDIT);
                } else if (position == 0 && address == currentAddress) {
                    // The current consignee stays as it is.
                    finish();
                } else {
                    // This covers any other row. It also covers row 0 when there is no current
                    // consignee, since row 0 is then the first saved address. The screen stays
                    // open until admin/order/operate/consignee answers.
                    addressPresenter.requestConsignee(orderId, address);
                }
            }
        });
        // Shows the current consignee at once; the saved addresses are appended when the list
        // request succeeds.
        showAddresses(new ArrayList<ADDRESS>());

        addressPresenter = new OrderConsignee(this);
        // Answers for both the list and the change come back through onPromotionResult; the
        // listener is removed in onDestroy.
        addressPresenter.addResponseListener(this);
        addressPresenter.requestAddressList(orderId);
    }

    @Override
    public void initTopView() {
        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving here sets no result, so the caller does not see a change.
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(R.string.sk_customer_address_choose);
    }

    /**
     * The current consignee first, then the saved addresses.
     */
    private void showAddresses(ArrayList<ADDRESS> saved) {
        addresses.clear();
        // Without an "address" extra, the list holds only the saved addresses.
        if (currentAddress != null) {
            addresses.add(currentAddress);
        }
        addresses.addAll(saved);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPromotionResult(String tag, String info, ApiResult result) {
        if ("admin/order/consignee/list".equals(tag)) {
            if (result.getSucceed() == 1) {
                showAddresses(addressPresenter.addresses);
            } else {
                // A failed list request leaves only the current consignee on screen.
                new CustomToast(this, result.getErrorDesc()).show();
            }
        } else if ("admin/order/operate/consignee".equals(tag)) {
            if (result.getSucceed() == 1) {
                new CustomToast(this, resources.getString(R.string.sk_customer_address_edit_succeed)).show();
                // Closes only after the server accepted the change; on failure the screen stays so
                // another row can be tried.
                setResult(RESULT_OK);
                finish();
            } else {
                new CustomToast(this, result.getErrorDesc()).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A consignee saved in the editor counts as a change too, so the result is passed on and
        // this screen closes.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addressPresenter != null) {
            addressPresenter.removeListener(this);
        }
    }
}
