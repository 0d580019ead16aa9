/*
 * Shows a list of categories loaded through CategoryRequest, lets the user tick entries, and sends
 * the ticked ones as JSON to SelectCategoryActivity. The "type" extra picks which category request
 * is made. The result arrives in onPromotionResult, which goes through refreshView and
 * restoreChoices to copy the request's list into the adapter's list while keeping earlier ticks. A
 * letter sidebar scrolls the list and briefly shows a floating letter window, which finish
 * removes. Tapping the search bar animates it away and opens SearchActivity (request 100); its
 * result animates the bar back and filters the list by name.
 */
package com.telnotix.hamster.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.presenter.CategoryRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.MyLetterListView;
import com.telnotix.hamster.adapter.CategoryLetterAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.util.LogUtils;
import com.telnotix.util.PinyinUtil;
import com.telnotix.util.PriceUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 选择分类列表页
 */
@SuppressLint("HandlerLeak")
public class CategoryChooseActivity extends BaseActivity implements PromotionListener, View.OnClickListener {
	private PinyinUtil utils;

	/**
	 * Text returned by SearchActivity; sent back to it when search is reopened and used as a
	 * substring filter on category names.
	 */
	private String keywords;

	/**帮助对象*/
	private CategoryRequest categoryManager;

	/**
	 * Shown by refreshView when the request returned no categories; notEmptyLayout is shown
	 * otherwise.
	 */
	private FrameLayout emptyLayout;
	private FrameLayout notEmptyLayout;

	/**分类List列表*/
	private ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();
	/**
	 * Snapshot taken by restoreChoices so tick states can be carried over to freshly loaded
	 * objects, matched by cat_id.
	 */
	private ArrayList<CATEGORY> previousCategories = new ArrayList<CATEGORY>();
	private ListView listView;

	/**标题*/
	private TextView titleText;
	/**返回按钮*/
	private ImageView backButton;

	/** 已选择分类总数 */
	private long chooseCount;
	/** 已选择分类总数显示文本 */
	private TextView chooseNumText;
	/**
	 * Shows the checked drawable while chooseCount is above zero, the unchecked one otherwise.
	 */
	private ImageView checkIcon;
	/** 添加按钮 */
	private Button addChoiceButton;
	/**
	 * Runs OverlayHideTask on the main thread after a delay.
	 */
	private Handler handler;
	/** 查询字母索引TextView */
	private TextView overlayText;
	/** 适配器 */
	private CategoryLetterAdapter adapter;
	/**
	 * Kept so finish can remove the overlay window; set to null after removal so a second finish
	 * call skips it.
	 */
	private WindowManager windowManager;
	/** 字母索引列表 */
	private MyLetterListView letterListView;

	/** 隐藏Popup任务 */
	private OverlayHideTask hideOverlayTask;

	private FrameLayout searchLayoutRoot;
	private LinearLayout searchLayout;
	private View searchBgView;
	private LinearLayout searchInLayout;
	private LinearLayout searchTopView;
	private View searchBottomView;
	private TextView searchText;

	/**
	 * From the "type" extra: "discount" selects requestCategories, any other value selects
	 * requestCouponCategories.
	 */
	private String chooseType;
	private String pagination = ""; // is_show of the category list: all

	/** 是否有改变 */
	private boolean hasChanged;

