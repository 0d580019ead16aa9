/*
 * Shows a customer's addresses as list rows with consignee, phone and full address text, and
 * reports taps on a row or its edit control to one listener. The first row is drawn as the
 * selected address: top area and edit control shown, checked icon, no top divider. Every later row
 * hides those parts and shows an unchecked icon, and its top divider is hidden on position 1 but
 * shown from position 2 onward. getView inflates a row only when none is recycled, keeps the
 * holder in the view tag, and resets every field and handler on each call.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ADDRESS;

import java.util.ArrayList;

public class CustomerAddressListAdapter extends BaseAdapter {

    /**
     * A null list gives a count of zero. Any non-null list is indexed directly by position in
     * getItem and getView.
     */
    public ArrayList<ADDRESS> addresses;
    private LayoutInflater inflater;
    private Context context;
    private OnAddressClickListener addressClickListener = null;

    public CustomerAddressListAdapter(Context context, ArrayList<ADDRESS> addresses){
        super();
        this.addresses = addresses;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public ADDRESS getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ADDRESS address = addresses.get(position);

        ViewHolder vh = null;
        // A new row is inflated and its holder stored in the tag only when no recycled view is
        // passed in. Otherwise the stored holder is reused.
        if (null == view) {
            view = inflater.inflate(R.layout.item_customer_address_list, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        //第一项显示顶部区域、编辑按钮和选中图标
        if(position == 0){
            vh.llTopArea.setVisibility(View.VISIBLE);
            vh.llEditAddress.setVisibility(View.VISIBLE);
            vh.llTopArea.setVisibility(View.VISIBLE);
            vh.topShortLine.setVisibility(View.GONE);
            vh.ivAddressCheck.setImageResource(R.drawable.goods_cb_checked);
        }else{
            vh.llTopArea.setVisibility(View.GONE);
            vh.llEditAddress.setVisibility(View.GONE);
            vh.llTopArea.setVisibility(View.GONE);
            vh.topShortLine.setVisibility(View.VISIBLE);
            vh.ivAddressCheck.setImageResource(R.drawable.goods_cb_unchecked);

            // This decides the final state of topShortLine for non-first rows. With 4 addresses,
            // only positions 2 and 3 show a top divider.
            if(position == 1){
                vh.topShortLine.setVisibility(View.GONE);
            }else{
                vh.topShortLine.setVisibility(View.VISIBLE);
            }
        }

        vh.tvConsignee.setText(address.getConsignee());
        vh.tvMobile.setText(address.getMobile());
        // The parts are joined with no separator, so "A", "B", "C" and "D" display as "ABCD".
        // String concatenation renders a null part as "null".
        vh.tvAddress.setText(address.getProvince_name()+address.getCity_name()+address.getDistrict_name()+address.getAddress());

        // A whole-row tap and an edit tap reach the same callback with the same position. The view
        // argument is what separates them.
        vh.llCustomerAddressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addressClickListener!=null){
                    addressClickListener.onAddressClick(v,position);
                }
            }
        });

        // This is attached on every row, but the edit control is GONE on rows other than position
        // 0, so only the first row can fire it.
        vh.llEditAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addressClickListener!=null){
                    addressClickListener.onAddressClick(v,position);
                }
            }
        });

        return view;
    }

    static class ViewHolder {

        @BindView(R.id.ll_top_area)
        LinearLayout llTopArea;
        @BindView(R.id.iv_address_check)
        ImageView ivAddressCheck;
        @BindView(R.id.tv_consignee)
        TextView tvConsignee;
        @BindView(R.id.tv_mobile)
        TextView tvMobile;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.ll_customer_address_item)
        LinearLayout llCustomerAddressItem;
        @BindView(R.id.ll_edit_address)
        LinearLayout llEditAddress;
        @BindView(R.id.top_short_line)
        View topShortLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * position indexes addresses as the list stands at click time.
     */
    public interface OnAddressClickListener {
        void onAddressClick(View view, int position);
    }

    /**
     * Swaps the backing list. No change notification is sent from here.
     */
    public void setAddresses(ArrayList<ADDRESS> addresses) {
        this.addresses = addresses;
    }

    /**
     * With null, taps are ignored, because each handler checks for null first.
     */
    public void setOnAddressClickListener(OnAddressClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }
}
