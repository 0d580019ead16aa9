/*
 * Shows a bottom action sheet for one goods item and forwards the chosen action to the hosting
 * context. The constructor pins the window to the bottom-left corner and then fills the menu
 * according to the type code. initView must already have located the layouts, because addMenuItems
 * writes into them. Each menu item is a view whose id names its action and whose click listener is
 * this dialog, so onClick maps the id to the matching GoodsActionListener method. Those methods
 * call the listener, which is held only when the context implements the interface, and then
 * dismiss the dialog.
 */
package com.telnotix.hamster.goods.dialog;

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
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.hamster.order.bottomdialog.OrderDialogItemLayout;
import com.telnotix.util.ScreenUtil;

public class GoodsActionDialog extends BaseDialog implements GoodsActionListener,View.OnClickListener{
    /**
     * Receives the per-type action items, passed as the first group to addMenuItems.
     */
    LinearLayout notNullLayout;
    /**
     * Receives the second group: delete (except for type 3) and refresh.
     */
    LinearLayout commonActionsLayout;
    /**
     * addMenuItems only makes this visible and never adds items to it.
     */
    LinearLayout specificActionsLayout;
    Button cancelButton;

    /**
     * The goods item passed to every listener callback.
     */
    GOODSDETAIL goods;

    /**
     * Type code chosen at construction; the menu is built from the same value passed straight to
     * addMenuItems.
     */
    int dialogType;

    /**
     * Null when the context does not implement GoodsActionListener. Every action click is then
     * ignored and the dialog stays open, so only the cancel button closes it.
     */
    GoodsActionListener listener;

    public GoodsActionDialog(Context context, GOODSDETAIL mgoods, int type) {
        super(context, R.layout.dialog_goods_bottom,R.style.ActionSheetDialogStyle);
        this.goods = mgoods;
        dialogType = type;
        if (context instanceof GoodsActionListener){
            listener = (GoodsActionListener) context;
        }
        Window window = dialog.getWindow();
        // LEFT|BOTTOM gravity with zero x and y offsets puts the sheet flush against the
        // bottom-left corner, and the minimum width set in initView makes it span the screen.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);

        // Relies on initView having assigned the layouts; if notNullLayout or commonActionsLayout
        // were still null, parent.addView in addMenuItem would throw a NullPointerException.
        addMenuItems(notNullLayout,commonActionsLayout,type);

    }

    public void disableCancel(){
        // Makes the dialog ignore cancel requests such as the back key, so it closes only through
        // dismiss.
        dialog.setCancelable(false);
    }

    public void enableCancel(){
        // Restores closing by the back key.
        dialog.setCancelable(true);
    }


    @Override
    public void onPhoto(GOODSDETAIL goods) {
        // The dialog is dismissed only after the listener has handled the action; every callback
        // below follows the same forward-then-dismiss pattern.
        if (listener!=null){
            listener.onPhoto(goods);
            dismiss();
        }
    }

    @Override
    public void onDesc(GOODSDETAIL goods) {
        if (listener!=null){
            listener.onDesc(goods);
            dismiss();
        }
    }

    @Override
    public void onGoodsDetail(GOODSDETAIL goods) {
        if (listener!=null){
            listener.onGoodsDetail(goods);
            dismiss();
        }
    }

    @Override
    public void onPromote(GOODSDETAIL goods) {
        if (listener!=null){
            listener.onPromote(goods);
            dismiss();
        }
    }

    @Override
    public void onReset(GOODSDETAIL goods) {
        if (listener!=null){
            listener.onReset(goods);
            dismiss();
        }
    }