	/**
	 * Maps a pinyin string to a sidebar key: null or blank gives "#", exactly "-" gives "&",
	 * otherwise the first non-space character uppercased if it is an ASCII letter, else "#".
	 * Example: "zhong" gives "Z", " 3d" gives "#", " -" gives "#" because the "-" test runs before
	 * trimming.
	 */
	private String toLetter(String letter) {
		if (letter == null) {
			return "#";
		}
		if (letter.equals("-")) {
			return "&";
		}
		if (letter.trim().length() == 0) {
			return "#";
		}
		char c = letter.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	/**
	 * The request helper and all views are set up before the request starts, because
	 * onPromotionResult uses the adapter, layouts and sidebar.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_category_choose);
		
		chooseType = getIntent().getStringExtra("type");
		keywords = "";
		utils = PinyinUtil.getInstance();
		if (categoryManager == null) {
			categoryManager = new CategoryRequest(this);
			categoryManager.setListener(this);
		}
		initViews();

		if (chooseType.equals("discount")) {
			categoryManager.requestCategories(session, pagination);
		} else {
			categoryManager.requestCouponCategories("");
		}
	}

	/**
	 * Back is always consumed here; it asks for confirmation when hasChanged is set and closes the
	 * page otherwise, the same as the top back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (hasChanged) {
				showBackConfirm();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Decides emptiness from the request helper's list, not from the local list, which may hold a
	 * search filter.
	 */
	private void refreshView() {
		if (categoryManager.categories.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			notEmptyLayout.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			notEmptyLayout.setVisibility(View.VISIBLE);
			// 回到列表之前的勾选状态
			restoreChoices();
		}
	}

	/**
	 * The overlay is added as its own application window that is not touchable or focusable, so it
	 * never takes touches from the list; it stays invisible until a letter is touched and must be
	 * removed in finish.
	 */
	@SuppressWarnings("deprecation")
	private void initOverlay() {
		overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.choose_overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayText, lp);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// The handler and hide task are created before the sidebar listener is attached, since
		// that listener uses both.
		handler = new Handler();
		hideOverlayTask = new OverlayHideTask();
		initOverlay();

		titleText = (TextView) findViewById(R.id.top_view_text);
		titleText.setText(resources.getText(R.string.select_category_list));
		backButton = (ImageView) findViewById(R.id.top_view_back);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasChanged) {
					showBackConfirm();
				} else {
					finish();
				}
			}
		});

		emptyLayout = (FrameLayout) findViewById(R.id.fl_null);
		notEmptyLayout = (FrameLayout) findViewById(R.id.fl_notnull);

		listView = (ListView) findViewById(R.id.lv_category_choose);

		letterListView = (MyLetterListView) findViewById(R.id.mmlv_category);
		letterListView.setOnTouchingLetterChangedListener(new LetterScrollListener());

		checkIcon = (ImageView) findViewById(R.id.iv_category_check);
		chooseNumText = (TextView) findViewById(R.id.tv_choose_num);
		addChoiceButton = (Button) findViewById(R.id.btn_add_choice);
		addChoiceButton.setOnClickListener(this);

		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchBgView = findViewById(R.id.fragment_category_searchlayout_bg);
		searchText = (TextView) findViewById(R.id.tv_category_search);
		searchInLayout = (LinearLayout) findViewById(R.id.fragment_category_searchlayout_in);

		searchTopView = (LinearLayout) findViewById(R.id.category_search_topview);
		searchBottomView = findViewById(R.id.search_bottom);

		searchLayoutRoot = (FrameLayout) findViewById(R.id.fragment_category_searchlayout);
		searchLayoutRoot.setOnClickListener(this);

		// The adapter is built over the same categories list, so clearing and refilling that list
		// changes what is shown after notifyDataSetChanged.
		adapter = new CategoryLetterAdapter(this, categories);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggles the tick on the tapped entry and moves chooseCount by one in the same
				// direction, then refreshes the counter and the rows.
				if (adapter.categories.get(position).isChoose() == true) {
					adapter.categories.get(position).setChoose(false);
					chooseCount = chooseCount - 1;
				} else {
					adapter.categories.get(position).setChoose(true);
					chooseCount = chooseCount + 1;
				}
				updateChooseCount();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 修改选中数字
	 */
	private void updateChooseCount() {
		// The first "%s" in the resource text is replaced by the count, so a count of 3 puts "3"
		// there; the add button is enabled only while the count is above zero.
		String chooseTotal = resources.getString(R.string.selected_some_category);
		chooseTotal = chooseTotal.replaceFirst("%s", chooseCount + "");
		chooseNumText.setText(chooseTotal);
		if (chooseCount > 0) {
			checkIcon.setImageResource(R.drawable.goods_cb_checked);
			addChoiceButton.setEnabled(true);
		} else {
			checkIcon.setImageResource(R.drawable.goods_cb_unchecked);
			addChoiceButton.setEnabled(false);
		}
	}

	/**
	 * 保存与重置已选分类
	 */
	private void restoreChoices() {
		// 保存选择状态
		previousCategories.clear();
		// The current list, with its ticks, is kept before it is replaced with the request's fresh
		// objects.
		previousCategories.addAll(categories);
		// 重置
		categories.clear();
		categories.addAll(categoryManager.categories);

		// The section index is rebuilt after the list is replaced so letter positions match the
		// new order.
		adapter.buildSectionIndex();
		// The count is rebuilt from scratch: every new entry whose cat_id matches a ticked old
		// entry is ticked and counted. Example: old ticks on ids 5 and 9, new list holds only 5,
		// count becomes 1.
		chooseCount = 0;
		for (int i = 0; i < previousCategories.size(); i++) {
			if (previousCategories.get(i).isChoose()) {
				for (int j = 0; j < categories.size(); j++) {
					if (categories.get(j).getCat_id() == previousCategories.get(i).getCat_id()) {
						categories.get(j).setChoose(previousCategories.get(i).isChoose());
						if (categories.get(j).isChoose()) {
							chooseCount = chooseCount + 1;
						}
					}
				}
			}

		}
		adapter.notifyDataSetChanged();
		updateChooseCount();
	}

	/**
	 * A new dialog is created on each showBackConfirm call and stored here so its button listeners
	 * can dismiss it.
	 */
	private ConfirmDialog tipDialog;

	private void showBackConfirm() {
		tipDialog = new ConfirmDialog(this, resources.getString(R.string.tip), resources.getString(R.string.tips_content_back));
		tipDialog.show();

		// Confirm leaves the page without saving; cancel only closes the dialog and keeps the
		// user here.
		tipDialog.confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
				finish();
			}
		});

		tipDialog.cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
	}

	/**
	 * 字母点击滚动监听器
	 */
	private class LetterScrollListener implements MyLetterListView.OnTouchingLetterChangedListener {

		/**
		 * Letters with no entry in the adapter's position map are ignored. The pending hide is
		 * removed before a new one is posted, so repeated touches keep the overlay visible until
		 * 1.5 seconds after the last one.
		 */
		@Override
		public void onTouchingLetterChanged(final String s) {
			if (adapter.letterPositions.get(s) != null) {
				// 设置选择项，并显示对应Section的Text
				int position = adapter.letterPositions.get(s);
				listView.setSelection(position);
				overlayText.setText(adapter.sections[position]);
				overlayText.setVisibility(View.VISIBLE);
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 1500);
			}
		}
	}

	/**
	 * 隐藏Popup任务
	 */
	private class OverlayHideTask implements Runnable {
		@Override
		public void run() {
			// Hides the overlay again after the delay set in LetterScrollListener.
			overlayText.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理响应值
	 */
	@Override
	public void onPromotionResult(String urlString, String rsp, ApiResult result) {

		// The goods category path only refreshes the list; the coupon path also rebuilds the
		// sidebar from the first pinyin letter of each name, with duplicates removed by
		// PriceUtils.removeDuplicates. A result whose succeed flag is not 1 leaves the screen
		// unchanged.
		if (urlString.equals("admin/goods/category")) {

			if (result.getSucceed() == 1) {
				refreshView();
			}
		} else if (urlString.equals("admin/coupon/goods/category")) {
			if (result.getSucceed() == 1) {
				refreshView();

				ArrayList<String> names = new ArrayList<String>();
				for (int j = 0; j < categoryManager.categories.size(); j++) {
					names.add(toLetter(PinyinUtil.toPinyin(categoryManager.categories.get(j).getCat_name())));
					LogUtils.logDebug("===dataModel=2=" + toLetter(PinyinUtil.toPinyin(categoryManager.categories.get(j).getCat_name())));
				}
				ArrayList<String> letters = PriceUtils.removeDuplicates(names);
				letterListView.refreshLetter(letters);

			}
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from SearchActivity: the reverse animations play whatever the result code is,
		// bringing the search bar back to its resting place.
		if (requestCode == 100) {
			Display currDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
			int displayWidth = currDisplay.getWidth();
			int margin = (int) getResources().getDimension(R.dimen.dim10);
			TranslateAnimation animation = new TranslateAnimation(0, 0, -searchTopView.getHeight(), 0);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.85f, 1f, 1f, 1f);
			// Start x is -width/2 + 2*margin + innerWidth/2; for example width 1080, margin 20 and
			// inner width 200 give -540 + 40 + 100 = -400, so the inner layout slides from 400
			// pixels left back to zero.
			TranslateAnimation animation1 = new TranslateAnimation(-displayWidth / 2 + 2 * margin + searchInLayout.getWidth() / 2, 0, 0, 0);

			animation.setDuration(300);
			scaleAnimation.setDuration(300);
			animation1.setDuration(300);

			animation.setFillAfter(true);
			scaleAnimation.setFillAfter(true);
			animation1.setFillAfter(true);

			searchLayout.startAnimation(animation);
			searchBgView.startAnimation(scaleAnimation);
			searchInLayout.startAnimation(animation1);
			searchBottomView.setVisibility(View.VISIBLE);

			if (resultCode == 100) {
				keywords = data.getStringExtra("KEYWORDS");

				// The list is refilled from the full request list, then only names containing the
				// keywords as a case-sensitive substring are kept. The list holds the same objects
				// as the request helper, so ticks made while filtered are still seen by the add
				// button.
				if (!TextUtils.isEmpty(keywords)) {
					searchText.setText(keywords);
					categories.clear();
					if (categoryManager != null) {
						categories.addAll(categoryManager.categories);
					}
					ArrayList<CATEGORY> backups = new ArrayList<CATEGORY>();
					for (int i = 0; i < categories.size(); i++) {
						String catName = categories.get(i).getCat_name();
						if (catName.contains(keywords)) {
							backups.add(categories.get(i));
						}
					}
					categories.clear();
					categories.addAll(backups);
					adapter.buildSectionIndex();
					adapter.notifyDataSetChanged();
				} else if (categoryManager != null) {
					searchText.setText("");
					categories.clear();
					categories.addAll(categoryManager.categories);
					adapter.buildSectionIndex();
					adapter.notifyDataSetChanged();
				}
			}
		} else if (requestCode == 101 && resultCode == 100) {
			// SelectCategoryActivity finished with code 100: its category JSON and count are
			// passed to this page's caller under the same keys and code, and this page closes.
			String categoryjson = data.getStringExtra("category");
			int categorynum = data.getIntExtra("categorynum", 0);

			Intent intent = new Intent();
			intent.putExtra("category", categoryjson);
			intent.putExtra("categorynum", categorynum);
			setResult(100, intent);
			finish();
		} else if (requestCode == 101 && resultCode == 99) {
			// Code 99 from SelectCategoryActivity marks the selection as changed, so leaving now
			// asks for confirmation.
			hasChanged = true;
		}
	}

	@Override
	public void finish() {
		// The overlay window is removed before the activity finishes.
		if (windowManager != null) {
			windowManager.removeView(overlayText);
			windowManager = null;
		}
		super.finish();
	}

	@Override
	public void onClick(View p1) {
		int id = p1.getId();
		// The JSON is built from the request helper's full list, so ticked entries hidden by a
		// search filter are included; nothing happens when that list is empty.
		if (id == R.id.btn_add_choice) {
			if (categoryManager.categories.size() > 0) {
				// 将已选分类转换成json
				org.json.JSONObject jsonObject = new org.json.JSONObject();
				// The result has the form {"category":[...]} with one element per ticked entry; if
				// a JSONException is thrown, the object is sent as built so far. The reply comes
				// back as request 101.
				try {
					org.json.JSONArray jsonArray = new org.json.JSONArray();
					for (int i = 0; i < categoryManager.categories.size(); i++) {
						CATEGORY dataModel = categoryManager.categories.get(i);
						if(dataModel.isChoose()) {
							jsonArray.put(dataModel.toJson());
						}
					}
					jsonObject.put("category", jsonArray);
				} catch (JSONException e) {
				}

				Intent intent = new Intent(this, SelectCategoryActivity.class);
				intent.putExtra("category", jsonObject.toString());
				startActivityForResult(intent, 101);
			}
		} else if (id == R.id.fragment_category_searchlayout) {
			searchBottomView.setVisibility(View.GONE);
			TranslateAnimation animationSearch = new TranslateAnimation(0, 0, 0, -searchTopView.getHeight());
			ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.85f, 1f, 1f);
			Display currDisplay = getWindowManager().getDefaultDisplay();// 获取屏幕当前分辨率
			int displayWidth = currDisplay.getWidth();
			int margin = (int) getResources().getDimension(R.dimen.dim20);

			// Same offset formula as the return animation but with dim20 as the margin, played
			// from zero to that offset.
			TranslateAnimation animation1 = new TranslateAnimation(0, -displayWidth / 2 + 2 * margin + searchInLayout.getWidth() / 2, 0, 0);
			animationSearch.setDuration(300);
			scaleAnimation.setDuration(300);
			animation1.setDuration(300);

			animationSearch.setFillAfter(true);
			scaleAnimation.setFillAfter(true);
			animation1.setFillAfter(true);
			animationSearch.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				// SearchActivity is opened only once the slide ends, with the current search text
				// so it can be edited; its result returns as request 100.
				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent(CategoryChooseActivity.this, SearchActivity.class);
					intent.putExtra("type", "category");
					keywords = searchText.getText().toString();
					intent.putExtra("KEYWORDS", keywords);
					startActivityForResult(intent, 100);
					overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
				}
			});
			searchLayout.startAnimation(animationSearch);
			searchBgView.startAnimation(scaleAnimation);
			searchInLayout.startAnimation(animation1);

		}
	}
}
