/*
 * Lists goods for picking, each row showing a checked or unchecked box, name, price, click count,
 * a shortened time and a thumbnail. The adapter only reads each item's checked flag. A tap on the
 * whole row layout is passed with its position to the optional GoodsClickListener. Rows are
 * recycled through a holder in the view's tag, so each visual attribute is set in both branches of
 * its condition.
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
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class GoodsChooseAdapter extends BaseAdapter {

    public ArrayList<GOODS> goods;
    private Context context;
    private LayoutInflater inflater;
    private GoodsClickListener clickListener = null;

    public GoodsChooseAdapter(ArrayList<GOODS> goods, Context context) {
        this.goods = goods;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView index into it directly.
        return null == goods ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GOODS goodBean = goods.get(position);

        GoodsChooseViewHolder holder;
        if (convertView == null) {
            holder = new GoodsChooseViewHolder();
            convertView = inflater.inflate(R.layout.goods_choose_item, null);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_goods_item);
            holder.promoteImage = (ImageView) convertView.findViewById(R.id.iv_promote);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.account = (TextView) convertView.findViewById(R.id.tv_account);
            holder.clicks = (TextView) convertView.findViewById(R.id.tv_click);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.bottomShortLine = convertView.findViewById(R.id.bottom_short_line);
            holder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.iv_goods_check);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_goods);
            convertView.setTag(holder);
        } else {
            holder = (GoodsChooseViewHolder) convertView.getTag();
        }

        // The box image is chosen from isChecked on each bind, so a changed flag shows only after
        // the list is redrawn.
        if (goodBean.isChecked()) {
            holder.checkImage.setImageResource(R.drawable.goods_cb_checked);
        } else {
            holder.checkImage.setImageResource(R.drawable.goods_cb_unchecked);
        }

        // The last row shows the long bottom line and hides the short one; all other rows do the
        // reverse.
        if (position == goods.size() - 1) {
            holder.bottomShortLine.setVisibility(View.GONE);
            holder.bottomLongLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomShortLine.setVisibility(View.VISIBLE);
            holder.bottomLongLine.setVisibility(View.GONE);
        }

        // When the promote price equals the amount_symbol_zero string resource, the item is
        // treated as not promoted: the promotion icon hides and the shop price is shown. Any other
        // promote price, including one formatted differently, shows the icon and that promote
        // price.
        if (context.getString(R.string.amount_symbol_zero).equals(goodBean.getPromote_price())) {
            holder.promoteImage.setVisibility(View.GONE);
            holder.account.setText(goodBean.getShop_price());
        } else {
            holder.promoteImage.setVisibility(View.VISIBLE);
            holder.account.setText(goodBean.getPromote_price());
        }
        holder.name.setText(goodBean.getName());
        holder.clicks.setText(goodBean.getClicks());
        String timeStr = goodBean.getTime();

        // Strings longer than 10 characters are cut to their first 11 characters (indices 0 to
        // 10). A 19-character value keeps 11, while a value of 10 or fewer passes unchanged.
        // getTime must not return null.
        if (timeStr.length() > 10) {
            timeStr = timeStr.substring(0, 11);
        }
        holder.time.setText(timeStr);
        // getImg must be non-null for the thumbnail lookup.
        DefaultImageDisplayer.getInstance().displayImage3(holder.image, goodBean.getImg().getThumb());


        // The handler captures this bind's position and is replaced on each bind, so a recycled
        // row reports its current item.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    class GoodsChooseViewHolder {
        private ImageView promoteImage;
        private TextView name;
        private TextView account;
        private TextView clicks;
        private TextView time;
        private ImageView image;
        private View bottomShortLine;
        private View bottomLongLine;
        private ImageView checkImage;

        private LinearLayout itemLayout;
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged to redraw.
     */
    public void setGoods(ArrayList<GOODS> goods) {
        this.goods = goods;
    }

    public void setOnItemClickListener(GoodsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface GoodsClickListener {
        public void onItemClick(View v, int position);
    }

}
