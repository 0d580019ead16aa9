/*
 * Builds a bottom action sheet for one order, with buttons chosen by the order's status, and
 * relays each tapped action to an OrderDialogListener taken from the hosting context. The
 * constructor anchors the window at the bottom-left. addActions then maps the status string to a
 * code, fills the status-specific and common rows with OrderDialogItemLayout items, and gives each
 * item an id. onClick switches on that id and calls this class's own listener methods, which
 * forward to the host and close the sheet. If the context is not a listener, every tap other than
 * Cancel neither forwards nor closes.
 */
package com.telnotix.hamster.order.bottomdialog;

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
import com.telnotix.hamster.model.ADDRESS;
import com.telnotix.hamster.model.ORDER_DETAIL;
import com.telnotix.util.ScreenUtil;

public class OrderDialog extends BaseDialog implements OrderDialogListener, View.OnClickListener {

    /**
     * Receives the status-specific items, because the constructor passes this layout to addActions
     * as its first argument.
     */
    LinearLayout notNullLayout;
    LinearLayout commonActionsLayout;
    /**
     * addActions only switches this layout's visibility; the specific items themselves go into
     * notNullLayout.
     */
    LinearLayout specificActionsLayout;
    Button cancelButton;
    ORDER_DETAIL order;

    /**
     * Null unless the context implements OrderDialogListener; every forwarding method checks it
     * before acting.
     */
    OrderDialogListener listener;

    public OrderDialog(Context context, ORDER_DETAIL order) {
        super(context, R.layout.dialog_order_bottom, R.style.ActionSheetDialogStyle);
        this.order = order;
        // A context that does not implement the listener leaves listener null, so action taps do
        // nothing and the sheet stays open.
        if (context instanceof OrderDialogListener) {
            this.listener = (OrderDialogListener) context;
        }

        // Anchors the sheet to the bottom-left corner with zero offsets; with the screen-wide
        // minimum width set in initView, it spans the bottom of the screen.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lps = window.getAttributes();
        lps.x = 0;
        lps.y = 0;
        window.setAttributes(lps);

        // Needs the layout fields already assigned from initView; if they are still null,
        // addActions throws when it adds or hides items.
        addActions(notNullLayout, commonActionsLayout, order.getOrder_status_code());

    }

    /**
     * Stops the back key from cancelling the sheet until enableCancel is called.
     */
    public void disableCancel() {
        dialog.setCancelable(false);
    }

    public void enableCancel() {
        dialog.setCancelable(true);
    }

    @Override
    public void cancelOrder(String orderId) {
        // Forwards and then dismisses; with no listener, neither happens. The other forwarding
        // methods below follow the same pattern.
        if (listener != null) {
            listener.cancelOrder(orderId);
            dismiss();
        }
    }


    @Override
    public void onTrash(String orderId) {
        if (listener != null) {
            listener.onTrash(orderId);
            dismiss();
        }
    }

    @Override
    public void onRestore(String orderId) {
        if (listener != null) {
            listener.onRestore(orderId);
            dismiss();
        }
    }

    @Override
    public void shipOrder(String orderId) {
        if (listener != null) {
            listener.shipOrder(orderId);
            dismiss();
        }
    }

    @Override
    public void onFailure(String message) {
        if (listener != null) {
            listener.onFailure(message);
            dismiss();
        }
    }

    @Override
    public void payOrder(String orderId) {
        if (listener != null) {
            listener.payOrder(orderId);
            dismiss();
        }
    }

    @Override
    public void dispatchOrder(String orderId) {
        if (listener != null) {
            listener.dispatchOrder(orderId);
            dismiss();
        }
    }

    @Override
    public void cancelDispatch(String orderId) {
        if (listener != null) {
            listener.cancelDispatch(orderId);
            dismiss();
        }
    }

