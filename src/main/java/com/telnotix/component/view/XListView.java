/*
 * A ListView whose refresh header opens by changing its container's layout height, while the
 * load-more footer opens by growing its bottom margin. onTouchEvent resizes them on ACTION_MOVE
 * and, on any other action, decides whether to start a refresh or a load-more and animates the
 * part back through scrollBack. Each start sets a busy flag (mPullRefreshing or mPullLoading) and
 * calls the listener, and the caller ends it with stopRefresh or stopLoadMore. The footer is added
 * in the first setAdapter call and stays collapsed until setPullLoadEnable(true).
 */
package com.telnotix.component.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down-to-refresh and pull-up (or tap the footer) to load more. It adds
 * exactly one header view (the refresh header), so adapter positions are list positions - 1 when
 * no other header is added. The listener gets the id given to setXListViewListener.
 */
public class XListView extends ListView {

	/**
	 * Called by startRefresh and startLoadMore after the busy flag is set, so no second callback
	 * of the same kind is made until stopRefresh or stopLoadMore clears it.
	 */
	public interface XListViewListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	/**
	 * Display states of the header and footer; setHeaderState skips a repeated state,
	 * setFooterState redraws every time.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	/**
	 * Length of the scroll-back animation in milliseconds.
	 */
	private static final int SCROLL_DURATION = 400;
	/** Drag is divided by this, so the header follows the finger at a slower pace. */
	private static final float OFFSET_RADIO = 1.8f;
	/** Pull-up distance beyond which releasing loads more, in dp. */
	private static final int PULL_LOAD_MORE_DELTA_DP = 50;

	/**
	 * -1 means no gesture is being tracked; it is reset to -1 when a gesture ends.
	 */
	private float mLastY = -1;
	/** Slides the header or footer back after a pull. */
	private ValueAnimator mScrollBack;

	private XListViewListener mListViewListener;
	private int mListenerId;

