/*
 * Backs a grid of ACT regions, with each cell showing the region name and a checked or unchecked
 * icon taken from the region's isArea_address flag. AreaAdapter creates one of these per area row
 * to fill that row's nested grid.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ACT;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class RegionGridAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference, so flag changes made by callers show once the grid is refreshed.
	 */
	public ArrayList<ACT> regions;
	private OnRegionClickListener listener = null;
	private DefaultImageDisplayer imageLoader=DefaultImageDisplayer.getInstance();
	
	
	
	public RegionGridAdapter(Context context,ArrayList<ACT> regions){
		this.context = context;
		this.regions = regions;
	}
	
	public void setListener(OnRegionClickListener listener) {
        this.listener = listener;
    }

	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return regions.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		RegionViewHolder holder;
		// A new cell inflates the layout and caches its image and name views on the tag; a
		// recycled cell reuses them.
		if (convertView == null) {
			holder = new RegionViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.no_address_gridview_adapter, null);
			holder.image = (ImageView) view.findViewById(R.id.no_img);
			holder.nameText = (TextView) view.findViewById(R.id.no_text);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (RegionViewHolder) view.getTag();
		}
		holder.nameText.setText(regions.get(position).getRegion_name());
		// Both branches set the icon, so a recycled cell never keeps the state of the region it
		// showed before.
		if (regions.get(position).isArea_address()) {
			holder.image.setImageResource(R.drawable.goods_cb_checked);
		}else {
			holder.image.setImageResource(R.drawable.goods_cb_unchecked);
		}
		
		return view;
	}
	

	class RegionViewHolder {
		private ImageView image;
		private TextView nameText;
		private LinearLayout itemLayout;
	}
	
	public interface OnRegionClickListener {
        public abstract void onItemClick(View view, int position);
    }

}
