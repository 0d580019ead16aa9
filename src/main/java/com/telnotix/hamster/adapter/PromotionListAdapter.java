/*
 * Binds GOODS items to promotion_list_item rows through a recycled PromotionHolder and loads the
 * image through DefaultImageDisplayer. The list is the caller's own object, held by reference, and
 * type affects only the row opacity.
 */
package com.telnotix.hamster.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

/**
 * Rows of promoted goods: image, name, promote price over the shop price and the promotion
 * window. Type 2 (the finished tab) draws rows at half opacity, as the other promotion lists do.
 */
public class PromotionListAdapter extends BaseAdapter {
    private Context context;
    /** 数据 **/
    public ArrayList<GOODS> goodsList;

    private int type;

    public PromotionListAdapter(Context context, ArrayList<GOODS> list, int type) {
        this.context = context;
        // Only the reference is stored, so changes the caller makes to its list appear after
        // notifyDataSetChanged.
        this.goodsList = list;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Setting the type does not redraw; rows take the new opacity once they are drawn again, for
     * example after notifyDataSetChanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View.setAlpha, used below, needs API level 11.
     */
    @TargetApi(11)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PromotionHolder holder;
        GOODS goods = goodsList.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.promotion_list_item, parent, false);
            holder = new PromotionHolder();
            holder.goodsImage = (ImageView) view.findViewById(R.id.iv_promotion_goods);
            holder.nameText = (TextView) view.findViewById(R.id.tv_promotion_goods_name);
            holder.promotePriceText = (TextView) view.findViewById(R.id.tv_promotion_price);
            holder.shopPriceText = (TextView) view.findViewById(R.id.tv_promotion_shop_price);
            holder.startTimeText = (TextView) view.findViewById(R.id.tv_start_time);
            holder.endTimeText = (TextView) view.findViewById(R.id.tv_end_time);
            view.setTag(holder);
        } else {
            holder = (PromotionHolder) view.getTag();
        }

        // Falls back to getName when goods_name is empty.
        holder.nameText.setText(goods.getGoods_name().length() > 0 ? goods.getGoods_name() : goods.getName());
        holder.promotePriceText.setText(goods.getFormatted_promote_price());
        // The shop price is shown as it comes, while the promote price and dates use their
        // formatted getters.
        holder.shopPriceText.setText(goods.getShop_price());
        holder.startTimeText.setText(goods.getFormatted_promote_start_date());
        holder.endTimeText.setText(goods.getFormatted_promote_end_date());
        DefaultImageDisplayer.getInstance().displayImage(holder.goodsImage, goods.getImage());

        // Alpha is set in both branches because a recycled row keeps the opacity it was last drawn
        // with.
        if (type == 2) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1.0f);
        }
        return view;
    }

    static class PromotionHolder {
        ImageView goodsImage;
        TextView nameText;
        TextView promotePriceText;
        TextView shopPriceText;
        TextView startTimeText;
        TextView endTimeText;
    }
}
