/*
 * Supplies an adapter view with one row per category. Each row shows the category name, prefixed
 * by its parent path when there is one, colours chosen categories differently, and has edit and
 * delete controls. getView inflates a row only once, keeps its view holder in the row's tag, and
 * on every call reapplies widths, divider, colour, text and click handlers so a recycled row shows
 * the current item. The name, edit and delete parts all report to one registered listener with the
 * row position. The listener tells them apart by the view it receives.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.CATEGORY;

import java.util.ArrayList;

public class CategorySearchListAdapter extends BaseAdapter {

    /**
     * getCount treats null as an empty list, so the widget asks for no rows. Any non-null list is
     * indexed directly by position.
     */
    public ArrayList<CATEGORY> categories;
    private LayoutInflater inflater;
    private Context context;
    private OnCategoryClickListener categoryClickListener = null;
    /**
     * Pixel width of each row's right-hand part. getDimension returns a float and the cast drops
     * the fraction, so 135.75 becomes 135.
     */
    private final int itemWidth;

    public CategorySearchListAdapter(ArrayList<CATEGORY> categories, Context context){
        super();
        this.categories = categories;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        itemWidth = (int)context.getResources().getDimension(R.dimen.dp_90);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CATEGORY getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id shifts when items are inserted or removed
        // before it.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        CATEGORY category = categories.get(position);

        ViewHolder vh = null;
        // A row is inflated only when the widget offers no recycled view. On later calls the
        // holder stored in the tag saves repeating the view lookups.
        if (null == view) {
            view = inflater.inflate(R.layout.item_goods_filter_search_plus, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // The left part fills the row and the right part takes the fixed itemWidth. These params
        // are rebuilt on every call.
        LinearLayout.LayoutParams leftParams  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        vh.itemLeft.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        vh.itemRight.setLayoutParams(rightParams);

        //最后一行时显示长线
        if(position == categories.size()-1){
            vh.bottomLongLine.setVisibility(View.VISIBLE);
            vh.bottomShortLine.setVisibility(View.GONE);
        }else{
            vh.bottomLongLine.setVisibility(View.GONE);
            vh.bottomShortLine.setVisibility(View.VISIBLE);
        }

        // The colour is set in both branches so that a recycled row never keeps the highlight of
        // the item it showed before.
        if(category.isChoose()){
            vh.tvCategoryName.setTextColor(context.getResources().getColor(R.color.my_red));
        }else{
            vh.tvCategoryName.setTextColor(context.getResources().getColor(R.color.text_login_color));
        }

        // isEmpty counts both null and "" as having no parent. Otherwise the path and the name are
        // joined with '>', so parent "Food" and name "Fruit" give "Food>Fruit".
        if(TextUtils.isEmpty(category.getAll_parent())){
            vh.tvCategoryName.setText(category.getCat_name());
        }else{
            String name = category.getAll_parent() + ">" + category.getCat_name();
            vh.tvCategoryName.setText(name);
        }

        // A new listener is attached on each call and captures this call's position. A recycled
        // row therefore reports the item it shows now, not the one it was first built for.
        vh.tvCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(categoryClickListener!=null){
                    categoryClickListener.onCategoryClick(v,position);
                }
            }
        });
        // Edit and delete fire the same callback as the name. The receiving code tells them apart
        // by the clicked view, for example by its id.
        vh.llCategoryEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(categoryClickListener!=null){
                    categoryClickListener.onCategoryClick(v,position);
                }
            }
        });
        vh.llCategoryDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(categoryClickListener!=null){
                    categoryClickListener.onCategoryClick(v,position);
                }
            }
        });
        return view;
    }

    /**
     * Holds the row's child views. The constructor fills the annotated fields through
     * ButterKnife.bind, and the lookups themselves are done by
     * CategorySearchListAdapter$ViewHolder$$ViewBinder.
     */
    static class ViewHolder {

        @BindView(R.id.tv_category_name)
        TextView tvCategoryName;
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

    /**
     * position indexes categories as the list stands when the click happens.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position);
    }

    /**
     * Replaces the list the adapter reads from. No change notification is sent from here.
     */
    public void setCategories(ArrayList<CATEGORY> categories) {
        this.categories = categories;
    }

    /**
     * Passing null turns every click into a no-op, because each handler checks for null first.
     */
    public void setOnCategoryClickListener(OnCategoryClickListener categoryClickListener) {
        this.categoryClickListener = categoryClickListener;
    }
}
