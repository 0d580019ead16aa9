/*
 * Lists stores as selectable rows with name, phone and address, and forwards a tap on a row to one
 * listener with its position. getView inflates each row once, keeps its view holder in the row
 * tag, and on every call resets the check icon, texts, top divider and click handler so a recycled
 * row matches its current store. The check icon follows the store's own is_checked value, so
 * selection state lives in the STORE objects.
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
import com.telnotix.hamster.model.STORE;

import java.util.ArrayList;

public class DispatchOrdersAdapter extends BaseAdapter {

    /**
     * getCount maps null to zero rows. A non-null list is indexed directly in getItem and getView.
     */
    public ArrayList<STORE> stores;
    private LayoutInflater inflater;
    private Context context;
    private OnStoreClickListener clickListener = null;

    public DispatchOrdersAdapter(Context context, ArrayList<STORE> stores){
        super();
        this.stores= stores;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stores == null ? 0 : stores.size();
    }

    @Override
    public STORE getItem(int i) {
        return stores.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        STORE store = stores.get(position);

        ViewHolder vh = null;
        // Inflation and holder creation happen only when no recycled view is offered. Later calls
        // read the holder back from the tag.
        if (null == view) {
            view = inflater.inflate(R.layout.item_dispatch_orders_list, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        //店铺选项选中状态
        if(store.getIs_checked() == 1){
            vh.ivDispatchOrdersCheck.setImageResource(R.drawable.goods_cb_checked);
        }else{
            vh.ivDispatchOrdersCheck.setImageResource(R.drawable.goods_cb_unchecked);
        }

        vh.tvShopName.setText(store.getStore_name());
        vh.tvShopMobile.setText(store.getMobile());
        vh.tvShopAddress.setText(store.getStore_address());

        // Only the first row hides its top divider, so with 3 stores the divider shows on
        // positions 1 and 2.
        if(position == 0){
            vh.topShortLine.setVisibility(View.GONE);
        }else{
            vh.topShortLine.setVisibility(View.VISIBLE);
        }

        // A fresh handler captures this call's position, so a recycled row reports the store it
        // now shows.
        vh.llDispatchOrdersListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onStoreClick(v,position);
                }
            }
        });

        return view;
    }

    static class ViewHolder {

        @BindView(R.id.top_short_line)
        View topShortLine;
        @BindView(R.id.iv_dispatch_orders_check)
        ImageView ivDispatchOrdersCheck;
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.tv_shop_mobile)
        TextView tvShopMobile;
        @BindView(R.id.tv_shop_address)
        TextView tvShopAddress;
        @BindView(R.id.ll_dispatch_orders_list_item)
        LinearLayout llDispatchOrdersListItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * position indexes stores as it stands when the tap happens.
     */
    public interface OnStoreClickListener {
        void onStoreClick(View view, int position);
    }

    /**
     * Replaces the backing list. Nothing here notifies the widget.
     */
    public void setStores(ArrayList<STORE> stores) {
        this.stores = stores;
    }

    /**
     * A null listener makes row taps do nothing, because the handler checks for null.
     */
    public void setOnStoreClickListener(OnStoreClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
