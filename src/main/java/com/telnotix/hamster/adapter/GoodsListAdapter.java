/*
 * Drives a goods list where each row shows an item's price, promotion badge, clicks, time and
 * thumbnail, plus a right-hand action strip whose width the caller supplies. Three values set at
 * construction shape the rows: saleMode picks the sale action's label, checkMode shows or hides
 * the multi-select check area, and itemRightWidth sizes the action strip. Delete, row and sale
 * taps go to one optional GoodsItemClickListener with the position. Check-area taps flip the
 * item's choose flag and redraw the list directly. The static checkedStates map is shared by every
 * instance.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.util.DateUtil;
import com.telnotix.util.DefaultImageDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsListAdapter extends BaseAdapter {

    /**
     * Static, so one map serves every GoodsListAdapter. getView writes false for each position it
     * binds, so after a redraw any visible row's entry reads false.
     */
    public static Map<Integer, Boolean> checkedStates = new HashMap<>();
    public ArrayList<GOODS> goods;
    /**
     * A field rather than a local: it holds the holder of the row most recently bound and is
     * overwritten by each getView call.
     */
    GoodsItemViewHolder holder;
    private Context context;
    private LayoutInflater inflater;
    /**
     * 1 hides the row check area and 2 shows it. 2 also switches the background of an unchosen row
     * to white.
     */
    public int checkMode = 1;
    /**
     * 3 hides the sale action, 1 labels it off_sale and 2 labels it to_on_sale.
     */
    public int saleMode = 1;
    private String status;
    /**
     * Pixel width given to the right-hand action strip on every bind; 0 gives the strip no width.
     */
    public int itemRightWidth = 0;
    private GoodsItemClickListener clickListener = null;

    public GoodsListAdapter(Context context, ArrayList<GOODS> goods, int saleMode, int checkMode, int itemRightWidth) {
        this.context = context;
        this.goods = goods;
        this.checkMode = checkMode;
        this.saleMode = saleMode;
        this.itemRightWidth = itemRightWidth;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final GOODS goodBean = goods.get(position);

        if (convertView == null) {
            holder = new GoodsItemViewHolder();
            convertView = inflater.inflate(R.layout.goods_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_good);
            holder.promoteImage = (ImageView) convertView.findViewById(R.id.iv_promote);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.account = (TextView) convertView.findViewById(R.id.tv_account);
            holder.saleText = (TextView) convertView.findViewById(R.id.tv_sale);
            holder.clicks = (TextView) convertView.findViewById(R.id.tv_click);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.bottomShortLine = convertView.findViewById(R.id.bottom_short_line);
            holder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
            holder.shopCarCheckItem = (LinearLayout) convertView.findViewById(R.id.shop_car_check_item);
            holder.itemRight = (LinearLayout) convertView.findViewById(R.id.item_right);
            holder.goodsItemLeft = (LinearLayout) convertView.findViewById(R.id.goods_item_left);
            holder.selecterItemLeft = (LinearLayout) convertView.findViewById(R.id.selecter_item_left);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.ll_delete);
            holder.shopCarCheckItem = (LinearLayout) convertView.findViewById(R.id.shop_car_check_item);
            holder.saleLayout = (RelativeLayout) convertView.findViewById(R.id.ll_sale);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.shop_car_item_del);
            convertView.setTag(holder);

        } else {
            holder = (GoodsItemViewHolder) convertView.getTag();
        }

        // Layout params are rebuilt on each bind, so every row, new or recycled, gets a
        // MATCH_PARENT left part and a right strip exactly itemRightWidth pixels wide.
        LinearLayout.LayoutParams params_item_left = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.goodsItemLeft.setLayoutParams(params_item_left);
        LinearLayout.LayoutParams params_item_right = new LinearLayout.LayoutParams(itemRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.itemRight.setLayoutParams(params_item_right);

        if (position == goods.size() - 1) {
            holder.bottomShortLine.setVisibility(View.GONE);
            holder.bottomLongLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomShortLine.setVisibility(View.VISIBLE);
            holder.bottomLongLine.setVisibility(View.GONE);
        }

        //活动时间判定处理
        if (!TextUtils.isEmpty(goodBean.getFormatted_promote_start_date()) && !TextUtils.isEmpty(goodBean.getFormatted_promote_end_date())) {

            // The promotion state is looked up only when both formatted dates are non-empty;
            // otherwise the badge hides and the shop price shows. State 2 shows the promote_list
            // badge with the promote price. States 1 and 3 show the promotion_offline badge with
            // the shop price. State 0 hides the badge. Any other value leaves badge and price as
            // the recycled row had them.
            int state = DateUtil.getPromoteState(goodBean.getFormatted_promote_start_date(), goodBean.getFormatted_promote_end_date());
            switch (state) {
                case 0:
                    holder.promoteImage.setVisibility(View.GONE);
                    holder.account.setText(goodBean.getShop_price());
                    break;
                case 1:
                    holder.promoteImage.setVisibility(View.VISIBLE);
                    holder.promoteImage.setImageResource(R.drawable.promotion_offline);
                    holder.account.setText(goodBean.getShop_price());
                    break;
                case 2:
                    holder.promoteImage.setVisibility(View.VISIBLE);
                    holder.promoteImage.setImageResource(R.drawable.promote_list);
                    holder.account.setText(goodBean.getPromote_price());
                    break;
                case 3:
                    holder.promoteImage.setVisibility(View.VISIBLE);
                    holder.promoteImage.setImageResource(R.drawable.promotion_offline);
                    holder.account.setText(goodBean.getShop_price());
                    break;
            }

        } else {
            holder.promoteImage.setVisibility(View.GONE);
            holder.account.setText(goodBean.getShop_price());
        }

        holder.name.setText(goodBean.getName());
        holder.clicks.setText(goodBean.getClicks());
        String timeStr = goodBean.getTime();

        // Cuts strings longer than 10 characters to their first 11 (indices 0 to 10); shorter ones
        // pass unchanged. getTime must not return null.
        if (timeStr.length() > 10) {
            timeStr = timeStr.substring(0, 11);
        }
        holder.time.setText(timeStr);

        // A saleMode other than 1, 2 or 3 leaves the sale area and its label as the recycled row
        // had them.
        switch (saleMode) {
            case 3:
                holder.saleLayout.setVisibility(View.GONE);
                holder.saleText.setText("");
                break;
            case 1:
                holder.saleLayout.setVisibility(View.VISIBLE);
                holder.saleText.setText(context.getResources().getString(R.string.off_sale));
                status = "offline";
                break;
            case 2:
                holder.saleLayout.setVisibility(View.VISIBLE);
                holder.saleText.setText(context.getResources().getString(R.string.to_on_sale));
                status = "online";
                break;
        }

        //默认所有的item都不选中
        checkedStates.put(position, false);

        holder.shopCarCheckItem = (LinearLayout) convertView.findViewById(R.id.shop_car_check_item);
        // Values of checkMode other than 1 or 2 leave the check area's visibility as the recycled
        // row had it.
        if (checkMode == 1) {
            holder.shopCarCheckItem.setVisibility(View.GONE);
        } else if (checkMode == 2) {
            holder.shopCarCheckItem.setVisibility(View.VISIBLE);
        }

        // getImg must be non-null for the thumbnail lookup.
        DefaultImageDisplayer.getInstance().displayImage3(holder.image, goodBean.getImg().getThumb());

        // Delete, row and sale taps all report the same position, and the listener tells them
        // apart by the view passed in. Each handler captures this bind's position and is replaced
        // on the next bind.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });

        holder.selecterItemLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
        holder.saleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
        // Check taps are handled inside the adapter and the click listener is not told. The item's
        // choose flag flips, and notifyDataSetChanged rebinds the rows, which sets the checkbox
        // and background from the new flag below.
        holder.shopCarCheckItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (goodBean.isChoose()) {
                    goodBean.setChoose(false);
                } else {
                    goodBean.setChoose(true);
                }
                notifyDataSetChanged();

            }
        });
        // A chosen item gets the BgColor background. An unchosen one gets white in checkMode 2 and
        // the selecter_newitem_press drawable otherwise. The checkbox mirrors the flag.
        boolean isChose = goodBean.isChoose();
        holder.checkBox.setChecked(isChose);

        if (isChose) {
            holder.selecterItemLeft.setBackgroundColor(context.getResources().getColor(R.color.BgColor));
        } else {
            if (checkMode == 2) {
                // This white comes from the zxingportrait library's R class, not the app's.
                holder.selecterItemLeft.setBackgroundColor(context.getResources().getColor(cn.itguy.zxingportrait.R.color.white));
            } else {
                holder.selecterItemLeft.setBackgroundResource(R.drawable.selecter_newitem_press);
            }
        }

        return convertView;
    }


    class GoodsItemViewHolder {
        private ImageView image;
        private ImageView promoteImage;
        private TextView name;
        private TextView account;
        private TextView clicks;
        private TextView time;
        private TextView saleText;
        private View bottomShortLine;
        private View bottomLongLine;
        private LinearLayout shopCarCheckItem;
        private LinearLayout itemRight;
        private LinearLayout goodsItemLeft;
        private LinearLayout selecterItemLeft;
        private CheckBox checkBox;
        private RelativeLayout deleteLayout;
        private RelativeLayout saleLayout;
    }

    public void setOnItemClickListener(GoodsItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface GoodsItemClickListener {
        public void onItemClick(View v, int position);
    }


}
