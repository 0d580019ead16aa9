/*
 * Shows an order's action log as a numbered list. onCreate builds the layout, creates the
 * presenter and asks it for the actions of orderId, which readIntent fills from the order_id
 * extra. The presenter's reply arrives in showActions, which switches between the error view and
 * the list and installs the adapter the first time data comes in. The inner adapter renders each
 * action's time and log text with a 1-based position and hides the separator under the last row.
 */
package com.telnotix.hamster.order.actionlist;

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
import com.telnotix.hamster.model.ACTION;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

public class ActionListActivity extends BaseActivity implements ActionListView {

	@BindView(R.id.actionlist_topview)
	TelnoTixTopView actionListTopview;
	@BindView(R.id.errorview)
	TelnoTixErrorView errorview;
	@BindView(R.id.listView)
	ListView listView;
	@BindView(R.id.listview_ll)
	LinearLayout listviewLl;
	ActionListPresenter presenter;
	String orderId;
	ActionListAdapter adapter;

	/**
	 * ButterKnife.bind must run after setContentView, because it looks the annotated views up in
	 * that layout. initTopView needs actionListTopview already bound.
	 */
	public void initView(Context context) {
		setContentView(R.layout.actionlist_act_actionlist);
		ButterKnife.bind(this);
		StatusBarUtil.setStatusBarColor(this,true, AppResources.getColor(cn.itguy.zxingportrait.R.color.white));
		initTopView();
	}

	@Override
	public void showActions(ArrayList<ACTION> actions) {
		// A null or empty list shows the error view and hides the list container rather than
		// showing an empty list.
		if (actions == null || actions.size() == 0){
			errorview.setVisibility(View.VISIBLE);
			listviewLl.setVisibility(View.GONE);
			return;
		}
		errorview.setVisibility(View.GONE);
		listviewLl.setVisibility(View.VISIBLE);

		// The adapter keeps the list it was first built with. Later calls only trigger
		// notifyDataSetChanged, which redraws from that held list, so changes show only when they
		// are made to that same list object.
		if(adapter == null){
			adapter = new ActionListAdapter(actions);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void readIntent() {
		orderId = getIntent().getStringExtra("order_id");
	}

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(this);
		// The activity is passed as both the Context and the ActionListView the presenter reports
		// back to.
		presenter = new ActionListPresenterImpl(this,this);
		// An empty orderId makes the presenter show a message instead of sending a request.
		presenter.requestActions(orderId);
		// A screen to look at: whoever opened it (the Flutter order page waits for RESULT_OK)
		// hears back when it is closed.
		setResult(RESULT_OK);
	}

	/**
	 * Adapter over the actions list; getItemId simply returns the position, so ids are not stable
	 * across data changes.
	 */
	class ActionListAdapter extends BaseAdapter{

		ArrayList<ACTION > actions;

		public ActionListAdapter(ArrayList<ACTION> actions) {
			this.actions = actions;
		}

		@Override
		public int getCount() {
			return actions.size();
		}

		@Override
		public Object getItem(int position) {
			return actions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and bound once with its holder kept in the
			// tag, and a reused row gets its holder back from the tag. Every field is therefore
			// set again on each call.
			if(convertView == null){
				convertView = LayoutInflater.from(ActionListActivity.this).inflate(R.layout.item_actionlist,null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// position is 0-based and the int addition happens before the string concatenation, so
			// row 0 shows "1.".
			holder.tvPostion.setText(position+1 + ".");
			holder.tvActionTime.setText(actions.get(position).getAction_time());
			holder.tvActionLog.setText(actions.get(position).getLog_description());

			// the last item has no separator line
			if(actions.size() == 1 || position == actions.size() -1){
				// Visibility is set in both branches because a recycled row keeps whatever state
				// its previous position left.
				holder.bottomLine.setVisibility(View.GONE);
			}else{
				holder.bottomLine.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		/**
		 * Holder for one row's views, filled by its generated binder when constructed.
		 */
		class ViewHolder{
			@BindView(R.id.tv_postion)
			TextView tvPostion;
			@BindView(R.id.tv_action_time)
			TextView tvActionTime;
			@BindView(R.id.tv_action_log)
			TextView tvActionLog;
			@BindView(R.id.bottom_line)
			View bottomLine;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
