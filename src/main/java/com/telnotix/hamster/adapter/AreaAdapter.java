/*
 * Shows a list of areas. Each row has a name, a checked or unchecked icon taken from the area's
 * flag, and a nested grid of that area's regions backed by a RegionGridAdapter. Taps are reported
 * through two optional callbacks: one for a region cell, which gives both the cell position and
 * the area position, and one for the row itself. Both callbacks are read when the tap happens, so
 * they may be set before or after the list is shown.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.MyGridView;
import com.telnotix.hamster.model.ACT;
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Public and held by reference; changes to it appear after the adapter is refreshed.
	 */
	public ArrayList<ADDRESS> areas;
	private int position;
	private OnGridItemClickListener gridItemListener = null;
	private OnAreaClickListener clickListener = null;
	private DefaultImageDisplayer imageLoader=DefaultImageDisplayer.getInstance();
	private RegionGridAdapter regionAdapter;
	
	public AreaAdapter(Context context,ArrayList<ADDRESS> areas){
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		AreaViewHolder holder;
		if (convertView == null) {
			holder = new AreaViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.no_address_adapter, null);
			holder.image = (ImageView) view.findViewById(R.id.no_img);
			holder.nameText = (TextView) view.findViewById(R.id.no_text);
			holder.gridView = (MyGridView) view.findViewById(R.id.noaddress_gridview);
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_lin);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AreaViewHolder) view.getTag();
		}
		holder.nameText.setText(areas.get(position).getArea_name());
		if (areas.get(position).isArea()) {
			holder.image.setImageResource(R.drawable.goods_cb_checked);
		}else {
			holder.image.setImageResource(R.drawable.goods_cb_unchecked);
		}
		
		// A fresh RegionGridAdapter is built on every bind, so a recycled row always shows the
		// grid for its current area rather than the one it last held.
		if (holder.gridView != null) {
			ArrayList<ACT> regionList = areas.get(position).getRegion_list();
			RegionGridAdapter gridAdapter = new RegionGridAdapter(context, regionList);
			holder.gridView.setAdapter(gridAdapter);
		}
		
		// The click handlers are replaced on each bind, so the captured position always matches
		// the row's current area. Example: tapping the third region cell of the second area calls
		// onItemClick2(view, 2, 1).
		holder.gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long id) {
				if (gridItemListener != null) {
					gridItemListener.onItemClick2(view, position2,position);
				}
			}
		});
		
		holder.itemLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick2(v, position);
				}
			}
		});
		
		return view;
	}
	
	public void setClickListener(OnAreaClickListener listener){
		this.clickListener = listener;
	}
	public void setGridItemListener(OnGridItemClickListener listener) {
		this.gridItemListener = listener;
	}


	class AreaViewHolder {
		private ImageView image;
		private TextView nameText;
		private MyGridView gridView;
		private LinearLayout itemLayout;
	}
	
	/**
	 * grid_id is the cell position within the nested grid and area_id is the row position in this
	 * adapter; both are zero-based.
	 */
	public interface OnGridItemClickListener {
        public abstract void onItemClick2(View view, int grid_id,int area_id);
    }
	
	public interface OnAreaClickListener {
        public abstract void onClick2(View view, int area_id);
    }
}
