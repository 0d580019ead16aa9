/*
 * Shows a brand list loaded through BrandPresenter, lets the user tick brands with a running
 * count, and forwards the ticked brands to SelectBrandsActivity, whose result (code 100) is passed
 * back to this screen's caller. onCreate builds the presenter and views and starts the first
 * query. The presenter answers in onPromotionResult, which copies its list into the shared brands
 * list through restoreSelection while keeping earlier ticks by id. A letter index scrolls the list
 * and flashes a floating letter bubble. Tapping the search bar animates it away, opens
 * SearchActivity, and on return reverses the animation and may re-query with the new keywords.
 */
package com.telnotix.hamster.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.BrandPresenter;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.MyLetterListView;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.adapter.BrandLetterAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.util.StatusBarUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌选择列表
 */

public class BrandChooseActivity extends BaseActivity implements PromotionListener, View.OnClickListener, XListView.XListViewListener {
    private ImageView backButton;
    private TextView titleText;

    // 无数据的
    private FrameLayout emptyLayout;
    // 有数据的
    private FrameLayout contentLayout;
    private XListView listView;
    /**
     * Passed unchanged to every searchBrands and loadNextPage call; this class never reassigns it.
     */
    private String brandApiPath = ""; // goods_ids of the brand list: all brands
    private MyLetterListView letterListView;
    private BrandLetterAdapter adapter; // 数据适配器
    /**
     * Current search text: set in onCreate, read from the search bar before SearchActivity opens,
     * replaced by its result, and reused by pull-to-refresh and load-more.
     */
    private String keywords;
    /**
     * Its brands and pagination fields are read only after it reports back through
     * onPromotionResult.
     */
    private BrandPresenter dataManager;
    /**
     * Handed to the adapter in initViews and refilled from the presenter in restoreSelection.
     */
    private ArrayList<Brand> brands = new ArrayList<Brand>(); //品牌集合
    /**
     * Scratch copy used only inside restoreSelection to remember the old ticks while brands is
     * refilled.
     */
    private ArrayList<Brand> previousBrands = new ArrayList<>();  //备份的品牌集合
    private ListSummary brandPageInfo;
    /**
     * Changed by one on each row tap and recomputed from scratch in restoreSelection; it decides
     * whether the confirm button is enabled.
     */
    private long checkedCount;  // 记录品牌被选中个数
    /**
     * Set only when SelectBrandsActivity returns result 99; back then asks for confirmation
     * instead of closing at once.
     */
    private boolean hasChanges; //品牌有修改操作

    // 用来显示选择的品牌个数
    private TextView checkedNumText;
    // 选中状态图标
    private ImageView checkImage;
    // 提交按钮
    private Button confirmButton;


    /**
     * Letter bubble added straight to the window by createOverlay and removed again in finish.
     */
    private TextView overlayText;
    /**
     * Non-null only while the bubble is attached to the window.
     */
    private WindowManager windowManager;

    /**
     * Posts hideOverlayTask so the bubble disappears 1500 ms after the last letter touch.
     */
    private Handler handler;
    private HideOverlayTask hideOverlayTask;
    private ConfirmDialog tipDialog;

    //搜索框相关
    private LinearLayout searchContainer;
    private View searchBg;
    private LinearLayout topView;
    private LinearLayout searchPanel;
    private TextView searchInput;
    private View searchBottom;
    private FrameLayout searchLayout;

