/*
 * Pops up an order's action menu beside an anchor view and shows only the entries the order's
 * state allows. The constructor inflates layout_orderlist_more and makes entries visible by
 * OrderType, and for orders awaiting shipment also by strategyStatus. It then measures the content
 * so toggle can place the popup to the left of the anchor. Callers attach listeners to the public
 * LinearLayout fields.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.consts.OrderType;
import com.telnotix.util.ScreenUtil;

public class OrderMoreWindow extends PopupWindow{
	
	private View menuView;
	public LinearLayout pay,changePrice,logistic,log,send,dispatch,cancelDispatch,close,container;
	Context context;
	int popupWidth;

	OrderType orderType;
	
	public OrderMoreWindow(Context context,OrderType orderType) {
		// A strategyStatus of 0 makes an AWAIT_SHIP order show dispatch rather than
		// cancelDispatch.
		this(context,orderType,0);
	}
	
	public OrderMoreWindow(Context context,OrderType orderType,int strategyStatus) {
		this.context=context;
		this.orderType=orderType;
	    LayoutInflater inflater = (LayoutInflater) context
	    	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    menuView = inflater.inflate(R.layout.layout_orderlist_more, null);

	    setContentView(menuView);
		
		pay = (LinearLayout) menuView.findViewById(R.id.ll_orderlist_more_pay);
		changePrice = (LinearLayout) menuView.findViewById(R.id.ll_orderlist_more_changeprice);
		logistic = (LinearLayout) menuView.findViewById(R.id.ll_orderlist_more_logistic);
		log = (LinearLayout) menuView.findViewById(R.id.ll_orderlist_more_log);
		send = (LinearLayout) menuView.findViewById(R.id.ll_orderlist_more_send);
		dispatch = (LinearLayout) menuView.findViewById(R.id.ll_orderlist_more_dispatch);
		cancelDispatch = (LinearLayout) menuView.findViewById(R.id.ll_orderlist_more_canceldispatch);
		close = (LinearLayout) menuView.findViewById(R.id.ll_orderlist_more_close);
	 	container = (LinearLayout) menuView.findViewById(R.id.ll_orderlist_more);
		
	    // Entries are only ever made VISIBLE here. Anything not listed for a type keeps the
	    // visibility it has in the layout, and CLOSED or any other type changes nothing.
	    if (orderType==OrderType.AWAIT_PAY) {
	    	pay.setVisibility(View.VISIBLE);
	    	changePrice.setVisibility(View.VISIBLE);
	    	close.setVisibility(View.VISIBLE);
		} else if (orderType==OrderType.PAYED) {
			log.setVisibility(View.VISIBLE);
			close.setVisibility(View.VISIBLE);
			
		} else if (orderType==OrderType.AWAIT_SHIP) {
			send.setVisibility(View.VISIBLE);	
			// Only the value 1 selects cancelDispatch; every other value shows dispatch.
			if(strategyStatus==1){
				cancelDispatch.setVisibility(View.VISIBLE);
			}else{
				dispatch.setVisibility(View.VISIBLE);	
			}
			
			close.setVisibility(View.VISIBLE);
		}else if (orderType==OrderType.SHIPPED) {
	    	logistic.setVisibility(View.VISIBLE);
	    	log.setVisibility(View.VISIBLE);
		}else if (orderType==OrderType.FINISHED) {
			logistic.setVisibility(View.VISIBLE);
			log.setVisibility(View.VISIBLE);
		}else if (orderType==OrderType.CLOSED) {
			
		}
		

		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
		// Measuring with 0 specs (UNSPECIFIED) gives the content's natural size. It must run after
		// the visibility changes so that popupWidth covers only the entries that are shown.
		getContentView().measure(0, 0);
		popupWidth = getContentView().getMeasuredWidth();

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.PopupAnimation);
		update();
	}
	
	public void toggle(View anchor) {
		if (!isShowing()) {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);			
			// Subtracting popupWidth puts the popup's right edge at the anchor's left, shifted by
			// the dpToPx term. For example, anchor x 900 and width 300 give a left edge of 600
			// plus that term, and the top sits 10 px above the anchor's top.
			showAtLocation(anchor, Gravity.NO_GRAVITY,location[0]-popupWidth+ScreenUtil.dpToPx(context, 6),location[1]-10);
		}else{
			// A second call while the popup is showing closes it, so one anchor both opens and
			// closes the menu.
			dismiss();
		}
	}
}
