/*
 * Shows a category tree as a list you can drill into. After the presenter loads the flat category
 * list, onPromotionResult copies it into allCategories and lists the entries whose parent id is 0.
 * Tapping into a row pushes its id and name onto pathIds and pathNames and refills currentList
 * with that row's children. Back pops the path and refills with the new last id's children.
 * Search, add and edit open other screens for a result (101 or 10001), and a successful return or
 * delete reloads the whole tree, which resets the path to the root.
 */
package com.telnotix.hamster.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.CategoryRequest;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.SwipeListView2;
import com.telnotix.hamster.adapter.CategoryListAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.CATEGORY_DETAIL;
import com.telnotix.util.AnimationUtil;

import java.util.ArrayList;

/**
 * 商品分类列表
 */
public class CategoryListActivity extends BaseActivity implements View.OnClickListener, PromotionListener {
	private TextView titleView, addTextView;
	private LinearLayout searchLayout;
	private LinearLayout topView, searchPanel;
	private View searchBgView;

	/**
	 * The adapter is built on this exact list object, so every level change clears and refills it
	 * in place and then calls notifyDataSetChanged.
	 */
	private ArrayList<CATEGORY> currentList = new ArrayList<>(); // 当前显示的列表

	private TextView filterNameView; // 列表顶部路径文字
	private FrameLayout emptyLayout, contentLayout; // 空布局和内容布局
	private SwipeListView2 listView;

	private CategoryRequest presenter;

	private CategoryListAdapter adapter;

	private String keyword; //搜索关键字

	/**
	 * Set only when a category name is tapped and starts at 0; refills use it to keep the chosen
	 * flag on the matching row when that row reappears.
	 */
	private int currentCategoryId; // 当前点击的分类ID
	private ConfirmDialog deleteDialog;

	/**
	 * Flat copy of the presenter's list for the current user type; the children of a level are
	 * found by scanning it for a matching parent id.
	 */
	private ArrayList<CATEGORY> allCategories = new ArrayList<>(); // 全部分类
	private ArrayList<CATEGORY> selectedCategories = new ArrayList<>(); // 已选分类
	/**
	 * pathNames and pathIds are parallel stacks from the root to the current level, and index 0 is
	 * the root entry with id 0 added on each load.
	 */
	private ArrayList<String> pathNames = new ArrayList<>();
	/**
	 * The last element of pathIds is the parent whose children currentList holds.
	 */
	private ArrayList<Integer> pathIds = new ArrayList<>();

