package com.telnotix.component.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.ScreenUtil;

/**
 * Popup of actions on one goods row; the rows shown depend on the list type: 1 on sale (preview,
 * edit price, take off sale, delete), 2 off sale (preview, edit price, put on sale, delete),
 * 3 recycle bin (preview, restore). It opens to the left of its anchor.
 */
public class GoodsMorePopup extends PopupWindow {

	/**
	 * Public so the caller can attach a click action to each row.
	 */
	public View previewItem, detailItem, onSaleItem, offSaleItem, restoreItem, deleteItem;

	private final Context context;
	private final int popupWidth;

	public GoodsMorePopup(Context context, int type) {
		this.context = context;
		View menuView = LayoutInflater.from(context).inflate(R.layout.layout_goods_more, null);
		setContentView(menuView);

		previewItem = menuView.findViewById(R.id.goods_more_preview);
		detailItem = menuView.findViewById(R.id.goods_more_detail);
		onSaleItem = menuView.findViewById(R.id.goods_more_on_sale);
		offSaleItem = menuView.findViewById(R.id.goods_more_off_sale);
		restoreItem = menuView.findViewById(R.id.goods_more_restore);
		deleteItem = menuView.findViewById(R.id.goods_more_delete);

		// Any type other than 2 or 3 gets the on-sale rows, the same as type 1.
		previewItem.setVisibility(View.VISIBLE);
		if (type == 3) {
			restoreItem.setVisibility(View.VISIBLE);
		} else {
			deleteItem.setVisibility(View.VISIBLE);
			detailItem.setVisibility(View.VISIBLE);
			if (type == 2) {
				onSaleItem.setVisibility(View.VISIBLE);
			} else {
				offSaleItem.setVisibility(View.VISIBLE);
			}
		}

		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Measured after the visibility changes with unspecified specs, so the width of the rows
		// shown is known before the popup is placed.
		getContentView().measure(0, 0);
		popupWidth = getContentView().getMeasuredWidth();
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// a background lets an outside touch dismiss the popup
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.PopupAnimation);
	}

	/** Opens beside the anchor: its right edge 6dp past the anchor's left edge. */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Example: anchor left at 900px, popup 300px wide, 6dp = 18px at density 3: x = 618, so
		// the popup's right edge is at 918. Its top lines up with the anchor's top.
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth + ScreenUtil.dpToPx(context, 6), location[1]);
	}
}