    @Override
    public void showExpress(String orderId) {
        if (listener != null) {
            listener.showExpress(orderId);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each item's id was set in addActionItem, so the id picks the action. Some ids go to
        // callbacks with other names: the contact item sends the consignee's mobile number through
        // onFailure, the detail item calls onComplete with user and order ids, refresh calls
        // onRestore and remark calls onTrash.
        switch (v.getId()) {
            case R.id.dialog_connect_buyer:
                onFailure(order.getConsignee_detail().getMobile());
                break;
            case R.id.dialog_change_fee:
                // The total fee is turned into text by string concatenation before it is passed
                // on.
                changeFee(order.getOrder_id(), order.getTotal_fee() + "");
                break;
            case R.id.dialog_consignee_detail:
                onComplete(order.getUser_id(), order.getOrder_id());
                break;
            case R.id.dialog_refresh:
                onRestore(order.getOrder_id());
                break;
            case R.id.dialog_change_address:
                changeAddress(order.getOrder_id(), order.getConsignee_detail());
                break;
            case R.id.dialog_remark:
                onTrash(order.getOrder_id());
                break;
            case R.id.dialog_express:
                showExpress(order.getOrder_id());
                break;
            case R.id.dialog_order_pay:
                payOrder(order.getOrder_id());
                break;
            case R.id.dialog_order_cancel:
                cancelOrder(order.getOrder_id());
                break;
            case R.id.dialog_order_dispatch:
                dispatchOrder(order.getOrder_id());
                break;
            case R.id.dialog_order_dispatch_cancel:
                cancelDispatch(order.getOrder_id());
                break;
            case R.id.dialog_order_ship:
                shipOrder(order.getOrder_id());
                break;
            // Cancel closes the sheet directly, so it works even when there is no listener.
            case R.id.dialog_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void initView(View view) {
        // Minimum width equals the screen width in pixels, so the sheet fills the screen
        // horizontally.
        view.setMinimumWidth(ScreenUtil.getScreenWidthPx(context));

        notNullLayout = (LinearLayout) view.findViewById(R.id.fl_notnull);
        commonActionsLayout = (LinearLayout) view.findViewById(R.id.common_actions);
        specificActionsLayout = (LinearLayout) view.findViewById(R.id.specific_actions);
        cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
        // Only the cancel button is wired here; action items get their click listener in
        // addActionItem.
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void changeFee(String orderId, String fee) {
        if (listener != null) {
            listener.changeFee(orderId, fee);
            dismiss();
        }
    }

    public void addActions(ViewGroup specific, ViewGroup common, String orderStatus) {
        // Stays -1 for any unmatched status. A null status makes the string switch throw
        // NullPointerException.
        int status = -1;
        switch (orderStatus) {
            case "await_pay":
                status = 0;
                break;
            case "payed":
                status = 1;
                break;
            case "await_ship":
                status = 2;
                break;
            case "shipped":
                status = 3;
                break;
            case "finished":
                status = 4;
                break;
            // closed maps to 5, which has no case below, so like an unknown status it shows no
            // specific actions.
            case "closed":
                status = 5;
                break;
        }
        // Example: await_ship gives 2, which adds ship, then cancel-dispatch if isGrap is true or
        // dispatch otherwise, then change address and close, four items in all.
        switch (status) {
            case 0:         // 待付款
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(specific, R.drawable.icon_dialog_topay, R.string.sk_orderlist_more_pay, R.id.dialog_order_pay, this);
                addActionItem(specific, R.drawable.icon_dialog_changefee, R.string.sk_orderlist_more_changeprice, R.id.dialog_change_fee, this);
                addActionItem(specific, R.drawable.icon_dialog_changeaddress, R.string.sk_orderdeal_edit_address, R.id.dialog_change_address, this);
                addActionItem(specific, R.drawable.icon_dialog_closeorder, R.string.sk_orderlist_more_close, R.id.dialog_order_cancel, this);
                break;
            case 1:        // 已付款
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(specific, R.drawable.icon_dialog_closeorder, R.string.sk_orderlist_more_close, R.id.dialog_order_cancel, this);
                break;
            case 2:        // 待发货
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(specific, R.drawable.icon_dialog_toship, R.string.sk_orderlist_more_send, R.id.dialog_order_ship, this);
                if (order.isGrap()) {
                    addActionItem(specific, R.drawable.icon_dialog_dispatch_cancel, R.string.sk_orderlist_more_cancel_dispatch, R.id.dialog_order_dispatch_cancel, this);
                } else {
                    addActionItem(specific, R.drawable.icon_dialog_dispatch, R.string.sk_orderlist_more_dispatch, R.id.dialog_order_dispatch, this);
                }
                addActionItem(specific, R.drawable.icon_dialog_changeaddress, R.string.sk_orderdeal_edit_address, R.id.dialog_change_address, this);
                addActionItem(specific, R.drawable.icon_dialog_closeorder, R.string.sk_orderlist_more_close, R.id.dialog_order_cancel, this);
                break;
            case 3:        //待收货
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(specific, R.drawable.icon_dialog_express, R.string.sk_orderlist_more_logistic, R.id.dialog_express, this);
                break;
            case 4:        // 已完成
                specificActionsLayout.setVisibility(View.VISIBLE);
                addActionItem(specific, R.drawable.icon_dialog_express, R.string.sk_orderlist_more_logistic, R.id.dialog_express, this);
                break;
            default:
                specificActionsLayout.setVisibility(View.GONE);
                break;
        }
        // These four common items are added for every status, after any specific items.
        addActionItem(common, R.drawable.icon_dialog_actionlist, R.string.operate_remark, R.id.dialog_remark, this);
        addActionItem(common, R.drawable.icon_dialog_connectbuyer, R.string.sk_orderdeal_contact_customer, R.id.dialog_connect_buyer, this);
        addActionItem(common, R.drawable.icon_dialog_consigneedetail, R.string.customer_info, R.id.dialog_consignee_detail, this);
        addActionItem(common, R.drawable.icon_dialog_refreshorder, R.string.sk_goodslist_more_refresh, R.id.dialog_refresh, this);
    }

    public void addActionItem(ViewGroup parent, int drawableIcon, int stringTitle, int id, View.OnClickListener listener) {
        // Each call appends a new item view and never replaces one, so the container must start
        // empty to avoid repeated rows.
        OrderDialogItemLayout layout = new OrderDialogItemLayout(context);
        // onClick switches on this id, so it must match one of its cases for the tap to do
        // anything.
        layout.setId(id);
        layout.bindData(drawableIcon, stringTitle);
        layout.setOnClickListener(listener);
        parent.addView(layout);
    }

    @Override
    public void changeAddress(String orderId, ADDRESS address) {
        if (listener != null) {
            listener.changeAddress(orderId, address);
            dismiss();
        }
    }

    @Override
    public void onComplete(String userId, String orderId) {
        if (listener != null) {
            listener.onComplete(userId, orderId);
            dismiss();
        }
    }
}
