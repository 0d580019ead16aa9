/*
 * Bottom action sheet for a return or service order, pinned to the bottom-left and spanning the
 * screen width. The constructor reads the return status and calls bindActions. bindActions picks
 * at most one status-specific action for the order type and adds four shared actions, each built
 * by addActionItem with an id that onClick switches on. onClick turns each press into a
 * ReturnDialogListener call with ids taken from returnDetail. Every callback forwards to the
 * hosting Context when it implements ReturnDialogListener and then dismisses the dialog.
 */
package app.order.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import app.dialog.BaseDialog;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.model.RETURN_DETAIL;
import com.telnotix.hamster.order.bottomdialog.OrderDialogItemLayout;
import com.telnotix.util.ScreenUtil;

public class OrderReturnDialog extends BaseDialog implements ReturnDialogListener,View.OnClickListener {
	LinearLayout notNullLayout;

	LinearLayout commonActions;

	private LinearLayout specificActions;

	Button cancelButton;

	/**
	 * Supplies every id, phone number and status the actions pass on. Its fields are read on each
	 * click, so it must not be null.
	 */
	RETURN_DETAIL returnDetail;

	/**
	 * Set only when the Context implements ReturnDialogListener. While it is null, every action
	 * callback does nothing and the dialog stays open.
	 */
	ReturnDialogListener listener;

	private OrderType orderType;

	/**
	 * Cached from returnDetail at construction. It must not be null, because bindActions switches
	 * on it and onClick calls equals on it.
	 */
	private String returnStatus;

	public OrderReturnDialog(Context context,RETURN_DETAIL returnDetail, OrderType orderType) {
		super(context, R.layout.dialog_order_bottom, R.style.ActionSheetDialogStyle);
		this.returnDetail = returnDetail;
		this.orderType = orderType;
		returnStatus = returnDetail.getReturn_status();

		if (context instanceof ReturnDialogListener) {
			listener = (ReturnDialogListener) context;
		}
		//对话框停靠在左下角
		Window dialogWindow = dialog.getWindow();
		// Bottom-left gravity with zero x and y offsets pins the window to the bottom corner.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		// Relies on initView having already filled notNullLayout, commonActions and
		// specificActions. Status-specific items go into notNullLayout and shared ones into
		// commonActions.
		bindActions(notNullLayout, commonActions, returnStatus);
	}

	public void lockCancel() {
		// With cancelable set to false the back key no longer dismisses the sheet; unlockCancel
		// restores it.
		dialog.setCancelable(false);
	}

	public void unlockCancel() {
		dialog.setCancelable(true);
	}

	@Override
	public void onAcceptReturn(String returnId) {
		// Forwards to the host and dismisses only afterwards. The callbacks below follow the same
		// pattern.
		if (null != listener) {
			listener.onAcceptReturn(returnId);
			this.dismiss();
		}
	}

	@Override
	public void onAgreeApply(String returnId) {
		if (null != listener) {
			listener.onAgreeApply(returnId);
			this.dismiss();
		}
	}

	@Override
	public void onTrash(String returnId) {
		if (null != listener) {
			listener.onTrash(returnId);
			this.dismiss();
		}
	}

	@Override
	public void onRestore(String returnId) {
		if (null != listener) {
			listener.onRestore(returnId);
			this.dismiss();
		}
	}

	@Override
	public void onShipReturn(String returnId) {
		if (null != listener) {
			listener.onShipReturn(returnId);
			this.dismiss();
		}
	}

	@Override
	public void onFailure(String mobile) {
		if (null != listener) {
			listener.onFailure(mobile);
			this.dismiss();
		}
	}

