/*
 * Lets the user fill in a promotion form (name, start and end date, member ranks, range of goods,
 * offer amounts) and sends it through CouponPresenter to be saved, or deletes or loads an existing
 * promotion. Edit and copy modes first load the promotion by act_id, and onPromotionResult copies
 * the loaded data into the fields and views. Sub-screens return their choices through
 * onActivityResult request codes. The date picker is the exception: its result arrives as a
 * MessageEvent2 on EventBus and is matched against dateCode. Range and gift choices travel between
 * screens as JSON strings that the transfer methods convert to and from in-memory lists, and the
 * comma-joined selectedIds is rebuilt from those lists.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.CouponPresenter;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.LoadingDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.Goods;
import com.telnotix.hamster.model.USERRANK;
import com.telnotix.util.DateUtil;
import com.telnotix.util.PriceUtils;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.LogUtils;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/复制优惠活动界面
 */
public class AddCopyDiscountActivity extends BaseActivity implements OnClickListener, PromotionListener {

	private ImageView topBackView;
	private TextView topTitleText;
	private TextView topRightText;
	private EditText nameEdit;// 优惠活动名称
	private TextView startTimeView;// 开始时间
	private TextView endTimeView;// 结束时间
	private TextView rankView;// 适用会员等级
	private TextView delTipsView;// 删除提示
	private TextView settingView;// 优惠设置
	private TextView rangeView;// 优惠范围
	private TextView rangeLabelView;// 优惠范围标签

	private TextView rangeNumView;// 优惠范围已选数目

	private LinearLayout levelLayout;
	private LinearLayout settingLayout;
	private LinearLayout optionGoodsLayout;

	private LinearLayout rangeNumLayout;// 范围数目
	private Button saveButton;
	private Button deleteButton;
	private LoadingDialog loadingDialog;
	/**
	 * Indexed by rangeType, so a loaded act_range picks its label with get(rangeType).
	 */
	private ArrayList<String> rangeOptions = new ArrayList<String>();// 优惠范围选项
	/**
	 * Snapshots of the form, read on save and on exit. minAmount, maxAmount and actTypeExt can
	 * also come from the settings screen or a loaded promotion, and updateFormFields shows them.
	 */
	private String discountName;
	private String startTime;
	private String endTime;
	private String rankIds;
	/**
	 * TYPE extra of the launching Intent. When the extra is absent it is 0, which makes the screen
	 * an add.
	 */
	private int actionType;
	private int rangeType = 0;// 0：全部商品 1：分类 2：品牌 3：商品
	/**
	 * Comma-joined ids of the chosen categories, brands or goods, e.g. "5,9", and empty for all
	 * goods. It is sent to save together with rangeType.
	 */
	private String selectedIds;
	/**
	 * Comma-joined member rank ids, taken from SelectRankActivity or from the checked ranks of a
	 * loaded promotion. Save refuses to run while it is empty.
	 */
	private String selectedRankId;
	private int actType = -1; // 优惠活动内容
	// -1： 无优惠
	// 0：赠品
	// 1：现金
	// 2：折扣
	private String minAmount;
	private String maxAmount;
	private String actTypeExt;

	private ConfirmDialog confirmDialog;// 确认对话框

	@BindView(R.id.et_one)
	EditText et_one;
	@BindView(R.id.et_two)
	EditText et_two;
	@BindView(R.id.et_three)
	EditText et_three;
	@BindView(R.id.tv_three)
	TextView tv_three;
	@BindView(R.id.tv_tips_two)
	TextView tv_tips_two;

	@BindView(R.id.ll_gift_area)
	LinearLayout ll_gift_area;
	@BindView(R.id.ll_goods_num)
	LinearLayout ll_goods_num;
	@BindView(R.id.tv_goods_num)
	TextView tv_goods_num;
	@BindView(R.id.tv_have_choose)
	TextView tv_have_choose;

	@BindView(R.id.ll_add_goods)
	LinearLayout ll_add_goods;

