/*
 * setAdapter rebuilds the children: each tag view from the adapter goes inside a TagView frame,
 * and that frame is the clickable, checkable child. Selected tags are kept as positions in a set;
 * because one child is added per item, in order, a position is also the frame's child index. A tap
 * runs toggle, which updates the frame's checked state and the set within the max_select limit and
 * gives the select listener a copy; after that the click listener is called.
 */
package com.telnotix.util.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.telnotix.b2b2c.shopkeeper.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of selectable tags from a TagAdapter. Tapping a tag toggles its selection (the tag
 * view gets the checked state, e.g. for a selector background) and tells the listeners. The XML
 * attribute max_select limits the selection: 1 = single choice (a tap moves the selection),
 * -1 (default) = any number, 0 = none.
 */
public class TagFlowLayout extends FlowLayout {

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	private TagAdapter tagAdapter;
	private int maxSelect;
	private final Set<Integer> selected = new HashSet<Integer>();
	private OnTagClickListener onTagClickListener;
	private OnSelectListener onSelectListener;

	public TagFlowLayout(Context context) {
		this(context, null);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		maxSelect = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
		a.recycle();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		onSelectListener = listener;
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(TagAdapter adapter) {
		tagAdapter = adapter;
		removeAllViews();
		selected.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tagView = adapter.getView(this, i, adapter.getItem(i));
			final TagView holder = new TagView(getContext());
			// Lets the tag view draw with its frame's pressed and checked states.
			tagView.setDuplicateParentStateEnabled(true);
			ViewGroup.LayoutParams tagParams = tagView.getLayoutParams();
			// FlowLayout reads margins from its direct children, so the tag's margins move to the
			// frame; otherwise addView gives the frame default wrap_content params.
			if (tagParams instanceof MarginLayoutParams) {
				holder.setLayoutParams(new MarginLayoutParams((MarginLayoutParams) tagParams));
			}
			holder.addView(tagView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			addView(holder);
			// Initial selections keep to the limit in order: with max_select 2 and items 0, 1 and
			// 3 marked, only 0 and 1 start selected; with max_select 0, none are selected.
			if (adapter.isSelected(i, adapter.getItem(i)) && (maxSelect < 0 || selected.size() < maxSelect)) {
				selected.add(i);
				holder.setChecked(true);
			}
			final int position = i;
			holder.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(holder, position);
					if (onTagClickListener != null) {
						// The boolean result is not used.
						onTagClickListener.onTagClick(holder, position, TagFlowLayout.this);
					}
				}
			});
		}
	}

	/**
	 * Unchecking is always allowed; with max_select 1 the old selection is cleared first;
	 * otherwise a tag is added only while below the limit. At the limit (say 2 of 2 selected) a
	 * tap changes nothing and no listener is told, and max_select 0 never passes size < 0.
	 */
	private void toggle(TagView holder, int position) {
		if (holder.isChecked()) {
			holder.setChecked(false);
			selected.remove(position);
		} else if (maxSelect == 1) {
			for (Integer old : selected) {
				((TagView) getChildAt(old)).setChecked(false);
			}
			selected.clear();
			holder.setChecked(true);
			selected.add(position);
		} else if (maxSelect < 0 || selected.size() < maxSelect) {
			holder.setChecked(true);
			selected.add(position);
		} else {
			return;
		}
		if (onSelectListener != null) {
			// A copy, so the listener cannot change the internal set.
			onSelectListener.onSelected(new HashSet<Integer>(selected));
		}
	}

	/** The frame around one tag; its checked state reaches the tag view. */
	static class TagView extends FrameLayout implements Checkable {

		private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
		private boolean checked;

		TagView(Context context) {
			super(context);
		}

		@Override
		public void setChecked(boolean checked) {
			// Refreshing only on a change avoids needless redraws.
			if (this.checked != checked) {
				this.checked = checked;
				refreshDrawableState();
			}
		}

		@Override
		public boolean isChecked() {
			return checked;
		}

		@Override
		public void toggle() {
			setChecked(!checked);
		}

		@Override
		protected int[] onCreateDrawableState(int extraSpace) {
			// The extra slot makes room for state_checked in mergeDrawableStates.
			int[] state = super.onCreateDrawableState(extraSpace + 1);
			if (checked) {
				mergeDrawableStates(state, CHECKED_STATE);
			}
			return state;
		}
	}
}