	@Override
	public void onServiceReturn(String returnId) {
		if (null != listener){
			listener.onServiceReturn(returnId);
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids come from addActionItem. Refresh triggers onRestore and remark triggers onTrash.
		// Contact passes the consignee's mobile number, and customer info passes the user id with
		// the order id.
		switch (v.getId()) {
			case R.id.dialog_cancel: //取消
				dismiss();
				break;
			case R.id.dialog_consignee_detail:  //客户资料
				onComplete(returnDetail.getUser_id(), returnDetail.getOrder().getOrder_id());
				break;
			case R.id.dialog_connect_buyer:     //联系买家
				onFailure(returnDetail.getConsigneeDetail().getMobile());
				break;
			case R.id.dialog_refresh:   //刷新订单
				onRestore(returnDetail.getReturn_id());
				break;
			case R.id.dialog_remark:    //备注
				onTrash(returnDetail.getReturn_id());
				break;
			case R.id.dialog_agree_apply:  //同意申请
				onAgreeApply(returnDetail.getReturn_id());
				break;
			case R.id.dialog_return_accept: //买家退货接收
				onAcceptReturn(returnDetail.getReturn_id());
				break;
			case R.id.dialog_return_to_ship: //确认发货
				onShipReturn(returnDetail.getReturn_id());
				break;
			case R.id.dialog_return_service: //处理完成
				onServiceReturn(returnDetail.getReturn_id());
				break;
			case R.id.dialog_return_pay_back: //确认退款
				// conf is false for wait_check, checked and wait_seller_accept and true for any
				// other status. For example, received gives onPayBack(id, true).
				if (returnStatus.equals("wait_check") || returnStatus.equals("checked") || returnStatus.equals("wait_seller_accept")) {
					onPayBack(returnDetail.getReturn_id(), false);
				}else {
					onPayBack(returnDetail.getReturn_id(), true);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void initView(View view) {
		// The minimum width set to the screen width makes the sheet span the display.
		view.setMinimumWidth(ScreenUtil.getScreenWidthPx(context));
		notNullLayout = (LinearLayout) view.findViewById(R.id.fl_notnull);
		commonActions = (LinearLayout) view.findViewById(R.id.common_actions);
		specificActions = (LinearLayout) view.findViewById(R.id.specific_actions);
		cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Shows specificActions and adds one action to notNullLayout for each listed status. Terminal
	 * statuses hide specificActions, and unlisted statuses add nothing and leave its visibility as
	 * it was. received maps to pay back for RETURN but to ship for SERVICE.
	 */
	public void bindActions(ViewGroup notNullLayout, ViewGroup commonLayout, String status) {
		switch (orderType) {
			case RETURN:

				switch (status) {
					case "wait_pay_back":
					case "received":

						specificActions.setVisibility(View.VISIBLE);
						addActionItem(notNullLayout, R.drawable.icon_dialog_return_pay_back,
								R.string.sk_returnlist_more_refund, R.id.dialog_return_pay_back, this);
						break;
					case "wait_seller_accept":
					case "CUSTOMER_SHIPPED":
					case "WAIT_CUSTOMER_SHIP":
					case "checked":
						specificActions.setVisibility(View.VISIBLE);
						addActionItem(notNullLayout, R.drawable.icon_dialog_return_accept,
								R.string.sk_returnlist_more_receive, R.id.dialog_return_accept, this);
						break;
					case "wait_check":
						specificActions.setVisibility(View.VISIBLE);
						addActionItem(notNullLayout, R.drawable.icon_dialog_agree_apply,
								R.string.sk_returnlist_more_agree, R.id.dialog_agree_apply, this);
						break;
					case "REFUNDING":
					case "finished":
					case "refunded":
						specificActions.setVisibility(View.GONE);
						break;
				}
				break;
			case SERVICE:
				switch (status) {
					case "wait_confirm":
					case "SUSTOMER_ACCEPT":
					case "WAIT_CUSTOMER_ACCEPT":
					case "shipped":
						specificActions.setVisibility(View.VISIBLE);
						addActionItem(notNullLayout, R.drawable.icon_dialog_return_service,
								R.string.sk_returnlist_more_finished, R.id.dialog_return_service, this);
						break;
					case "wait_ship":
					case "received":
						specificActions.setVisibility(View.VISIBLE);
						addActionItem(notNullLayout, R.drawable.icon_dialog_return_to_ship,
								R.string.sk_returnlist_more_send, R.id.dialog_return_to_ship, this);
						break;
					case "wait_seller_accept":
					case "CUSTOMER_SHIPPED":
					case "WAIT_CUSTOMER_SHIP":
					case "checked":
						specificActions.setVisibility(View.VISIBLE);
						addActionItem(notNullLayout, R.drawable.icon_dialog_return_accept,
								R.string.sk_returnlist_more_receive, R.id.dialog_return_accept, this);
						break;
					case "wait_check":
						specificActions.setVisibility(View.VISIBLE);
						addActionItem(notNullLayout, R.drawable.icon_dialog_agree_apply,
								R.string.sk_returnlist_more_agree, R.id.dialog_agree_apply, this);
						break;
					case "finished":
					case "confirmed":
						specificActions.setVisibility(View.GONE);
						break;
				}
				break;

		}


		// These four shared actions are appended in this order for every type and status. A second
		// bindActions call would add them again, because addView only appends.
		addActionItem(commonLayout, R.drawable.icon_dialog_actionlist, R.string.operate_remark,
				R.id.dialog_remark, this);
		addActionItem(commonLayout, R.drawable.icon_dialog_connectbuyer, R.string.sk_orderdeal_contact_customer,
				R.id.dialog_connect_buyer, this);
		addActionItem(commonLayout, R.drawable.icon_dialog_consigneedetail, R.string.customer_info,
				R.id.dialog_consignee_detail, this);
		addActionItem(commonLayout, R.drawable.icon_dialog_refreshorder, R.string.sk_goodslist_more_refresh,
				R.id.dialog_refresh, this);
	}

	public void addActionItem(ViewGroup container, int icon, int title, int id, View.OnClickListener listener) {
		// The id set here is the one onClick switches on, so a new action needs both an id here
		// and a matching case there.
		OrderDialogItemLayout orderDialogItemLayout = new OrderDialogItemLayout(context);
		orderDialogItemLayout.setId(id);
		orderDialogItemLayout.bindData(icon, title);
		orderDialogItemLayout.setOnClickListener(listener);
		container.addView(orderDialogItemLayout);
	}

	@Override
	public void onComplete(String user_id, String consignee) {
		// The second argument is filled by onClick with the order id.
		if (null != listener) {
			listener.onComplete(user_id, consignee);
			this.dismiss();
		}
	}

	@Override
	public void onPayBack(String returnId, boolean conf) {
		if (null != listener){
			listener.onPayBack(returnId,conf);
			this.dismiss();
		}
	}
}
