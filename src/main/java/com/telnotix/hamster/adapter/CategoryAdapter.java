/*
 * Lists CATEGORY entries. Each row shows the name, an optional parent-path line and a delete
 * control, and uses the same first-row and last-row divider scheme as the brand list. Every row is
 * split into a left part that fills the row and a right part fixed at itemWidth pixels. Taps on
 * either delete view go to the optional OnCategoryDeleteListener with the row position. The
 * adapter removes nothing itself, so the listener's owner must change categories and refresh the
 * list.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.CATEGORY;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public ArrayList<CATEGORY> categories;
	/**
	 * Pixel width of each row's right part, passed straight into LayoutParams. A value of 0
	 * collapses that part, and -1 or -2 would be read as MATCH_PARENT or WRAP_CONTENT.
	 */
	private int itemWidth = 0;

	public CategoryAdapter(Context context, ArrayList<CATEGORY>categories, int itemWidth) {
		super();
		this.context = context;
		this.categories = categories;
		this.itemWidth = itemWidth;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CATEGORY category = categories.get(position);
		CategoryViewHolder holder = null;
		if (convertView == null) {
			holder = new CategoryViewHolder();
			convertView = inflater.inflate(R.layout.select_category_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.parentNameView = (TextView) convertView.findViewById(R.id.parent_name);
			holder.itemLeft = (LinearLayout) convertView.findViewById(R.id.item_left);
			holder.itemRight = (LinearLayout) convertView.findViewById(R.id.item_right);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_category_del);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_category_delete);
			holder.bottomShortLine = convertView.findViewById(R.id.bottom_short_line);
			holder.bottomLongLine = convertView.findViewById(R.id.bottom_long_line);
			holder.topLine = convertView.findViewById(R.id.top_line);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		// The top line is shown only on row 0, and the long bottom line only on the last row. Both
		// views are set in every call so that recycled rows lose the state of their earlier
		// position.
		if(position == 0){
			holder.topLine.setVisibility(View.VISIBLE);
		}else{
			holder.topLine.setVisibility(View.GONE);
		}
		if(position == categories.size()-1){
			holder.bottomLongLine.setVisibility(View.VISIBLE);
			holder.bottomShortLine.setVisibility(View.GONE);
		}else{
			holder.bottomShortLine.setVisibility(View.VISIBLE);
			holder.bottomLongLine.setVisibility(View.GONE);
		}
		
		// New params are applied on every bind: the left part gets MATCH_PARENT and the right part
		// gets the fixed itemWidth.
		LinearLayout.LayoutParams itemLeftParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		holder.itemLeft.setLayoutParams(itemLeftParams);
		
		LinearLayout.LayoutParams itemRightParams = new LinearLayout.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
		holder.itemRight.setLayoutParams(itemRightParams);
		
		holder.nameView.setText(category.getCat_name());
		// TextUtils.isEmpty treats null and "" alike. The text is cleared as well as hidden so
		// that a recycled row does not keep an earlier parent path.
		if(TextUtils.isEmpty(category.getAll_parent())){
			holder.parentNameView.setVisibility(View.GONE);
			holder.parentNameView.setText("");
		}else{
			holder.parentNameView.setVisibility(View.VISIBLE);
			holder.parentNameView.setText(category.getAll_parent());
		}
		// The container and the icon both get listeners, because a child with its own click
		// listener consumes taps on its area. Each bind replaces the earlier listeners, so the
		// reported position is this row's current one.
		holder.deleteLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(deleteListener != null){
					deleteListener.onDelete(v, position);
				}
			}
		});
		
		holder.deleteIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(deleteListener != null){
					deleteListener.onDelete(v, position);
				}
			}
		});

		return convertView;
	}
	
	
	class CategoryViewHolder{
		private TextView nameView;
		private TextView parentNameView;
		private LinearLayout itemLeft;
		private LinearLayout itemRight;
		private ImageView deleteIcon;
		private LinearLayout deleteLayout;
		private View bottomShortLine;
		private View bottomLongLine;
		private View topLine;
	}
	
	/**
	 * Stays null until setDeleteListener is called; until then delete taps do nothing.
	 */
	private OnCategoryDeleteListener deleteListener = null;
	
	public void setDeleteListener(OnCategoryDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	public interface OnCategoryDeleteListener{
		void onDelete(View v,int position); 
	}

}
