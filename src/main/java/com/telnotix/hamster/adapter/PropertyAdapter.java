/*
 * Shows PROPERTY entries as rows of template names with a check mark. An entry whose istype() is
 * true gets the checked drawable and red text; any other gets the unchecked drawable and black
 * text. Rows are recycled through a PropertyViewHolder stored as the view tag, so the lookups run
 * only at first inflation. An OnPropertyClickListener can be stored through setItemClickListener.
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
import com.telnotix.hamster.model.PROPERTY;

import java.util.ArrayList;

public class PropertyAdapter extends BaseAdapter {

	private ArrayList<PROPERTY> properties;
	private Context context;
	private LayoutInflater inflater;
	
	public PropertyAdapter(Context context, ArrayList<PROPERTY> properties) {
		super();
		this.context = context;
		this.properties = properties;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// properties must not be null, because its size is read directly.
		return properties.size();
	}

	@Override
	public Object getItem(int position) {
		return properties.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PropertyViewHolder holder = null;
		if (convertView == null) {
			holder = new PropertyViewHolder();
			convertView = inflater.inflate(R.layout.act_freight_modular_adapter, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.adapter_freight_txt);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.adapter_freight_lin);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.adapter_freight_img);
			convertView.setTag(holder);
		} else {
			holder = (PropertyViewHolder) convertView.getTag();
		}
		
		// The name and check state are set on every bind, because the views are reused.
		holder.nameView.setText(properties.get(position).getTemplate_name());
		// Both branches set the image and the text color together, so a recycled row never keeps
		// the colors of an earlier checked or unchecked entry.
		if(properties.get(position).istype()){
			holder.checkIcon.setImageResource(R.drawable.goods_cb_checked);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.my_red));
		}else{
			holder.checkIcon.setImageResource(R.drawable.goods_cb_unchecked);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.my_black));
		}

		return convertView;
	}
	
	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	class PropertyViewHolder{
		private LinearLayout itemLayout;
		private TextView nameView;
		private ImageView checkIcon;
	}
	
	/**
	 * Stays null until setItemClickListener is called.
	 */
	private OnPropertyClickListener itemClickListener = null;
	public void setItemClickListener(OnPropertyClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public interface OnPropertyClickListener{
		void onItemClick(View v,int position);
	}

}
