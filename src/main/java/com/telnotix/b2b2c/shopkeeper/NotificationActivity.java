/*
 * Shows a push message as a short popup banner at the top of the screen. onCreate binds the views,
 * reads the message from the intent, and schedules the popup to close after five seconds. Popups
 * coordinate through EventBus: each one posts a close event tagged with its message id when it
 * loads, and any other registered popup whose id differs finishes. Tapping the banner opens the
 * notification screen, or just closes the popup if the message has no open type.
 */
package com.telnotix.b2b2c.shopkeeper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.component.dragLayout.SwipeBackHelper;
import com.telnotix.util.MessageEvent2;
import com.telnotix.util.LogUtils;
import com.umeng.message.entity.UMessage;

import app.util.RouteBuilder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class NotificationActivity extends Activity {

    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.tv_message_content)
    TextView tvMessageContent;
    public Resources resources;
    private UMessage pushMessage;
    private String messageId = "";

    /**
     * Parses the JSON string extra into a UMessage. On any failure the error is printed and
     * pushMessage stays null, so messageId keeps its initial value and openMessage will only
     * finish.
     */
    private void loadMessage() {
        try {
            String ump = getIntent().getStringExtra("umessage_str");
            JSONObject jsonObject = new JSONObject(ump);
            pushMessage = new UMessage(jsonObject);
            tvMessageTitle.setText(resources.getString(R.string.app_name));
            tvMessageContent.setText(pushMessage.text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pushMessage != null) {
            messageId = pushMessage.msg_id;
        }
        // This popup is already registered, so it receives its own event too, but the ids match
        // and it stays open.
        EventBus.getDefault().post(new MessageEvent2("NOTIFICATION_CLOSE" + messageId));
    }

    // Another notification popup was shown, so this one closes
    public void onEvent(MessageEvent2 event) {
        if (!event.getData().equals("NOTIFICATION_CLOSE" + messageId)) {
            finish();
        }
    }

    @OnClick(R.id.ll_message_content_layout)
    public void onClick() {
        openMessage();
    }

    public void openMessage() {
        if (pushMessage == null || pushMessage.extra == null || TextUtils.isEmpty(pushMessage.extra.get("open_type"))) {
            finish();
            return;
        }
        String type = pushMessage.extra.get("open_type");
        if (type == null) {
            type = "";
        }
        // Every non-empty open_type, known or not, reaches the same branch; for example,
        // "admin_message" starts FlutterNotificationActivity with the "notification" route and an
        // empty parameter map.
        switch (type) {
            case "message":
            case "admin_message":
            default:
                LogUtils.logInfo("===enterMessage===");
                Intent intent = new Intent(this, FlutterNotificationActivity.class);
                intent.putExtra("route", RouteBuilder.buildRequestJson(this, "notification", new HashMap<>()));
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notification);

        new SwipeBackHelper(this);

        EventBus.getDefault().register(this);
        // resources and the bound views must be set before loadMessage, which writes to both.
        resources = getResources();
        ButterKnife.bind(this);

        Window window = this.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        loadMessage();

        // Close the popup automatically after five seconds (5 * 1000 ms), on the main thread
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, 5 * 1000);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