	private LinearLayout mHeaderView;
	private View mHeaderContainer;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Height in px past which releasing starts a refresh, and the height the header keeps while
	 * refreshing (60dp).
	 */
	private int mHeaderContentHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	/**
	 * false until setPullLoadEnable(true): the footer stays collapsed and pull-up is ignored.
	 */
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Makes setAdapter add the footer once, however often it is called.
	 */
	private boolean mIsFooterReady = false;
	private int mPullLoadMoreDelta;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounded dp-to-px: at density 2.0, 60 * 2 + 0.5 = 120.5 gives 120; at 1.5 the load-more
		// delta is 50 * 1.5 + 0.5 = 75.5, giving 75.
		mHeaderContentHeight = (int) (60 * density + 0.5f);
		mPullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * density + 0.5f);

		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = new LinearLayout(context);
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, mHeaderView, false);
		// Height 0 hides the header at first; this layout param is the visible height read by
		// getHeaderVisibleHeight.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		addHeaderView(mHeaderView);

		mFooterView = new LinearLayout(context);
		mFooterContent = inflater.inflate(R.layout.xlistview_footer, mFooterView, false);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterProgress = (ProgressBar) mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
		// Tapping the footer also starts load-more; startLoadMore ignores the tap while loading is
		// disabled or already running.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer content starts at height 0 and GONE, matching mEnablePullLoad being false.
		setFooterShown(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, after any header or footer the caller added.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * INVISIBLE hides the arrow and hint but keeps their space; the header can still be dragged
	 * open, and only the refresh start is blocked.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Enabling also clears a pending load and resets the footer hint; disabling only collapses the
	 * footer and leaves mPullLoading as it was.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
		setFooterShown(enable);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			// Cleared before resetHeaderHeight so the header scrolls fully to 0 instead of holding
			// at its content height.
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** Shows the current time as the time of the last refresh. */
	public void setRefreshTime() {
		// A new formatter per call, using the default locale.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
		mHeaderTime.setText(getContext().getString(R.string.widget_xlistview_header_last_time) + time);
	}

	public void setXListViewListener(XListViewListener listener, int id) {
		mListViewListener = listener;
		mListenerId = id;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the first event seen in a gesture is not ACTION_DOWN, this seeds mLastY, so the first
		// move's delta is 0 instead of being measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				// Touching during a scroll-back stops the animation, so the finger takes over from
				// the current height.
				if (mScrollBack != null) {
					mScrollBack.cancel();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: the finger moves down 90 px, so deltaY = 90 and the header grows by 90
				// / 1.8 = 50 px.
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Position 0 is the header, so the header branch runs when the header is visible
				// and is already open or the finger moves down; once it is open, upward moves
				// shrink it.
				if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
					// at the top: the header follows the finger
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				} else if (mEnablePullLoad && isAtBottom() && (getFooterBottomMargin() > 0 || deltaY < 0)) {
					// at the bottom: the footer is pulled up
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			// UP, CANCEL and any other action besides DOWN and MOVE end the pull: past its
			// threshold the part starts its action, and then it scrolls back.
			default:
				mLastY = -1;
				if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
					// Example at density 2: a header released at 150 px, above 120, starts a
					// refresh; resetHeaderHeight then scrolls it to 120, not 0, because
					// mPullRefreshing is now true.
					if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderContentHeight) {
						startRefresh();
					}
					resetHeaderHeight();
				} else if (getFooterBottomMargin() > 0) {
					// At density 1.5, a footer margin of 80 px, above 75, loads more; at 60 px it
					// only scrolls back.
					if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadMoreDelta) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		// The ListView still handles every event, so normal scrolling and clicks go on during
		// pulls.
		return super.onTouchEvent(ev);
	}

	/**
	 * One animation at a time: a new scroll-back, for the header or the footer, cancels the one
	 * running.
	 */
	private void scrollBack(int from, int to, final boolean header) {
		if (mScrollBack != null) {
			mScrollBack.cancel();
		}
		mScrollBack = ValueAnimator.ofInt(from, to);
		mScrollBack.setDuration(SCROLL_DURATION);
		mScrollBack.setInterpolator(new DecelerateInterpolator());
		mScrollBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// ofInt animates Integer values, so the cast holds.
				int value = (Integer) animation.getAnimatedValue();
				if (header) {
					setHeaderVisibleHeight(value);
				} else {
					setFooterBottomMargin(value);
				}
			}
		});
		mScrollBack.start();
	}

	private boolean isAtBottom() {
		// getCount counts the header and footer rows too, so once setAdapter has added the footer,
		// the last position is the footer; with a count of 0 this is false.
		return getCount() > 0 && getLastVisiblePosition() == getCount() - 1;
	}

	/**
	 * Callers check mPullRefreshing first; it is set before the listener runs, so a stopRefresh
	 * called inside onRefresh takes effect.
	 */
	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh(mListenerId);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore(mListenerId);
		}
	}

	private void updateHeaderHeight(float delta) {
		// The float delta is cut toward zero, so a step of 0.9 px adds nothing;
		// setHeaderVisibleHeight clamps the result at 0.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list pinned at its top, so the growing header stays in view instead of the
		// rows scrolling.
		setSelection(0);
	}

	/** Scrolls the header back: fully away, or to its content height while refreshing. */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header at or below its content height stays where it is; only a pull
		// past that height is taken back.
		if (mPullRefreshing && height <= mHeaderContentHeight) {
			return;
		}
		scrollBack(height, mPullRefreshing ? mHeaderContentHeight : 0, true);
	}

	private void updateFooterHeight(float delta) {
		// Example: margin 40 and a 54 px upward drag give a delta of 30, so the margin becomes 70.
		int margin = getFooterBottomMargin() + (int) delta;
		if (!mPullLoading) {
			setFooterState(margin > mPullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(margin);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			scrollBack(bottomMargin, 0, false);
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = height;
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Skips repeats, so move events do not reset the arrow and hint each time.
		if (state == mHeaderState) {
			return;
		}
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		// READY turns the arrow 180 degrees; every other state sets it back to 0.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_READY) {
			mHeaderHint.setText(R.string.widget_xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHint.setText(R.string.widget_xlistview_header_hint_loading);
		} else {
			mHeaderHint.setText(R.string.widget_xlistview_header_hint_normal);
		}
		mHeaderState = state;
	}

	private int getFooterBottomMargin() {
		// The cast holds because the footer content was added to mFooterView with LinearLayout
		// params.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void setFooterState(int state) {
		// LOADING shows the spinner and hides the hint; the hint text is still set, and LOADING
		// gets the normal text while it is hidden.
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.widget_xlistview_footer_hint_ready
				: R.string.widget_xlistview_footer_hint_normal);
	}

	/**
	 * Height 0 and GONE together collapse the footer row, while mFooterView itself stays in the
	 * list.
	 */
	private void setFooterShown(boolean shown) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
		mFooterContent.setLayoutParams(lp);
		mFooterContent.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
