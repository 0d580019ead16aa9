/*
 * Pages a fixed list of views, mapping any position onto the list by modulo and reusing the same
 * View objects. Before a view is added, it is detached from any earlier parent. destroyItem leaves
 * views in place, so a view is removed only when it is instantiated again.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class LoopPagerAdapter2 extends PagerAdapter {

	public ArrayList<View> pages;
	public LoopPagerAdapter2(ArrayList<View> pages) {
		super();
		this.pages = pages;
	}
	
	/**
     * 返回要滑动的VIew的个数
     */
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	/**
     *创建并返回显示的当前项的View
     */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With a single page the position is used directly, so only position 0 resolves.
		if(pages.size() == 1){  
			View single = pages.get(position);
			container.addView(single);  
			return single;  
		} 
		// With 3 pages, position 7 maps to 1. Position -1 has remainder -1 and maps to 3 + -1 = 2.
		int itemPosition=position%pages.size();  
		if (itemPosition<0) {  
			itemPosition=pages.size()+itemPosition;  
		}  
		
		View view=pages.get(itemPosition);
		ViewParent viewParent=view.getParent();  
		if (viewParent!=null) {
			ViewGroup viewGroup=(ViewGroup) viewParent;  
			viewGroup.removeView(view);  
		} 
		
		container.addView(view);  
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
	}

}
