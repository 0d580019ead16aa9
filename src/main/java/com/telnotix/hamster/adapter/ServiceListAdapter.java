/*
 * Shows feedback conversations with an avatar, name, formatted time, message preview and unread
 * badge, and handles taps on them. A tap on the row opens FeedBackDetailActivity for that
 * feedback, clears its unread count both locally and in FeedBackStore, and redraws the list. A tap
 * on the delete area goes to a ServiceActionListener with the position. Divider visibility depends
 * on count, a cached size set by the constructor and refreshed by notifyDataSetChanged.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.activity.FeedBackDetailActivity;
import com.telnotix.hamster.model.FeedBack;
import com.telnotix.util.DateUtil;
import com.telnotix.util.ImageLoader2;

import java.util.ArrayList;

public class ServiceListAdapter extends BaseAdapter {

	/**
	 * Used only for the divider layout. getCount reads items.size() directly, so the two can
	 * differ until notifyDataSetChanged runs after the list changes.
	 */
	private int count;// item的个数
	private Context context;
	/**
	 * The constructor replaces this initial empty list, so a null argument fails at items.size().
	 */
	private ArrayList<FeedBack> items = new ArrayList<FeedBack>();
	private ImageLoader2 imageLoader;
	private ServiceActionListener listener = null;
	private int imageSize;
	
	public ServiceListAdapter(Context context, ArrayList<FeedBack> items) {
		super();
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader2.getInstance(context);
		count = items.size();
		// getDimension returns pixels as a float, and the cast truncates it, so 240.5 becomes 240.
		imageSize = (int) context.getResources().getDimension(R.dimen.dp_80);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ServiceViewHolder holder;
		final FeedBack feedBack = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.service_fragment_item, null);
			holder = new ServiceViewHolder();
			holder.userImg = (ImageView) convertView.findViewById(R.id.user_img);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.messageTime = (TextView) convertView.findViewById(R.id.message_time);
			holder.messageContent = (TextView) convertView.findViewById(R.id.message_content);
			holder.messageNum = (TextView) convertView.findViewById(R.id.message_num);
			holder.topLine = convertView.findViewById(R.id.top_line);
			holder.bottomShortLine = convertView.findViewById(R.id.buttom_short_line);
			holder.bottomLongLine = convertView.findViewById(R.id.buttom_long_line);
			holder.serviceItem = (LinearLayout) convertView.findViewById(R.id.service_item);
			holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
			holder.itemRight = (LinearLayout) convertView.findViewById(R.id.item_right);
			holder.itemDelete = (RelativeLayout) convertView.findViewById(R.id.item_delete);
			
			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}
		// Layout params are rebuilt on every bind: the left part fills the row, and the right part
		// is fixed at imageSize by imageSize pixels.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemLeft.setLayoutParams(params1);
		
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(imageSize, imageSize);
		holder.itemRight.setLayoutParams(params2);
		
		imageLoader.displayImage(holder.userImg, feedBack.getUserImg());
		holder.userName.setText(feedBack.getUserName());
		holder.messageTime.setText(DateUtil.formatTime(feedBack.getTime(), context.getResources()));
		holder.messageContent.setText(feedBack.getContent());
		// Counts from 1 to 98 show as numbers, 99 and above show "99+", and zero or a negative
		// count hides the badge.
		if (feedBack.getUnreadNum() > 0) {
			holder.messageNum.setVisibility(View.VISIBLE);
			if (feedBack.getUnreadNum() < 99) {
				holder.messageNum.setText(feedBack.getUnreadNum() + "");
			} else {
				holder.messageNum.setText("99+");
			}
		} else {
			holder.messageNum.setVisibility(View.GONE);
		}
		// With count 3, position 0 shows the top line and the short bottom line, position 1 only
		// the short bottom line, and position 2 the long bottom line. A single item gets the top
		// line and the long bottom line.
		if (count == 1) {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomShortLine.setVisibility(View.GONE);
			holder.bottomLongLine.setVisibility(View.VISIBLE);
		} else if (position == 0) {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomShortLine.setVisibility(View.VISIBLE);
			holder.bottomLongLine.setVisibility(View.GONE);
		} else {
			holder.topLine.setVisibility(View.GONE);
			if (position < count - 1) {
				holder.bottomShortLine.setVisibility(View.VISIBLE);
				holder.bottomLongLine.setVisibility(View.GONE);
			} else {
				holder.bottomShortLine.setVisibility(View.GONE);
				holder.bottomLongLine.setVisibility(View.VISIBLE);
			}
		}
		holder.itemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				//通过回调 把点击事件传给监听者
				if (listener != null) listener.onItemClick(v, position);
			}
		});
		holder.serviceItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extras carry the feedback id, the fixed type "user" and the row position.
				// The transition call below casts context to Activity, so this adapter must be
				// built with an Activity context.
				Intent i = new Intent(context, FeedBackDetailActivity.class);
				i.putExtra("feedback_id", feedBack.getId());
				i.putExtra("type", "user");
				i.putExtra("position", position);
				context.startActivity(i);
				((Activity) context).overridePendingTransition(cn.itguy.zxingportrait.R.anim.push_right_in,
						cn.itguy.zxingportrait.R.anim.push_right_out);
				// Clearing only a non-zero count skips the store write for feedback that is
				// already read. notifyDataSetChanged then refreshes count and redraws, so the
				// badge disappears.
				if (feedBack.getUnreadNum() != 0) {
					feedBack.setUnreadNum(0);
					FeedBackStore.getInstance(context).markRead(feedBack.getId(), "user");
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	
	
	/**
	 * Refreshes the cached count before redrawing; setList alone does not update it, so call this
	 * after replacing the list.
	 */
	@Override
	public void notifyDataSetChanged() {
		count = items.size();
		super.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy, so edits to it change what the adapter shows once it is
	 * notified.
	 */
	public ArrayList<FeedBack> getItems() {
		return items;
	}

	public void setList(ArrayList<FeedBack> items) {
		this.items = items;
	}

	public void setActionListener(ServiceActionListener l) {
		this.listener = l;
	}

	//接口回调
	public interface ServiceActionListener {
		public void onItemClick(View v, int position);
    }
	private class ServiceViewHolder {
		private ImageView userImg;
		private TextView userName;
		private TextView messageTime;
		private TextView messageContent;
		private TextView messageNum;
		private View topLine;
		private View bottomShortLine;
		private View bottomLongLine;
		private LinearLayout serviceItem;
		private LinearLayout itemLeft;
		private LinearLayout itemRight;
		private RelativeLayout itemDelete;
	}

}
