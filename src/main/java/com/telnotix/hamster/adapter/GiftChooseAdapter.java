/*
 * Lets the user pick GOODS as gifts and type a gift price for each. Rows show the check state,
 * image, name, shop price and an editable gift price with a clear button. Edits flow back into the
 * model: PriceTextWatcher writes the typed text into the GOODS at the row's current position, and
 * ClearPriceListener blanks the price and calls notifyDataSetChanged so that getView rewrites the
 * field. Both find that position through the EditText's tag, which getView updates on every bind
 * because one watcher and one clear listener are attached per inflated row and stay with it
 * through recycling. Row taps go to OnGiftItemClickListener.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class GiftChooseAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	public ArrayList<GOODS> goods;

	public GiftChooseAdapter(ArrayList<GOODS> goods,Context context) {
		super();
		this.goods = goods;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and getItem are not called for it.
		if(goods==null){
			return 0;
		}
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GOODS good = goods.get(position);
		GiftChooseViewHolder holder = null;
		if(convertView == null){
			holder = new GiftChooseViewHolder();
			convertView = inflater.inflate(R.layout.gift_choose_item, null);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_gift_item);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.originPriceText = (TextView) convertView.findViewById(R.id.tv_origin_price);
			holder.priceEdit = (EditText) convertView.findViewById(R.id.et_gift_price);
			holder.bottomShortLine = convertView.findViewById(R.id.bottom_short_line);
			holder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
			holder.clearIcon = (ImageView) convertView.findViewById(R.id.iv_clear_et);
			// The clear listener and the watcher are attached only at inflation. Adding them on
			// each bind would stack several watchers on one recycled EditText.
			holder.clearIcon.setOnClickListener(new ClearPriceListener(holder));
			holder.priceEdit.setTag(position);
			holder.priceEdit.addTextChangedListener(new PriceTextWatcher(holder));
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_gift_check);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_gift);
			convertView.setTag(holder);
		}else{
			holder = (GiftChooseViewHolder) convertView.getTag();
			// The tag must hold the new position before setText below, because setText fires the
			// watcher, which reads this tag.
			holder.priceEdit.setTag(position);
		}
		if(good.isChecked()){
			holder.checkIcon.setImageResource(R.drawable.goods_cb_checked);
		}else{
			holder.checkIcon.setImageResource(R.drawable.goods_cb_unchecked);
		}
		if(position == goods.size() - 1){
			holder.bottomShortLine.setVisibility(View.GONE);
			holder.bottomLongLine.setVisibility(View.VISIBLE);
		}else{
			holder.bottomShortLine.setVisibility(View.VISIBLE);
			holder.bottomLongLine.setVisibility(View.GONE);
		}
		holder.nameText.setText(good.getName());
		holder.originPriceText.setText(good.getShop_price());
		// This setText triggers PriceTextWatcher, which writes the same value back into the same
		// item. A null gift price shows as empty, and the watcher leaves it null, because both the
		// text and the stored price are empty.
		holder.priceEdit.setText(good.getGift_price());
		if(!TextUtils.isEmpty(good.getGift_price())){
			holder.clearIcon.setVisibility(View.VISIBLE);
		}else{
			holder.clearIcon.setVisibility(View.GONE);
		}
		// getImg() must not be null here.
		DefaultImageDisplayer.getInstance().displayImage3(holder.goodsImage, good.getImg().getThumb());
		
		holder.itemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener != null){
					itemClickListener.onItemClick(v,position);
				}
			}
		});

		return convertView;
	}
	
	/**
	 * Only swaps the reference, so the caller must call notifyDataSetChanged afterward; null gives
	 * an empty list.
	 */
	public void setGoods(ArrayList<GOODS> goods){
		this.goods = goods;
	}
	
	class GiftChooseViewHolder{
		private LinearLayout itemLayout;
		private TextView nameText;
		private TextView originPriceText;
		EditText priceEdit;
		ImageView clearIcon;
		private ImageView checkIcon;
		private ImageView goodsImage;
		public View bottomShortLine;
		public View bottomLongLine;
	}
	
	private OnGiftItemClickListener itemClickListener = null;
	public void setItemClickListener(OnGiftItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public interface OnGiftItemClickListener{
		void onItemClick(View v,int position);
	}
	
	/**
	 * Lets the click handler receive the row holder it was built for, not just the clicked view.
	 */
	abstract class HolderClickListener implements android.view.View.OnClickListener {
		
		private GiftChooseViewHolder holder;

		public HolderClickListener(GiftChooseViewHolder holder) {
			super();
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			onHolderClick(v,holder);
		}
		
		public abstract void onHolderClick(View v,GiftChooseViewHolder holder);
		
	}
	
	/**
	 * Forwards only afterTextChanged to subclasses, together with the holder it was built for; the
	 * other two callbacks are no-ops.
	 */
	abstract class HolderTextWatcher implements TextWatcher {
		
		private GiftChooseViewHolder holder;

		public HolderTextWatcher(GiftChooseViewHolder holder) {
			super();
			this.holder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			onHolderTextChanged(s,holder);
		}
		
		public abstract void onHolderTextChanged(Editable s,GiftChooseViewHolder holder);
		
	}
	
	class ClearPriceListener extends HolderClickListener{
		
		public ClearPriceListener(GiftChooseViewHolder holder) {
			super(holder);
		}

		@Override
		public void onHolderClick(View v,GiftChooseViewHolder holder) {
			// The position is read from the tag at click time, so it follows recycling. The rebind
			// after notifyDataSetChanged sets the field to "" and hides the clear icon.
			int position = (Integer) holder.priceEdit.getTag();
			goods.get(position).setGift_price("");
			notifyDataSetChanged();
		}
		
	};
	
	class PriceTextWatcher extends HolderTextWatcher{

		public PriceTextWatcher(GiftChooseViewHolder holder) {
			super(holder);
		}

		@Override
		public void onHolderTextChanged(Editable s,GiftChooseViewHolder holder) {
			// Empty text is written only when the model still holds a price, so deleting every
			// character clears the stored price without turning an unset price into "".
			int position = (Integer) holder.priceEdit.getTag();
			GOODS good = goods.get(position);
			if(!TextUtils.isEmpty(s) || !TextUtils.isEmpty(good.getGift_price())){
				good.setGift_price(s.toString());
			}
			// The clear icon follows the field's text, not the stored price.
			if(!TextUtils.isEmpty(s)){
				holder.clearIcon.setVisibility(View.VISIBLE);
			}else{
				holder.clearIcon.setVisibility(View.GONE);
			}
		}
	}
	
}
