/*
 * Lists goods search results with a thumbnail, name, price, click count and time, plus a promotion
 * badge. When both promotion dates are present, DateUtil.getPromoteStatus picks the badge image
 * and decides whether the promotion or the shop price is shown. Otherwise the badge is hidden and
 * the shop price shown. The last row swaps the short bottom divider for a long one.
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
import com.telnotix.util.DateUtil;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchGoodsAdapter extends BaseAdapter{
	
	private Context context;
	public ArrayList<GOODS> goodsList;
	private LayoutInflater inflater;
	/**
	 * Static and mutable, so its entries persist across adapter instances. Nothing in this class
	 * reads or writes it.
	 */
	public static Map<Integer,Boolean> checkedStates=new HashMap<>();

	public SearchGoodsAdapter(Context context, ArrayList<GOODS> goodsList) {
		super();
		this.context = context;
		this.goodsList = goodsList;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return goodsList.get(arg0);
	}
	

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getItemViewType(int arg0) {
		return arg0;
	}
	
	GoodsViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GOODS goods = goodsList.get(position);
		if (convertView==null) {
			holder=new GoodsViewHolder();
			convertView=inflater.inflate(R.layout.search_goods_item, null);
			holder.goodsImg=(ImageView) convertView.findViewById(R.id.iv_good);
			holder.promoteImg=(ImageView) convertView.findViewById(R.id.iv_promote);
			holder.goodsName=(TextView) convertView.findViewById(R.id.tv_name);
			holder.goodsAccount=(TextView) convertView.findViewById(R.id.tv_account);
			holder.goodsSale=(TextView) convertView.findViewById(R.id.tv_sale);
			holder.goodsClicks=(TextView) convertView.findViewById(R.id.tv_click);
			holder.goodsTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.bottomShortLine = convertView.findViewById(R.id.bottom_short_line);
			holder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
			convertView.setTag(holder);
		}else {
			holder=(GoodsViewHolder) convertView.getTag();
		}
		// This compares against the live list size, so appending items moves the long divider to
		// the new last row on the next redraw.
		if(position == goodsList.size()-1){
			holder.bottomShortLine.setVisibility(View.GONE);
			holder.bottomLongLine.setVisibility(View.VISIBLE);
		}else{
			holder.bottomShortLine.setVisibility(View.VISIBLE);
			holder.bottomLongLine.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(goods.getFormatted_promote_start_date()) && !TextUtils.isEmpty(goods.getFormatted_promote_end_date())) {
			// Status 2 shows the promotion badge and the promote price. Statuses 1 and 3 show the
			// offline badge with the shop price, and 0 hides the badge. Any other value changes
			// nothing, leaving what the recycled row last showed.
			int state = DateUtil.getPromoteStatus(goods.getFormatted_promote_start_date(), goods.getFormatted_promote_end_date());
			switch (state) {
			case 0:
				holder.promoteImg.setVisibility(View.GONE);
				holder.goodsAccount.setText(goods.getShop_price());
				break;
			case 1:
				holder.promoteImg.setVisibility(View.VISIBLE);
				holder.promoteImg.setImageResource(R.drawable.promotion_offline);
				holder.goodsAccount.setText(goods.getShop_price());
				break;
			case 2:
				holder.promoteImg.setVisibility(View.VISIBLE);
				holder.promoteImg.setImageResource(R.drawable.promote_list);
				holder.goodsAccount.setText(goods.getPromote_price());
				break;
			case 3:
				holder.promoteImg.setVisibility(View.VISIBLE);
				holder.promoteImg.setImageResource(R.drawable.promotion_offline);
				holder.goodsAccount.setText(goods.getShop_price());
				break;
			default:
				break;
			}
		}else {
			holder.promoteImg.setVisibility(View.GONE);
			holder.goodsAccount.setText(goods.getShop_price());
		}
		holder.goodsName.setText(goods.getName());
		holder.goodsClicks.setText(goods.getClicks());
		String time = goods.getTime();
		// A time longer than 10 characters is cut to its first 11: a 19-character time becomes 11
		// characters, and one of 10 characters or fewer is shown whole. A null time throws here.
		if (time.length() > 10) {
			time = time.substring(0, 11);
		}
		holder.goodsTime.setText(time);
		// The thumbnail is loaded through the shared displayer on every bind, and getImg() must
		// not be null.
		DefaultImageDisplayer.getInstance().displayImage3(holder.goodsImg, goods.getImg().getThumb());
		
		return convertView;
	}
	
	class GoodsViewHolder {
		private TextView goodsName;
		private TextView goodsAccount;
		private ImageView goodsImg;
		private ImageView promoteImg;
		private TextView goodsSale;
		private TextView goodsClicks;
		private TextView goodsTime;
		private View bottomShortLine;
		private View bottomLongLine;
	}

}
