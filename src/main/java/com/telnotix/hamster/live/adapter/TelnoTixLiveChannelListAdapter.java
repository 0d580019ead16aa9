/*
 * Supplies rows for a list of live-room chat messages, reading count and items straight from the
 * messages list. getView inflates a row, or reuses a recycled one, and fills it according to the
 * message type. The holder is created once per inflated view and kept as its tag, so reuse skips
 * the view lookups. Join shows a welcome line, unknown types show "nick:content", and the leave
 * and mute types hide the row background.
 */
package com.telnotix.hamster.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.live.model.LIVE_MSG;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class TelnoTixLiveChannelListAdapter extends BaseAdapter {

	public ArrayList<LIVE_MSG> messages = new ArrayList<>();
	public Context context;

	public TelnoTixLiveChannelListAdapter(Context context, ArrayList<LIVE_MSG> messages) {
		this.context = context;
		this.messages = messages;
	}

	private OnItemClickListener listener = null;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public LIVE_MSG getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id changes when messages are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// A recycled row always carries the holder stored as its tag here, so the cast in the else
		// branch relies on every row coming from this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_live_channel, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LIVE_MSG message = messages.get(position);

		// The switch is on a String, so a null type throws NullPointerException rather than
		// reaching default.
		switch (message.getType()){
			case "Join"://有人进入直播间
				holder.llLiveChannelBg.setVisibility(View.VISIBLE);
				holder.llLiveChannelBg.setBackgroundResource(R.drawable.shape_rad30_solid_aaf84445);
				// Only the first "%s" is substituted, via regex replaceFirst; the nickname
				// is quoted so "$" or "\" in it is taken literally.
				String welcome = context.getResources().getString(R.string.welcome_some_enter_live_room).replaceFirst("%s", Matcher.quoteReplacement(message.getNick_name()));
				holder.tvLiveChannelContent.setText(welcome);
				break;
			case "Leave"://有人离开直播间
				// Rows are recycled, so every case sets visibility itself; the hiding cases leave
				// the previous message's text in the hidden view.
				holder.llLiveChannelBg.setVisibility(View.GONE);
				break;
			case "disable"://单独禁言
				holder.llLiveChannelBg.setVisibility(View.GONE);
				break;
			case "disable_all"://全屏禁言
				holder.llLiveChannelBg.setVisibility(View.GONE);
				break;
			case "permit"://单独恢复禁言
				holder.llLiveChannelBg.setVisibility(View.GONE);
				break;
			case "permit_all"://全屏恢复禁言
				holder.llLiveChannelBg.setVisibility(View.GONE);
				break;
			default://文本
				holder.llLiveChannelBg.setVisibility(View.VISIBLE);
				holder.llLiveChannelBg.setBackgroundResource(R.drawable.shape_rad10_solid_44000000);
				// With nick "Ann" and content "hi" the row reads "Ann:hi"; a null part prints as
				// "null".
				holder.tvLiveChannelContent.setText(message.getNick_name() + ":" + message.getContent());
				break;
		}

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.tv_live_channel_content)
		TextView tvLiveChannelContent;
		@BindView(R.id.ll_live_channel_bg)
		LinearLayout llLiveChannelBg;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
