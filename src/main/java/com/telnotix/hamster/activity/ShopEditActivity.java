/*
 * Shows one shop field in an editor shaped by its type and, when editing is allowed, sends a
 * changed value through MerchantInfoApi. onCreate reads the extras and the API base URL, then
 * registers this activity as the API's listener before initViews builds the screen. save starts
 * the update and onPromotionResult receives the answer, so the listener must be set before any
 * save can run.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.MerchantInfoApi;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.MessageEvent2;
import com.telnotix.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

/**
 * Edits one text field of the shop, opened from the shop page (ShopActivity, ShopInfoFragment)
 * with extras "type" (1 phone, 2 address, 3 introduction), "content" (the current value) and
 * "privilege". Save sends the field through admin/merchant/update; on success the shop page is
 * told to reload with a "EDITSHOP" event and this screen closes. A privilege of 0 only shows the
 * value.
 */
public class ShopEditActivity extends BaseActivity implements PromotionListener {

    private ImageView backView;
    private TextView titleView;
    private TextView saveView;
    private EditText contentEdit;

    private MerchantInfoApi shopApi;
    private String shopApiUrl;

    /**
     * Defaults to 1 (phone) when the extra is missing; any value other than 1 or 2 gets the
     * introduction layout in initViews.
     */
    private int type;
    private String content;
    private int privilege;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_edit);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(R.color.white));

        type = getIntent().getIntExtra("type", 1);
        content = getIntent().getStringExtra("content");
        // A missing extra becomes the empty string, so setText and the unchanged check in save
        // never see null.
        if (content == null) {
            content = "";
        }
        // Defaults to 0, so a caller that passes no privilege gets a read-only screen.
        privilege = getIntent().getIntExtra("privilege", 0);
        // The base URL handed to every updateInfo call; it is empty when "shopapi" was never
        // stored.
        shopApiUrl = prefs.getString("shopapi", "");

        shopApi = new MerchantInfoApi(this);
        // Without this, the update answer would never reach onPromotionResult and the screen would
        // not close after a save.
        shopApi.setListener(this);

        initViews();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.top_view_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.top_view_text);
        contentEdit = (EditText) findViewById(R.id.et_shop_edit);
        saveView = (TextView) findViewById(R.id.top_right_tv);
        saveView.setText(R.string.save);

        switch (type) {
            case 1:
                titleView.setText(R.string.shop_phone_label);
                contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                contentEdit.setSingleLine(true);
                break;
            case 2:
                titleView.setText(R.string.shop_address_label);
                contentEdit.setSingleLine(false);
                contentEdit.setMinLines(2);
                break;
            default:
                titleView.setText(R.string.shop_intro_label);
                contentEdit.setSingleLine(false);
                contentEdit.setMinLines(5);
                break;
        }
        // setSelection runs after setText because it reads the new text's length; this puts the
        // cursor at the end of the current value.
        contentEdit.setText(content);
        contentEdit.setSelection(contentEdit.getText().length());

        // With privilege 0 or less, the save button is gone and the field is disabled, so save
        // cannot be reached.
        if (privilege > 0) {
            saveView.setVisibility(View.VISIBLE);
            contentEdit.setEnabled(true);
        } else {
            saveView.setVisibility(View.GONE);
            contentEdit.setEnabled(false);
        }

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Only the edited field is sent; the server keeps the fields sent empty unchanged.
     */
    private void save() {
        // The value is trimmed, so a field holding only spaces counts as empty and is refused with
        // a toast.
        String value = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            CustomToast toast = new CustomToast(this, resources.getString(R.string.shop2_edit_empty));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        // The trimmed value is compared with the value the screen opened with. For example, "123"
        // edited to " 123 " trims back to "123", so the screen closes and no request is sent.
        if (value.equals(content)) {
            finish();
            return;
        }
        // Only the argument matching type carries the value. For type 2, phone is "", address is
        // the value and introduction is "".
        String phone = type == 1 ? value : "";
        String address = type == 2 ? value : "";
        String introduction = type == 3 ? value : "";
        shopApi.updateInfo(session, 0, phone, 0, 0, address, introduction, type, shopApiUrl, "", "");
    }

    @Override
    public void onPromotionResult(String path, String info, ApiResult result) {
        // The listener is called by path, so only the answer to the merchant update is handled
        // here.
        if ("admin/merchant/update".equals(path)) {
            if (result.getSucceed() == 1) {
                // The event is posted before finish, so the shop page reloads while this screen
                // closes.
                EventBus.getDefault().post(new MessageEvent2("EDITSHOP"));
                finish();
            } else {
                // Prefers the server's error text and falls back to the generic failure string
                // when it is empty.
                String error = result.getErrorDesc();
                if (TextUtils.isEmpty(error)) {
                    error = resources.getString(R.string.edit_shop_failed);
                }
                CustomToast toast = new CustomToast(this, error);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
