/*
 * Lists Item entries as rows with a name, a second text, a default marker, and delete and edit
 * buttons. On each bind the left part is set to fill the row and the right part to the itemWidth
 * passed in. Listeners are attached that forward taps on the delete button, the edit button and
 * the left area to one ShopClickListener method, along with the row position. The receiver tells
 * the three apart by the view it gets.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.Item;

import java.util.List;

public class ShopListAdapter2 extends BaseAdapter{
	
	private Context context;
	private List<Item> items;
	private LayoutInflater inflater;
	/**
	 * A pixel width used as the layout width of every row's right part. It is fixed at
	 * construction.
	 */
	private int itemWidth = 0;
	private ShopClickListener listener = null;
	public Handler handler;
	
	public ShopListAdapter2(Context context,List<Item> items,int itemWidth) {
		super();
		this.context = context;
		this.items = items;
		this.itemWidth = itemWidth;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getItemViewType(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder;
		if (convertView==null) {
			holder=new ShopViewHolder();
			// Inflating against parent without attaching lets the root row take its layout
			// parameters from the list view.
			convertView = inflater.inflate(R.layout.shop_list_item, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
			holder.shopItemLeft = (LinearLayout) convertView.findViewById(R.id.shop_item_left);
			holder.itemRight = (LinearLayout) convertView.findViewById(R.id.item_right);
			holder.apiText = (TextView) convertView.findViewById(R.id.tv_api);
			holder.defaultImg = (ImageView) convertView.findViewById(R.id.iv_default);
			holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.ll_delete);
			holder.editButton = (LinearLayout) convertView.findViewById(R.id.ll_edit);
			convertView.setTag(holder);
		}else {
			holder=(ShopViewHolder) convertView.getTag();
		}
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemLeft.setLayoutParams(params1);
		
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemRight.setLayoutParams(params2);
		
		Item item = items.get(position);
		holder.nameText.setText(item.getItemName());
		// The second text shows whatever getItemImage returns, as text.
		holder.apiText.setText(item.getItemImage());
		// A quantity of exactly 1 shows the marker. Any other value makes it INVISIBLE, which
		// keeps its space so the row layout does not shift.
		if (item.getQuantity() == 1) {
			holder.defaultImg.setVisibility(View.VISIBLE);
		}else {
			holder.defaultImg.setVisibility(View.INVISIBLE);
		}
		// Listeners are replaced on every bind, so a recycled row reports its current position
		// rather than the one it was created for.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				//通过回调 把点击事件传给监听者
				if (listener != null) listener.onItemClick(v, position);
			}
		});
		holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				//通过回调 把点击事件传给监听者
				if (listener != null) listener.onItemClick(v, position);
			}
		});
		holder.shopItemLeft.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				//通过回调 把点击事件传给监听者
				if (listener != null) listener.onItemClick(v, position);
			}
		});
		return convertView;
	}
	
	/**
	 * Until a listener is set, taps on all three targets are ignored.
	 */
	public void setListener(ShopClickListener l) {
		this.listener = l;
	}
	


	/**
	 * One method serves all three tap targets. v is the clicked view, and its id tells which
	 * action was chosen.
	 */
	public interface ShopClickListener {
		public void onItemClick(View v, int position);
    }
	
	class ShopViewHolder {
		private TextView nameText;
		private TextView apiText;
		private ImageView defaultImg;
		LinearLayout deleteButton;
		LinearLayout editButton;
		LinearLayout itemLeft;
		LinearLayout shopItemLeft;
		LinearLayout itemRight;
	}
}
