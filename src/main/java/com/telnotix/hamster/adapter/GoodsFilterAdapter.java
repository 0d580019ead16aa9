/*
 * Lists CATEGORY filters, colouring each name by whether the category is marked as chosen and
 * forwarding taps to a FilterClickListener. Rows are recycled through a holder kept in the view
 * tag. The click listeners are attached again on every bind so they carry the row's current
 * position. setCategories only swaps the list reference, so the caller must call
 * notifyDataSetChanged before the list redraws.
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
import com.telnotix.hamster.model.CATEGORY;

import java.util.ArrayList;

public class GoodsFilterAdapter extends BaseAdapter{

	private Context context;
	public ArrayList<CATEGORY> categories ;
	private LayoutInflater inflater ;
	private FilterClickListener listener = null;

	public GoodsFilterAdapter(ArrayList<CATEGORY> categories, Context context) {
		super();
		this.categories = categories;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws nothing instead of failing before
		// categories are set.
		if (categories == null) return 0;
		return categories.size();
	}

	@Override
	public Object getItem(int arg0) {
		return categories.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CATEGORY category = categories.get(position);
		FilterViewHolder holder;
		if (convertView == null) {
			holder = new FilterViewHolder();
			convertView = inflater.inflate(R.layout.goods_filter_item, null);
			holder.filterName = (TextView) convertView.findViewById(R.id.filter_name);
			holder.rightFilter = (LinearLayout) convertView.findViewById(R.id.ll_right_filter);
			convertView.setTag(holder);
		}else {
			holder = (FilterViewHolder) convertView.getTag();
		}
		// The right-hand filter area is hidden on every row, even though it still gets a click
		// listener below.
		holder.rightFilter.setVisibility(View.GONE);
		if (category.isChoose()){
			holder.filterName.setTextColor(context.getResources().getColor(R.color.bg_theme_color));
		} else {
			holder.filterName.setTextColor(context.getResources().getColor(R.color.text_login_color));
		}
		holder.filterName.setText(category.getCat_name());
		// Both listeners report the same position. A listener can tell a tap on the name from a
		// tap on the right area by the view passed in.
		holder.filterName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onItemClick(v, position);
				
			}
		});
		holder.rightFilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onItemClick(v, position);
				
			}
		});
		return convertView;
	}
	
	public void setCategories(ArrayList<CATEGORY> categories) {
		this.categories = categories;
	}
	
	public void setListener(FilterClickListener listener) {
		this.listener = listener;
	}

    public interface FilterClickListener {
        public void onItemClick(View v, int position);
    }
	
	class FilterViewHolder {
		TextView filterName;
		LinearLayout rightFilter;
	}

}
