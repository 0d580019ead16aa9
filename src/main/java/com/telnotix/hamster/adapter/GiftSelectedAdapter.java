/*
 * Lists selected gift goods, each row showing name, current price, struck-through original shop
 * price and a thumbnail loaded through the shared DefaultImageDisplayer. Rows reuse a holder kept
 * in the view's tag. The strike-through paint flags are set once at inflation, since they stay on
 * the recycled TextView.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.Goods;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class GiftSelectedAdapter extends BaseAdapter {
    public ArrayList<Goods> gifts;
    private Context context;
    private LayoutInflater inflater;
    private int selected = 0;

    public GiftSelectedAdapter(Context context, ArrayList<Goods> gifts) {
        this.context = context;
        this.gifts = gifts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // gifts must be non-null; its size is the row count.
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            // Inflated against the parent without attaching, so the row keeps its layout params
            // and the list attaches it itself.
            convertView = inflater.inflate(R.layout.selected_gifts_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
            holder.price = (TextView) convertView.findViewById(R.id.tv_gifts_price);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_gift);
            holder.originPrice = (TextView) convertView.findViewById(R.id.tv_origin_price);
            holder.originPrice.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces the whole flag set, so anti-aliasing is included again alongside
            // the strike-through flag.
            holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//给原价加横线
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        // Every bind rewrites name, both prices and the image, so a recycled row shows only the
        // current gift.
        Goods gift = gifts.get(position);


        holder.name.setText(gift.getGoodsName());
        holder.price.setText(gift.getPrice());
        holder.originPrice.setText(gift.getFormattedShopPrice());
        DefaultImageDisplayer.getInstance().displayImage3(holder.image, gift.getImage());
        return convertView;
    }

    class GiftViewHolder {
        private TextView name;
        private TextView price;
        private TextView originPrice;
        private LinearLayout itemLeft;
        private ImageView image;
    }
}
