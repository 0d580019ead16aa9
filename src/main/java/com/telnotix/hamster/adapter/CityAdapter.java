/*
 * Shows a list of City objects as rows holding one text view with the city name. getView inflates
 * the row layout only when no recycled view is offered, and caches its TextView in a holder stored
 * as the view's tag. A recycled row gets its holder back from that tag.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.City;

import java.util.List;

public class CityAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<City> cities;
	
	public CityAdapter(Context context, List<City> cities) {
		super();
		this.context = context;
		// The list is kept by reference, so later changes to it show only after the adapter is
		// notified.
		this.cities = cities;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int arg0) {
		return cities.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder ;
		// Only new rows pay for inflation and the findViewById lookup; recycled rows skip both.
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = inflater.inflate(R.layout.city_item, null);
			holder.cityName = (TextView) convertView.findViewById(R.id.city_item_name);
			convertView.setTag(holder);
		}else {
			holder = (CityViewHolder) convertView.getTag();
		}
		City city = cities.get(position);
		holder.cityName.setText(city.getCityName());
		return convertView;
	}
	
	class CityViewHolder {
		private TextView cityName;
	}

}
