/*
 * Binds USERRANK items to select_rank_item rows through a recycled RankHolder. Each row shows the
 * rank name and a checked or unchecked box drawable, chosen by the item's isChecked.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.USERRANK;

import java.util.ArrayList;

/**
 * Member ranks with a check mark each. dataList is the list the caller passed in (the presenter's
 * rank list), so it fills and is ticked in place.
 */
public class SelectRankAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<USERRANK> dataList;

    public SelectRankAdapter(Context context, ArrayList<USERRANK> dataList) {
        this.context = context;
        // The caller's list is kept by reference; this adapter only reads it and never adds,
        // removes or ticks items.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_rank_item, parent, false);
            holder = new RankHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_rank_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_rank_check);
            convertView.setTag(holder);
        } else {
            holder = (RankHolder) convertView.getTag();
        }
        // The rank is read from the list again on every call, so a changed checked flag shows the
        // next time the row is drawn.
        USERRANK rank = dataList.get(position);
        holder.nameText.setText(rank.getRank_name());
        // One of the two drawables is always set, so a recycled row never keeps the previous
        // rank's check state.
        holder.checkIcon.setImageResource(rank.isChecked() ? R.drawable.goods_cb_checked : R.drawable.goods_cb_unchecked);
        return convertView;
    }

    static class RankHolder {
        TextView nameText;
        ImageView checkIcon;
    }
}
