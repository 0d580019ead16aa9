/*
 * Pops up the action menu for a return or service order beside an anchor view, choosing entries
 * from the order type and its status string. The constructor inflates layout_returnlist_more,
 * makes the entries for the current step visible, and measures the content so toggle can place it.
 * Callers attach listeners to the public LinearLayout fields. For any type other than RETURN or
 * SERVICE, nothing is made visible.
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

public class ReturnMoreWindow extends PopupWindow{
	
	private View menuView;
	public LinearLayout container,
		agree,refund,received,send,log,close,finished;
	Context context;
	int popupWidth;

	OrderType orderType;
	/**
	 * Compared exactly and case-sensitively against the codes below. It must be non-null for
	 * RETURN and SERVICE orders, because equals is called on it.
	 */
	String status;
	
	
	public ReturnMoreWindow(Context context,OrderType orderType,String status) {
		this.context=context;
		this.status=status;
		this.orderType=orderType;
	    LayoutInflater inflater = (LayoutInflater) context
	    	.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    menuView = inflater.inflate(R.layout.layout_returnlist_more, null);

	    setContentView(menuView);
		
	    container = (LinearLayout) menuView.findViewById(R.id.ll_returnlist_more);
	    agree = (LinearLayout) menuView.findViewById(R.id.ll_returnlist_more_agree);
		refund = (LinearLayout) menuView.findViewById(R.id.ll_returnlist_more_refund);
		received = (LinearLayout) menuView.findViewById(R.id.ll_returnlist_more_received);
		send = (LinearLayout) menuView.findViewById(R.id.ll_returnlist_more_send);
		log = (LinearLayout) menuView.findViewById(R.id.ll_returnlist_more_log);
		close = (LinearLayout) menuView.findViewById(R.id.ll_returnlist_more_close);
		finished = (LinearLayout) menuView.findViewById(R.id.ll_returnlist_more_finished);
	 	
		// Return orders: wait_check shows agree, checked shows received, received shows refund.
		// Each listed step also shows the log; every other status leaves the layout defaults.
		if (orderType==OrderType.RETURN) { //退款单
			if (status.equals("wait_check")) {//待商家确认
				agree.setVisibility(View.VISIBLE);
				log.setVisibility(View.VISIBLE);
			}else if (status.equals("checked")) { //商家已同意
				received.setVisibility(View.VISIBLE);
				log.setVisibility(View.VISIBLE);
			}else if (status.equals("received")) { //商家确认收货
				refund.setVisibility(View.VISIBLE);
				log.setVisibility(View.VISIBLE);
			}else if (status.equals("refunded")) { //退款完成
				
			}else if (status.equals("finished")) { //完成
			}else{
			
			}
			
		}else if(orderType==OrderType.SERVICE){  //维修单
			// Service orders share the first two steps with returns. After received they show send
			// instead of refund, and a shipped status adds finished; finished and unknown codes
			// change nothing.
			if (status.equals("wait_check")) {//待商家确认
				agree.setVisibility(View.VISIBLE);
				log.setVisibility(View.VISIBLE);
			}else if (status.equals("checked")) { //商家已同意
				received.setVisibility(View.VISIBLE);
				log.setVisibility(View.VISIBLE);
			}else if (status.equals("received")) { //商家确认收货
				send.setVisibility(View.VISIBLE);
				log.setVisibility(View.VISIBLE);
			}else if (status.equals("shipped")) { //已发货
				finished.setVisibility(View.VISIBLE);
				log.setVisibility(View.VISIBLE);
			}else if (status.equals("finished")) {//完成
			}else{
				
			}
		}
		

		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
		// Measured after the visibility changes so that popupWidth matches only the entries shown
		// for this status.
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
			// Puts the popup's right edge at the anchor's left plus the dpToPx term, 10 px above
			// the anchor's top. With anchor x 900 and width 300, the left edge lands at 600 plus
			// that term.
			showAtLocation(anchor, Gravity.NO_GRAVITY,location[0]-popupWidth+ScreenUtil.dpToPx(context, 6),location[1]-10);
		}else{
			dismiss();
		}
	}
	
}
