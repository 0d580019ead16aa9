/*
 * Binds GOODS items to product rows that show a thumbnail, the name with hot, new and best badges,
 * stock and sales labels, and a price chosen by the promotion window. A mode value set at
 * construction switches between plain browsing (1) and a selection mode (2), which reveals a check
 * area and changes the row background. Taps on the row area, the check area and the "more" icon
 * all report through one optional listener with the tapped view and position, so the listener
 * tells them apart by view. Row views are reused through a holder kept on each row's tag.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.DateUtil;
import com.telnotix.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsAdapter extends BaseAdapter{
    private Context context;
    public ArrayList<GOODS> goods;
    private LayoutInflater inflater;
    GoodsViewHolder holder;
    /**
     * 1 hides the check area and 2 shows it and gives unchosen rows a white background. It is
     * public, so callers can switch it and then refresh.
     */
    public int mode = 1;
    /**
     * Static, so every GoodsAdapter instance shares it; getView writes false for each position it
     * binds.
     */
    public static Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
    /**
     * When true, every row shows the "more" icon; otherwise the icon is made invisible but still
     * keeps its space.
     */
    private boolean showMore;//商品列表点击更多
    private Resources resources;
    private String stockLabel;//库存:
    private String salesLabel;//销量:
    private OnGoodsClickListener listener = null;
    public GoodsAdapter(Context context, ArrayList<GOODS> goods,int mode,boolean showMore) {
        this.context = context;
        this.goods = goods;
        this.mode = mode;
        this.showMore = showMore;
        this.inflater = LayoutInflater.from(context);
        resources =context.getResources();
        // The labels are read once here, so each bind only concatenates the label and the value.
        stockLabel = resources.getString(R.string.stock_with_colon);
        salesLabel = resources.getString(R.string.sales_volume_with_colon);
    }
    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int arg0) {
        return goods.get(arg0);
    }


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		final GOODS app = goods.get(position);
		if (convertView == null) {
			holder = new GoodsViewHolder();
			view = inflater.inflate(R.layout.new_goods_item, null);
			holder.goodsImage = (ImageView) view.findViewById(R.id.iv_good);
			holder.moreImage = (ImageView) view.findViewById(R.id.iv_goodslist_more);
			holder.bestImage = (ImageView) view.findViewById(R.id.iv_goodslist_is_best);
			holder.hotImage = (ImageView) view.findViewById(R.id.iv_goodslist_is_hot);
			holder.newImage = (ImageView) view.findViewById(R.id.iv_goodslist_is_new);
			holder.nameText = (TextView) view.findViewById(R.id.tv_name);
			holder.stockText = (TextView) view.findViewById(R.id.tv_goodslist_stock);
			holder.salesText = (TextView) view.findViewById(R.id.tv_goodslist_sales_volume);
			holder.priceText = (TextView) view.findViewById(R.id.tv_account);
			holder.shortLine = view.findViewById(R.id.bottom_short_line);
			holder.longLine = view.findViewById(R.id.bottom_long_line);
            holder.checkItem = (LinearLayout) view.findViewById(R.id.goodslist_check_item);
            holder.itemLeft = (LinearLayout) view.findViewById(R.id.goods_item_left);
            holder.checkBox = (CheckBox)view.findViewById(R.id.goodslist_check_item_del);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GoodsViewHolder) convertView.getTag();
		}
		// Only the last row gets the full-width bottom line; every other row gets the short
		// divider.
		if(position == goods.size()-1){
			holder.shortLine.setVisibility(View.GONE);
			holder.longLine.setVisibility(View.VISIBLE);
		}else {
			holder.shortLine.setVisibility(View.VISIBLE);
			holder.longLine.setVisibility(View.GONE);
		}
		// Without both promotion dates the shop price is shown. With both, status 2 from
		// DateUtil.getTimeStatus shows the promote price, statuses 0, 1 and 3 show the shop price,
		// and any other value leaves whatever text a recycled row already had.
		if(!TextUtils.isEmpty(app.getFormatted_promote_start_date()) && !TextUtils.isEmpty(app.getFormatted_promote_end_date())){
			int time = DateUtil.getTimeStatus(app.getFormatted_promote_start_date(), app.getFormatted_promote_end_date());
			switch (time) {
			case 0:
				holder.priceText.setText(app.getShop_price());
				break;
			case 1:
				holder.priceText.setText(app.getShop_price());
				break;
			case 2:
				holder.priceText.setText(app.getPromote_price());
				break;
			case 3:
				holder.priceText.setText(app.getShop_price());
				break;
			default:
				break;
			}
		}else {
			holder.priceText.setText(app.getShop_price());
		}
		if (showMore) {
			holder.moreImage.setVisibility(View.VISIBLE);
		}else {
			holder.moreImage.setVisibility(View.INVISIBLE);
		}
		String stock = stockLabel+app.getStock();
		holder.stockText.setText(stock);
		String sales = salesLabel+app.getSales_volume();
		holder.salesText.setText(sales);
		// Six spaces go before the name for each badge shown, so a hot and new item gets twelve
		// spaces before its name.
		StringBuffer buffer = new StringBuffer();
		if (app.getIs_hot()==1) {
			buffer.append("      ");
			holder.hotImage.setVisibility(View.VISIBLE);
		}else {
			holder.hotImage.setVisibility(View.GONE);
		}
		if (app.getIs_new()==1) {
			buffer.append("      ");
			holder.newImage.setVisibility(View.VISIBLE);
		}else {
			holder.newImage.setVisibility(View.GONE);
		}
		if (app.getIs_best()==1) {
			buffer.append("      ");
			holder.bestImage.setVisibility(View.VISIBLE);
		}else {
			holder.bestImage.setVisibility(View.GONE);
		}
		buffer.append(app.getName());
		holder.nameText.setText(buffer.toString());		

	      checkedMap.put(position, false);

            holder.checkItem = (LinearLayout) view
                    .findViewById(R.id.goodslist_check_item);

            // Any other mode value leaves the check area's visibility as the recycled row had it.
            if (mode == 1) {
                holder.checkItem.setVisibility(View.GONE);
            } else if (mode == 2) {
                holder.checkItem.setVisibility(View.VISIBLE);
            }

		ImageLoaderHelper.getInstance().displayImage(holder.goodsImage, app.getImg().getThumb());
		
		holder.checkItem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
		
	      // The checkbox mirrors isChoose on every bind, so a recycled row never shows another
	      // item's state. Chosen items use BgColor. Unchosen items are white in mode 2 and use the
	      // selecter_newitem_press drawable otherwise.
	      boolean isChecked = app.isChoose();
	        holder.checkBox.setChecked(isChecked);
	        if (isChecked) {
	            
	            holder.itemLeft.setBackgroundColor(context.getResources()
	                    .getColor(R.color.BgColor));
	        } else {
	            if(mode == 2){
	                holder.itemLeft.setBackgroundColor(context.getResources()
	                        .getColor(cn.itguy.zxingportrait.R.color.white));
	            }else{
	                holder.itemLeft.setBackgroundResource(R.drawable.selecter_newitem_press);
	            }
	        }
	        // The listeners are reassigned on every bind so that the captured position follows the
	        // item now shown in the recycled row.
	        holder.itemLeft.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                if (listener != null) {
	                    listener.onItemClick(v, position);
	                }
	            }
	        });
	        holder.moreImage.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
	        
		return view;
	}
	public void setListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }
	

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * view is whichever of the row area, check area or "more" icon was tapped, and position is the
	 * item's index in goods.
	 */
	public interface OnGoodsClickListener {
        public abstract void onItemClick(View view, int position);
    }
	
	  @Override
      public int getItemViewType(int position) {
          return position;
      }
	  
	  class GoodsViewHolder{
        private ImageView goodsImage;
        private TextView nameText;
        private TextView stockText;
        private TextView salesText;
        private TextView priceText;
        private ImageView moreImage;
        private ImageView hotImage;
        private ImageView newImage;
        private ImageView bestImage;
        private View shortLine;
        private View longLine;
        private LinearLayout checkItem;
        private LinearLayout itemLeft;
        private CheckBox checkBox;
    }
}
