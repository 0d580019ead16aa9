/*
 * Renders product variants (VOLUME entries) with an image, price, stock count and attribute text.
 * The image comes from the first attribute's image when that is non-empty, and otherwise from the
 * default URL given at construction. The price is the promotion price when it parses above zero,
 * and otherwise the shop price. Attribute values are joined with spaces, and the divider lines
 * switch so the last row shows the bottom line instead of the top one.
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
import com.telnotix.hamster.model.VOLUME;
import com.telnotix.util.CurrencySymbol;
import com.telnotix.util.DefaultImageDisplayer;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

public class GoodsSpecAdapter extends BaseAdapter{
	
	private Context context;
	public ArrayList<VOLUME> volumes;
	private LayoutInflater inflater;
	private String defaultImageUrl;

	public GoodsSpecAdapter(Context context, ArrayList<VOLUME> volumes,String s) {
		super();
		this.context = context;
		this.volumes = volumes;
		this.defaultImageUrl=s;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return volumes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return volumes.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getItemViewType(int arg0) {
		return arg0;
	}
	
	/**
	 * As a field, this holds the holder of whichever row was bound most recently. getView assigns
	 * it again before each use.
	 */
	SpecViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView==null) {
			holder=new SpecViewHolder();
			convertView=inflater.inflate(R.layout.goods_spec_itme, null);
			holder.specImage = (ImageView) convertView.findViewById(R.id.goods_spc_id);
			holder.specAttribute = (TextView) convertView.findViewById(R.id.goods_spc_attribute);
			holder.price = (TextView) convertView.findViewById(R.id.goods_price);
			holder.volume = (TextView) convertView.findViewById(R.id.goods_volume);
			holder.topLine = convertView.findViewById(R.id.goods_list_view);
			holder.bottomLine = convertView.findViewById(R.id.goods_list_view2);
			convertView.setTag(holder);
		}else {
			holder=(SpecViewHolder) convertView.getTag();
		}
		// Attribute 0 is read without a size check, so every VOLUME must carry at least one
		// attribute.
		if (volumes.get(position).getAttr().get(0).getAttr_img().length()>0){
			LogUtils.logDebug("===lists=="+volumes.get(position).getAttr().get(0).getAttr_img());
			DefaultImageDisplayer.getInstance().displayImage3(holder.specImage, volumes.get(position).getAttr().get(0).getAttr_img());
		}else {
			DefaultImageDisplayer.getInstance().displayImage3(holder.specImage, defaultImageUrl);
		}
		//设置价格
		if (Float.parseFloat(volumes.get(position).getPromote_price())>0)
		{
			// Taken when the promote price parses above zero. A value such as "0" or "0.00" falls
			// through to the shop price, and a non-numeric promote price makes parseFloat throw.
			holder.price.setText(CurrencySymbol.getSymbol(context)+volumes.get(position).getPromote_price());
		}else {
			holder.price.setText(CurrencySymbol.getSymbol(context)+volumes.get(position).getShop_price());
		}
		holder.price.setTextColor(context.getResources().getColor(R.color.my_red));//设置价格颜色
		// replaceFirst treats its first argument as a regular expression, and "%s" matches
		// literally, so the first placeholder becomes the product number.
		holder.volume.setText(context.getResources().getString(R.string.goods_quantity).replaceFirst("%s", volumes.get(position).getProduct_number()));
		String s="";
		// Each value gets a space in front of it, so the values "Red" and "L" produce " Red L",
		// with a leading space.
		for (int i=0;i<volumes.get(position).getAttr().size();i++)
		{
			s=s+" "+volumes.get(position).getAttr().get(i).getAttr_value();
		}
		holder.specAttribute.setText(s);
		// With 3 variants, only position 2 satisfies size == position + 1 and gets the bottom
		// line.
		if (volumes.size()==position+1)//判断是不是最后一行
		{
			LogUtils.logDebug("===position="+volumes.size()+"+"+position);
			holder.topLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		}else {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		}


		return convertView;
	}
	
	class SpecViewHolder {
		private TextView specName;
		private TextView specAttribute;
		private TextView price;
		private TextView volume;
		private ImageView specImage;
		private View topLine;
		private View bottomLine;
	}

}
