/*
 * One action row in the order sheet: it inflates the item layout into itself and shows an icon and
 * a title. Every constructor runs init first, so bindData works on a row built any way. bindData
 * takes the title either as a string resource id or as text.
 */
package com.telnotix.hamster.order.bottomdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

public class OrderDialogItemLayout extends LinearLayout {
    private ImageView iconImageView;
    private TextView titleTextView;

    public OrderDialogItemLayout(Context context) {
        super(context);
        init(context);
    }

    public void bindData(int iconId, int titleId) {
        iconImageView.setImageResource(iconId);
        titleTextView.setText(titleId);
    }

    public void init(Context context) {
        // Inflating with this as root attaches the item's views directly to this layout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_dialog_order_bottom, this);
        titleTextView = (TextView) findViewById(R.id.action_name);
        iconImageView = (ImageView) findViewById(R.id.action_icon);
    }

    public OrderDialogItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void bindData(int iconId, String title) {
        iconImageView.setImageResource(iconId);
        titleTextView.setText(title);
    }

    public OrderDialogItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
