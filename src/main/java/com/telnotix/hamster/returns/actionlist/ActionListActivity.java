/*
 * Screen that lists the action log of one return order. onCreate builds the layout and top bar,
 * then creates the presenter and asks it to load the return's detail. The presenter calls
 * showReturnLogs with that detail's logs. That method shows either the error view or the list, and
 * the inner adapter draws one numbered row per log with a divider between rows.
 */
package com.telnotix.hamster.returns.actionlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.RETURN_LOG;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

public class ActionListActivity extends BaseActivity implements ActionListView {

    /**
     * Set by readIntent from the "return_id" extra; a null or empty value makes the presenter show
     * a message instead of loading.
     */
    String returnId;
    ActionListPresenter presenter;
    @BindView(R.id.actionlist_topview)
    TelnoTixTopView actionListTopview;
    @BindView(R.id.errorview)
    TelnoTixErrorView errorview;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.listview_ll)
    LinearLayout listviewLl;

    ActionListAdapter adapter;

    /**
     * setContentView must come before ButterKnife.bind because the fields are looked up in that
     * layout, and initTopView must come after bind because it uses actionListTopview.
     */
    public void initView(Context context) {
        setContentView(R.layout.actionlist_act_actionlist);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBar(this, true, AppResources.getColor(cn.itguy.zxingportrait.R.color.white));
        initTopView();
    }

    @Override
    public void showReturnLogs(ArrayList<RETURN_LOG> returnLogs) {
        // A null or empty list hides the list container and shows the error view instead.
        if (returnLogs == null || returnLogs.size() == 0) {
            errorview.setVisibility(View.VISIBLE);
            listviewLl.setVisibility(View.GONE);
        } else {
            errorview.setVisibility(View.GONE);
            listviewLl.setVisibility(View.VISIBLE);


            // Only the first non-empty call creates and attaches the adapter; later calls just
            // refresh it, and it keeps reading the list it was built with.
            if (adapter == null) {
                adapter = new ActionListAdapter(returnLogs);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void readIntent() {
        returnId = getIntent().getStringExtra("return_id");
    }

    /**
     * One row per log; each row's id is simply its position.
     */
    class ActionListAdapter extends BaseAdapter {

        ArrayList<RETURN_LOG> logs;

        public ActionListAdapter(ArrayList<RETURN_LOG> _logs) {
            logs = _logs;
        }

        @Override
        public int getCount() {
            return logs.size();
        }

        @Override
        public Object getItem(int position) {
            return logs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows carry their ViewHolder in the view tag, so views are looked up once
            // per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ActionListActivity.this).inflate(R.layout.item_actionlist, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Numbering is 1-based: position 0 shows "1." and position 4 shows "5.".
            holder.tvPostion.setText(position + 1 + ".");
            holder.tvActionTime.setText(logs.get(position).getFormatted_action_time());
            holder.tvActionLog.setText(logs.get(position).getLog_description());

            // The last row has no divider below it; with 3 logs, rows 0 and 1 show the line and
            // row 2 hides it.
            if (logs.size() == 1 || position == logs.size() - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.tv_postion)
            TextView tvPostion;
            @BindView(R.id.tv_action_time)
            TextView tvActionTime;
            @BindView(R.id.tv_action_log)
            TextView tvActionLog;
            @BindView(R.id.bottom_line)
            View bottomLine;

            ViewHolder(View convertView) {
                ButterKnife.bind(this, convertView);
            }
        }
    }

    /**
     * The back arrow simply finishes the activity, and the title is plain text.
     */
    @Override
    public void initTopView() {
        super.initTopView();
        actionListTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionListTopview.setTitleType(TelnoTixTopView.TitleType.TEXT);
        actionListTopview.setTitleText(R.string.operate_remark);


    }

    /**
     * The views are bound before the presenter exists, so a result that comes back from the load
     * finds the list ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(this);
        presenter = new ActionListPresenterImpl(this, this);
        presenter.loadReturnDetail(returnId);
    }
}
