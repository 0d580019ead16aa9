/*
 * Form screen for adding a promotional price to one goods item, or editing or deleting an existing
 * one, chosen by the TYPE extra: 0 adds, and 1 or 2 edits. Goods are picked in SearchActivity,
 * whose reply comes back through onActivityResult. Dates are picked in DateActivity and come back
 * as MessageEvent2 posts over EventBus, matched against dateCode. Save, delete and detail requests
 * go through PromotionManager, whose replies arrive in onPromotionResult; a successful write sets
 * result 100 and closes the screen. The back arrow and the BACK key both pass through
 * showExitConfirm.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.PromotionListener;
import app.presenter.PromotionManager;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.DateUtil;
import com.telnotix.util.PriceUtils;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

/**
 * 添加或编辑促销商品
 */
public class AddPromotionActivity extends BaseActivity implements View.OnClickListener, PromotionListener{
	private TextView titleText, nameText, nameHintText, startTimeText, endTimeText,
			UnusedText, tipsText, shopPriceText, searchText;
	private ImageView backView;
	private EditText priceEdit;
	private LinearLayout rootLayout, shopPriceLayout,searchLayout,searchTopView,searchLayoutIn;
	private View tipsView,UnusedView,searchLayoutBg;
	private Button saveButton, deleteButton;
	/**
	 * Form values. Saving and the exit check refill these from the views first, so they match the
	 * screen only right after those reads. goodsId is the exception: it is never read from a view,
	 * only from the intent, the search result or the detail reply.
	 */
	private String goodsId,goodsName, shopPrice,promotePrice,startTime,endTime;
	private ConfirmDialog confirmDialog;
	private PromotionManager promotionPresenter;
	/**
	 * 0 means add and 1 or 2 means edit; any other value shows the add layout, but then save sends
	 * nothing.
	 */
	private int type;
	private FrameLayout searchLayoutFrame;
	/** Code of the date pick this form opened DateActivity for, 0 when none is pending. */
	private int dateCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_promotion);
		StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
		// Registration lets onEvent receive date picks; onDestroy unregisters.
		EventBus.getDefault().register(this);

		Intent intent = getIntent();
		// Must be read before initViews, which branches on type to choose the title, the delete
		// button and the search bar.
		type = intent.getIntExtra("TYPE", 0);
		promotionPresenter = new PromotionManager(this);
		// Registered as listener so the presenter's replies reach onPromotionResult.
		promotionPresenter.addResponseListener(this);

		initViews();

		if(type == 1 || type == 2){
			deleteButton.setVisibility(View.VISIBLE);
			goodsId = intent.getStringExtra("goods_id");
			// Edit mode fetches the stored promotion; the form stays empty until the detail reply
			// fills it in onPromotionResult.
			promotionPresenter.loadPromotionDetail(goodsId,sessionId);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.top_view_text);
		backView = (ImageView) findViewById(R.id.top_view_back);
		// The back arrow runs the same unsaved-changes check as the BACK key.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitConfirm();
			}
		});

		startTimeText = (TextView) findViewById(R.id.tv_start_time);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		nameText = (TextView) findViewById(R.id.tv_promotion_name);
		nameHintText = (TextView) findViewById(R.id.tv_promotion_name_hint);
		shopPriceText = (TextView) findViewById(R.id.tv_promotion_shop_price);
		tipsText = (TextView) findViewById(R.id.add_promotion_tips);
		tipsView = findViewById(R.id.tips_view);
		priceEdit = (EditText) findViewById(R.id.et_promotion_price);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root_promotion);
		shopPriceLayout = (LinearLayout) findViewById(R.id.ll_promote_shop_price);

		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchLayoutBg = findViewById(R.id.fragment_promotion_searchlayout_bg);
		searchText = (TextView) findViewById(R.id.tv_promotion_search);
		searchLayoutIn = (LinearLayout) findViewById(R.id.fragment_promotion_searchlayout_in);
		searchTopView = (LinearLayout) findViewById(R.id.promotion_search_topview);

		searchLayoutFrame = (FrameLayout) findViewById(R.id.fragment_promotion_searchlayout);

		saveButton = (Button) findViewById(R.id.btn_promotion_save);
		deleteButton = (Button) findViewById(R.id.btn_promotion_del);
		if(type == 1 || type == 2){
			titleText.setText(resources.getString(R.string.edit_promotion_goods));
			deleteButton.setVisibility(View.VISIBLE);
			// When editing, the search bar is hidden, so the goods stays the one given by
			// goods_id.
			searchLayoutFrame.setVisibility(View.GONE);
			tipsText.setVisibility(View.GONE);
			tipsView.setVisibility(View.VISIBLE);
		}else{
			titleText.setText(resources.getString(R.string.add_promotion_goods));
			deleteButton.setVisibility(View.GONE);
			searchLayoutFrame.setVisibility(View.VISIBLE);
			tipsText.setVisibility(View.VISIBLE);
		}

		startTimeText.setOnClickListener(this);
		nameHintText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		searchLayoutFrame.setOnClickListener(this);

		float height = resources.getDimension(R.dimen.dim30);
		// Keeps the price field, plus a dim30 margin, above the soft keyboard.
		adjustForKeyboard(rootLayout,priceEdit,height);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 101 is the request code used by startSearchAnimation, so this runs on every return from
		// SearchActivity, whatever the result, and plays the search bar's exit animation in
		// reverse.
		if (requestCode == 101) {
			int d = getWindowManager().getDefaultDisplay().getWidth();
			int padding = (int) getResources().getDimension(R.dimen.dim10);

			TranslateAnimation animation0 = new TranslateAnimation(0, 0, -searchTopView.getHeight(), 0);
			ScaleAnimation animation1 = new ScaleAnimation(0.85f, 1.0f, 1.0f, 1.0f);
			// Starts the inner search row left of its place and slides it back to 0 over 300 ms.
			// Example: a 1080 px display, a 600 px row and 20 px padding give a start of -540 +
			// 300 + 40 = -200 px.
			TranslateAnimation animation2 = new TranslateAnimation(-d / 2 + (searchLayoutIn.getWidth()) / 2 + padding * 2, 0, 0, 0);
			animation0.setDuration(300);
			animation1.setDuration(300);
			animation2.setDuration(300);
			animation0.setFillAfter(true);
			animation1.setFillAfter(true);
			animation2.setFillAfter(true);

			searchLayout.startAnimation(animation0);
			searchLayoutBg.startAnimation(animation1);
			searchLayoutIn.startAnimation(animation2);

			// Only result 99 carries a chosen goods; data is read only in that case, so other
			// results leave the form as it was.
			switch (resultCode) {
				case 99:
					goodsId = data.getStringExtra("goods_id");
					goodsName = data.getStringExtra("goods_name");
					shopPrice = data.getStringExtra("shop_price");
					// Without a shop price, the reference-price row is hidden rather than left
					// showing empty text.
					if (!TextUtils.isEmpty(shopPrice)) {
						shopPriceText.setText(shopPrice);
						shopPriceLayout.setVisibility(View.VISIBLE);
					}else{
						shopPriceLayout.setVisibility(View.GONE);
					}
					// Swaps the tap-to-search hint for the chosen name; save later reads the name
					// back from nameText.
					nameHintText.setVisibility(View.GONE);
					nameText.setVisibility(View.VISIBLE);
					nameText.setText(goodsName);
					break;
				default:
					break;
			}

		}

	}

	/**
	 * 开始搜索动画
	 */
	private void startSearchAnimation() {

		// Slides the whole search bar up by the top view's height, narrows its background to 85%
		// width and moves the inner row toward the left edge, all over 300 ms.
		TranslateAnimation animation0 = new TranslateAnimation(0, 0, 0, -searchTopView.getHeight());
		ScaleAnimation animation1 = new ScaleAnimation(1.0f, 0.85f , 1.0f, 1.0f);
		int d = getWindowManager().getDefaultDisplay().getWidth();
		int dim10 = (int) AddPromotionActivity.this.getResources().getDimension(R.dimen.dim20);
		// Example: a 1080 px display, dim20 resolving to 40 px and a 600 px row move the row from
		// 0 to -540 + 80 + 300 = -160 px.
		TranslateAnimation animation2 = new TranslateAnimation(0, -d / 2 + dim10 * 2 + searchLayoutIn.getWidth() / 2 , 0, 0);
		animation0.setDuration(300);
		animation1.setDuration(300);
		animation2.setDuration(300);
		// fillAfter holds the moved state while SearchActivity is on top; onActivityResult plays
		// the reverse.
		animation0.setFillAfter(true);
		animation1.setFillAfter(true);
		animation2.setFillAfter(true);

		animation0.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// SearchActivity opens only once the slide-up ends, so the animation is seen
				// before the screen changes; the current goodsId is passed along.
				Intent intent = new Intent(AddPromotionActivity.this, SearchActivity.class);
				intent.putExtra("type", "pgoods");
				intent.putExtra("goods_id", goodsId);
				// Request code 101 is what onActivityResult matches to restore the bar and read
				// the pick.
				AddPromotionActivity.this.startActivityForResult(intent, 101);
				overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
			}
		});

		searchLayout.startAnimation(animation0);
		searchLayoutBg.startAnimation(animation1);
		searchLayoutIn.startAnimation(animation2);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_promotion_name_hint:
				this.startSearchAnimation();
				break;
			case R.id.fragment_promotion_searchlayout:
				this.startSearchAnimation();
				break;
			case R.id.tv_start_time:
				Intent intent = new Intent(AddPromotionActivity.this, DateActivity.class);
				intent.putExtra("date", startTimeText.getText().toString());
				// DateActivity is started without a result; its choice comes back as a
				// MessageEvent2 with this same code, and dateCode records which pick is pending.
				intent.putExtra("code", 110);
				dateCode = 110;
				startActivity(intent);
				overridePendingTransition(R.anim.push_share_in, R.anim.push_buttom_out);
				break;
			case R.id.tv_end_time:
				Intent intent_end = new Intent(AddPromotionActivity.this, DateActivity.class);
				// The end-date picker is seeded with the end-time text, or with the start-time
				// text while no end time is set.
				intent_end.putExtra("date", TextUtils.isEmpty(endTimeText.getText().toString())
						? startTimeText.getText().toString() : endTimeText.getText().toString());
				intent_end.putExtra("code", 111);
				// A later tap overwrites dateCode, so only the answer to the most recent pick is
				// applied.
				dateCode = 111;
				startActivity(intent_end);
				overridePendingTransition(R.anim.push_share_in,R.anim.push_buttom_out);
				break;
			// Deletion asks for confirmation first; only the confirm button sends the request, and
			// success is handled in onPromotionResult.
			case R.id.btn_promotion_del:
				confirmDialog = new ConfirmDialog(this, resources.getString(R.string.tip), resources.getString(R.string.tips_content_del2));
				confirmDialog.show();
				confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						promotionPresenter.deletePromotion(goodsId,sessionId);
					}
				});
				break;
			case R.id.btn_promotion_save:
				goodsName = nameText.getText().toString();
				promotePrice  = priceEdit.getText().toString();
				startTime = startTimeText.getText().toString();
				endTime = endTimeText.getText().toString();
				// The typed price is normalized by formatPrice before the empty check, so the
				// check applies to that output.
				promotePrice = app.util.ParamUtils.formatPrice(promotePrice);

				// Checks run in this order: name, both dates, then price. The first failure shows
				// its toast, and nothing is sent.
				if(TextUtils.isEmpty(goodsName)){
					CustomToast toast = new CustomToast(this,resources.getString(R.string.add_discount_name_toast));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)){
						CustomToast toast =  new CustomToast(this,resources.getString(R.string.add_discount_time_toast));
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						if(TextUtils.isEmpty(promotePrice)){
							CustomToast toast = new CustomToast(this,resources.getString(R.string.add_discount_rank_toast));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}else{
							if(type == 0){
								promotionPresenter.addPromotion(goodsId,startTime,endTime,promotePrice,sessionId);
							}else if(type == 1 || type == 2){
								promotionPresenter.updatePromotion(goodsId, startTime, endTime, promotePrice,sessionId);
							}
						}
					}
				}

				break;
			default:
				break;
		}
	}

	public void onEvent(MessageEvent2 event) {
		// Only the pick this form asked for; other open forms ask for the same codes.
		if (event.getCode() != dateCode) {
			return;
		}
		// Clearing the code makes any repeat event for the same pick fail the check above.
		dateCode = 0;
		// A new start date is kept when no end date is set, or when compareDate(start, end) does
		// not return 1. Otherwise the wrong_sdate toast shows and the old start text stays.
		if(110 == event.getCode()){
			if(!TextUtils.isEmpty(endTimeText.getText().toString())){
				if(DateUtil.compareDate(event.getMessage(), endTimeText.getText().toString())==1){
					CustomToast toast = new CustomToast(this,resources.getString(R.string.wrong_sdate));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(200);
					toast.show();
				}else{
					startTimeText.setText(event.getMessage());
				}
			}else{
				startTimeText.setText(event.getMessage());
			}
		}else if(111 == event.getCode()){
			// Mirrors the start case: the pick is checked against the current start, and a result
			// of 1 rejects it with wrong_edate.
			if(!TextUtils.isEmpty(startTimeText.getText().toString())){
				if(DateUtil.compareDate(startTimeText.getText().toString(), event.getMessage())==1){
					CustomToast toast = new CustomToast(this,resources.getString(R.string.wrong_edate));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(200);
					toast.show();
				}else{
					endTimeText.setText(event.getMessage());
				}
			}else{
				endTimeText.setText(event.getMessage());
			}
		}
	}

	/**
	 * 调整键盘
     */
	private void adjustForKeyboard(final View root, final View target, final float bottomHeight) {
		// Runs on every global layout pass of the view tree, so it reacts both to the keyboard
		// opening or closing and to other layout changes.
		final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				final Rect rect = new Rect();
				root.getWindowVisibleDisplayFrame(rect);
				// Root view height minus the bottom of the visible frame; more than 100 px is
				// taken to mean the soft keyboard covers the bottom.
				final int heightDiff = root.getRootView().getHeight() - rect.bottom;
				if (heightDiff > 100) { // um... nasty guess that it's the
					// keyboard...
					int[] location = new int[2];
					target.getLocationInWindow(location);

					// How far the target's bottom plus margin extends past the visible bottom.
					// Example: target at y 1500, height 120, margin 60 and visible bottom 1000
					// give 680, so the root scrolls up 680 px. A value of 0 or less means the
					// target already fits, and the scroll resets.
					final int scrollY = location[1] + target.getHeight() + (int) bottomHeight - rect.bottom;
					if (scrollY > 0) {
						root.scrollTo(0, scrollY);
					} else {
						root.scrollTo(0, 0);
					}
				} else {
					root.scrollTo(0, 0);
				}
			}
		};
		root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate, so the bus stops delivering to this destroyed
		// screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Refreshes the form fields from the views, then closes at once if all four are empty;
	 * otherwise it asks before discarding.
	 */
	private void showExitConfirm(){
		goodsName = nameText.getText().toString();
		promotePrice = priceEdit.getText().toString();
		startTime = startTimeText.getText().toString();
		endTime = endTimeText.getText().toString();

		if(TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime) && TextUtils.isEmpty(goodsName) && TextUtils.isEmpty(promotePrice)){
			finish();
		}else{
			String title = resources.getString(R.string.tip);
			// Stays empty for type values other than 0, 1 and 2.
			String tips = "";
			if(type == 0){
				tips = resources.getString(R.string.add_discount_back_tips);
			}else if(type == 1 || type == 2) {
				tips = resources.getString(R.string.edit_discount_back_tips);
			}
			confirmDialog = new ConfirmDialog(this, title, tips);
			confirmDialog.show();
			confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					finish();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			showExitConfirm();
			// BACK is consumed, so the system back action never closes the screen directly.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPromotionResult(String apiName, String type, ApiResult result) {
		if(apiName.equals("admin/promotion/add")){
			if(result.getSucceed() == 1){
				CustomToast toast = new CustomToast(this,resources.getString(R.string.add_promotion_success));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				AddPromotionActivity.this.setResult(100);
				finish();
			}else{
				CustomToast toast = new CustomToast(this,result.getErrorDesc());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if(apiName.equals("admin/promotion/update")){
			if(result.getSucceed() == 1){
				CustomToast toast = new CustomToast(this,resources.getString(R.string.edit_promotion_success));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				AddPromotionActivity.this.setResult(100);
				finish();
			}else{
				CustomToast toast = new CustomToast(this,result.getErrorDesc());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if(apiName.equals("admin/promotion/delete")){
			if(result.getSucceed() == 1){
				CustomToast toast = new CustomToast(this,resources.getString(R.string.del_promotion_success));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				AddPromotionActivity.this.setResult(100);
				finish();
			}else{
				CustomToast toast = new CustomToast(this,result.getErrorDesc());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if(apiName.equals("admin/promotion/detail")){
			if(result.getSucceed() == 1){
				// On success the form is filled from promotionPresenter.goods, and the price goes
				// through formatPrice just as on save.
				goodsId = promotionPresenter.goods.getId();
				goodsName = promotionPresenter.goods.getGoods_name();
				promotePrice = promotionPresenter.goods.getFormatted_promote_price();
				promotePrice = app.util.ParamUtils.formatPrice(promotePrice);
				startTime = promotionPresenter.goods.getFormatted_promote_start_date();
				endTime = promotionPresenter.goods.getFormatted_promote_end_date();
				shopPrice = promotionPresenter.goods.getShop_price();
				shopPriceText.setText(shopPrice);
				shopPriceLayout.setVisibility(View.VISIBLE);
				nameHintText.setVisibility(View.GONE);
				nameText.setVisibility(View.VISIBLE);
				nameText.setText(goodsName);
				startTimeText.setText(startTime);
				endTimeText.setText(endTime);
				priceEdit.setText(promotePrice);
				// Puts the cursor after the loaded price so that typing appends to it.
				priceEdit.setSelection(promotePrice.length());
			}else{
				CustomToast toast = new CustomToast(this,result.getErrorDesc());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// A failed detail load shows the error and closes the screen instead of leaving an
				// empty edit form.
				finish();
			}
		}
	}
}
