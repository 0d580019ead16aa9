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
import com.telnotix.hamster.model.Item;

import java.util.ArrayList;

/**
 * The saved shop accounts of the forgotten-gesture screen: user name, API address, and a mark on
 * the shops whose password has been confirmed (stock 1). A tap on a row goes to the listener with
 * its position. The list is the caller's own, so notifyDataSetChanged shows its changes.
 */
public class ShopListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Item> items;
	private LayoutInflater inflater;
	private ItemClickListener listener = null;

	public ShopListAdapter(Context context, ArrayList<Item> items) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Item getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		if (convertView == null) {
			holder = new ShopViewHolder();
			convertView = inflater.inflate(R.layout.shop_list_item, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.apiText = (TextView) convertView.findViewById(R.id.tv_api);
			holder.checkedImg = (ImageView) convertView.findViewById(R.id.iv_default);
			holder.shopItemLeft = (LinearLayout) convertView.findViewById(R.id.shop_item_left);
			holder.itemRight = (LinearLayout) convertView.findViewById(R.id.item_right);
			convertView.setTag(holder);
		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}
		// This list has no edit or delete actions.
		holder.itemRight.setVisibility(View.GONE);

		Item item = items.get(position);
		holder.nameText.setText(item.getItemName());
		// The API address is kept in the item's image field, so that is what this line shows.
		holder.apiText.setText(item.getItemImage());
		// Only a stock of exactly 1 shows the mark. INVISIBLE rather than GONE keeps the space, so
		// marked and unmarked rows line up.
		if (item.getStock() == 1) {
			holder.checkedImg.setVisibility(View.VISIBLE);
		} else {
			holder.checkedImg.setVisibility(View.INVISIBLE);
		}
		// The listener is set again on each bind, so a recycled row reports its current position,
		// not the one it was created for.
		holder.shopItemLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after the rows are bound still
				// gets the clicks; with none, a tap does nothing.
				if (listener != null) listener.onItemClick(v, position);
			}
		});
		return convertView;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	class ShopViewHolder {
		TextView nameText;
		TextView apiText;
		ImageView checkedImg;
		LinearLayout shopItemLeft;
		LinearLayout itemRight;
	}
}
