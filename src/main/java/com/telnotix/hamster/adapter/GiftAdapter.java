/*
 * Lists chosen gift Goods. Each row shows an image, the name, the gift price and the shop price
 * with a line through it, plus a delete control. As in the category list, each row has a left part
 * that fills it and a right part fixed at itemWidth pixels. Rows are recycled through a
 * GiftViewHolder kept in the view tag. Taps on either delete view send the row position to the
 * optional OnGiftDeleteListener, and the listener's owner is left to update gifts.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.Goods;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	public ArrayList<Goods> gifts;
	/**
	 * Pixel width for each row's right part; 0 collapses it.
	 */
	private int itemWidth = 0;

	public GiftAdapter(Context context, ArrayList<Goods> gifts, int itemWidth) {
		super();
		this.context = context;
		this.gifts = gifts;
		this.itemWidth = itemWidth;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder = null;
		if (convertView == null) {
			holder = new GiftViewHolder();
			convertView = inflater.inflate(R.layout.select_gifts_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
			holder.itemRight = (LinearLayout) convertView.findViewById(R.id.item_right);
			holder.originPriceView = (TextView) convertView.findViewById(R.id.tv_origin_price);
			holder.giftPriceView = (TextView) convertView.findViewById(R.id.tv_gifts_price);
			holder.giftImage = (ImageView) convertView.findViewById(R.id.iv_gift);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_gift_del);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_gift_delete);
			holder.originPriceView.getPaint().setAntiAlias(true);//抗锯齿
			// setFlags replaces every paint flag, so ANTI_ALIAS_FLAG is included again here, or
			// the anti-aliasing set on the line above would be lost. These flags are set only at
			// inflation because they stay on the TextView when it is recycled.
			holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//中划线
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		
		// Layout params are reapplied on every bind: the left part fills the row and the right
		// part takes itemWidth.
		LinearLayout.LayoutParams itemLeftParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		holder.itemLeft.setLayoutParams(itemLeftParams);
		
		LinearLayout.LayoutParams itemRightParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
		holder.itemRight.setLayoutParams(itemRightParams);
		
		Goods gift = gifts.get(position);
		holder.nameView.setText(gift.getGoodsName());
		// The gift price view shows getPrice(), while the struck-through view shows the formatted
		// shop price.
		holder.giftPriceView.setText(gift.getPrice());
		holder.originPriceView.setText(gift.getFormattedShopPrice());
		
		// Called on every bind so that a recycled ImageView is pointed at this row's image.
		DefaultImageDisplayer.getInstance().displayImage3(holder.giftImage, gift.getImage());
		
		// Both delete views get listeners because the icon consumes taps on its own area. Each
		// bind replaces them so the current position is captured.
		holder.deleteLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(deleteListener != null){
					deleteListener.onDelete(v, position);
				}
			}
		});
		
		holder.deleteIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(deleteListener != null){
					deleteListener.onDelete(v, position);
				}
			}
		});

		return convertView;
	}
	
	
	class GiftViewHolder{
		private TextView nameView;
		private TextView giftPriceView;
		private TextView originPriceView;
		private ImageView giftImage;
		private ImageView deleteIcon;
		private LinearLayout itemLeft;
		private LinearLayout itemRight;
		private LinearLayout deleteLayout;
	}
	
	/**
	 * Stays null until setDeleteListener is called; until then delete taps are ignored.
	 */
	private OnGiftDeleteListener deleteListener = null;
	
	public void setDeleteListener(OnGiftDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	public interface OnGiftDeleteListener{
		void onDelete(View v,int position); 
	}

}
