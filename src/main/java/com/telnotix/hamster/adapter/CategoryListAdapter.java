/*
 * Supplies an AdapterView with one row per category, reusing inflated rows through a ViewHolder.
 * Each row shows the category name, colored by its chosen state. It shows a next-category area
 * only when the category has children, and it lays out a left part that fills the row and a right
 * part of fixed width. Every clickable part reports to one OnCategoryClickListener with the
 * clicked view and the row position, so the listener tells the actions apart by the view. The
 * category list is held by reference and can be swapped with setCategories.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.CATEGORY;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

    /**
     * Pixel width read once from the dp_90 dimension. getDimension scales it by screen density and
     * the int cast drops any fraction.
     */
    private final int itemWidth;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Public and held by reference, so changes made elsewhere appear on the next redraw; a null
     * list gives zero rows.
     */
    public ArrayList<CATEGORY> categories;

    private OnCategoryClickListener listener = null;

    public CategoryListAdapter(ArrayList<CATEGORY> list, Context context) {
        this.categories = list;
        this.context = context;
        inflater = LayoutInflater.from(context);

        itemWidth = (int) context.getResources().getDimension(R.dimen.dp_90);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Fetched before the recycle check, so a position outside the list throws here.
        CATEGORY item = categories.get(position);
        // With no view to recycle, a row is inflated and its holder stored as the tag; otherwise
        // the holder comes back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods_filter_plus, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }

        // The params are set again on every call, so a recycled row always gets the left part
        // filling the row and the right part at itemWidth.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        viewHolder.itemLeft.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.FILL_PARENT);
        viewHolder.itemRight.setLayoutParams(layoutParams2);

        // Only the last row gets the long divider. With 3 categories, position 2 shows the long
        // line and positions 0 and 1 the short one. Both lines are set in each branch because a
        // recycled row keeps its old visibility.
        if (position == categories.size() - 1) {
            viewHolder.bottomLongLine.setVisibility(View.VISIBLE);
            viewHolder.bottomShortLine.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLongLine.setVisibility(View.GONE);
            viewHolder.bottomShortLine.setVisibility(View.VISIBLE);
        }

        if (item.isHave_child()) {
            viewHolder.llNextCategory.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llNextCategory.setVisibility(View.GONE);
        }

        // The text color is set in both branches, since a recycled row may still carry the other
        // color.
        if (item.isChoose()) {
            viewHolder.tvCategoryName.setTextColor(context.getResources().getColor(R.color.my_red));
        } else {
            viewHolder.tvCategoryName.setTextColor(context.getResources().getColor(R.color.text_login_color));
        }

        viewHolder.tvCategoryName.setText(item.getCat_name());
        // All four listeners are replaced on each call and capture this call's position, so a
        // recycled row reports its current position. With no listener set, a click does nothing.
        viewHolder.tvCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(v, position);
                }
            }
        });
        viewHolder.llNextCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(v, position);
                }
            }
        });
        viewHolder.llCategoryEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(v, position);
                }
            }
        });
        viewHolder.llCategoryDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(v, position);
                }
            }
        });

        return convertView;
    }

    @Override
    public CATEGORY getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    /**
     * Only swaps the reference; rows are rebuilt once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setCategories(ArrayList<CATEGORY> categories) {
        this.categories = categories;
    }

    /**
     * 接口回调获取被点击的view
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {
        @BindView(R.id.tv_category_name)
        TextView tvCategoryName;
        @BindView(R.id.ll_next_category)
        LinearLayout llNextCategory;
        @BindView(R.id.item_left)
        LinearLayout itemLeft;
        @BindView(R.id.bottom_short_line)
        View bottomShortLine;
        @BindView(R.id.bottom_long_line)
        View bottomLongLine;
        @BindView(R.id.ll_category_edit)
        LinearLayout llCategoryEdit;
        @BindView(R.id.ll_category_delete)
        LinearLayout llCategoryDelete;
        @BindView(R.id.item_right)
        LinearLayout itemRight;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
