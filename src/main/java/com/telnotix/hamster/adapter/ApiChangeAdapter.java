/*
 * Binds a list of ApiChange records to list rows, each showing the record's name, a colored status
 * label, a selection icon and a separator line. getView reuses a recycled row through the
 * ApiChangeHolder kept in its tag, so each call resets every visible part and no earlier record's
 * state stays on the row. The adapter keeps the list reference it was given, so changes to that
 * list show only after the owner calls notifyDataSetChanged.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ApiChange;

import java.util.ArrayList;

//API变更记录
public class ApiChangeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ApiChange> items;

    public ApiChangeAdapter(Context context, ArrayList<ApiChange> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public ApiChange getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and the findViewById lookups run only when no row is recycled; a recycled row
        // brings its holder back through getTag.
        ApiChangeHolder holder = null;
        if (convertView == null){
            holder = new ApiChangeHolder();
            convertView = View.inflate(context, R.layout.api_change_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_change_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_change_status);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_change_selected);
            holder.topLine = convertView.findViewById(R.id.topline);
            convertView.setTag(holder);
        }
        else {
            holder = (ApiChangeHolder) convertView.getTag();
        }

        holder.nameText.setText(items.get(position).getName());
        // Switching on a String throws NullPointerException if the status is null. Any status
        // other than FAILED or SUCCEED, CHECKING included, takes the first branch and shows the
        // in-progress text in color c21.
        switch (items.get(position).getStatus()) {
            case "CHECKING":
            default:
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c21));
                holder.statusText.setText(R.string.api_check_ing);
                break;
            case "FAILED":
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c20));
                holder.statusText.setText(R.string.api_check_failed);
                break;
            case "SUCCEED":
                holder.statusText.setTextColor(context.getResources().getColor(R.color.c22));
                holder.statusText.setText(R.string.api_check_succeed);
                break;
        }

        if (items.get(position).isSelected()){
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // The last row hides its line, so lines appear only between rows: with three items,
        // positions 0 and 1 show it and position 2 does not.
        if (position == items.size() - 1 || items.size() == 0){
            holder.topLine.setVisibility(View.GONE);
        }
        else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so rebinding a recycled row needs no findViewById.
     */
    class ApiChangeHolder {
        TextView nameText;
        TextView statusText;
        ImageView selectedIcon;
        View topLine;
    }
}
