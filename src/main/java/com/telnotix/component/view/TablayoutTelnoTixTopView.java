/*
 * Title bar that adds a centered TabLayout to the inherited title container and switches between
 * text, image, tab or empty title modes. Once setTitleAnimationEnable(true) is set,
 * startDownAnimation slides the title text down while the tabs slide in from above, and
 * startUpAnimation reverses this. Both report progress to a TitleAnimationListener. It can also
 * swallow ACTION_UP touches, for headers placed on list items.
 */
package com.telnotix.component.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import cn.itguy.zxingportrait.R;

import com.telnotix.util.ScreenUtil;
import com.google.android.material.tabs.TabLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class TablayoutTelnoTixTopView extends TelnoTixTopView {

	public interface TitleAnimationListener {
		void onDownAnimationStart();

		void onDownAnimationEnd();

		void onUpAnimationStart();

		void onUpAnimationEnd();
	}

	/**
	 * Null until init() runs, so setTitleType, setupWithViewPager and both animations must be
	 * called after init().
	 */
	TabLayout tabLayout;
	/**
	 * Gate for both animations; false by default, so they do nothing until
	 * setTitleAnimationEnable(true) is called.
	 */
	boolean mAnimationEnable = false;
	TitleAnimationListener mAnimationListener;

	boolean isTouchEventConsumeAble = true; // touch事件是否消耗

	public TablayoutTelnoTixTopView(Context context) {
		this(context, null);
	}

	public TablayoutTelnoTixTopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TablayoutTelnoTixTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initTablayout() {
		tabLayout = new TabLayout(mContext);
		// Fixed 40 dp height, the same distance setOnTitleAnimationEndListener moves the title
		// text down by; the width wraps the tabs.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(mContext, 40));
		params.gravity = Gravity.CENTER;
		tabLayout.setLayoutParams(params);
		tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
		// Selected and unselected text use the same color, so only the white indicator marks the
		// current tab.
		tabLayout.setTabTextColors(getResources().getColor(R.color.white),getResources().getColor(R.color.white));
		title_container.addView(tabLayout);
	}

	public TabLayout getTabLayout() {
		return tabLayout;
	}

	@Override
	public void init() {
		super.init();
		initTablayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is consumed while isTouchEventConsumeAble is true; every other action,
		// and ACTION_UP when the flag is false, goes to the superclass handler.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (isTouchEventConsumeAble) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 设置标题头部滚动事件
	 */
	public void setOnTitleAnimationEndListener(TitleAnimationListener listener) {
		// Besides storing the listener, this queues a one-off step 500 ms later that hides the
		// title text and moves it 40 dp down, below its place, so startUpAnimation can slide it
		// back up.
		mAnimationListener = listener;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				titleTextView.setVisibility(View.INVISIBLE);
				ObjectAnimator.ofFloat(titleTextView, "translationY", 0, ScreenUtil.dpToPx(mContext, 40)).start();
				titleTextView.setVisibility(View.INVISIBLE);
			}
		}, 500);
	}


	public void setTitleAnimationEnable(boolean isAnimationEnable) {
		mAnimationEnable = isAnimationEnable;
	}

	@Override
	public void setTitleType(TitleType TitleType) {
		// Each case leaves exactly one of text, image and tabs visible, or none for NONE; any
		// other value changes nothing.
		switch (TitleType) {
			case TEXT:
				titleTextView.setVisibility(View.VISIBLE);
				titleImageView.setVisibility(View.GONE);
				tabLayout.setVisibility(View.GONE);
				break;
			case IMAGE:
				titleTextView.setVisibility(View.GONE);
				titleImageView.setVisibility(View.VISIBLE);
				tabLayout.setVisibility(View.GONE);
				break;
			case TABLAYOUT:
				titleTextView.setVisibility(View.GONE);
				titleImageView.setVisibility(View.GONE);
				tabLayout.setVisibility(View.VISIBLE);
				break;
			case NONE:
				titleTextView.setVisibility(View.GONE);
				titleImageView.setVisibility(View.GONE);
				tabLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * 这个方法适合列表项上的自定义头部。消耗掉touch事件
	 *
	 * @param isTouchEventConsumeAble
	 */
	@Override
	public void setTouchEventConsumeAble(boolean isTouchEventConsumeAble) {
		this.isTouchEventConsumeAble = isTouchEventConsumeAble;
	}

	public void setupWithViewPager(ViewPager mViewPager){
		// TabLayout fills the tabs from the pager's adapter and keeps the selected tab in step
		// with the current page.
		tabLayout.setupWithViewPager(mViewPager);
	}

	/**
	 * 执行上移动画
	 */
	public void startUpAnimation() {
		// Tabs move up by their own measured height while the title rises from one title height
		// below to its place. For example, with 120 px tabs and a 120 px title, the tabs go from 0
		// to -120 and the title from 120 to 0 over 800 ms. Heights are 0 before layout, so nothing
		// moves then. Only onUpAnimationEnd is reported.
		if (mAnimationEnable) {
			titleTextView.setVisibility(View.VISIBLE);
			ObjectAnimator tabLayoutAnimator = ObjectAnimator.ofFloat(tabLayout, "translationY", 0, -tabLayout.getMeasuredHeight());
			ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleTextView, "translationY", titleTextView.getMeasuredHeight(), 0);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if (mAnimationListener != null) {
						mAnimationListener.onUpAnimationEnd();
					}
				}
			});
			animatorSet.setDuration(800L).playTogether(tabLayoutAnimator, titleAnimator);
			animatorSet.start();
		}
	}

	/**
	 * 执行下移动画
	 */
	public void startDownAnimation() {
		if (mAnimationEnable) {
			// The start callback fires before any view changes; the title is then made visible so
			// its slide down can be seen.
			if (mAnimationListener != null) {
				mAnimationListener.onDownAnimationStart();
			}
			titleTextView.setVisibility(View.VISIBLE);

			// Reverse of startUpAnimation: the tabs come down from one tab height above to 0 while
			// the title drops by its own height.
			ObjectAnimator tabLayoutAnimator = ObjectAnimator.ofFloat(tabLayout, "translationY", -tabLayout.getMeasuredHeight(), 0);
			ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(titleTextView, "translationY", 0, titleTextView.getMeasuredHeight());
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					if (mAnimationListener != null) {
						mAnimationListener.onDownAnimationEnd();
					}
				}
			});
			// Both animators run together for 800 ms, and onDownAnimationEnd fires once the whole
			// set finishes.
			animatorSet.setDuration(800L).playTogether(titleAnimator, tabLayoutAnimator);
			animatorSet.start();
		}
	}

}
