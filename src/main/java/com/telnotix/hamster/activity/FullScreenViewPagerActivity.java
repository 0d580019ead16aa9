/*
 * Shows a list of image URLs full screen in a swipeable pager, with a row of dot indicators.
 * onCreate takes the picture list, a dot count and a start position from the intent, then builds
 * the pager and dots in setupPager and opens at the requested page. The page-change listener moves
 * the highlighted dot. Tapping the layout, pressing Back or calling finish closes the viewer with
 * a scale-out animation.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.ScreenUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 全屏图片查看
 */
public class FullScreenViewPagerActivity extends BaseActivity {
	private ImageView imageView;
	private GalleryViewPager galleryPager;
	private TextView counterText;

	List<String> pictures = new ArrayList<String>();
	int size;
	/**
	 * 显示小圆点的
	 */
	ViewGroup indicatorContainer;
	/**
	 * 小圆点
	 */
	TextView indicatorDot;
	/**
	 * One dot per unit of size, which comes from the size extra rather than from the length of
	 * pictures.
	 */
	TextView[] indicatorDots;
	UrlPagerAdapter pagerAdapter;

	/**
	 * 设置下面的小圆点
	 */
	public void buildIndicators() {
		Resources resources = getResources();
		// create indicators
		indicatorContainer.removeAllViews();
		// Old dots are removed first, so repeated calls rebuild exactly size dots. Each dot is 8dp
		// square with 4dp margins on the left and right, and only the first starts selected.
		indicatorDots = new TextView[size];

		for (int i = 0; i < size; i++) {
			indicatorDot = new TextView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ScreenUtil.dpToPx(this, 8),
					ScreenUtil.dpToPx(this, 8));
			lp.setMargins(ScreenUtil.dpToPx(this, 4), 0,
					ScreenUtil.dpToPx(this, 4), 0);

			indicatorDot.setLayoutParams(lp);
			indicatorDots[i] = indicatorDot;

			if (i == 0) {
				indicatorDots[i]
						.setBackgroundResource(R.drawable.view_selectde);
			} else {
				indicatorDots[i]
						.setBackgroundResource(R.drawable.view_unselected);
			}

			indicatorContainer.addView(indicatorDots[i]);
		}
		indicatorContainer.invalidate();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.nothing_action, R.anim.my_scale_finish);
	}

	public void setupPager() {
		// The dots are built after the adapter is set, and they start with the first one
		// highlighted.
		pagerAdapter = new UrlPagerAdapter(this,pictures);
		galleryPager.setAdapter(pagerAdapter);
		buildIndicators();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.full_screen_view_pager);
		PushAgent.getInstance(this).onAppStart();
		Intent intent = getIntent();
		int position = intent.getIntExtra("position", 0);
		// Replaces the empty list set at declaration with the list passed in the intent.
		pictures = intent.getStringArrayListExtra("pictures");
		size = intent.getIntExtra("size", 0);
		this.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		galleryPager = (GalleryViewPager) findViewById(R.id.fullscreen_viewpager);
		indicatorContainer = (ViewGroup) findViewById(R.id.full_viewGroup);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.full_layout);
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		galleryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The selected page's dot gets the selected background and every other dot gets
				// the unselected one, so exactly one dot is highlighted.
				for (int i = 0; i < indicatorDots.length; i++) {
					indicatorDots[position]
							.setBackgroundResource(R.drawable.view_selectde);
					if (position != i) {
						indicatorDots[i]
								.setBackgroundResource(R.drawable.view_unselected);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		setupPager();
		// For example position 7 with size 5 opens page 2; a size of 0 opens page 0.
		galleryPager.setCurrentItem(size == 0 ? 0 : position % size);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and returns true; it closes the viewer, with the scale-out
		// animation from finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
