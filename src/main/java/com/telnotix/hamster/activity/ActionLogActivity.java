/*
 * Lists action-log entries passed in as a JSON string under the "data" extra. onCreate sets up the
 * title and back button, parses the string's "action_logs" array into ACTION objects, and only
 * then calls initViews. initViews picks the empty or content layout by list size and binds the
 * list to an ActionLogAdapter.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.adapter.ActionLogAdapter;
import com.telnotix.hamster.model.ACTION;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class ActionLogActivity extends BaseActivity {

    private TextView titleText;
    private ImageView backButton;
    private FrameLayout emptyLayout, contentLayout;
    private ListView listView;
    private ArrayList<ACTION> actionList;
    private ActionLogAdapter adapter;

    private void initViews() {
        emptyLayout = (FrameLayout) findViewById(R.id.fl_null);
        contentLayout = (FrameLayout) findViewById(R.id.fl_notnull);
        // Missing, empty or unparsable data leaves the list empty and shows the empty layout; this
        // choice is made once, so later list changes do not switch layouts.
        if (actionList.size() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ActionLogAdapter(ActionLogActivity.this, actionList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_action_log);
        StatusBarUtil.setStatusBarColor(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(ResourceUtil.getString(R.string.action_log));

        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list is created before parsing, so initViews always receives a non-null list even
        // when no data arrives.
        actionList = new ArrayList<ACTION>();
        Intent in = getIntent();
        String str = in.getStringExtra("data");
        // A null or empty extra skips parsing entirely.
        if (str != null && str.length() > 0) {
            try {
                org.json.JSONObject content = new org.json.JSONObject(str);
                // optJSONArray returns null when the key is absent or not an array, and the null
                // check below covers that case.
                org.json.JSONArray log = content.optJSONArray("action_logs");
                actionList.clear();
                if (log != null && log.length() > 0) {
                    for (int i = 0; i < log.length(); i++) {
                        org.json.JSONObject item = log.getJSONObject(i);
                        ACTION action = ACTION.fromJson(item);
                        actionList.add(action);
                    }
                }
            } catch (JSONException e) {
                // A malformed entry stops parsing; entries added before it are kept and shown.
                e.printStackTrace();
            }
        }
        // Must run after parsing, because initViews reads actionList to choose a layout and build
        // the adapter.
        initViews();
    }
}
