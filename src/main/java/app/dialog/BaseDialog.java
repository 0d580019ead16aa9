/*
 * Base for dialogs built from a layout resource: the constructor inflates the layout, lets the
 * subclass bind its views through initView, then wraps that view in a styled Dialog that show and
 * dismiss drive.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.dialog.callback.DialogControl;

/**
 * 对话框组件基类
 *
 * @see TelephoneDialog
 */
public abstract class BaseDialog implements DialogControl {
    protected Dialog dialog;
    protected View contentView;
    public Context context;

    public BaseDialog(Context context, int layoutId, int styleId) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(layoutId, null);
        // initView runs inside this constructor, so it runs before any subclass field initializer
        // or subclass constructor body.
        initView(contentView);
        dialog = new Dialog(context, styleId);
        dialog.setContentView(contentView);
    }

    public abstract void initView(View parent);

    /**
     * 只隐藏，之后仍然可以show()
     */
    @Override
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        dialog.show();
    }
}
