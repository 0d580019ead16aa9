/*
 * Backs a list of category filter rows: each CATEGORY becomes one row whose name colour follows
 * its chosen flag, and whose right-hand area shows only when the category has children. Rows are
 * recycled through a view holder stored as the view's tag, so every visible attribute is reset on
 * each bind. Taps on the name and on the right-hand area both go to one optional
 * CategoryClickListener with the row position, and the listener tells them apart by the view it
 * receives.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.CATEGORY;

import java.util.ArrayList;

public class CategoryFilterAdapter extends BaseAdapter {
    /**
     * Public, and replaced by setCategories. It may be null, which getCount reports as an empty
     * list, but getItem and getView index into it directly.
     */
    public ArrayList<CATEGORY> categories;
    private Context context;
    private LayoutInflater inflater;
    private CategoryClickListener clickListener = null;

    public CategoryFilterAdapter(ArrayList<CATEGORY> categories, Context context) {
        this.categories = categories;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null == categories ? 0 : categories.size();
    }

    @Override
    public CATEGORY getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CATEGORY category = categories.get(position);

        CategoryViewHolder holder;
        if (convertView == null) {
            holder = new CategoryViewHolder();
            convertView = inflater.inflate(R.layout.goods_filter_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.filter_name);
            holder.rightFilter = (LinearLayout) convertView.findViewById(R.id.ll_right_filter);
            holder.bottomShortLine = convertView.findViewById(R.id.bottom_short_line);
            holder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // The last row gets the full-width bottom line and every other row gets the short one, so
        // the list ends with a full divider. Both branches set both views because a recycled row
        // may carry the other state.
        if (position == categories.size() - 1) {
            holder.bottomLongLine.setVisibility(View.VISIBLE);
            holder.bottomShortLine.setVisibility(View.GONE);
        } else {
            holder.bottomLongLine.setVisibility(View.GONE);
            holder.bottomShortLine.setVisibility(View.VISIBLE);
        }
        // Chosen categories are drawn in my_red, all others in text_login_color; both cases are
        // set because the TextView may come from another row.
        if (category.isChoose()) {
            holder.name.setTextColor(context.getResources().getColor(R.color.my_red));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.text_login_color));
        }
        if (category.isHave_child()) {
            holder.rightFilter.setVisibility(View.VISIBLE);
        } else {
            holder.rightFilter.setVisibility(View.GONE);
        }

        holder.name.setText(category.getCat_name());

        // Both click handlers capture this bind's final position and are replaced on every bind,
        // so a recycled row always reports its current position.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
        holder.rightFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    class CategoryViewHolder {
        TextView name;
        LinearLayout rightFilter;
        View bottomShortLine;
        View bottomLongLine;

    }

    ;

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for rows to redraw.
     */
    public void setCategories(ArrayList<CATEGORY> categories) {
        this.categories = categories;
    }

    public void setOnItemClickListener(CategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CategoryClickListener {
        public void onItemClick(View v, int position);
    }
}
