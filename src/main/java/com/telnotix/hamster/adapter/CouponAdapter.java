/*
 * Binds CouponActivity coupons to list rows showing the amount, name, request amount, voucher
 * type, goods range, seller icon, validity dates and member-rank labels. The constructor reads the
 * screen width once, and getView uses it to cap the name's width by the space the rank labels
 * take. The type field, changeable through setType, dims every row to half opacity when it is 2.
 * Rows are recycled through the CouponHolder in the view tag, and the rank labels are rebuilt on
 * each bind.
 */
package com.telnotix.hamster.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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

public class CouponAdapter extends BaseAdapter {
    private Context context;
    /** 数据 **/
    public ArrayList<CouponActivity> coupons;
    private String maxAmountLabel;

    private int type;

    private int screenWidth;

    /**
     * The context must be an Activity, since it is cast to read the window's display metrics; any
     * other Context type throws ClassCastException.
     */
    public CouponAdapter(Context context, ArrayList<CouponActivity> list, int type) {
        this.context = context;
        this.coupons = list;
        this.maxAmountLabel = context.getResources().getString(R.string.max_amount);
        this.type = type;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels at construction time; every later bind reuses this value.
        screenWidth = dm.widthPixels;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    public long getItemId(int i) {
        return i;
    }


    @TargetApi(11)
    public View getView(int i, View view, ViewGroup viewGroup) {


        CouponHolder holder = null;

        CouponActivity activity = coupons.get(i);

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, null);
            holder = new CouponHolder();
            holder.actTypeLabel = (TextView) view.findViewById(R.id.tv_label_act_type);
            holder.actNameText = (TextView) view.findViewById(R.id.tv_act_name);
            holder.rangeText = (TextView) view.findViewById(R.id.tv_max_amount);
            holder.startTimeText = (TextView) view.findViewById(R.id.tv_start_time);
            holder.endTimeText = (TextView) view.findViewById(R.id.tv_end_time);
            holder.rankNamesGroup = (ViewGroup) view.findViewById(R.id.viewgroup_ranknames); //会员等级 tv_discount_rank_name
            holder.sellerIcon = (ImageView) view.findViewById(R.id.iv_discount_seller);
            holder.requestAmountText = (TextView) view.findViewById(R.id.tv_max_amount_coupon);
            holder.voucherTypeText = (TextView) view.findViewById(R.id.tv_voucher_type);
            view.setTag(holder);
        } else {
            holder = (CouponHolder) view.getTag();
        }

        // A non-null rank array replaces the group's children with one inflated label per rank
        // name; an empty array leaves the group empty and hidden.
        if(activity.getUserRanks()!=null){
            // 会员等级
            holder.rankNamesGroup.removeAllViews();
            if(activity.getUserRanks().length>0){
                for (String rankname: activity.getUserRanks()) {

                    View tvDiscountRankName = LayoutInflater.from(context).inflate(R.layout.tv_discount_rank_name, null);
                    ((TextView) tvDiscountRankName.findViewById(R.id.tv_rank_name)).setText(rankname);
                    holder.rankNamesGroup.addView(tvDiscountRankName);
                }
                holder.rankNamesGroup.setVisibility(View.VISIBLE);
            }else{
                holder.rankNamesGroup.setVisibility(View.GONE);
            }
        } else {
            // A recycled row must not keep another coupon's rank labels.
            holder.rankNamesGroup.removeAllViews();
            holder.rankNamesGroup.setVisibility(View.GONE);
        }


        /** 详情item信息 **/

        holder.actTypeLabel.setText(activity.getCouponMoney());
        holder.actNameText.setText(activity.getCouponName());
        holder.requestAmountText.setText(activity.getLabelRequestAmount());
        holder.voucherTypeText.setText(activity.getCouponTypeName());
        // Only "all", "bygoods" and "bycategory" set the range text, each to its own string
        // resource.
        if (activity.getAvailableGoodsRange().equals("all")){
            holder.rangeText.setText(R.string.coupon_range1);
        }else if (activity.getAvailableGoodsRange().equals("bygoods")){
            holder.rangeText.setText(R.string.coupon_range2);
        }else if (activity.getAvailableGoodsRange().equals("bycategory")){
            holder.rangeText.setText(R.string.coupon_range3);
        }

        // Seller ID "self" picks the iv_discount_self drawable; every other ID picks the shop
        // drawable.
        if (activity.getSellerId().equals("self")) {
            holder.sellerIcon.setBackgroundResource(R.drawable.iv_discount_self);
        } else {
            holder.sellerIcon.setBackgroundResource(R.drawable.iv_discount_shop);
        }

        // Type 2 renders the row at half opacity. Other types reset it to full, which matters
        // because recycled rows keep the alpha they were last given.
        if (type == 2) {
            view.setAlpha(0.5f);
        } else {
            view.setAlpha(1.0f);
        }

        holder.startTimeText.setText(activity.getFormattedStartDate());
        holder.endTimeText.setText(activity.getFormattedEndDate());
        LogUtils.logDebug("===setMaxWidth==" + screenWidth);
        LogUtils.logDebug("===setMaxWidth=1=" + (screenWidth - toPixels(TypedValue.COMPLEX_UNIT_DIP, 78)));
        // The group is measured after its labels are rebuilt, so the measured width reflects this
        // coupon's ranks.
        holder.rankNamesGroup.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LogUtils.logDebug("===setMaxWidth==" + holder.rankNamesGroup.getMeasuredWidth());
        // Example: a 1080 px screen with rank labels measuring 200 px caps the name at 1080 - 200
        // - 100 = 780 px.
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
        // applyDimension uses the system display metrics and the cast truncates toward zero; 78
        // dip at density 3.0 gives 234 px.
        int pixels = (int) TypedValue.applyDimension(unit, size, Resources.getSystem().getDisplayMetrics());
        return pixels;
    }

    /**
     * Holds the row's child views so a recycled row is rebound without findViewById.
     */
    private class CouponHolder {
        private TextView actNameText, rangeText, startTimeText, endTimeText,actTypeLabel,requestAmountText,voucherTypeText;
        private ViewGroup rankNamesGroup;
        private ImageView sellerIcon;
    }

}