    @Override
    public void onDelete(GOODSDETAIL goods) {
        if (listener!=null){
            listener.onDelete(goods);
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // View ids are the vid values given to addMenuItem, plus the layout's cancel button. For
        // example, a click on the item created with dialog_refresh reaches onGoodsDetail. Ids not
        // listed here are ignored.
        switch (view.getId()){
            case R.id.dialog_goods_promote:
                onPromote(goods);
                break;
            case R.id.dialog_goods_photo:
                onPhoto(goods);
                break;
            case R.id.dialog_goods_desc:
                onDesc(goods);
                break;
            case R.id.dialog_goods_onsale:
                onOnSale(goods);
                break;
            case R.id.dialog_goods_offsale:
                onOffSale(goods);
                break;
            case R.id.dialog_goods_delete:
                onDelete(goods);
                break;
            case R.id.dialog_goods_reset:
                onReset(goods);
                break;
            case R.id.dialog_refresh:
                onGoodsDetail(goods);
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void initView(View rootView) {
        // A minimum width equal to the screen width in pixels makes the sheet fill the full width.
        rootView.setMinimumWidth(ScreenUtil.getScreenWidthPx(context));

        notNullLayout = (LinearLayout) rootView.findViewById(R.id.fl_notnull);
        commonActionsLayout = (LinearLayout) rootView.findViewById(R.id.common_actions);
        specificActionsLayout = (LinearLayout) rootView.findViewById(R.id.specific_actions);

        cancelButton = (Button) rootView.findViewById(R.id.dialog_cancel);
        // The cancel button comes from the layout itself rather than from addMenuItems, so its
        // click listener is wired here.
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onOnSale(GOODSDETAIL goods) {
        if (listener!=null){
            listener.onOnSale(goods);
            dismiss();
        }
    }

    /**
     * Only groupOne and groupTwo receive items, and orderStatus picks the set. Type 1, type 2 and
     * the default put promote, photo, description and one sale toggle in groupOne, and delete and
     * refresh in groupTwo. Type 3 replaces the toggle with reset and leaves out delete, so type 1
     * yields six items and type 3 yields five.
     */
    public void addMenuItems(ViewGroup groupOne,ViewGroup groupTwo,int orderStatus){
        switch (orderStatus){
            // Type 1 offers taking the goods off sale.
            case 1:
                specificActionsLayout.setVisibility(View.VISIBLE);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_promote, R.string.sk_goodslist_more_promote, R.id.dialog_goods_promote, this);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_photo, R.string.sk_goodslist_more_photo, R.id.dialog_goods_photo, this);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_desc, R.string.sk_goodslist_more_desc, R.id.dialog_goods_desc, this);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_offsale, R.string.sk_goodslist_more_off_sale, R.id.dialog_goods_offsale, this);
                addMenuItem(groupTwo,R.drawable.sk_icon_goodsdialog_delete,R.string.sk_goodslist_more_recycle,R.id.dialog_goods_delete,this);
                addMenuItem(groupTwo,R.drawable.icon_dialog_refreshorder,R.string.sk_goodslist_more_refresh,R.id.dialog_refresh,this);
                break;

            // Type 2 offers putting the goods on sale.
            case 2:
                specificActionsLayout.setVisibility(View.VISIBLE);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_promote, R.string.sk_goodslist_more_promote, R.id.dialog_goods_promote, this);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_photo, R.string.sk_goodslist_more_photo, R.id.dialog_goods_photo, this);
                addMenuItem(groupOne,R.drawable.sk_icon_goodsdialog_desc,R.string.sk_goodslist_more_desc,R.id.dialog_goods_desc,this);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_onsale, R.string.sk_goodslist_more_on_sale, R.id.dialog_goods_onsale, this);
                addMenuItem(groupTwo,R.drawable.sk_icon_goodsdialog_delete,R.string.sk_goodslist_more_recycle,R.id.dialog_goods_delete,this);
                addMenuItem(groupTwo,R.drawable.icon_dialog_refreshorder,R.string.sk_goodslist_more_refresh,R.id.dialog_refresh,this);
                break;
            // Type 3 offers reset and has no delete item.
            case 3:
                specificActionsLayout.setVisibility(View.VISIBLE);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_promote, R.string.sk_goodslist_more_promote, R.id.dialog_goods_promote, this);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_photo, R.string.sk_goodslist_more_photo, R.id.dialog_goods_photo, this);
                addMenuItem(groupOne,R.drawable.sk_icon_goodsdialog_desc,R.string.sk_goodslist_more_desc,R.id.dialog_goods_desc,this);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_reset, R.string.sk_goodslist_more_reset, R.id.dialog_goods_reset, this);
                addMenuItem(groupTwo,R.drawable.icon_dialog_refreshorder,R.string.sk_goodslist_more_refresh,R.id.dialog_refresh,this);
                break;
            // Any other value, including 0, gets the same items as type 2.
            default:
                specificActionsLayout.setVisibility(View.VISIBLE);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_promote, R.string.sk_goodslist_more_promote, R.id.dialog_goods_promote, this);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_photo, R.string.sk_goodslist_more_photo, R.id.dialog_goods_photo, this);
                addMenuItem(groupOne,R.drawable.sk_icon_goodsdialog_desc,R.string.sk_goodslist_more_desc,R.id.dialog_goods_desc,this);
                addMenuItem(groupOne, R.drawable.sk_icon_goodsdialog_onsale, R.string.sk_goodslist_more_on_sale, R.id.dialog_goods_onsale, this);
                addMenuItem(groupTwo,R.drawable.sk_icon_goodsdialog_delete,R.string.sk_goodslist_more_recycle,R.id.dialog_goods_delete,this);
                addMenuItem(groupTwo,R.drawable.icon_dialog_refreshorder,R.string.sk_goodslist_more_refresh,R.id.dialog_refresh,this);
                break;
        }
    }

    /**
     * 添加DialogItem
     * @param parent 父布局
     * @param id 图标
     * @param text 文字
     * @param vid 控件id
     * @param listener 监听事件
     */
    public void addMenuItem(ViewGroup parent,int id,int text,int vid,View.OnClickListener listener){
        // Each call creates a new item view, so a second call to addMenuItems would add duplicate
        // entries.
        OrderDialogItemLayout itemLayout = new OrderDialogItemLayout(context);
        // onClick switches on this id, so it must be one of the ids handled there for the click to
        // do anything.
        itemLayout.setId(vid);
        itemLayout.bindData(id,text);
        itemLayout.setOnClickListener(listener);
        parent.addView(itemLayout);
    }

    @Override
    public void onOffSale(GOODSDETAIL goods) {
        if (listener!=null){
            listener.onOffSale(goods);
            dismiss();
        }
    }
}
