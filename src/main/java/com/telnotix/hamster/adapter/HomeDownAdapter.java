/*
 * Lists PERMISSION entries as rows of icon plus text, and reports row taps to a listener with the
 * row's index. getView inflates a row only when no recycled view is given and keeps its ViewHolder
 * in the view tag. It then refreshes the icon, text and click handler for the current position.
 * setPermissions swaps the list reference that getCount and getView read.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.PERMISSION;

import java.util.ArrayList;

public class HomeDownAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<PERMISSION> permissions;
	private LayoutInflater inflater;
	
	private HomeDownItemClickListener itemClickListener;
	
	public HomeDownAdapter(Context context, ArrayList<PERMISSION> permissions){
		this.itemClickListener = null;
		this.permissions = permissions;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the host view draws no rows; getItem and getView still
		// expect a non-null list.
		if (permissions == null) {
			return 0;
		}
		return permissions.size();
	}

	@Override
	public PERMISSION getItem(int position) {
		return permissions.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		PERMISSION permission = permissions.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.sk_item_home_down, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getIcon is used as a drawable resource id.
		holder.ivHomeDownItem.setImageResource(permission.getIcon());
		holder.tvHomeDownItem.setText(permission.getText());
		// The click handler is replaced on every bind, so a recycled row reports its current
		// position, not the one it was first created for.
		holder.rlHomeDownItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(view, position);
				}
			}
		});
		
		return convertView;
	}

	public void setPermissions(ArrayList<PERMISSION> permissions) {
		this.permissions = permissions;
	}

	static class ViewHolder {
		@BindView(R.id.iv_home_down_item) ImageView ivHomeDownItem;
		@BindView(R.id.tv_home_down_item) TextView tvHomeDownItem;
		@BindView(R.id.rl_home_down_item) RelativeLayout rlHomeDownItem;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}


	public void setOnItemClickListener(HomeDownItemClickListener listener) {
		itemClickListener = listener;
	}

	public interface HomeDownItemClickListener {
		public void onItemClick(View v, int position);
	}

}
