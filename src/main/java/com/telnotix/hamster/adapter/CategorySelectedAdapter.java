/*
 * Shows the categories already selected as a read-only list: each row shows the category name and,
 * when present, its full parent path. Rows are recycled through a holder kept in the view's tag.
 * Every bind resets line visibility and the parent text, so nothing carries over from a row's
 * previous item. No click handling is attached here.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.CATEGORY;

import java.util.ArrayList;

public class CategorySelectedAdapter extends BaseAdapter {
    public ArrayList<CATEGORY> categories;
    private Context context;
    private LayoutInflater inflater;
    private int selected = 0;

    public CategorySelectedAdapter(Context context, ArrayList<CATEGORY> categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Expects a non-null list; its size is the row count.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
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
    public View getView(int position, View convertView, ViewGroup parent) {

        CategorySelectedViewHolder holder;
        if (convertView == null) {
            holder = new CategorySelectedViewHolder();
            // Inflated with the parent so the layout's root params apply, but not attached,
            // because the list attaches the returned row itself.
            convertView = inflater.inflate(R.layout.selected_category_item, parent, false);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.parentName = (TextView) convertView.findViewById(R.id.parent_name);
            holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
            holder.bottomShortLine = convertView.findViewById(R.id.bottom_short_line);
            holder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
            holder.topLine = convertView.findViewById(R.id.top_line);
            convertView.setTag(holder);
        } else {
            holder = (CategorySelectedViewHolder) convertView.getTag();
        }

        // Only the first row draws a top line, and only the last row swaps the short bottom line
        // for the long one. For three items, row 0 gets the top line, rows 0 and 1 get short
        // lines, and row 2 gets the long line.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        if (position == categories.size() - 1) {
            holder.bottomLongLine.setVisibility(View.VISIBLE);
            holder.bottomShortLine.setVisibility(View.GONE);
        } else {
            holder.bottomShortLine.setVisibility(View.VISIBLE);
            holder.bottomLongLine.setVisibility(View.GONE);
        }

        CATEGORY category = categories.get(position);


        // An empty or null parent path hides the label and also clears its text, so a recycled row
        // does not keep an old path.
        if (TextUtils.isEmpty(category.getAll_parent())) {
            holder.parentName.setVisibility(View.GONE);
            holder.parentName.setText("");
        } else {
            holder.parentName.setVisibility(View.VISIBLE);
            holder.parentName.setText(category.getAll_parent());
        }
        holder.name.setText(category.getCat_name());

        return convertView;
    }

    class CategorySelectedViewHolder {
        private TextView name;
        private TextView parentName;
        private View topLine;
        private View bottomShortLine;
        private View bottomLongLine;
        private LinearLayout itemLeft;
    }

}
