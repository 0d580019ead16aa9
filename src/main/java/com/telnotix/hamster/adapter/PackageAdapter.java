/*
 * Binds OrderPreview.TraceStep items to item_express_trace rows and reuses recycled rows through a
 * TraceHolder stored as each view's tag. The adapter keeps the list it is given by reference;
 * setTraces replaces that list and redraws.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.OrderPreview;

import java.util.ArrayList;

/**
 * Shows the trace steps of one shipped package: what happened, where and when.
 */
public class PackageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderPreview.TraceStep> traces;

	public PackageAdapter(Context context, ArrayList<OrderPreview.TraceStep> traces) {
		this.context = context;
		// A null list is replaced with an empty one, so getCount and getView never dereference
		// null.
		this.traces = traces != null ? traces : new ArrayList<OrderPreview.TraceStep>();
	}

	/**
	 * Swaps in another package's steps and redraws the list.
	 */
	public void setTraces(ArrayList<OrderPreview.TraceStep> traces) {
		this.traces = traces != null ? traces : new ArrayList<OrderPreview.TraceStep>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return traces.size();
	}

	@Override
	public Object getItem(int position) {
		return traces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TraceHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows take them from the
		// tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_express_trace, parent, false);
			holder = new TraceHolder();
			holder.contextText = (TextView) view.findViewById(R.id.tv_trace_context);
			holder.locationText = (TextView) view.findViewById(R.id.tv_trace_location);
			holder.timeText = (TextView) view.findViewById(R.id.tv_trace_time);
			holder.bottomLine = view.findViewById(R.id.bottom_line);
			view.setTag(holder);
		} else {
			holder = (TraceHolder) view.getTag();
		}
		OrderPreview.TraceStep trace = traces.get(position);
		holder.contextText.setText(trace.getContext());
		holder.locationText.setText(trace.getLocation());
		// Visibility is set both ways because a recycled row may still have its location hidden
		// from an earlier step. A null or empty location hides the line.
		holder.locationText.setVisibility(trace.getLocation() == null || trace.getLocation().length() == 0 ? View.GONE : View.VISIBLE);
		holder.timeText.setText(trace.getTime());
		// the last step has no separator line
		holder.bottomLine.setVisibility(position == traces.size() - 1 ? View.GONE : View.VISIBLE);
		return view;
	}

	class TraceHolder {
		TextView contextText;
		TextView locationText;
		TextView timeText;
		View bottomLine;
	}
}
