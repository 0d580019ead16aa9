/*
 * Pages a fixed list of views in a ViewPager. With more than one page it loops by reporting a huge
 * count and mapping each position onto the list with modulo.
 */
package com.telnotix.hamster.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter{
	public List<View> pages;
	/**
	 * Counts live instantiations for each page index, since neighbouring positions can map to the
	 * same view: with two pages, positions 4, 5 and 6 use indices 0, 1 and 0.
	 */
	private final SparseIntArray attachedCounts = new SparseIntArray();

	public LoopPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int index = position % pages.size();
		// The view is removed only when its last live position is destroyed.
		int uses = attachedCounts.get(index) - 1;
		if (uses > 0) {
			attachedCounts.put(index, uses);
			return;
		}
		attachedCounts.delete(index);
		container.removeView(this.pages.get(index));
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}

	// More than one page loops endlessly
	@Override
	public int getCount() {
		return pages.size() > 1 ? Integer.MAX_VALUE : pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int index = position % pages.size();
		int uses = attachedCounts.get(index);
		// A view can have only one parent, so it is added only on its first use.
		if (uses == 0) {
			container.addView(this.pages.get(index));
		}
		attachedCounts.put(index, uses + 1);
		return pages.get(index);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
