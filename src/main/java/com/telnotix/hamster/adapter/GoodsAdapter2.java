/*
 * Lists chosen GOODS. Each row shows an image, name, price, click count, a shortened time and a
 * promotion icon, and uses the same fixed-width right part, divider scheme and delete callback as
 * the other selection lists. The price shown depends on the promote price: when it equals the
 * amount_symbol_zero string resource, the shop price is shown without the icon. Otherwise the
 * promote price is shown with the icon. Rows are recycled through a GoodsViewHolder kept in the
 * view tag.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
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
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class GoodsAdapter2 extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	public ArrayList<GOODS> goods;
	/**
	 * Pixel width of each row's right part; 0 collapses it.
	 */
	private int itemWidth = 0;
	
	
	public GoodsAdapter2(Context context, ArrayList<GOODS> goods, int itemWidth) {
		super();
		this.context = context;
		this.goods = goods;
		this.itemWidth = itemWidth;
		this.inflater = LayoutInflater.from(context);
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
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsViewHolder();
			convertView = inflater.inflate(R.layout.select_goods_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
			holder.itemRight = (LinearLayout) convertView.findViewById(R.id.item_right);
			
			holder.promoteIcon = (ImageView) convertView.findViewById(R.id.iv_promote);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.accountView = (TextView) convertView.findViewById(R.id.tv_account);
			holder.clicksView = (TextView) convertView.findViewById(R.id.tv_click);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.bottomShortLine = convertView.findViewById(R.id.bottom_short_line);
			holder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_goods_del);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_goods_delete);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		// Params are reapplied on each bind: the left part fills the row and the right part takes
		// itemWidth.
		LinearLayout.LayoutParams itemLeftParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		holder.itemLeft.setLayoutParams(itemLeftParams);
		
		LinearLayout.LayoutParams itemRightParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
		holder.itemRight.setLayoutParams(itemRightParams);

		GOODS good = goods.get(position);
		// Only the last row gets the long bottom line. Both lines are set every call because rows
		// are recycled.
		if(position == goods.size() - 1){
			holder.bottomShortLine.setVisibility(View.GONE);
			holder.bottomLongLine.setVisibility(View.VISIBLE);
		}else{
			holder.bottomShortLine.setVisibility(View.VISIBLE);
			holder.bottomLongLine.setVisibility(View.GONE);
		}
		// The resource string's equals is used, so a null promote price does not throw; it takes
		// the promotion branch. The match is exact, so any promote price that differs from the
		// resource text in any character counts as a promotion.
		if(context.getString(R.string.amount_symbol_zero).equals(good.getPromote_price())){
			holder.promoteIcon.setVisibility(View.GONE);
			holder.accountView.setText(good.getShop_price());
		}else{
			holder.promoteIcon.setVisibility(View.VISIBLE);
			holder.accountView.setText(good.getPromote_price());
		}
		
		holder.nameView.setText(good.getName());
		holder.clicksView.setText(good.getClicks());
		// getTime() must not be null. A value longer than 10 characters is cut to its first 11
		// characters, so a 19-character value keeps characters 0 through 10. A value of 10
		// characters or fewer is shown whole.
		String time = good.getTime();
		String shortTime = time;
		if(time.length()>10){
			shortTime = time.substring(0,11);
		}
		holder.timeView.setText(shortTime);
		// getImg() must not be null.
		DefaultImageDisplayer.getInstance().displayImage3(holder.goodsImage, good.getImg().getThumb());
		
		// Both delete views get listeners because the icon consumes taps on its own area. Each
		// bind replaces them so the current position is reported.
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
	
	
	class GoodsViewHolder{
		private LinearLayout itemLeft;
		private LinearLayout itemRight;
		private TextView nameView;
		private TextView accountView;
		private TextView clicksView;
		private TextView timeView;
		private ImageView goodsImage;
		private ImageView promoteIcon;
		private ImageView deleteIcon;
		private LinearLayout deleteLayout;
		private View bottomShortLine;
		private View bottomLongLine;
	}
	
	/**
	 * Stays null until setDeleteListener is called; until then delete taps are ignored.
	 */
	private OnGoodsDeleteListener deleteListener = null;
	
	public void setDeleteListener(OnGoodsDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	public interface OnGoodsDeleteListener{
		void onDelete(View v,int position); 
	}

}
