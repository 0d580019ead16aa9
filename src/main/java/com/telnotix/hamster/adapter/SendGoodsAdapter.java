/*
 * Shows the goods that can be chosen for sending, as one checkable row per SEND_GOODS in the list.
 * getView reuses rows through a ViewHolder kept in the view tag. It sets the check icon from the
 * entry's selected flag and fills in the name, quantity, price, top divider and thumbnail. Tapping
 * the check icon only reports the position to the OnGoodsCheckListener. The icon changes only
 * after the caller flips the entry's flag and the list is redrawn.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.SEND_GOODS;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;

public class SendGoodsAdapter extends BaseAdapter {

    private Context context;
    public ArrayList<SEND_GOODS> goods;
    private LayoutInflater inflater;

    /**
     * goods may be null. getCount then reports zero rows, so the list widget asks for none.
     */
    public SendGoodsAdapter(Context context, ArrayList<SEND_GOODS> goods) {
        this.goods = goods;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据源
     */
    public void setGoods(ArrayList<SEND_GOODS> goods) {
        // This only replaces the reference. Call notifyDataSetChanged afterwards for the rows to
        // update.
        this.goods = goods;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        if (goods == null) {
            return 0;
        } else {
            return goods.size();
        }
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public SEND_GOODS getItem(int position) {
        return goods.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The entry is read before the recycle check. position is always below getCount, so goods
        // is non-null here.
        SEND_GOODS sendGoods = goods.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_orderdeal_choose_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both icons are set explicitly, so a recycled row never keeps the previous entry's check
        // state.
        if (sendGoods.isSelected()) {
            holder.ivGoodCheck.setImageResource(R.drawable.goods_cb_checked);
        } else {
            holder.ivGoodCheck.setImageResource(R.drawable.goods_cb_unchecked);
        }


        holder.tvGoodsName.setText(sendGoods.getGoods_name());//商品名称
        // A count of 3 shows as "x3". The price shows as a literal ¥ followed by whatever
        // getGoods_price returns.
        holder.tvGoodsNum.setText("x" + sendGoods.getGoods_number());//商品数量
        holder.tvGoodsPrice.setText("¥" + sendGoods.getGoods_price());//商品价格

        // Rows after the first show the short top divider, and the first row hides it. Both
        // branches are needed for recycled rows.
        if (position == 0) {
            //第一个条目不显示顶部分隔线
            holder.topShortLine.setVisibility(View.GONE);
        } else {
            holder.topShortLine.setVisibility(View.VISIBLE);
        }

        //设置对应的图标
        DefaultImageDisplayer.getInstance().displayImage3(holder.ivGoods, sendGoods.getImg() == null ? null : sendGoods.getImg().getThumb());

        // 为复选框设置监听器
        holder.ivGoodCheck.setOnClickListener(new View.OnClickListener() {
            // Reads listener at tap time and passes the position captured in this getView call.
            // Setting the listener on every call replaces the one left from the row's previous
            // position.
            @Override
            public void onClick(View v) {
                if(listener != null)
                {
                    listener.onGoodsCheck(v, position);
                }
            }
        });

        return convertView;
    }

    /**
     * The constructor binds the views once per inflated row. getView then reads the holder back
     * from the tag.
     */
    static class ViewHolder {
        @BindView(R.id.top_short_line)
        View topShortLine;
        @BindView(R.id.iv_good_check)
        ImageView ivGoodCheck;
        @BindView(R.id.iv_goods)
        ImageView ivGoods;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_goods_num)
        TextView tvGoodsNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stays null until setOnGoodsCheckListener is called, and check taps do nothing until then.
     */
    private OnGoodsCheckListener listener = null;

    public void setOnGoodsCheckListener(OnGoodsCheckListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsCheckListener {
        public void onGoodsCheck(View v, int position);
    }

}
