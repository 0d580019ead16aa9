/*
 * Shows a list of orders, each row with the time, serial number, total, payment text, item count
 * and the first item's thumbnail. Rows are reused through the OrderHolder in the view tag.
 * setOrders swaps the list without refreshing, so the caller must call notifyDataSetChanged
 * afterward.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.ORDERS;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	public List<ORDERS> orders;
	private Context context;
	
	public OrderListAdapter(Context context,List<ORDERS> orders) {
		this.context = context;
		this.orders = orders;
	}
	
	public void setOrders(List<ORDERS> orders) {
		this.orders = orders;
	}
	
	public int getCount() {
		return orders.size();
	}

	public Object getItem(int position) {
		return orders.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View view, ViewGroup parent) {
		OrderHolder holder = null;
		if(view == null){
			holder = new OrderHolder();
			view = LayoutInflater.from(context).inflate(R.layout.order_item, null);
			holder.image = (ImageView) view.findViewById(R.id.iv_order);
			holder.snText = (TextView) view.findViewById(R.id.tv_id);
			holder.totalText = (TextView) view.findViewById(R.id.tv_account);
			holder.numText = (TextView) view.findViewById(R.id.tv_num);
			holder.statusText = (TextView) view.findViewById(R.id.tv_status);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.item);
			view.setTag(holder);
		}
		else{
			holder = (OrderHolder) view.getTag();
		}
		
		ORDERS order = orders.get(position);
		holder.timeText.setText(order.getTime());
		holder.snText.setText(order.getSn());
		holder.totalText.setText(order.getTotal());
		holder.statusText.setText(order.getPayment());
		// replaceAll swaps every "0" character in the order_num text for the order's number, so a
		// template holding two zeros shows the number twice.
		String num = context.getResources().getString(R.string.order_num);
		num = num.replaceAll("0", order.getNumber());
		holder.numText.setText(num);	
		// Each order needs at least one goods entry, since get(0) throws IndexOutOfBoundsException
		// on an empty list; only that first item's thumbnail is shown.
		GOODS item = order.getGoodslist().get(0);		
		DefaultImageDisplayer.getInstance().displayImage3(holder.image, item.getImg().getThumb());
		return view;
	}
	
	/**
	 * Caches the row's child views so rebinding skips findViewById.
	 */
	class OrderHolder {
		private ImageView image;
		private TextView timeText;
		private TextView numText;
		private TextView snText;
		private TextView totalText;
		private TextView statusText;
		private LinearLayout itemLayout;
	}
	
}
