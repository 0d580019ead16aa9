/*
 * Shows already selected goods as a plain list of name and image rows with no click handling. Rows
 * are recycled through a holder kept in the view's tag. Each bind rewrites the name and image, so
 * nothing carries over from a row's previous item.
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

public class SelectedGoodsAdapter extends BaseAdapter {
    public ArrayList<GOODS> goods;
    private Context context;
    private LayoutInflater inflater;
    private int selected = 0;

    public SelectedGoodsAdapter(Context context, ArrayList<GOODS> goods) {
        this.context = context;
        this.goods = goods;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // goods must be non-null; getCount reads its size directly.
        return goods.size();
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
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectedGoodsViewHolder holder;
        if (convertView == null) {
            holder = new SelectedGoodsViewHolder();
            // Inflated with the parent so the layout's root params apply, but not attached,
            // because the list attaches the row itself.
            convertView = inflater.inflate(R.layout.selected_goods_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_goods);
            convertView.setTag(holder);
        } else {
            holder = (SelectedGoodsViewHolder) convertView.getTag();
        }

        GOODS acution = goods.get(position);
        holder.name.setText(acution.getName());

        // Uses getImage here, not the getImg().getThumb() path used by the other GOODS lists.
        DefaultImageDisplayer.getInstance().displayImage3(holder.image, acution.getImage());

        return convertView;
    }

    class SelectedGoodsViewHolder {
        private TextView name;

        private LinearLayout itemLeft;
        private ImageView image;


    }

}
