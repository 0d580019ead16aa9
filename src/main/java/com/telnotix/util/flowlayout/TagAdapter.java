package com.telnotix.util.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout: getView makes the view of one tag, isSelected tells which
 * tags start out selected.
 */
public abstract class TagAdapter<T> {

	private final List<T> datas;

	public TagAdapter(T[] datas) {
		// Copies the array into its own list, so later changes to the array itself are not seen.
		this.datas = new ArrayList<T>(Arrays.asList(datas));
	}

	public int getCount() {
		return datas.size();
	}

	public T getItem(int position) {
		return datas.get(position);
	}

	/**
	 * Called once per position each time the adapter is set.
	 */
	public abstract View getView(FlowLayout parent, int position, T t);

	/**
	 * By default no tag starts selected.
	 */
	public boolean isSelected(int position, T t) {
		return false;
	}
}
