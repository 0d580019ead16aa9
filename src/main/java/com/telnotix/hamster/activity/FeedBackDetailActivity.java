/*
 * Shows one feedback thread and sends replies to it through a FeedbackLoader, which holds the
 * messages and reports each request back to onPromotionResult, told apart by URL path. onCreate
 * builds the list, registers this activity as the loader's listener and starts the first load, so
 * the list stays empty until that callback arrives. MessageAdapter reads loader.messages directly,
 * so a list refresh shows whatever the loader holds at that moment. After a successful reply, the
 * newest message is posted on EventBus with the inbox row's position, so the inbox can update that
 * row. onDestroy clears the loader.
 */
package com.telnotix.hamster.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.presenter.FeedbackLoader;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.Feedback;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

/**
 * One feedback thread with a reply box. Opened from the inbox (extras feedback_id and type "user")
 * or from a buyer's profile about an order (type "orders" and order_id).
 */
public class FeedBackDetailActivity extends BaseActivity implements PromotionListener, View.OnClickListener {

    private String type;
    private String feedbackId;
    private String orderId;
    /** The thread's row in the inbox, -1 when not opened from it. */
    private int position;

    private ListView listView;
    private EditText input;
    private FeedbackLoader loader;
    private MessageAdapter adapter;

    @Override
    public void readIntentExtras() {
        type = getIntent().getStringExtra("type");
        feedbackId = getIntent().getStringExtra("feedback_id");
        orderId = getIntent().getStringExtra("order_id");
        // Defaults to -1 when the extra is missing, which turns off the inbox update after a
        // reply.
        position = getIntent().getIntExtra("position", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback_detail);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.returns_feedback_detail_title);
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.feedback_listview);
        input = (EditText) findViewById(R.id.feedback_input);
        ((Button) findViewById(R.id.feedback_send)).setOnClickListener(this);

        loader = new FeedbackLoader(this);
        loader.addResponseListener(this);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // The same type, feedbackId and orderId are passed again with each reply, so a thread
        // opened with type "orders" keeps replying by order.
        loader.loadMessages(type, feedbackId, orderId);
    }

    @Override
    protected void onDestroy() {
        // Clears the loader before the activity is torn down.
        loader.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String content = input.getText().toString().trim();
        // The text is trimmed first, so a reply of only spaces is rejected like an empty one.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.returns_feedback_reply_empty);
            return;
        }
        loader.sendReply(type, feedbackId, orderId, content);
    }

    @Override
    public void onPromotionResult(String url, String response, ApiResult result) {
        if ("admin/feedback/messages".equals(url)) {
            if (result.getSucceed() == 1) {
                adapter.notifyDataSetChanged();
                // Jumps to the last row so the newest message is visible.
                listView.setSelection(adapter.getCount() - 1);
            } else {
                showToast(R.string.error_network);
            }
        } else if ("admin/feedback/reply".equals(url)) {
            if (result.getSucceed() == 1) {
                input.setText("");
                // The reply is read as the newest entry of the loader's list, so the loader must
                // already have appended it before this callback runs.
                Feedback reply = loader.messages.get(loader.messages.size() - 1);
                if (position >= 0) {
                    // The payload joins content and time with "=", e.g. content "OK" and time
                    // "10:05" give "OK=10:05", and carries the inbox position of the row to
                    // update.
                    EventBus.getDefault().post(new MessageEvent2("feedback_refresh", reply.getContent() + "=" + reply.getTime(), position));
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            } else {
                showToast(result.getErrorDesc());
            }
        }
    }

    /**
     * The thread's messages; the shop's own replies sit on the right.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return loader.messages.size();
        }

        @Override
        public Feedback getItem(int position) {
            return loader.messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when the list has no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(FeedBackDetailActivity.this).inflate(R.layout.item_feedback_message, parent, false);
            }
            Feedback message = getItem(position);
            // The row layout's root must be a LinearLayout, because the side of each bubble is set
            // through its gravity.
            LinearLayout container = (LinearLayout) convertView;
            // A message with isMyself 1 sits on the right; any other value puts it on the left.
            container.setGravity(message.getIsMyself() == 1 ? Gravity.RIGHT : Gravity.LEFT);
            ((TextView) convertView.findViewById(R.id.feedback_time)).setText(message.getFormattedTime());
            ((TextView) convertView.findViewById(R.id.feedback_content)).setText(message.getContent());
            return convertView;
        }
    }
}
