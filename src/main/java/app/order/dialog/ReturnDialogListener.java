/*
 * Host callbacks for the return sheet. onTrash, onRestore, onFailure and onComplete, which the
 * dialog also overrides, are inherited through ShopActionCallback.
 */
package app.order.dialog;

import app.dialog.callback.ShopActionCallback;

public interface ReturnDialogListener extends ShopActionCallback {

	//同意申请
	void onAgreeApply(String returnId);

	//商家收货
	void onAcceptReturn(String returnId);

	//商家发货
	void onShipReturn(String returnId);

	//商家退款
	void onPayBack(String returnId, boolean conf);

	//处理完成
	void onServiceReturn(String returnId);


}
