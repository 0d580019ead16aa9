/*
 * Lists the goods of an order, one row per GOODS. Each row shows the goods name, its shop price,
 * its quantity prefixed with "x", and a thumbnail loaded through the shared DefaultImageDisplayer.
 * Rows are recycled through a ViewHolder kept in each view's tag. setGoods only swaps the list
 * reference and leaves refreshing the view to the caller.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter {

	private Context context;
	public ArrayList<GOODS> goods;

	public OrderGoodsAdapter(Context context, ArrayList<GOODS> goods) {
		this.context = context;
		this.goods = goods;
	}

	public void setGoods(ArrayList<GOODS> mGoods) {

		this.goods = mGoods;
	}

	@Override
	public int getCount() {

		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.orderdetail_item, null);
			holder.image = (ImageView) view.findViewById(R.id.iv_order);
			holder.nameText = (TextView) view.findViewById(R.id.tv_name);
			holder.accountText = (TextView) view.findViewById(R.id.tv_account);
			holder.numberText = (TextView) view
					.findViewById(R.id.tv_num);
			holder.themeText = (TextView) view.findViewById(R.id.tv_theme);

			view.setTag(holder);
		}
		else{
			 view = convertView;
			 holder = (ViewHolder) view.getTag();
		}

		// Every item's getImg() must be non-null, because its thumbnail is read unconditionally
		// below.
		GOODS mGoods = goods.get(position);
		
		holder.nameText.setText(mGoods.getName());
		holder.accountText.setText(mGoods.getShop_price());
		// A quantity of "2" shows as "x2". A null or empty quantity clears the text, so a recycled
		// row never keeps an old count.
		if (!TextUtils.isEmpty(mGoods.getGoodsNumber())) {
			holder.numberText.setText("x"+mGoods.getGoodsNumber());
		}else{
			holder.numberText.setText("");
		}
		DefaultImageDisplayer.getInstance().displayImage3(holder.image, mGoods.getImg().getThumb());

		return view;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {
		private ImageView image;
		private TextView nameText;
		private TextView accountText;
		private TextView numberText;
		private TextView themeText;
		
	}
}
