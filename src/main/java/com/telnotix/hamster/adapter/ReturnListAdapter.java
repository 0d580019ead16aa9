/*
 * Feeds a list widget with order-return rows, one row per OrderReturn in orders. getView inflates
 * item_orderlist only when there is no view to recycle, and caches the bound ViewHolder in the
 * view's tag. It then fills the contact, status, apply time, order number, a count-and-price line
 * and the single-goods block from the entry. Taps on the row or on its more icon go, with the row
 * position, to the one OnOrderClickListener set through setOnOrderClickListener. Callers share the
 * list through the public orders field and setOrders.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.OrderReturn;
import com.telnotix.util.CurrencySymbol;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.List;

public class ReturnListAdapter extends BaseAdapter {
    private Context context;
    public List<OrderReturn> orders;
    private LayoutInflater inflater;
    private TradeGoodsAdapter tradeGoodsAdapter;//多个订单商品适配器


    /**
     * orders must be non-null before the adapter is attached, because getCount calls size on it
     * without a check.
     */
    public ReturnListAdapter(Context context, List<OrderReturn> orders) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    /**
     * 设置数据源
     */
    public void setOrders(List<OrderReturn> orders) {
        // This only replaces the reference. The rows update only after notifyDataSetChanged is
        // called on this adapter.
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public OrderReturn getItem(int position) {
        return orders.get(position);
    }

    /**
     * The id is the position itself, so ids shift when entries are inserted or removed before a
     * row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse. The code inflates a fresh row, binds
        // its views once and stores the holder in the tag, so later reuse skips the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_orderlist, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderReturn orderReturn = orders.get(position);
        // Every visibility here is set in both branches, because a recycled row keeps whatever
        // state its previous position left. The first row hides its top spacer.
        if (position == 0) {
            //第一个条目不显示顶部间距
            holder.firstView.setVisibility(View.GONE);
        } else {
            holder.firstView.setVisibility(View.VISIBLE);
        }
        // Returns in refunded or finished status hide the more icon. getReturnStatus must not
        // return null, because equals is called on its result.
        if(orderReturn.getReturnStatus().equals("refunded") || orderReturn.getReturnStatus().equals("finished")){
            holder.ivOrderlistMore.setVisibility(View.GONE);
        }else {
            holder.ivOrderlistMore.setVisibility(View.VISIBLE);
        }

        holder.tvOrderlistContact.setText(orderReturn.getMobile());
        holder.tvOrderlistStatus.setText(orderReturn.getLabelReturnStatus());
        holder.tvOrderlistTime.setText(orderReturn.getApplyTime());
        holder.tvOrderlistSn.setText(orderReturn.getOrderSn());


        // Builds the count and price text only when goods is present; otherwise the text is
        // cleared so a recycled row does not keep stale text.
        if (orderReturn.getGoods() != null) {
            // Price highlighting: start is the text length minus the price length, and end is
            // start plus the price length. For a 20-character text and a 6-character formatted
            // price, start is 14 and end is 20, so only the last six characters are coloured. The
            // colour lands on the price only when the formatted text ends with it.
            String total_some_goods_total_some_price = CurrencySymbol.format(context.getString(R.string.total_some_goods_total_some_price), new Object[]{orderReturn.getGoods().getGoodsNumber(), orderReturn.getGoods().getFormattedPrice()});
            int start = total_some_goods_total_some_price.length() - orderReturn.getGoods().getFormattedPrice().length();
            int end = start + orderReturn.getGoods().getFormattedPrice().length();
            SpannableString spannableString = new SpannableString(total_some_goods_total_some_price);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvOrderlistNumCost.setText(spannableString);
        } else {
            holder.tvOrderlistNumCost.setText("");
        }

        // With goods, only the single-goods block is shown; without goods, both goods blocks are
        // hidden, so this method never shows the multiple-goods block. getImg is dereferenced
        // without a check, so an entry with goods needs an image object.
        if (orderReturn.getGoods() != null) {
            holder.llSingleOrderlistGoods.setVisibility(View.VISIBLE);
            holder.llMultipleOrderlistGoods.setVisibility(View.GONE);

            holder.tvTradeOrderlistName.setText(orderReturn.getGoods().getGoodsName()); //  商品名字

            DefaultImageDisplayer.getInstance().displayImage3(holder.ivSingleOrderlistGoods, orderReturn.getGoods().getImg().getThumb());

        } else {
            holder.llSingleOrderlistGoods.setVisibility(View.GONE);
            holder.llMultipleOrderlistGoods.setVisibility(View.GONE);

        }

        // Each getView call sets a new listener, replacing the one from the view's previous
        // position, so the captured position matches the row now shown. listener is read at tap
        // time, so setting it after rows are drawn still takes effect.
        holder.ivOrderlistMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(v, position);
                }
            }
        });

        holder.llOrderlistItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOrderClick(v, position);
                }
            }
        });

        return convertView;
    }


    /**
     * Holds the row's views so that a recycled row is filled without looking up ids again. The
     * constructor fills the fields from the annotations.
     */
    static class ViewHolder {
        @BindView(R.id.first_view)
        View firstView;
        @BindView(R.id.tv_orderlist_contact)
        TextView tvOrderlistContact;
        @BindView(R.id.iv_orderlist_deal)
        ImageView ivOrderlistDeal;
        @BindView(R.id.tv_orderlist_status)
        TextView tvOrderlistStatus;
        @BindView(R.id.tv_orderlist_time)
        TextView tvOrderlistTime;
        @BindView(R.id.tv_orderlist_sn)
        TextView tvOrderlistSn;
        @BindView(R.id.iv_single_orderlist_goods)
        ImageView ivSingleOrderlistGoods;
        @BindView(R.id.tv_trade_orderlist_name)
        TextView tvTradeOrderlistName;
        @BindView(R.id.ll_single_orderlist_goods)
        LinearLayout llSingleOrderlistGoods;
        @BindView(R.id.rlv_orderlist_goods)
        RecyclerView rlvOrderlistGoods;
        @BindView(R.id.ll_multiple_orderlist_goods)
        LinearLayout llMultipleOrderlistGoods;
        @BindView(R.id.tv_orderlist_num_cost)
        TextView tvOrderlistNumCost;
        @BindView(R.id.iv_orderlist_more)
        ImageView ivOrderlistMore;
        @BindView(R.id.ll_orderlist_item)
        LinearLayout llOrderlistItem;

        /**
         * Runs once per inflated row. After that, getView only reads the holder back from the view
         * tag.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stays null until setOnOrderClickListener is called, and taps are ignored while it is null.
     */
    private OnOrderClickListener listener = null;

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    public interface OnOrderClickListener {
        void onOrderClick(View v, int position);
    }
}