	/**
	 * Number of chosen gifts. It is shown in the gift count row and passed to
	 * DiscountSettingActivity.
	 */
	private int giftNum;
	/**
	 * promotion_type extra, which selects the title, the starting actType and the amount field
	 * layout. A null or unknown value gives the generic title and leaves the amount fields as laid
	 * out.
	 */
	private String promotionType;
	private boolean editMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_discount);
		StatusBarUtil.setStatusBar(this, true,
				ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));
		// Must run before initViews and updateFormFields, which use bound fields such as
		// ll_add_goods.
		ButterKnife.bind(this);
		// Registers for MessageEvent2, through which DateActivity picks arrive; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);

		Intent intent = getIntent();
		actionType = intent.getIntExtra("TYPE", 0);
		// Only an edit (1) saves back onto the loaded activity; an add or a copy saves a new one.
		requestTag = actionType;
		/*
		 * 0 添加优惠活动 1 修改优惠活动 2 复制优惠活动
		 */
		promotionType = getIntent().getStringExtra("promotion_type");
		// Created before the load below and before any click can call save or delete. The listener
		// routes every reply to onPromotionResult.
		presenter = new CouponPresenter(this);
		presenter.setListener(this);
		// 优惠范围下拉列表
		rangeOptions.add(ResourceUtil
				.getString(R.string.add_discount_all_goods));
		rangeOptions.add(ResourceUtil
				.getString(R.string.add_discount_part_category));
		rangeOptions.add(ResourceUtil
				.getString(R.string.add_discount_part_brand));
		rangeOptions.add(ResourceUtil
				.getString(R.string.add_discount_part_goods));
		// 初始化控件
		initViews();
		// 修改或复制时加载活动信息
		if (actionType == 1 || actionType == 2) {
			// In edit and copy mode the delete button is hidden and the promotion named by act_id
			// (0 when the extra is missing) is loaded. Its data arrives in onPromotionResult.
			deleteButton.setVisibility(View.GONE);
			actId = intent.getIntExtra("act_id", 0);
			presenter.load(actId, requestTag);
		}


		// Lays out the form for promotionType with the values known now, which are empty in add
		// mode. onPromotionResult runs it again after a load.
		updateFormFields(editMode);

	}

	/**
	 * Reads the form into the snapshot fields and asks for confirmation only when something was
	 * entered; with nothing entered it finishes at once. initViews sets actType for the three
	 * known promotion types, so for those the dialog appears even on an empty form unless the
	 * settings screen has set actType back to -1.
	 */
	private void confirmExit() {
		discountName = nameEdit.getText().toString();
		startTime = startTimeView.getText().toString();
		endTime = endTimeView.getText().toString();
		rankIds = selectedRankId;
		if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime)
				|| !TextUtils.isEmpty(discountName)
				|| !TextUtils.isEmpty(rankIds) || actType != -1) {
			String title = ResourceUtil.getString(R.string.tip);
			String content = "";
			// For a TYPE outside 0–2 the dialog body stays empty.
			if (actionType == 0) {
				content = ResourceUtil
						.getString(R.string.add_discount_back_tips);
			} else if (actionType == 1 || actionType == 2) {
				content = ResourceUtil
						.getString(R.string.edit_discount_back_tips);
			}
			confirmDialog = new ConfirmDialog(this, title, content);
			confirmDialog.show();
			// Cancel only dismisses, leaving the form as it is. Confirm dismisses and finishes
			// without saving.
			confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});

			confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
					finish();
				}
			});
		} else {
			finish();
		}
	}

	/**
	 * Looks up the views that are not bound by annotation, sets the header from promotionType, and
	 * makes this activity the click handler for the tappable rows and buttons.
	 */
	private void initViews() {
		topTitleText = (TextView) findViewById(R.id.top_view_text);
		topRightText = (TextView) findViewById(R.id.top_right_tv);

		// Each known promotionType hides the copy action, picks a title and fixes actType (1 cash,
		// 2 discount, 0 gift), so the form starts with that offer kind. Any other value keeps
		// actType at -1 and leaves the copy action visible.
		if ("promotion_cash".equals(promotionType)) {
			//现金
			topRightText.setVisibility(View.GONE);
			topTitleText.setText(ResourceUtil.getString(R.string.magic_cash_copy));
			actType = 1;

		} else if ("promotion_discoun".equals(promotionType)) {
			//折扣
			topRightText.setVisibility(View.GONE);
			topTitleText.setText(ResourceUtil.getString(R.string.magic_discount_time_copy));
			actType = 2;

		} else if ("promotion_preferential".equals(promotionType)) {
			//优惠
			topRightText.setVisibility(View.GONE);
			topTitleText.setText(ResourceUtil.getString(R.string.magic_preferential_copy));
			actType = 0;

		}else{
			topTitleText.setText(ResourceUtil.getString(R.string.magic_discount));
		}


		topRightText.setText(ResourceUtil.getString(R.string.magic_copy));
		// Opens another instance in copy mode (TYPE 2) for the current actId and promotionType. It
		// is started without a result, so this form stays open underneath.
		topRightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(AddCopyDiscountActivity.this,
						AddCopyDiscountActivity.class);
				it.putExtra("TYPE", 2);
				it.putExtra("act_id", actId);
				it.putExtra("promotion_type", promotionType);
				startActivity(it);
			}
		});
		topBackView = (ImageView) findViewById(R.id.top_view_back);
		topBackView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				confirmExit();
			}
		});

		nameEdit = (EditText) findViewById(R.id.et_discount_name);
		startTimeView = (TextView) findViewById(R.id.tv_start_time);
		endTimeView = (TextView) findViewById(R.id.tv_end_time);
		rankView = (TextView) findViewById(R.id.tv_level);
		delTipsView = (TextView) findViewById(R.id.tv_del_tips);
		settingView = (TextView) findViewById(R.id.tv_discount_setting);
		rangeView = (TextView) findViewById(R.id.tv_option_goods);
		rangeLabelView = (TextView) findViewById(R.id.tv_choice_range);
		rangeNumView = (TextView) findViewById(R.id.tv_choice_num);
		if (actionType == 2) {
			delTipsView.setVisibility(View.VISIBLE);

		}

		levelLayout = (LinearLayout) findViewById(R.id.ll_level);
		settingLayout = (LinearLayout) findViewById(R.id.ll_discount_setting);
		optionGoodsLayout = (LinearLayout) findViewById(R.id.ll_option_goods);
		rangeNumLayout = (LinearLayout) findViewById(R.id.ll_range_num);

		saveButton = (Button) findViewById(R.id.btn_discount_save);
		deleteButton = (Button) findViewById(R.id.btn_discount_del);

		// Each of these views is dispatched by id in onClick.
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		optionGoodsLayout.setOnClickListener(this);
		rangeNumLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		ll_add_goods.setOnClickListener(this);
	}


	/** 更新设置文本显示 */
	private void updateSettingText() {
		// Values outside 0–2, including -1, leave the previous text in place, so callers that
		// reset actType to -1 clear the text themselves.
		switch (actType) {
			case 0:
				settingView.setText(ResourceUtil
						.getString(R.string.discount_setting_gift));
				break;
			case 1:
				settingView.setText(ResourceUtil
						.getString(R.string.discount_setting_cash));
				break;
			case 2:
				settingView.setText(ResourceUtil
						.getString(R.string.discount_setting_discount));
				break;
		}
	}

	/**
	 * Range selections held in memory. They stay in step with the JSON strings below only through
	 * the transfer methods.
	 */
	private ArrayList<Brand> brands = new ArrayList<Brand>();
	private ArrayList<GOODS> goodsList = new ArrayList<GOODS>();

	private ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();
	/**
	 * JSON forms of the lists as exchanged with the picker and viewer screens: an object holding
	 * one array under "category", "brands", "gift" or "goods".
	 */
	private String brandsJson;
	private String goodsJson;
	private String giftJson;
	private String categoryJson;

	/**
	 * Type 0 writes categories into categoryJson; e.g. two categories give
	 * {"category":[{...},{...}]}, and an empty list leaves categoryJson as it was. Type 1 parses
	 * categoryJson back after clearing categories. An empty string leaves the list alone, and a
	 * parse error after the clear leaves only the entries read so far. Any other type does
	 * nothing.
	 */
	private void transferCategories(int type) {
		if (type == 0) {
			//本地转为json
			if (categories.size() > 0) {
				JSONObject js = new JSONObject();

				try {
					JSONArray jsonArr = new JSONArray();
					for (int i = 0; i < categories.size(); i++) {

						JSONObject json = categories.get(i).toJson();

						jsonArr.put(json);
					}

					js.put("category", jsonArr);
				} catch (JSONException e) {
				}

				// Assigned even after the try has thrown. In that case js may still be empty, and
				// the stored string is then "{}".
				categoryJson = js.toString();
			}
		} else if (type == 1) {

			if (!TextUtils.isEmpty(categoryJson)) {
				JSONObject js;
				try {
					js = new JSONObject(categoryJson);
					// optJSONArray gives null for a missing or non-array key, which results in an
					// empty list.
					JSONArray jsonArr = js.optJSONArray("category");
					categories.clear();
					if (jsonArr != null) {
						if (jsonArr.length() > 0) {
							for (int j = 0; j < jsonArr.length(); j++) {
								JSONObject jsonObj = jsonArr.getJSONObject(j);
								CATEGORY category = CATEGORY
										.fromJson(jsonObj);
								categories.add(category);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same two-way conversion as transferCategories, for brands under the key "brands".
	 */
	private void transferBrands(int type) {
		if (type == 0) {
			//本地转为json
			if (brands.size() > 0) {
				JSONObject js = new JSONObject();

				try {
					JSONArray jsonArr = new JSONArray();
					for (int i = 0; i < brands.size(); i++) {

						JSONObject json = brands.get(i).toJson();

						jsonArr.put(json);
					}

					js.put("brands", jsonArr);
				} catch (JSONException e) {
				}

				brandsJson = js.toString();
			}
		} else if (type == 1) {

			if (!TextUtils.isEmpty(brandsJson)) {
				JSONObject js;
				try {
					js = new JSONObject(brandsJson);
					JSONArray jsonArr = js.optJSONArray("brands");
					brands.clear();
					if (jsonArr != null) {
						if (jsonArr.length() > 0) {
							for (int j = 0; j < jsonArr.length(); j++) {
								JSONObject jsonObj = jsonArr.getJSONObject(j);
								Brand brand = Brand.fromJson(jsonObj);
								brands.add(brand);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same conversion for gifts under "gift". Save calls type 1, so the gifts sent match giftJson
	 * from the latest gift or settings screen. A load calls type 0, so giftJson can be handed to
	 * DiscountSettingActivity.
	 */
	private void transferGifts(int type) {
		if (type == 0) {
			//本地转为json
			if (gifts.size() > 0) {
				JSONObject js = new JSONObject();

				try {
					JSONArray jsonArr = new JSONArray();
					for (int i = 0; i < gifts.size(); i++) {

						JSONObject json = gifts.get(i).toJson();

						jsonArr.put(json);
					}

					js.put("gift", jsonArr);
				} catch (JSONException e) {
				}

				giftJson = js.toString();
			}
		} else if (type == 1) {

			if (!TextUtils.isEmpty(giftJson)) {
				JSONObject js;
				try {
					js = new JSONObject(giftJson);
					JSONArray jsonArr = js.optJSONArray("gift");
					gifts.clear();
					if (jsonArr != null) {
						if (jsonArr.length() > 0) {
							for (int j = 0; j < jsonArr.length(); j++) {
								JSONObject jsonObj = jsonArr.getJSONObject(j);
								Goods goods = Goods.fromJson(jsonObj);
								gifts.add(goods);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same conversion for goodsList under "goods".
	 */
	private void transferGoods(int type) {
		if (type == 0) {
			//本地转为json
			if (goodsList.size() > 0) {
				JSONObject js = new JSONObject();

				try {
					JSONArray jsonArr = new JSONArray();
					for (int i = 0; i < goodsList.size(); i++) {

						JSONObject json = goodsList.get(i).toJson();

						jsonArr.put(json);
					}

					js.put("goods", jsonArr);
				} catch (JSONException e) {
				}

				goodsJson = js.toString();
			}
		} else if (type == 1) {

			if (!TextUtils.isEmpty(goodsJson)) {
				JSONObject js;
				try {
					js = new JSONObject(goodsJson);
					JSONArray jsonArr = js.optJSONArray("goods");
					goodsList.clear();
					if (jsonArr != null) {
						if (jsonArr.length() > 0) {
							for (int j = 0; j < jsonArr.length(); j++) {
								JSONObject jsonObj = jsonArr.getJSONObject(j);
								GOODS goods = GOODS.fromJson(jsonObj);
								goodsList.add(goods);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Dispatches on request code, and all branches except the range chooser's code 101 read extras
	 * from data, so those results must carry an Intent. Combinations not listed here are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.d("======11=" + requestCode);
		// Gift chooser opened from ll_add_goods. It stores the gift JSON and count; a count of 0,
		// or a missing extra, hides the count row and clears its texts.
		if (requestCode == 101 && resultCode == 100) {
			LogUtils.d("======00=" + requestCode);
			giftJson = data.getStringExtra("gift");
			this.giftNum = data.getIntExtra("giftnum", 0);
			if (giftNum > 0) {
				ll_goods_num.setVisibility(View.VISIBLE);
				tv_goods_num.setText("已选中" + giftNum + "件商品");
				tv_have_choose.setText(ResourceUtil.getString(R.string.gift_reset));
			} else {
				ll_goods_num.setVisibility(View.GONE);
				tv_goods_num.setText("已选中0件商品");
				tv_have_choose.setText("");
			}


		} else if (requestCode == 1011 && resultCode == 100) {
			// 等级（多选）
			String selectedRank = data.getStringExtra("rank");
			// rankView shows the rank names, while selectedRankId keeps the ids that save sends.
			rankView.setText(selectedRank);
			selectedRankId = data.getStringExtra("rank_id");
		} else if (requestCode == 102 && resultCode == 100) {
			// 优惠设置
			actType = data.getIntExtra("act_type", -1);
			// A result of -1, or no act_type extra, clears the setting text but keeps the old
			// amounts and gifts.
			if (actType == -1) {
				settingView.setText("");
			} else {
				minAmount = data.getStringExtra("min_amount");
				maxAmount = data.getStringExtra("max_amount");
				actTypeExt = data.getStringExtra("act_type_ext");
				giftNum = data.getIntExtra("giftnum", 0);
				giftJson = data.getStringExtra("gift");
				updateSettingText();
				// The form saves what its amount fields hold, so they take the new offer.
				et_one.setText(minAmount);
				et_two.setText(maxAmount);
				et_three.setText(actTypeExt);
			}
			LogUtils.d("===add=2=" + actType);
			LogUtils.d("===add=2=" + giftNum);
			LogUtils.d("===add=2=" + giftJson);
			LogUtils.d("===add=2=" + minAmount);
			LogUtils.d("===add=2=" + maxAmount);
			LogUtils.d("===add=2=" + actTypeExt);
		} else if (requestCode == 121 && resultCode == 100) {
			// 选择的分类
			rangeType = 1;
			// Category picker: rangeType becomes 1, the shown count comes from the categorynum
			// extra, and the ids are rebuilt from the parsed category JSON.
			rangeNumLayout.setVisibility(View.VISIBLE);
			rangeLabelView
					.setText(ResourceUtil.getString(R.string.selected_category));
			categoryJson = data.getStringExtra("category");
			int categorynum = data.getIntExtra("categorynum", 0);
			rangeNumView.setText("已选择" + categorynum + "个分类");
			rangeView.setText(ResourceUtil
					.getString(R.string.reset_discount_range));

			transferCategories(1);
			// Ids 5 and 9 build ",5,9", and dropping the leading comma gives "5,9". With no
			// categories the buffer stays empty, and the deleteCharAt that would throw on it is
			// skipped.
			StringBuffer selectedId = new StringBuffer();
			for (int i = 0; i < categories.size(); i++) {
				selectedId.append("," + categories.get(i).getCat_id());
			}
			if (!TextUtils.isEmpty(selectedId.toString())) {

				selectedId.deleteCharAt(0);
			}
			selectedIds = selectedId.toString();
		} else if (requestCode == 122 && resultCode == 100) {
			// 选择的品牌
			rangeType = 2;
			// Brand picker: the same steps as the category branch, with rangeType 2 and brand ids.
			rangeNumLayout.setVisibility(View.VISIBLE);
			rangeLabelView
					.setText(ResourceUtil.getString(R.string.selected_brands));
			brandsJson = data.getStringExtra("brands");
			int brandsnum = data.getIntExtra("brandsnum", 0);
			rangeNumView.setText("已选择" + brandsnum + "个品牌");
			rangeView.setText(ResourceUtil
					.getString(R.string.reset_discount_range));
			transferBrands(1);
			StringBuffer selectedId = new StringBuffer();
			for (int i = 0; i < brands.size(); i++) {
				selectedId.append("," + brands.get(i).getBrandId());
			}
			if (!TextUtils.isEmpty(selectedId.toString())) {

				selectedId.deleteCharAt(0);
			}
			selectedIds = selectedId.toString();
		} else if (requestCode == 123 && resultCode == 100) {
			// 选择的商品
			rangeType = 3;
			// Goods picker: rangeType 3, with ids taken from GOODS.getId.
			rangeNumLayout.setVisibility(View.VISIBLE);
			rangeLabelView
					.setText(ResourceUtil.getString(R.string.selected_goods));
			goodsJson = data.getStringExtra("goods");
			int goodsnum = data.getIntExtra("goodsnum", 0);
			rangeNumView.setText("已选择" + goodsnum + "个商品");
			rangeView.setText(ResourceUtil
					.getString(R.string.reset_discount_range));
			transferGoods(1);
			StringBuffer selectedId = new StringBuffer();
			for (int i = 0; i < goodsList.size(); i++) {
				selectedId.append("," + goodsList.get(i).getId());
			}
			if (!TextUtils.isEmpty(selectedId.toString())) {

				selectedId.deleteCharAt(0);
			}
			selectedIds = selectedId.toString();
		} else if (requestCode == 727929) {
			// 优惠范围
			if (resultCode == 101) {
				// 全部商品
				rangeView.setText(rangeOptions.get(0));
				// All goods: selectedIds is emptied and the count row hidden. The lists and JSON
				// strings keep the earlier picks, but save reads only rangeType and selectedIds.
				rangeType = 0;
				selectedIds = "";
				rangeNumLayout.setVisibility(View.GONE);
			} else if (resultCode == 102) {
				// 选择的分类
				rangeType = 1;
				// Result codes 102, 104 and 103 repeat the category, brand and goods branches
				// above. Here 104 means brands and 103 means goods.
				rangeNumLayout.setVisibility(View.VISIBLE);
				rangeLabelView
						.setText(ResourceUtil
								.getString(R.string.selected_category));
				categoryJson = data.getStringExtra("category");
				int categorynum = data.getIntExtra("categorynum", 0);
				rangeNumView.setText("已选择" + categorynum + "个分类");
				rangeView.setText(ResourceUtil.getString(R.string.reset_discount_range));
				transferCategories(1);
				StringBuffer selectedId = new StringBuffer();
				for (int i = 0; i < categories.size(); i++) {
					selectedId.append("," + categories.get(i).getCat_id());
				}
				if (!TextUtils.isEmpty(selectedId.toString())) {

					selectedId.deleteCharAt(0);
				}
				selectedIds = selectedId.toString();
			} else if (resultCode == 104) {
				// 选择的品牌
				rangeType = 2;
				rangeNumLayout.setVisibility(View.VISIBLE);
				rangeLabelView
						.setText(ResourceUtil.getString(R.string.selected_brands));
				brandsJson = data.getStringExtra("brands");
				int brandsnum = data.getIntExtra("brandsnum", 0);
				rangeNumView.setText("已选择" + brandsnum + "个品牌");
				rangeView.setText(ResourceUtil
						.getString(R.string.reset_discount_range));
				transferBrands(1);
				StringBuffer selectedId = new StringBuffer();
				for (int i = 0; i < brands.size(); i++) {
					selectedId.append("," + brands.get(i).getBrandId());
				}
				if (!TextUtils.isEmpty(selectedId.toString())) {

					selectedId.deleteCharAt(0);
				}
				selectedIds = selectedId.toString();
			} else if (resultCode == 103) {
				// 选择的商品
				rangeType = 3;
				rangeNumLayout.setVisibility(View.VISIBLE);
				rangeLabelView
						.setText(ResourceUtil.getString(R.string.selected_goods));
				goodsJson = data.getStringExtra("goods");
				int goodsnum = data.getIntExtra("goodsnum", 0);
				rangeNumView.setText("已选择" + goodsnum + "个商品");
				rangeView.setText(ResourceUtil
						.getString(R.string.reset_discount_range));
				transferGoods(1);
				StringBuffer selectedId = new StringBuffer();
				for (int i = 0; i < goodsList.size(); i++) {
					selectedId.append("," + goodsList.get(i).getId());
				}
				if (!TextUtils.isEmpty(selectedId.toString())) {

					selectedId.deleteCharAt(0);
				}
				selectedIds = selectedId.toString();
			}

		}
	}

	@Override
	public void onClick(View v) {
		Intent itDate;
		switch (v.getId()) {
			case R.id.btn_discount_del:
				// 删除优惠活动
				confirmDialog = new ConfirmDialog(AddCopyDiscountActivity.this,
						ResourceUtil.getString(R.string.tip),
						ResourceUtil.getString(R.string.tips_content_del2));
				// Delete runs only after the dialog is confirmed. Its reply comes to
				// onPromotionResult under admin/favourable/delete.
				confirmDialog.show();
				confirmDialog.cancelButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});

				confirmDialog.confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
						presenter.delete(actId, requestTag);
					}
				});
				break;
			case R.id.btn_discount_save:
				// 保存
				discountName = nameEdit.getText().toString();
				startTime = startTimeView.getText().toString();
				endTime = endTimeView.getText().toString();
				rankIds = selectedRankId;
				// The amounts are read from the visible fields rather than from the values the
				// settings screen returned, so edits typed here are what gets saved.
				minAmount = et_one.getText().toString();
				maxAmount = et_two.getText().toString();
				actTypeExt = et_three.getText().toString();
				// Checks run in the order name, both dates, ranks, then all three amounts. The
				// first failure shows a toast and breaks out without saving.
				if (TextUtils.isEmpty(discountName)) {

					CustomToast toast = new CustomToast(
							AddCopyDiscountActivity.this,
							ResourceUtil.getString(R.string.add_discount_name_toast));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				} else if (TextUtils.isEmpty(startTime)
						|| TextUtils.isEmpty(endTime)) {

					CustomToast toast = new CustomToast(
							AddCopyDiscountActivity.this,
							ResourceUtil.getString(R.string.add_discount_time_toast));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				} else if (TextUtils.isEmpty(rankIds)) {

					CustomToast toast = new CustomToast(
							AddCopyDiscountActivity.this,
							ResourceUtil.getString(R.string.add_discount_rank_toast));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				} else if (TextUtils.isEmpty(minAmount) || TextUtils.isEmpty(maxAmount)|| TextUtils.isEmpty(actTypeExt)) {

					CustomToast toast = new CustomToast(
							AddCopyDiscountActivity.this,
							ResourceUtil
									.getString(R.string.discount_setting_toast2));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				} else {
					// The minimum must be strictly below the maximum as parsed by
					// PriceUtils.parsePrice; e.g. 100 and 100 is rejected.
					if (PriceUtils.parsePrice(minAmount) >= PriceUtils
							.parsePrice(maxAmount)) {

						CustomToast toast = new CustomToast(
								AddCopyDiscountActivity.this,
								ResourceUtil
										.getString(R.string.discount_setting_toast4));
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}

					// For a gift offer the gift list is rebuilt from giftJson, so save gets the
					// latest choice. Other offer kinds send gifts as it stands.
					if (actType == 0) {
						transferGifts(1);

					}

					// The reply arrives in onPromotionResult under the add or update path, and on
					// success the screen finishes with result 100.
					presenter.save(discountName, startTime, endTime, rankIds,
							rangeType, selectedIds, minAmount, maxAmount,
							actType, actTypeExt, gifts, requestTag);
				}
				break;
			case R.id.ll_level:
				// Passes the current rank names, if any, to the picker. Its choice returns under
				// request 1011.
				Intent itLevel = new Intent(this, SelectRankActivity.class);
				if (!TextUtils.isEmpty(rankView.getText().toString())) {
					itLevel.putExtra("rank", rankView.getText().toString());
				}
				itLevel.putExtra("type", "2");
				startActivityForResult(itLevel, 1011);
				break;

			case R.id.tv_start_time:
				// DateActivity is started without a result. Its pick comes back as a MessageEvent2
				// with code 110, and dateCode records that this form is waiting for it.
				itDate = new Intent(this, DateActivity.class);
				itDate.putExtra("date", startTimeView.getText().toString());
				itDate.putExtra("code", 110);
				dateCode = 110;
				startActivity(itDate);
				overridePendingTransition(R.anim.push_share_in, R.anim.push_buttom_out);
				break;

			case R.id.tv_end_time:
				itDate = new Intent(this, DateActivity.class);
				// With no end date yet, the picker opens at the start date.
				itDate.putExtra("date", TextUtils.isEmpty(endTimeView.getText().toString())
						? startTimeView.getText().toString() : endTimeView.getText().toString());
				itDate.putExtra("code", 111);
				dateCode = 111;
				startActivity(itDate);
				overridePendingTransition(R.anim.push_share_in, R.anim.push_buttom_out);
				break;
			case R.id.ll_discount_setting:
				LogUtils.d("===add==" + actType);
				LogUtils.d("===add==" + giftNum);
				LogUtils.d("===add==" + giftJson);
				LogUtils.d("===add==" + minAmount);
				LogUtils.d("===add==" + maxAmount);
				LogUtils.d("===add==" + actTypeExt);
				// The current offer is passed only when one is set, so with actType -1 the
				// settings screen gets just -1. Its result returns under request 102.
				Intent intent = new Intent(this,
						DiscountSettingActivity.class);
				intent.putExtra("act_type", actType);
				if (actType != -1) {
					intent.putExtra("giftnum", giftNum);
					intent.putExtra("gift", giftJson);
					intent.putExtra("min_amount", minAmount);
					intent.putExtra("max_amount", maxAmount);
					intent.putExtra("act_type_ext", actTypeExt);
				}
				startActivityForResult(intent, 102);
				break;
			case R.id.ll_option_goods:
				// The range chooser answers under request 727929 with a result code that names the
				// kind of range.
				Intent intent2 = new Intent(this, OptionGoodsActivity.class);
				intent2.putExtra("type", "3");
				startActivityForResult(intent2, 727929);
				break;
			case R.id.ll_range_num:
				// The current list is serialized before a viewer opens, because a loaded promotion
				// fills the lists directly and leaves the JSON strings unset. rangeType 0 has no
				// viewer, so tapping does nothing.
				switch (rangeType) {
					case 1:
						Intent itClick = new Intent(AddCopyDiscountActivity.this,
								SelectedCategoryActivity.class);
						transferCategories(0);
						itClick.putExtra("category",categoryJson);
						startActivity(itClick);
						break;
					case 2:
						Intent itClick1 = new Intent(AddCopyDiscountActivity.this,
								SelectedBrandsActivity.class);
						transferBrands(0);
						itClick1.putExtra("brands",brandsJson);
						startActivity(itClick1);
						break;
					case 3:
						Intent itClick2 = new Intent(AddCopyDiscountActivity.this,
								SelectedGoodsActivity.class);
						transferGoods(0);
						itClick2.putExtra("goods",goodsJson);
						startActivity(itClick2);
						break;
				}
				break;
			case R.id.ll_add_goods:
				//添加赠品
				startActivityForResult(new Intent(this, GiftChooseActivity.class), 101);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Handles date picks: code 110 sets the start and 111 the end, each checked against the other
	 * field when that field has text.
	 */
	public void onEvent(MessageEvent2 event) {
		// Only the pick this form asked for; other open forms ask for the same codes.
		if (event.getCode() != dateCode) {
			return;
		}
		// Cleared before handling, so a repeated event with the same code is ignored until another
		// pick is opened.
		dateCode = 0;
		if (110 == event.getCode()) {
			// 选择开始时间
			if (!TextUtils.isEmpty(endTimeView.getText().toString())) {
				// If DateUtil.compareDate returns 1 for (new start, current end), the pick is
				// rejected with a toast and the old start stays. Any other result, or an empty
				// end, accepts it.
				if (DateUtil.compareDate(event.getDate(),
						endTimeView.getText().toString()) == 1) {

					CustomToast toast = new CustomToast(
							AddCopyDiscountActivity.this,
							ResourceUtil.getString(R.string.wrong_sdate));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(200);
					toast.show();
				} else {
					startTimeView.setText(event.getDate());
				}
			} else {
				startTimeView.setText(event.getDate());
			}

		} else if (111 == event.getCode()) {

			// 选择结束时间
			if (!TextUtils.isEmpty(startTimeView.getText().toString())) {
				// Same check for an end pick, compared as (current start, new end).
				if (DateUtil.compareDate(
						startTimeView.getText().toString(), event.getDate()) == 1) {

					CustomToast toast = new CustomToast(
							AddCopyDiscountActivity.this,
							ResourceUtil.getString(R.string.wrong_edate));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(200);
					toast.show();
				} else {
					endTimeView.setText(event.getDate());
				}
			} else {
				endTimeView.setText(event.getDate());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same confirmation as the header back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			// Returning true consumes the key, so default back handling does not finish the
			// screen; confirmExit does that when it allows.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPromotionResult(String path, String tag, ApiResult result) {
		if (path.equals("admin/favourable/add")) {
			if (result.getSucceed() == 1) {
				CustomToast toast = new CustomToast(
						AddCopyDiscountActivity.this,
						ResourceUtil
								.getString(R.string.add_discount_success));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				setResult(100);
				finish();
			} else {
				CustomToast toast = new CustomToast(AddCopyDiscountActivity.this,
						result.getErrorDesc());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if (path.equals("admin/favourable/update")) {
			if (result.getSucceed() == 1) {
				CustomToast toast = new CustomToast(
						AddCopyDiscountActivity.this,
						ResourceUtil
								.getString(R.string.edit_discount_success));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				setResult(100);
				finish();
			} else {
				CustomToast toast = new CustomToast(AddCopyDiscountActivity.this,
						result.getErrorDesc());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if (path.equals("admin/favourable/delete")) {
			if (result.getSucceed() == 1) {
				CustomToast toast = new CustomToast(
						AddCopyDiscountActivity.this,
						ResourceUtil
								.getString(R.string.del_discount_success));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				setResult(100);
				finish();
			} else {
				CustomToast toast = new CustomToast(AddCopyDiscountActivity.this,
						result.getErrorDesc());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else if (path.equals("admin/favourable/info")) {
			if (result.getSucceed() == 1) {
				// Load: copies the promotion into the snapshot fields, range lists and views, then
				// lays out the form again.
				discountName = presenter.promotionInfo.getAct_name();
				startTime = presenter.promotionInfo.getFormatted_start_time();
				endTime = presenter.promotionInfo.getFormatted_end_time();

				minAmount = presenter.promotionInfo.getMin_amount();
				maxAmount = presenter.promotionInfo.getMax_amount();
				// An empty act_type means no offer (-1). Otherwise it must parse as an integer, or
				// Integer.parseInt throws NumberFormatException.
				if (!TextUtils.isEmpty(presenter.promotionInfo.getAct_type())) {
					actType = Integer.parseInt(presenter.promotionInfo
							.getAct_type());
				} else {
					actType = -1;
				}
				actTypeExt = presenter.promotionInfo.getAct_type_ext();
				rangeType = presenter.promotionInfo.getAct_range();
				// act_range must be 0–3 because it indexes rangeOptions. Cases 1–3 then overwrite
				// this label with the reset text.
				rangeView.setText(rangeOptions.get(rangeType));

				switch (rangeType) {
					case 0:
						rangeType = 0;
						selectedIds = "";
						rangeNumLayout.setVisibility(View.GONE);
						break;
					case 1:
						rangeType = 1;
						categories.clear();
						// The loaded list is copied into the local one without setting
						// categoryJson; brands and goods below work the same way. The viewer row
						// serializes them when tapped.
						categories.addAll(presenter.categoryList);
						rangeLabelView
								.setText(ResourceUtil
										.getString(R.string.selected_category));
						rangeView.setText(ResourceUtil
								.getString(R.string.reset_discount_range));
						rangeNumView.setText("已选择" + categories.size() + "个分类");
						StringBuffer selectedId = new StringBuffer();
						for (int i = 0; i < categories.size(); i++) {
							selectedId.append("," + categories.get(i).getCat_id());
						}
						if (!TextUtils.isEmpty(selectedId.toString())) {

							selectedId.deleteCharAt(0);
						}
						selectedIds = selectedId.toString();
						rangeNumLayout.setVisibility(View.VISIBLE);
						break;
					case 2:
						rangeType = 2;

						brands.clear();

						brands.addAll(presenter.brandList);
						rangeLabelView
								.setText(ResourceUtil
										.getString(R.string.selected_brands));
						rangeView.setText(ResourceUtil
								.getString(R.string.reset_discount_range));
						rangeNumView.setText("已选择" + brands.size() + "个品牌");
						StringBuffer selectedId2 = new StringBuffer();
						for (int i = 0; i < brands.size(); i++) {
							selectedId2.append("," + brands.get(i).getBrandId());
						}
						if (!TextUtils.isEmpty(selectedId2.toString())) {

							selectedId2.deleteCharAt(0);
						}
						selectedIds = selectedId2.toString();
						rangeNumLayout.setVisibility(View.VISIBLE);
						break;
					case 3:
						rangeType = 3;

						goodsList.clear();

						goodsList.addAll(presenter.goodsList);
						rangeLabelView
								.setText(ResourceUtil
										.getString(R.string.selected_goods));
						rangeView.setText(ResourceUtil
								.getString(R.string.reset_discount_range));
						rangeNumView.setText("已选择" + goodsList.size() + "个商品");
						StringBuffer selectedId3 = new StringBuffer();
						for (int i = 0; i < goodsList.size(); i++) {
							selectedId3.append("," + goodsList.get(i).getId());
						}
						if (!TextUtils.isEmpty(selectedId3.toString())) {

							selectedId3.deleteCharAt(0);
						}
						selectedIds = selectedId3.toString();
						rangeNumLayout.setVisibility(View.VISIBLE);
						break;
				}
				ArrayList<USERRANK> userRankList = presenter.promotionInfo
						.getUser_rank_list();
				StringBuffer sb = new StringBuffer();
				StringBuffer sbId = new StringBuffer();
				// Only checked ranks are joined; e.g. checked ids 1 and 3 give "1,3". The leading
				// commas are dropped only when both buffers have text.
				for (int i = 0; i < userRankList.size(); i++) {
					if (userRankList.get(i).isChecked()) {
						sb.append("," + userRankList.get(i).getRank_name());
						sbId.append("," + userRankList.get(i).getRank_id());
					}
				}
				if (!TextUtils.isEmpty(sb.toString()) && !TextUtils.isEmpty(sbId.toString())) {
					sb.deleteCharAt(0);
					sbId.deleteCharAt(0);
				}
				selectedRankId = sbId.toString();
				updateSettingText();
				// For a gift offer, gifts is replaced by the loaded items and giftJson is rebuilt
				// from them. With no items, giftJson keeps its earlier value.
				if (actType == 0) {
					gifts = presenter.promotionInfo
							.getGift_items();
					giftNum = gifts.size();
					transferGifts(0);

				}
				nameEdit.setText(discountName);
				// Puts the cursor at the end of the loaded name.
				nameEdit.setSelection(discountName.length());
				startTimeView.setText(startTime);
				endTimeView.setText(endTime);
				// rankView gets the names and selectedRankId the ids, matching how a rank picker
				// result is stored.
				rankView.setText(sb);

				updateFormFields(editMode);
			} else {
				CustomToast toast = new CustomToast(AddCopyDiscountActivity.this,
						result.getErrorDesc());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			}
		}
	}


	/**
	 * Id of the promotion being edited or copied, 0 in add mode. It is used for load, delete and
	 * the copy action.
	 */
	private int actId = 0;
	/** Tag of the presenter's load/save/delete calls: the TYPE mode (1 = edit saves an update). */
	protected int requestTag;
	/** Code of the date pick this form opened DateActivity for, 0 when none is pending. */
	private int dateCode;

	/**
	 * Gift items sent with save. A load replaces them, and they are rebuilt from giftJson before a
	 * gift-offer save.
	 */
	private ArrayList<Goods> gifts = new ArrayList<>();//赠品
	private CouponPresenter presenter;

	/**
	 * Sets the amount fields and their labels for promotionType, fills them from minAmount,
	 * maxAmount and actTypeExt, and places the cursor at the end of any non-empty text. Only the
	 * gift offer shows the gift area and restricts the third field to numbers. An unknown
	 * promotionType changes nothing.
	 */
	private void updateFormFields(boolean editMode) {

		if ("promotion_cash".equals(promotionType)) {
			//现金
			tv_tips_two.setVisibility(View.GONE);
			ll_gift_area.setVisibility(View.GONE);

			tv_three.setText(ResourceUtil.getString(R.string.cut_yuan));

			et_one.setText(minAmount);
			if (!TextUtils.isEmpty(minAmount))
				et_one.setSelection(minAmount.length());

			et_two.setText(maxAmount);
			if (!TextUtils.isEmpty(maxAmount))
				et_two.setSelection(maxAmount.length());

			et_three.setText(actTypeExt);
			if (!TextUtils.isEmpty(actTypeExt))
				et_three.setSelection(actTypeExt.length());

		} else if ("promotion_discoun".equals(promotionType)) {
			//折扣
			tv_tips_two.setVisibility(View.VISIBLE);
			ll_gift_area.setVisibility(View.GONE);

			tv_three.setText(ResourceUtil.getString(R.string.discount3));
			tv_tips_two.setText(ResourceUtil.getString(R.string.discount_setting_tips2));

			et_one.setText(minAmount);
			if (!TextUtils.isEmpty(minAmount))
				et_one.setSelection(minAmount.length());

			et_two.setText(maxAmount);
			if (!TextUtils.isEmpty(maxAmount))
				et_two.setSelection(maxAmount.length());

			et_three.setText(actTypeExt);
			if (!TextUtils.isEmpty(actTypeExt))
				et_three.setSelection(actTypeExt.length());

		} else if ("promotion_preferential".equals(promotionType)) {
			//优惠
			tv_tips_two.setVisibility(View.VISIBLE);
			ll_gift_area.setVisibility(View.VISIBLE);

			tv_three.setText(ResourceUtil.getString(R.string.gift_num));
			tv_tips_two.setText(ResourceUtil.getString(R.string.discount_setting_tips3));

			et_one.setText(minAmount);
			if (!TextUtils.isEmpty(minAmount))
				et_one.setSelection(minAmount.length());

			et_two.setText(maxAmount);
			if (!TextUtils.isEmpty(maxAmount))
				et_two.setSelection(maxAmount.length());

			et_three.setInputType(InputType.TYPE_CLASS_NUMBER);
			et_three.setText(actTypeExt);
			if (!TextUtils.isEmpty(actTypeExt))
				et_three.setSelection(actTypeExt.length());

			// Only shows the count row. When giftNum is 0 its visibility is left as it was.
			if (giftNum > 0) {
				ll_goods_num.setVisibility(View.VISIBLE);
				tv_goods_num.setText("已选中" + giftNum + "件商品");
				tv_have_choose.setText(ResourceUtil.getString(R.string.gift_reset));

			}
		}
	}


}
