/*
 * Shows order goods as rows built in code rather than inflated from a layout, each with a
 * thumbnail, the goods name and a thin divider. The view tree is created once per new row, and its
 * image and text views are kept in a holder on the tag. Each bind then only sets the name and
 * starts the thumbnail load. setOrders swaps the backing list without notifying, so callers must
 * call notifyDataSetChanged afterwards.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.itguy.zxingportrait.R;

import com.telnotix.hamster.model.ORDER_GOODS;
import com.telnotix.util.DefaultImageDisplayer;
import com.telnotix.util.ScreenUtil;

import java.util.List;

/**
 * 订单商品列表适配器
 */
public class OrderGoodsAdapter2 extends BaseAdapter{
	private Context context;
	public List<ORDER_GOODS> orders;
	private int type;

	public OrderGoodsAdapter2(Context context, List<ORDER_GOODS> orders) {
		this.context = context;
		this.orders = orders;
	}

	public void setOrders(List<ORDER_GOODS> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderGoodsViewHolder holder;

		View view;
		if (convertView == null) {
			holder = new OrderGoodsViewHolder();

			// The outer container is the row view handed straight to the list, so it takes
			// AbsListView.LayoutParams: full width, with a height that wraps its content.
			LinearLayout mainlayout  = new LinearLayout(context);
			view = mainlayout;
			mainlayout.setBackgroundResource(R.color.white);
			mainlayout.setOrientation(LinearLayout.VERTICAL);
			mainlayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

			LinearLayout linearlayout = new LinearLayout(context);
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);
			// The row is a fixed 70dp high with 10dp padding on every side, which leaves exactly
			// 50dp of height for the 50dp thumbnail (70 - 2 × 10).
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(context, 70));
			linearlayout.setLayoutParams(params1);
			linearlayout.setPadding(ScreenUtil.dpToPx(context, 10),ScreenUtil.dpToPx(context, 10),ScreenUtil.dpToPx(context, 10),ScreenUtil.dpToPx(context, 10));

			ImageView imageView = new ImageView(context);
			// The 1px padding together with setCropToPadding lets the background color show as a
			// one-pixel frame around the center-cropped image.
			imageView.setBackgroundColor(Color.parseColor("#DDDDDD"));
			imageView.setPadding(1,1,1,1);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setCropToPadding(true);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(context, 50), ScreenUtil.dpToPx(context, 50));
			imageView.setLayoutParams(params2);
			linearlayout.addView(imageView);

			TextView textView = new TextView(context);
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			// The text fills the rest of the row after a 10dp gap from the thumbnail and is set to
			// ellipsize at the end.
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params3.leftMargin = ScreenUtil.dpToPx(context, 10);
			textView.setLayoutParams(params3);
			linearlayout.addView(textView);

			mainlayout.addView(linearlayout);

			View limitLineView = new View(context);
			limitLineView.setBackgroundColor(Color.parseColor("#DDDDDD"));
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params4.leftMargin = ScreenUtil.dpToPx(context, 10);
			// This height overrides the MATCH_PARENT passed to the constructor, which gives a 1px
			// divider indented 10dp from the left.
			params4.height = 1;
			limitLineView.setLayoutParams(params4);
			mainlayout.addView(limitLineView);
			holder.image=imageView;
			holder.nameText=textView;

			view.setTag(holder);
		} else {
			holder=(OrderGoodsViewHolder) convertView.getTag();
			view=convertView;
		}

		ORDER_GOODS app = orders.get(position);
		holder.nameText.setText(app.getName());
		// The thumbnail is loaded on every bind, so a recycled row shows this item's image and not
		// the previous one.
		DefaultImageDisplayer.getInstance().displayImage3(holder.image, app.getImg().getThumb());

		return view;
	}

	class OrderGoodsViewHolder
	{
		private ImageView image;
		private TextView nameText;
	}
}
