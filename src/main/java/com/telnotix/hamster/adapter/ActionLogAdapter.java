/*
 * Feeds a list view with numbered action log rows, each showing its 1-based index, description and
 * time. Each row also shows either a bottom line or a center line. getView inflates action_item
 * only when no recycled view is given, and caches the row's views in a ViewHolder stored as the
 * view's tag. Which row counts as the last one depends on actionCount, a size snapshot taken by
 * the constructor and by setActions, while getCount reads the list's live size, so a replaced list
 * must go through setActions.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ACTION;

import java.util.ArrayList;

public class ActionLogAdapter extends BaseAdapter {

	/**
	 * Snapshot of the list size when the constructor or setActions ran; only the line choice in
	 * getView reads it.
	 */
	private int actionCount = 0;
	private Context context;
	public ArrayList<ACTION> actions;

	public ActionLogAdapter(Context context, ArrayList<ACTION> actions) {

		this.context = context;
		this.actions = actions;
		actionCount = actions.size();
	}

	public void setActions(ArrayList<ACTION> mActions) {

		this.actions = mActions;
		actionCount = mActions.size();
	}

	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public Object getItem(int position) {

		return actions.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.action_item, null);
			holder.idText = (TextView) view.findViewById(R.id.log_id);
			holder.timeText = (TextView) view.findViewById(R.id.tv_action_time);
			holder.descriptionText = (TextView) view.findViewById(R.id.log_description);
			holder.centerView = view.findViewById(R.id.center_view);
			holder.bottomView = view.findViewById(R.id.buttom_view);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		ACTION action = actions.get(position);
		// Concatenation runs left to right, so position 0 first adds 0+1 as ints and then appends,
		// giving "1.".
		holder.idText.setText(position+1+".");
		holder.descriptionText.setText(action.getLog_description());
		holder.timeText.setText(action.getAction_time());

		// the last entry shows the bottom line, all others the center line
		if (actionCount == 1) {
			holder.centerView.setVisibility(View.GONE);
			holder.bottomView.setVisibility(View.VISIBLE);
		} else if (actionCount == 2) {
			if (position==0) {
				holder.centerView.setVisibility(View.VISIBLE);
				holder.bottomView.setVisibility(View.GONE);
			}else{
				holder.centerView.setVisibility(View.GONE);
				holder.bottomView.setVisibility(View.VISIBLE);
			}
		}else{
			// With five actions, only position 4 shows the bottom line and positions 0 to 3 show
			// the center line.
			if (position == actionCount -1) {
				holder.centerView.setVisibility(View.GONE);
				holder.bottomView.setVisibility(View.VISIBLE);
			}else{
				holder.centerView.setVisibility(View.VISIBLE);
				holder.bottomView.setVisibility(View.GONE);
			}
		}

		return view;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Holds the row's views, found once when the row is inflated, so rebinding a recycled row
	 * skips findViewById.
	 */
	class ViewHolder {
		private TextView idText;
		private TextView timeText;
		private TextView descriptionText;
		private View centerView;
		private View bottomView;
	}
}
