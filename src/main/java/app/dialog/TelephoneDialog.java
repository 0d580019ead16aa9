/*
 * Shows a phone number in a dialog: confirming starts a direct call to that number and hides the
 * dialog, while cancelling only hides it.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.dialog.callback.PhoneCallListener;

import com.telnotix.b2b2c.shopkeeper.R;

public class TelephoneDialog extends BaseDialog implements PhoneCallListener {
    private String phone;
    /**
     * Has no initializer because initView assigns it during the super constructor; an initializer
     * here would run afterwards and reset it to null.
     */
    private TextView messageView;

    public TelephoneDialog(Context context, String phone) {
        super(context, R.layout.dialog_telphone, R.style.dialog);

        this.phone = phone;
        messageView.setText(phone);
    }

    @Override
    public void initView(View parent) {
        messageView = (TextView) parent.findViewById(R.id.dialog_message);

        parent.findViewById(R.id.unneadpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        parent.findViewById(R.id.neadpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the phone field at click time, so it sees the number that the constructor
                // stored after super() returned.
                callPhone(phone);
                dismiss();
            }
        });
    }

    /**
     * 打电话
     *
     * @param phone
     */
    @Override
    public void callPhone(String phone) {
        // A null or empty number starts no call; ACTION_CALL dials at once and needs the call
        // permission to have been granted.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }
    }
}
