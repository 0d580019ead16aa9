/*
 * Shows the goods of one order as rows with a thumbnail, name, formatted price, attributes and
 * quantity, reusing row views through the GoodsHolder stored in the tag. The two setGoods
 * overloads differ: the List one only swaps the data, while the ArrayList one also calls
 * notifyDataSetChanged.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ORDER_GOODS;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter3 extends BaseAdapter {
	private int lastPosition;
	public List<ORDER_GOODS> goods;
	private Context context;
	
	public OrderGoodsAdapter3(Context context,List<ORDER_GOODS> goods) {
		this.context = context;
		this.goods = goods;
	}
	
	/**
	 * Java picks this overload only when the argument's static type is not ArrayList. It replaces
	 * the list without a refresh, so the caller must call notifyDataSetChanged.
	 */
	public void setGoods(List<ORDER_GOODS> goods) {
		this.goods = goods;
	}

	public int getCount() {
		return goods.size();
	}

	public Object getItem(int position) {
		return goods.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		GoodsHolder holder = null;
		if(view == null){
			holder = new GoodsHolder();
			view = LayoutInflater.from(context).inflate(R.layout.orderdetail_item, null);
			holder.image = (ImageView) view.findViewById(R.id.iv_order);
			holder.nameText = (TextView) view.findViewById(R.id.tv_name);
			holder.priceText = (TextView) view.findViewById(R.id.tv_account);
			holder.attrText = (TextView) view.findViewById(R.id.tv_goods_attr);
			holder.numText = (TextView) view.findViewById(R.id.tv_num);
			holder.themeText = (TextView) view.findViewById(R.id.tv_theme);

			view.setTag(holder);
		}
		else{
			holder = (GoodsHolder) view.getTag();

		}
		
		
		
		ORDER_GOODS good = goods.get(position);
		holder.nameText.setText(good.getName());
		holder.priceText.setText(good.getFormated_shop_price());
		holder.attrText.setText(good.getGoods_attr());

		// A zero quantity shows empty text instead of "x0"; a quantity of 3 shows "x3".
		if(good.getGoods_number() != 0){
			holder.numText.setText("x" + good.getGoods_number());
		}else{
			holder.numText.setText("");
		}
				
		// Loads the thumbnail through the shared DefaultImageDisplayer; getImg must return a
		// non-null image.
		DefaultImageDisplayer.getInstance().displayImage3(holder.image, good.getImg().getThumb());
		
		return view;
	}
	
	
	/**
	 * Chosen for arguments typed as ArrayList; it redraws the list at once.
	 */
	public void setGoods(ArrayList<ORDER_GOODS> goods) {
		this.goods = goods;
		super.notifyDataSetChanged();
	}
	
	class GoodsHolder {
		private ImageView image;
		private TextView numText;
		private TextView priceText;
		private TextView nameText;
		private TextView themeText;
		private TextView attrText;
	}
	
}
