/*
 * Shows discount labels in a grid of square cells, each a third of the screen's shorter side, with
 * the same discount image and the label at its position. The screen size is measured once, in the
 * constructor. Both that measurement and the cell sizing need the context to be an Activity,
 * because getScreenSize casts it. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.telnotix.hamster.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

import java.util.ArrayList;

public class MagicDiscountAdapter extends BaseAdapter {

	private ArrayList<String> discounts = new ArrayList<String>();
	private Context context;
	private int itemSize;

	/**
	 * The raw list is stored as ArrayList<String>, so each element must be a String, or getView
	 * throws ClassCastException when it passes the element to setText.
	 */
	public MagicDiscountAdapter(Context context, ArrayList discounts) {

		this.context = context;
		this.discounts = discounts;
		// Holds the shorter screen side in pixels, not a cell size; getView divides it by three.
		itemSize = getScreenSize();

	}

	/**
	 * Returns the smaller of the display's width and height. For example, a 1080x1920 display
	 * gives 1080 in either orientation.
	 */
	public int getScreenSize() {

		int screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		int screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();

		int screenSize = Math.min(screenWidth, screenHeight);

		return screenSize;
	}

	@Override
	public int getCount() {
		return discounts.size();
	}

	@Override
	public Object getItem(int position) {

		return discounts.get(position);

	}

	/**
	 * A shared field, overwritten by every getView call and only read within that call.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (view == null) {

			view = LayoutInflater.from(context).inflate(R.layout.magic_gv_item, null);

			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.gv_item);
			holder.discountText = (TextView) view.findViewById(R.id.tv_discount);
			holder.discountImage = (ImageView) view.findViewById(R.id.iv_discount);

			// three items per row of the shorter screen side
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Integer division: a shorter side of 1080 gives 360-pixel cells, and 1000 gives 333,
			// dropping the remainder.
			itemLayoutParams.width = itemSize / 3;
			itemLayoutParams.height = itemSize / 3;
			holder.itemLayout.setLayoutParams(itemLayoutParams);

			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();

		}
		// The image and text are set on every bind, so recycled cells show the current position's
		// label.
		holder.discountImage.setBackgroundResource(R.drawable.iv_magic_discount);
		holder.discountText.setText(discounts.get(position));

		return view;

	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	private class ViewHolder {
		private LinearLayout itemLayout;
		private TextView discountText;
		private ImageView discountImage;
	}
}
