/*
 * Shows each sub-order as a header followed by a nested goods list built from the sub-order's
 * GOODS. The header reads "【child order N】 order state <status>". Tapping the header opens
 * OrderDetailActivity for that sub-order and plays a slide-in transition. That transition casts
 * the context to Activity, so the context must be one. Rows are recycled through a ViewHolder kept
 * in each view's tag.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.MyListView;
import com.telnotix.hamster.order.detail.OrderDetailActivity;
import com.telnotix.hamster.model.SubOrder;

import java.util.ArrayList;

public class SubOrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Reassigned on every getView, so it only refers to the adapter built for the row bound most
	 * recently.
	 */
	private OrderGoodsAdapter goodsAdapter;
	public ArrayList<SubOrder> subOrders;
	/**
	 * The type (an OrderType position) is passed on to OrderDetailActivity as its order_type.
	 */
	private int type;

	public SubOrderAdapter(Context context, ArrayList<SubOrder> subOrders,
			int type) {

		this.context = context;
		this.subOrders = subOrders;
		this.type = type;
	}

	@Override
	public int getCount() {

		return subOrders.size();
	}

	@Override
	public Object getItem(int position) {

		return subOrders.get(position);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.suborder_item, null);
			holder.stateText = (TextView) view.findViewById(R.id.tv_order_state);

			holder.goodsList = (MyListView) view.findViewById(R.id.item_listView);
			holder.stateLayout = (LinearLayout) view.findViewById(R.id.ll_order_state);
			holder.goodsList.setTouchable(false);

			view.setTag(holder);
		} else {
			 view = convertView;
			 holder = (ViewHolder) view.getTag();
		}

		final SubOrder subOrder = subOrders.get(position);

		Resources resources = context.getResources();
		String childOrder = resources.getString(R.string.child_order);
		String orderState = resources.getString(R.string.order_state);

		// At position 0, with status "paid", the text is 【, the child_order string, 1, 】, the
		// order_state string, then "paid".
		String statue ="【"+ childOrder +(position+1) + "】"+ orderState+subOrder.getOrderStatus();
		holder.stateText.setText(statue);

		// The listener is replaced on every bind and captures the final subOrder, so a recycled
		// header opens the sub-order it currently shows.
		holder.stateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context,OrderDetailActivity.class);
				it.putExtra("order_id", subOrder.getOrderId());
				// type is used as an index into OrderType.values(), so it must lie between 0 and
				// the constant count minus one, or ArrayIndexOutOfBoundsException is thrown on
				// click.
				it.putExtra("order_type", com.telnotix.consts.OrderType.values()[type]);
				context.startActivity(it);
				((Activity) context).overridePendingTransition(
						cn.itguy.zxingportrait.R.anim.push_right_in,
						cn.itguy.zxingportrait.R.anim.push_right_out);
				
			}
		});
		// A fresh goods adapter is built on each bind, so the nested list always shows the current
		// sub-order's goods.
		goodsAdapter = new OrderGoodsAdapter(context, subOrder.getGoodsList());
		holder.goodsList.setAdapter(goodsAdapter);

		return view;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
    /**
     * Only the reference changes; the caller must refresh the list view.
     */
    public void setSubOrders(ArrayList<SubOrder> mSubOrders){
		this.subOrders = mSubOrders;
	}
	class ViewHolder {
		private TextView stateText;
		private MyListView goodsList;
		private LinearLayout stateLayout;
	}
}