	@TargetApi(11)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) { // 如果是从搜索界面返回则让搜索框从上面下来，搜索文字从中间下来
			// Plays the reverse of the animations started in onClick, bringing the search bar, its
			// background and the panel back from where they were left.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int padding = (int) resources.getDimension(R.dimen.dim10);

			TranslateAnimation animA1 = new TranslateAnimation(0, 0, -1 * topView.getHeight(), 0);
			ScaleAnimation animA2 = new ScaleAnimation(0.85f, 1f, 1f, 1f);
			// The panel starts at -screenWidth/2 + 2*padding + panelWidth/2; with screen 1080,
			// padding 20 and panel 400 that is -540 + 40 + 200 = -300, so it slides 300 px back to
			// its place.
			TranslateAnimation animA3 = new TranslateAnimation(
					-1 * screenWidth / 2 + padding * 2 + this.searchPanel.getWidth() / 2, 0, 0, 0);

			animA1.setDuration(300);
			animA2.setDuration(300);
			animA3.setDuration(300);
			// Fill-after keeps each view at its end frame once the 300 ms run finishes.
			animA1.setFillAfter(true);
			animA2.setFillAfter(true);
			animA3.setFillAfter(true);
			searchLayout.startAnimation(animA1);
			searchBgView.startAnimation(animA2);
			searchPanel.startAnimation(animA3);

			// The animation plays on any return, but the tree is reloaded only when the search
			// screen reports RESULT_OK.
			if (resultCode == RESULT_OK) {
				if (AppConfig.userType == 1) {
					presenter.requestMerchantCategories();
				} else {
					presenter.requestCategories(session, "");
				}
			}
		}

		// Both the add button and the row edit action use 10001, so either one reloads on success.
		if (requestCode == 10001) {
			if (resultCode == RESULT_OK) {
				if (AppConfig.userType == 1) {
					presenter.requestMerchantCategories();
				} else {
					presenter.requestCategories(session, "");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.fragment_category_searchlayout) {
			// Slides the search bar up by the top view's height, narrows the background to 85%
			// width and shifts the panel left by the same formula used in onActivityResult, but
			// with dim20 padding.
			TranslateAnimation animA1 = new TranslateAnimation(0, 0, 0, -1 * topView.getHeight());
			ScaleAnimation animA2 = new ScaleAnimation(1f, 0.85f, 1f, 1f);
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int padding = (int) resources.getDimension(R.dimen.dim20);
			TranslateAnimation animA3 = new TranslateAnimation(0, -1 * screenWidth / 2 + padding * 2 + this.searchPanel.getWidth() / 2, 0, 0);

			animA1.setDuration(300);
			animA2.setDuration(300);
			animA3.setDuration(300);
			animA1.setFillAfter(true);
			animA2.setFillAfter(true);
			animA3.setFillAfter(true);
			// The search screen is started only when the slide-up ends; fill-after leaves the
			// views moved until onActivityResult plays the reverse.
			animA1.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent(CategoryListActivity.this, CategorySearchActivity.class);
					intent.putExtra("keyword", keyword);

					// Hands the search screen the whole loaded list for the current user type, not
					// just the visible level.
					CATEGORY_DETAIL vo2 = new CATEGORY_DETAIL();
					if (AppConfig.userType == 1) {
						vo2.setCategory(presenter.merchantCategories);
					} else {
						vo2.setCategory(presenter.categories);
					}

					intent.putExtra("category", vo2);

					startActivityForResult(intent, 101);
					overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
				}
			});

			searchLayout.startAnimation(animA1);
			searchBgView.startAnimation(animA2);
			searchPanel.startAnimation(animA3);

		} else if (i == R.id.top_view_back) {
			goBack();

		} else if (i == R.id.top_right_tv) {
			Intent intent = new Intent(this, CategoryAddActivity.class);

			CATEGORY_DETAIL vo2 = new CATEGORY_DETAIL();
			// selectedCategories stays empty until a category name has been tapped, since only
			// updateSelection fills it.
			vo2.setCategory(selectedCategories);

			intent.putExtra("category", vo2);
			startActivityForResult(intent, 10001);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_category_list);

		presenter = new CategoryRequest(this);
		// The listener is registered before the first request so that the response reaches
		// onPromotionResult.
		presenter.addResponseListener(this);

		keyword = "";

		// 初始化视图
		initViews();
		// Must run after initViews, because it writes to titleView and addTextView and binds
		// listView.
		initAdapter();

		if (AppConfig.userType == 1) {
			presenter.requestMerchantCategories();
		} else {
			presenter.requestCategories(session, "");
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// Back goes up one category level through goBack rather than leaving the screen at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack() {
		// A size of 1 means the root alone, and 0 means no load has succeeded yet; either way the
		// screen closes.
		if (pathIds.size() <= 1) {
			finish();
		} else {
			pathNames.remove(pathNames.size() - 1);
			pathIds.remove(pathIds.size() - 1);
			filterNameView.setText(buildPathText());

			// Example: the path [0, 5, 12] becomes [0, 5], and the list is refilled with the rows
			// whose parent id is 5.
			currentList.clear();
			for (int i = 0; i < allCategories.size(); i++) {
				if (allCategories.get(i).getParent_id() == pathIds.get(pathIds.size() - 1)) {
					allCategories.get(i).setChoose(allCategories.get(i).getCat_id() == currentCategoryId);
					currentList.add(allCategories.get(i));
				}
			}

			// The layout animation is built with 1002 here and with 1001 when drilling in or on
			// first setup.
			listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(this, 1002));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示列表或者空文字
	 */
	private void updateEmptyView() {
		// Checks the presenter's full list rather than currentList, so a level with no children
		// still shows the content layout.
		if (AppConfig.userType == 1) {
			if (presenter.merchantCategories.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (presenter.categories.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * listview adapter
	 *
	 */
	private void initAdapter() {
		titleView.setText(R.string.sk_category);
		addTextView.setText(R.string.sk_category_add);

		adapter = new CategoryListAdapter(currentList, this);
		listView.setAdapter(adapter);

		listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(this, 1001));

		adapter.setOnCategoryClickListener(new CategoryListAdapter.OnCategoryClickListener() {

			@Override
			public void onCategoryClick(View v, int position) {
				// Kept final so that the dialog listeners below can still reach the tapped row.
				final CATEGORY category = adapter.getItem(position);
				switch (v.getId()) {
					case R.id.ll_next_category:
						// Drilling in pushes the row's id and name, then lists the rows whose
						// parent id equals the tapped id.
						pathIds.add(category.getCat_id());
						pathNames.add(category.getCat_name());
						filterNameView.setText(buildPathText());

						currentList.clear();
						for (int i = 0; i < allCategories.size(); i++) {
							if (allCategories.get(i).getParent_id() == category.getCat_id()) {
								allCategories.get(i).setChoose(allCategories.get(i).getCat_id() == currentCategoryId);
								currentList.add(allCategories.get(i));
							}
						}
						listView.setLayoutAnimation(AnimationUtil.createLayoutAnimation(CategoryListActivity.this, 1001));
						adapter.notifyDataSetChanged();
						break;
					case R.id.ll_category_delete:
						String titleStr = resources.getString(R.string.tip);
						String msgStr = resources.getString(R.string.sk_category_delete_category_dialog);

						// Deletion waits for the positive button, and the server reply arrives in
						// onPromotionResult, which reloads the tree on success.
						deleteDialog = new ConfirmDialog(CategoryListActivity.this, titleStr, msgStr);
						deleteDialog.showDialog();
						deleteDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteDialog.dismissDialog();
							}
						});
						deleteDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (AppConfig.userType == 1) {
									presenter.deleteMerchantCategory(category.getCat_id());
								} else {
									presenter.deleteCategory(category.getCat_id());
								}
								deleteDialog.dismissDialog();
							}
						});
						break;
					case R.id.ll_category_edit:
						Intent intent = new Intent(CategoryListActivity.this, CategoryAddActivity.class);
						// Edit passes only the id; a RESULT_OK return reloads the tree through the
						// 10001 case.
						intent.putExtra("category_id", category.getCat_id());
						startActivityForResult(intent, 10001);
						break;
					case R.id.tv_category_name:
						// Selecting a row rebuilds selectedCategories and the header text, then
						// redraws the chosen flags.
						currentCategoryId = category.getCat_id();
						updateSelection();
						adapter.notifyDataSetChanged();
						break;
				}
				// Runs after every branch, with the view that was clicked.
				listView.hiddenRight(v);
			}
		});
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.top_view_text);

		addTextView = (TextView) findViewById(R.id.top_right_tv);
		addTextView.setVisibility(View.VISIBLE);
		addTextView.setOnClickListener(this);

		ImageView topBackBtn = (ImageView) findViewById(R.id.top_view_back);
		topBackBtn.setOnClickListener(this);

		searchLayout = (LinearLayout) findViewById(R.id.ll_search);

		searchBgView = findViewById(R.id.fragment_category_searchlayout_bg);

		listView = (SwipeListView2) findViewById(R.id.listview);
		listView.setRightViewWidth((int) getResources().getDimension(R.dimen.dp_90));
		filterNameView = (TextView) findViewById(R.id.tv_filter_name);
		searchPanel = (LinearLayout) findViewById(R.id.fragment_category_searchlayout_in);
		topView = (LinearLayout) findViewById(R.id.category_search_topview);

		emptyLayout = (FrameLayout) findViewById(R.id.fl_null);
		contentLayout = (FrameLayout) findViewById(R.id.fl_notnull);

		FrameLayout searchLinearLayout = (FrameLayout) findViewById(R.id.fragment_category_searchlayout);
		searchLinearLayout.setOnClickListener(this);
	}

	/**
	 * 构建顶部的文字路径字符串
	 *
	 * @return 路径字符串
	 */
	private String buildPathText() {
		// Joins the names with ">", so ["All", "Food", "Fruit"] gives "All>Food>Fruit"; an empty
		// path gives "".
		StringBuilder pathStr = new StringBuilder();
		for (int i = 0; i < pathNames.size(); i++) {
			pathStr.append(pathNames.get(i));
			if (i != pathNames.size() - 1) {
				pathStr.append(">");
			}
		}
		return pathStr.toString();
	}

	/**
	 * 更新已选数据
	 */
	private void updateSelection() {
		// The result holds the path's ancestor categories in path order, followed by the tapped
		// category if it is in the current level. Example: with the path [0, 5] and category 12
		// tapped under 5, it becomes [5, 12].
		selectedCategories.clear();

		for (int j = 0; j < pathIds.size(); j++) {
			for (int i = 0; i < allCategories.size(); i++) {
				if (pathIds.get(j) == allCategories.get(i).getCat_id()
						&& pathIds.get(j) != 0) { // 这里排除了“全部分类”，因为它的ID为0
					selectedCategories.add(allCategories.get(i));
				}
			}
		}

		// Also clears the chosen flag on every other row of the level; if the selected id is not
		// in this level, the header text is left unchanged.
		for (int i = 0; i < currentList.size(); i++) {
			if (currentList.get(i).getCat_id() == currentCategoryId) {
				selectedCategories.add(currentList.get(i));
				String categoryName = buildPathText() + ">" + currentList.get(i).getCat_name();
				filterNameView.setText(categoryName);
				currentList.get(i).setChoose(true);
			} else {
				currentList.get(i).setChoose(false);
			}
		}
	}

	@Override
	public void onPromotionResult(String urlStr, String json, ApiResult result) {
		// urlStr tells the endpoints apart, and the general and merchant variants of each are
		// handled the same way.
		switch (urlStr) {
			case "admin/goods/category":
			case "admin/goods/merchant/category/list":
				if (result.getSucceed() == 1) {
					// A successful load always resets the path to the root, so a user who was
					// deeper in the tree lands back at the top level.
					currentList.clear();
					pathNames.clear();
					pathIds.clear();

					pathNames.add(resources.getString(R.string.filter_all));
					pathIds.add(0);
					filterNameView.setText(buildPathText());

					allCategories.clear();
					if (AppConfig.userType == 1) {
						allCategories.addAll(presenter.merchantCategories);
					} else {
						allCategories.addAll(presenter.categories);
					}

					// Top-level categories are those whose parent id is 0.
					for (int i = 0; i < allCategories.size(); i++) {
						if (allCategories.get(i).getParent_id() == 0) {
							currentList.add(allCategories.get(i));
						}
					}

					updateEmptyView();
					adapter.notifyDataSetChanged();
				} else {
					// On failure the current lists and path are kept and only the error is shown.
					new CustomToast(this, result.getErrorDesc()).showToast();
				}
				break;
			case "admin/goods/category/delete":
			case "admin/goods/merchant/category/delete":
				// A successful delete reloads the tree, and that list response then rebuilds
				// allCategories and resets the path.
				if (result.getSucceed() == 1) {
					new CustomToast(this, R.string.sk_category_delete_category_success).showToast();

					if (AppConfig.userType == 1) {
						presenter.requestMerchantCategories();
					} else {
						presenter.requestCategories(session, "");
					}
				} else {
					new CustomToast(this, result.getErrorDesc()).showToast();
				}
				break;
		}
	}

}
