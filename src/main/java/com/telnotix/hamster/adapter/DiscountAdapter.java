/*
 * Binds CouponActivity discount campaigns to list rows showing a type label, name, an optional
 * maximum amount, seller icon, time range and member-rank labels. The constructor takes the screen
 * width once, and getView narrows the name by the width of the rank labels. A type of 2, set in
 * the constructor or through setType, dims all rows to half opacity. Rows reuse their child views
 * through the DiscountHolder in the view tag.
 */
package com.telnotix.hamster.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.CouponActivity;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

public class DiscountAdapter extends BaseAdapter {
    private Context context;
    /** 数据 **/
    public ArrayList<CouponActivity> discounts;
    private String maxAmountLabel;

    private int type;

    private int screenWidth;

    /**
     * The context must be an Activity; it is cast to reach the window manager's display metrics.
     */
    public DiscountAdapter(Context context, ArrayList<CouponActivity> list, int type) {
        this.context = context;
        this.discounts = list;
        // Prefix placed before the amount in the max-amount text.
        this.maxAmountLabel = context.getResources().getString(R.string.max_amount);
        this.type = type;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getCount() {
        return discounts.size();
    }

    @Override
    public Object getItem(int position) {
        return discounts.get(position);
    }

    public long getItemId(int i) {
        return i;
    }


    @TargetApi(11)
    public View getView(int i, View view, ViewGroup viewGroup) {


        DiscountHolder holder = null;

        CouponActivity activity = discounts.get(i);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.discount_list_item, null);
            holder = new DiscountHolder();
            holder.actTypeLabel = (TextView) view.findViewById(R.id.tv_label_act_type);
            holder.actNameText = (TextView) view.findViewById(R.id.tv_act_name);
            holder.maxAmountText = (TextView) view.findViewById(R.id.tv_max_amount);
            holder.startTimeText = (TextView) view.findViewById(R.id.tv_start_time);
            holder.endTimeText = (TextView) view.findViewById(R.id.tv_end_time);
            holder.rankNamesGroup = (ViewGroup) view.findViewById(R.id.viewgroup_ranknames);
            holder.sellerIcon = (ImageView) view.findViewById(R.id.iv_discount_seller);
            view.setTag(holder);
        } else {
            holder = (DiscountHolder) view.getTag();
        }
        // 会员等级
        holder.rankNamesGroup.removeAllViews();
        // Null and empty rank arrays both hide the group.
        if(activity.getRankNames()!=null&&activity.getRankNames().length>0){
            for (String rankname: activity.getRankNames()) {

                View tvDiscountRankName = LayoutInflater.from(context).inflate(R.layout.tv_discount_rank_name, null);
                ((TextView) tvDiscountRankName.findViewById(R.id.tv_rank_name)).setText(rankname);
                holder.rankNamesGroup.addView(tvDiscountRankName);
            }
            holder.rankNamesGroup.setVisibility(View.VISIBLE);
        }else{
            holder.rankNamesGroup.setVisibility(View.GONE);
        }

        /** 详情item信息 **/

        holder.actTypeLabel.setText(activity.getLabelActType());
        holder.actNameText.setText(activity.getActName());
        // The amount is shown only when it is non-empty and parses to a non-zero float. "50" shows
        // the label followed by "50", "0.00" hides the line, and a non-numeric string throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(activity.getMaxAmount()) && Float.valueOf(activity.getMaxAmount()) != 0) {
            holder.maxAmountText.setVisibility(View.VISIBLE);
            holder.maxAmountText.setText(maxAmountLabel + activity.getMaxAmount());
        } else {
            holder.maxAmountText.setVisibility(View.GONE);
        }

        // Seller ID "0" picks the iv_discount_self drawable; any other ID, null included, picks
        // the shop drawable.
        if ("0".equals(activity.getSellerId())) {
            holder.sellerIcon.setBackgroundResource(R.drawable.iv_discount_self);
        } else {
            holder.sellerIcon.setBackgroundResource(R.drawable.iv_discount_shop);
        }

        // Alpha is set in both branches because a recycled row carries the alpha it was last
        // given.
        if (type == 2) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1.0f);
        }

        holder.startTimeText.setText(activity.getFormattedStartTime());
        holder.endTimeText.setText(activity.getFormattedEndTime());
        LogUtils.logDebug("===setMaxWidth==" + screenWidth);
        LogUtils.logDebug("===setMaxWidth=1=" + (screenWidth - toPixels(TypedValue.COMPLEX_UNIT_DIP, 78)));
        // Measured after the labels are rebuilt, so the width belongs to this row's ranks.
        holder.rankNamesGroup.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LogUtils.logDebug("===setMaxWidth==" + holder.rankNamesGroup.getMeasuredWidth());
        // The name's max width is the screen width minus the rank group width minus 100 px; for
        // example, 720 - 150 - 100 = 470 px.
        holder.actNameText.setMaxWidth(screenWidth - holder.rankNamesGroup.getMeasuredWidth() - 100);

        return view;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * 转换成像素点
     */
    public static int toPixels(int unit, float size) {
        // Converts with the system display metrics and truncates toward zero; 10 dip at density
        // 2.0 gives 20 px.
        int pixels = (int) TypedValue.applyDimension(unit, size, Resources.getSystem().getDisplayMetrics());
        return pixels;
    }

    private class DiscountHolder {
        private TextView actNameText, maxAmountText, startTimeText, endTimeText,actTypeLabel;
        private ViewGroup rankNamesGroup;
        private ImageView sellerIcon;
    }

}
