package app.dialog.callback;

/**
 * 对话框接口
 *
 * @see app.dialog.BaseDialog
 */
public interface DialogControl {
    /**
     * 隐藏对话框
     */
    void dismiss();

    /**
     * 显示对话框
     */
    void show();
}