    @Override
    public void finish() {
        // finish can be reached more than once (dialog, result 100, back key); nulling the manager
        // keeps removeView from running on a view already detached, which WindowManager rejects
        // with an exception.
        if (windowManager != null) {
            windowManager.removeView(overlayText);
            windowManager = null;
        }
        super.finish();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the SearchActivity request and code 101 the SelectBrandsActivity request,
        // both started from onClick.
        switch (requestCode) {
            case 100: {
                // 搜索框归位动画
                int screenWidth, distance;
                WindowManager wm = this.getWindowManager();
                screenWidth = wm.getDefaultDisplay().getWidth();
                // Reverses the slide from onClick. With a 1080-pixel screen, a 20-pixel distance
                // and a 400-pixel panel, the start offset is -540 + 40 + 200 = -300, so the panel
                // slides from 300 pixels left back to 0.
                distance = (int) getResources().getDimension(R.dimen.dim10);
                //API 11之后才支持
                TranslateAnimation backYAnimation = new TranslateAnimation(0, 0, -topView.getHeight(), 0);//从那里来(0,0，0,高度),回那去(0，0,0,0)
                ScaleAnimation backWidthAnimation = new ScaleAnimation(0.85f, 1f, 1f, 1f);//从多少开始到多少
                TranslateAnimation backXAnimation = new TranslateAnimation(-screenWidth / 2 + 2 * distance + searchPanel.getWidth() / 2, 0, 0, 0);//向右 减去

                backYAnimation.setDuration(300);
                backWidthAnimation.setDuration(300);
                backXAnimation.setDuration(300);

                backYAnimation.setFillAfter(true);//是否画面停留在动画结束的位置，还是自动回到动画开始的位置。
                backWidthAnimation.setFillAfter(true);
                backXAnimation.setFillAfter(true);

                // All three animations run together for 300 ms on different views, so the bar
                // moves down, widens and shifts right as one motion.
                searchContainer.startAnimation(backYAnimation);
                searchBg.startAnimation(backWidthAnimation);
                searchPanel.startAnimation(backXAnimation);
                // The bottom strip hidden before SearchActivity opened is shown again.
                searchBottom.setVisibility(View.VISIBLE);

                // 刷新列表
                if (resultCode == 100) {
                    keywords = data.getStringExtra("KEYWORDS");
                    searchInput.setText(keywords);
                    dataManager.searchBrands(keywords, brandApiPath, true);
                }

                break;
            }
            case 101: {
                // Result 100 carries the final brands JSON and count; both are passed on unchanged
                // under the same result code and this screen closes.
                if (resultCode == 100) {
                    String brandsJson = data.getStringExtra("brands");
                    int brandsNum = data.getIntExtra("brandsnum", 0);
                    Intent intent = new Intent();
                    intent.putExtra("brands", brandsJson);
                    intent.putExtra("brandsnum", brandsNum);
                    setResult(100, intent);
                    finish();
                } else if (resultCode == 99) {
                    // Result 99 means the brand choices were edited in the next screen.
                    hasChanges = true;
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_add_choice: {
                // Only checked brands go into the JSON array, as the Brand objects the coupon
                // forms parse; with an empty list nothing is sent and the next screen is not
                // opened.
                if (brands.size() > 0) {
                    JSONObject json = new JSONObject();
                    try {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < brands.size(); i++) {
                            Brand brand = brands.get(i);
                            if (brand.isChecked()) {
                                array.put(brand.toJson());
                            }
                        }
                        // The next screen receives an object of the form {"brands":[...]} holding
                        // only the ticked brands.
                        json.put("brands", array);
                    } catch (JSONException e) {
                    }
                    Intent intent = new Intent(BrandChooseActivity.this, SelectBrandsActivity.class);
                    intent.putExtra("brands", json.toString());
                    startActivityForResult(intent, 101);
                }
                break;
            }
            case R.id.fragment_brands_searchlayout: {
                // The strip is hidden before the bar slides up and only comes back in
                // onActivityResult.
                searchBottom.setVisibility(View.GONE);
                //API 11之后才支持
                TranslateAnimation backYAnimation = new TranslateAnimation(0, 0, 0, -topView.getHeight());
                ScaleAnimation backWidthAnimation = new ScaleAnimation(1f, 0.85f, 1f, 1f);
                int screenWidth, distance;
                WindowManager wm = this.getWindowManager();
                screenWidth = wm.getDefaultDisplay().getWidth();
                distance = (int) getResources().getDimension(R.dimen.dim20);
                TranslateAnimation backXAnimation = new TranslateAnimation(0, -screenWidth / 2 + 2 * distance + searchPanel.getWidth() / 2, 0, 0);

                backYAnimation.setDuration(300);
                backWidthAnimation.setDuration(300);
                backXAnimation.setDuration(300);
                // fillAfter keeps the search bar at its moved position until onActivityResult
                // plays the reverse animation.
                backYAnimation.setFillAfter(true);
                backWidthAnimation.setFillAfter(true);
                backXAnimation.setFillAfter(true);

                // SearchActivity is started only when the upward slide ends, so the screen change
                // follows the finished animation.
                backYAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(BrandChooseActivity.this, SearchActivity.class);
                        intent.putExtra("type", "brands");
                        //以备下次进入搜索界面保留当前搜索关键字
                        keywords = searchInput.getText().toString();
                        intent.putExtra("KEYWORDS", keywords);
                        startActivityForResult(intent, 100);
                        overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
                    }
                });

                searchContainer.startAnimation(backYAnimation);
                searchBg.startAnimation(backWidthAnimation);
                searchPanel.startAnimation(backXAnimation);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_brand_choose);
        StatusBarUtil.setStatusBarColor(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));

        // Set before the first query, which reads it.
        this.keywords = "";

        // The presenter is created once and registered as listener so its results reach
        // onPromotionResult.
        if (dataManager == null) {
            dataManager = new BrandPresenter(this);
            dataManager.setPromotionListener(this);
        }

        // Views and adapter must exist before the query starts, because the result callback uses
        // listView and adapter.
        initViews();
        dataManager.searchBrands(keywords, brandApiPath, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the back arrow in the title bar.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasChanges) {    //品牌有修改操作才弹出确认取消提示窗口
                showBackConfirmDialog();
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

    private void updateEmptyState() {
        // Decides on the presenter's list, not on brands; with an empty result the local list and
        // count are left as they were and only the layouts switch.
        if (dataManager.brands.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            restoreSelection();
        }
    }

    private void createOverlay() {
        // The bubble window is neither focusable nor touchable, so touches pass through to the
        // list below; it starts invisible.
        overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.choose_overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlayText, params);
    }

    private void initViews() {
        // Handler and hide task are created before the letter listener can fire.
        handler = new Handler();
        hideOverlayTask = new HideOverlayTask();
        createOverlay();

        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(ResourceUtil.getText(R.string.select_brand_list));

        backButton = (ImageView) findViewById(R.id.top_view_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChanges) {//品牌有修改操作才弹出确认取消提示窗口
                    showBackConfirmDialog();
                } else {
                    finish();
                }
            }
        });

        emptyLayout = (FrameLayout) findViewById(R.id.fl_null);
        contentLayout = (FrameLayout) findViewById(R.id.fl_notnull);

        listView = (XListView) findViewById(R.id.xlv_brand_choose);
        letterListView = (MyLetterListView) findViewById(R.id.mlv_brands);
        letterListView.setOnTouchingLetterChangedListener(new LetterScrollListener());

        checkImage = (ImageView) findViewById(R.id.iv_brands_check);
        checkedNumText = (TextView) findViewById(R.id.tv_choose_num);

        confirmButton = (Button) findViewById(R.id.btn_add_choice);
        confirmButton.setOnClickListener(this);

        searchContainer = (LinearLayout) findViewById(R.id.ll_search);
        searchBg = findViewById(R.id.fragment_brands_searchlayout_bg);
        searchInput = (TextView) findViewById(R.id.tv_brands_search);
        searchPanel = (LinearLayout) findViewById(R.id.fragment_brands_searchlayout_in);
        topView = (LinearLayout) findViewById(R.id.brands_search_topview);
        searchBottom = findViewById(R.id.search_bottom);

        searchLayout = (FrameLayout) findViewById(R.id.fragment_brands_searchlayout);
        searchLayout.setOnClickListener(this);

        adapter = new BrandLetterAdapter(this, brands);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The position includes the list's header row, so it is shifted to index into
                // adapter.brands; the header and footer rows are no brands.
                arg2 = arg2 - listView.getHeaderViewsCount();
                if (arg2 < 0 || arg2 >= adapter.brands.size())
                    return;
                // Tapping toggles the brand and moves the count by one; for example, with 2
                // ticked, tapping a ticked brand gives 1, and reaching 0 disables the confirm
                // button.
                if (adapter.brands.get(arg2).isChecked()) {
                    adapter.brands.get(arg2).setChecked(false);
                    checkedCount -= 1;
                } else {
                    adapter.brands.get(arg2).setChecked(true);
                    checkedCount += 1;
                }

                updateCheckedCount();
                adapter.notifyDataSetChanged();
            }

        });

        // Load-more stays off until a result reports further pages.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();
    }

    /**
     * Refreshes the count text and check icon, and enables the confirm button only when at least
     * one brand is ticked.
     */
    private void updateCheckedCount() {
        checkedNumText.setText("已选中" + checkedCount + "品牌");
        if (checkedCount > 0) {
            checkImage.setImageResource(R.drawable.goods_cb_checked);
            confirmButton.setEnabled(true);
        } else {
            checkImage.setImageResource(R.drawable.goods_cb_unchecked);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Runs on the main thread via handler to hide the letter bubble.
     */
    private class HideOverlayTask implements Runnable {
        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }
    }

    private class LetterScrollListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {

            // Letters with no brands have no entry in letterPositions, so touching them neither
            // scrolls nor shows the bubble.
            if (adapter.letterPositions.get(s) != null) {

                // The same value is used as the list position to jump to and as the index into
                // sectionLetters for the bubble text.
                int section = adapter.letterPositions.get(s);

                listView.setSelection(section);

                overlayText.setText(adapter.sectionLetters[section]);
                overlayText.setVisibility(View.VISIBLE);
                // Pending hides are dropped before posting, so the bubble stays up 1.5 s after the
                // last letter change, not the first.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 1500);
            }

        }

    }


    /**
     * 恢复用户的选择状态
     */
    private void restoreSelection() {
        // 首先备份要重新赋值的表
        previousBrands.clear();
        previousBrands.addAll(brands);
        brands.clear();
        brands.addAll(dataManager.brands);
        // The count is rebuilt only from ticks found again by id in the new list. For example, if
        // ids 3 and 7 were ticked and the new list holds only 7, the count becomes 1 and brand 3's
        // tick is dropped.
        checkedCount = 0;
        // 则需要看是否是勾选的
        for (int i = 0; i < previousBrands.size(); i++) {
            if (previousBrands.get(i).isChecked()) {
                // The inner loop does not stop at the first match, so if an id appears twice in
                // the new list both rows are ticked and counted.
                for (int j = 0; j < brands.size(); j++) {
                    if (brands.get(j).getId() == previousBrands.get(i).getId()) {
                        // 恢复状态
                        brands.get(j).setChecked(previousBrands.get(i).isChecked());

                        if (brands.get(j).isChecked()) {
                            checkedCount += 1;
                        }
                    }
                }
            }
        }

        // 恢复计数状态
        updateCheckedCount();
    }

    /**
     * Cancel only closes the dialog; confirm closes it and finishes without setting a result.
     */
    private void showBackConfirmDialog() {
        tipDialog = new ConfirmDialog(BrandChooseActivity.this, ResourceUtil.getString(R.string.tip), ResourceUtil.getString(R.string.tips_content_back));
        tipDialog.show();
        tipDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh runs the same query as the first load, with the current keywords.
        dataManager.searchBrands(keywords, brandApiPath, true);
    }

    @Override
    public void onLoadMore(int id) {
        // Fetches the next page through the presenter; the reply arrives in onPromotionResult like
        // any other.
        dataManager.loadNextPage(keywords, brandApiPath);
    }

    @Override
    public void onPromotionResult(String url, String act, ApiResult result) {
        // Only a successful result for the brand list path updates the screen; a failed one only
        // stops the refresh and load-more indicators, and other responses leave everything as it was.
        if (url.equals("admin/goods/brand") && result.getSucceed() == 1) {
            // The list is copied into brands before buildIndex, so the letter index is built from
            // the new data.
            updateEmptyState();
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime();
            brandPageInfo = dataManager.pagination;
            // getMore of 0 means no further pages, so pull-up loading is turned off.
            if (brandPageInfo.getMore() == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }

            adapter.buildIndex();
            adapter.notifyDataSetChanged();
        } else if (url.equals("admin/goods/brand")) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

}
