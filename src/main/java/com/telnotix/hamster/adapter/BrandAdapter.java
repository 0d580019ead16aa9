/*
 * Builds rows for an AdapterView from a list of Brand objects, showing each brand's name with
 * divider lines chosen by row position. Rows are recycled through convertView, and a
 * BrandViewHolder stored as the view tag means the findViewById lookups run only when a row is
 * first inflated. The public brands list is read on every call, so changes to it appear after the
 * host refreshes.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.Brand;

import java.util.ArrayList;

public class BrandAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public ArrayList<Brand> brands;
	private int width = 0;

	
	public BrandAdapter(Context context, ArrayList<Brand>brands) {
		super();
		this.context = context;
		this.brands = brands;
		this.inflater = LayoutInflater.from(context);
	}
	

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	/**
	 * On a fresh row the views are inflated and cached in a holder; on a recycled row the holder
	 * comes back from the tag. Visibility is set in both branches each time, because a recycled
	 * row still carries the settings of its earlier position. With three brands, row 0 shows the
	 * top line and the short bottom line, row 1 shows only the short bottom line, and row 2 shows
	 * the long bottom line. A single-item list shows the top line and the long bottom line.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder = null;
		if (convertView == null) {
			holder = new BrandViewHolder();
			convertView = inflater.inflate(R.layout.selected_brands_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
			holder.bottomShortLine = convertView.findViewById(R.id.bottom_short_line);
			holder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
			holder.topLine = convertView.findViewById(R.id.top_line);
			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}
		if(position == 0){
			holder.topLine.setVisibility(View.VISIBLE);
		}else{
			holder.topLine.setVisibility(View.GONE);
		}
		if(position == brands.size()-1){
			holder.bottomLongLine.setVisibility(View.VISIBLE);
			holder.bottomShortLine.setVisibility(View.GONE);
		}else{
			holder.bottomShortLine.setVisibility(View.VISIBLE);
			holder.bottomLongLine.setVisibility(View.GONE);
		}
		
		Brand brand = brands.get(position);
		holder.nameView.setText(brand.getBrandName());

		return convertView;
	}
	
	
	/**
	 * Caches each row's child views so recycled rows skip the lookups.
	 */
	class BrandViewHolder{
		private TextView nameView;
		private LinearLayout itemLeft;
		private View bottomShortLine;
		private View bottomLongLine;
		private View topLine;
	}

}
