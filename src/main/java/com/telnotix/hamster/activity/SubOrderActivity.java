/*
 * Parses the main order's JSON extra into a list of SubOrder and hands that list to
 * SubOrderAdapter with the order type's ordinal. readSubOrders must run before the adapter is
 * built, since the adapter gets the same list object and nothing here calls notifyDataSetChanged
 * afterwards.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.adapter.SubOrderAdapter;
import com.telnotix.hamster.model.SubOrder;
import com.telnotix.util.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the sub-orders of a main order. Extras: "data" (the main order's ORDER_DETAIL.toJson, whose
 * "sub_orders" are shown) and "type" (the order list's OrderType code); the "id" extra is not
 * needed. A sub-order's status row opens its detail.
 */
public class SubOrderActivity extends BaseActivity {

    private ImageView backView;
    private TextView titleView;
    private ListView subOrderList;

    private SubOrderAdapter adapter;
    /**
     * This list object is shared with the adapter; readSubOrders clears and fills it in place.
     */
    private ArrayList<SubOrder> subOrders = new ArrayList<SubOrder>();

    private OrderType orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sub_order);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        // The adapter receives the enum's ordinal, its position among the OrderType constants, so
        // reordering those constants changes what the adapter gets.
        orderType = OrderType.getOrderTypeByType(getIntent().getStringExtra("type"));
        readSubOrders(getIntent().getStringExtra("data"));

        initTopView();
        subOrderList = (ListView) findViewById(R.id.lv_sub_order);
        adapter = new SubOrderAdapter(this, subOrders, orderType.ordinal());
        subOrderList.setAdapter(adapter);
    }

    @Override
    public void initTopView() {
        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(R.string.sub_order_title);
    }

    private void readSubOrders(String data) {
        subOrders.clear();
        // Without a "data" extra the list stays empty and the screen shows no rows.
        if (data == null) {
            return;
        }
        try {
            // optJSONArray returns null when "sub_orders" is missing or is not an array, which
            // also leaves the list empty.
            JSONArray array = new JSONObject(data).optJSONArray("sub_orders");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object; any entry for
                    // which SubOrder.fromJson returns null is skipped.
                    SubOrder subOrder = SubOrder.fromJson(array.optJSONObject(i));
                    if (subOrder != null) {
                        subOrders.add(subOrder);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON fails in the JSONObject constructor before any row is added, so the
            // list stays empty.
            e.printStackTrace();
        }
    }
}
