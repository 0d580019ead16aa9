/*
 * Shows goods thumbnails in a RecyclerView as a row of at least four slots. The constructor pads
 * short lists with empty GOODS, which bind as invisible image placeholders. Edge views appear only
 * on the first and last positions. A click on any slot, padding included, is passed with its
 * position to the listener registered through setOnItemClickListener. ViewHolder fields are filled
 * by ButterKnife when each holder is built.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class TradeGoodsAdapter extends RecyclerView.Adapter<TradeGoodsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<GOODS> goodsList;

    private OnItemClickListener listener = null;

    public TradeGoodsAdapter(Context context, ArrayList<GOODS> goodsList) {
        this.context = context;
        // pad the list with empty goods so at least four slots are shown
        int size = goodsList.size();
        if (size < 4) {
            for (int i = 0; i < 4 - size; i++) {
                goodsList.add(new GOODS());
            }
        }

        this.goodsList = goodsList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GOODS goods = goodsList.get(position);

        // Both visibilities are set on every bind, because recycled holders keep their previous
        // state.
        if (position == 0) {
            holder.firstSide.setVisibility(View.VISIBLE);
        } else {
            holder.firstSide.setVisibility(View.GONE);
        }

        if (position == goodsList.size() - 1) {
            holder.lastSide.setVisibility(View.VISIBLE);
        } else {
            holder.lastSide.setVisibility(View.GONE);
        }

        // An empty id marks a padding item. INVISIBLE, unlike GONE, keeps the slot's space in the
        // layout.
        if (TextUtils.isEmpty(goods.getId())) {
            holder.ivTradeGoods.setVisibility(View.INVISIBLE);
        } else {
            holder.ivTradeGoods.setVisibility(View.VISIBLE);
            DefaultImageDisplayer.getInstance().
                    displayImage3(holder.ivTradeGoods, goods.getImg().getThumb());
        }

        // The listener field is read at click time, so one registered after binding still receives
        // clicks.
        holder.tradeGoodsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public TradeGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; false leaves attaching the view to the
        // RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_orderlist_goods, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_trade_goods)
        ImageView ivTradeGoods;
        @BindView(R.id.first_side)
        View firstSide;
        @BindView(R.id.last_side)
        View lastSide;
        @BindView(R.id.trade_goods_item)
        FrameLayout tradeGoodsItem;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, failing if any required id is absent.
            ButterKnife.bind(this, itemView);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Each item id equals its position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
