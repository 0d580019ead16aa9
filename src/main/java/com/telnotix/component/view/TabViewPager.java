/*
 * Subclasses ViewPager with two constructors that pass their arguments unchanged to ViewPager, so
 * paging, layout and touch handling all come from ViewPager.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class TabViewPager extends ViewPager {
	private boolean isCanScroll = true;
	
	public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
