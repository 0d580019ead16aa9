/*
 * Lists shipping options as selectable rows, one per SHIPPING entry. Each row shows a check icon
 * set from the entry's selected flag, the shipping name and the formatted fee. Rows are reused
 * through a ViewHolder cached in the view tag. A tap on the row's item layout passes the position
 * to the OnShippingClickListener. Changing the selection is left to that listener, and the list
 * must be redrawn for the icon to move.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.SHIPPING;

import java.util.ArrayList;

public class ShippingListAdapter extends BaseAdapter {

    private Context context;
    public ArrayList<SHIPPING> shippings;
    private LayoutInflater inflater;


    /**
     * shippings may be null, in which case getCount reports zero rows.
     */
    public ShippingListAdapter(Context context, ArrayList<SHIPPING> shippings) {
        this.shippings = shippings;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据源
     */
    public void setShippings(ArrayList<SHIPPING> shippings) {
        // Only swaps the reference. notifyDataSetChanged must follow for the list to show the new
        // options.
        this.shippings = shippings;
    }

    @Override
    public int getCount() {
        if (shippings == null) {
            return 0;
        } else {
            return shippings.size();
        }
    }

    @Override
    public SHIPPING getItem(int position) {
        return shippings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes if entries are reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // position is below getCount, so shippings is non-null when this line runs.
        final SHIPPING shipping = shippings.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shipping_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set an icon, so a recycled row cannot show the check state of the option
        // it displayed before.
        if (shipping.isSelected()) {
            holder.ivShippingCheck.setImageResource(R.drawable.goods_cb_checked);
        } else {
            holder.ivShippingCheck.setImageResource(R.drawable.goods_cb_unchecked);
        }


        holder.tvShippingName.setText(shipping.getShipping_name());
        holder.tvShippingPrice.setText(shipping.getFormat_shipping_fee());

        // Only the first row hides its top divider. Later rows turn it back on in case the view
        // was recycled from position 0.
        if (position == 0) {
            //第一个条目不显示顶部分隔线
            holder.topShortLine.setVisibility(View.GONE);
        } else {
            holder.topShortLine.setVisibility(View.VISIBLE);
        }

        // A fresh listener on each call replaces the stale one from reuse, so the captured
        // position is the row's current one. listener is read at tap time.
        holder.llShippingListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShippingClick(v, position);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.top_short_line)
        View topShortLine;
        @BindView(R.id.iv_shipping_check)
        ImageView ivShippingCheck;
        @BindView(R.id.tv_shipping_name)
        TextView tvShippingName;
        @BindView(R.id.tv_shipping_price)
        TextView tvShippingPrice;
        @BindView(R.id.ll_shipping_list_item)
        LinearLayout llShippingListItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stays null until setOnShippingClickListener is called, and row taps are ignored until then.
     */
    private OnShippingClickListener listener = null;

    public void setOnShippingClickListener(OnShippingClickListener listener) {
        this.listener = listener;
    }

    public interface OnShippingClickListener {
        public void onShippingClick(View v, int position);
    }

}
