/*
 * Runs a form that fills in and saves a coupon of the type named by the promotion_type extra,
 * blank for TYPE 0, or for TYPE 1 and 2 prefilled from an existing coupon fetched through
 * CouponPresenter. Chooser screens report back to onActivityResult by request code, and date
 * pickers report through EventBus events that onEvent filters by dateCode. Save reads every field
 * back from the views, checks the required ones and calls saveCoupon. The sync methods move range
 * and gift lists to and from JSON strings, with categoryJson and goodsJson shared by the usable
 * and voucher ranges.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.LoadingDialog;
import com.telnotix.hamster.model.ACT;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.Brand;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.GOODS;
import com.telnotix.hamster.model.Goods;
import com.telnotix.hamster.model.USERRANK;
import com.telnotix.util.DateUtil;
import com.telnotix.util.LogUtils;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for its own views and is registered with couponPresenter as listener, so every
 * presenter reply arrives in onPromotionResult.
 */
public class AddCopyCouponActivity extends BaseActivity implements View.OnClickListener,PromotionListener{
	private ImageView backButton;
	private EditText nameEdit;
	private Button saveButton,deleteButton;
	private TextView titleView,rightTitleView,startTimeView,endTimeView,levelView,delTipsView,discountSettingView,optionGoodsView,choiceRangeView,
	choiceNumView;
	/**
	 * Shared by both range popups; the item handlers switch on the position, so position 0 must
	 * stay all goods, 1 category and 2 goods.
	 */
	private ArrayList<String> optionLabels=new ArrayList<String>();//商品范围选项
	private LinearLayout levelLayout,discountSettingLayout,optionGoodsLayout,rangeNumLayout;
	
	
	/**
	 * Replaced each time a range popup opens; its handlers dismiss whichever popup is current.
	 */
	private LoadingDialog optionPopup;
	/**
	 * giftJson, categoryJson, brandsJson and goodsJson carry lists between this screen and the
	 * chooser screens as JSON text; the sync methods convert them to and from the lists below.
	 */
	private String actName,startDate,endDate,minAmount,maxAmount,giftJson,actTypeExt,usableRangeIds,categoryJson,brandsJson,goodsJson,userRankId,voucherRangeIds,voucherRangeKind;
	/**
	 * Coupon values read from the views on save or taken from the detail reply; couponId is set
	 * only by the detail reply.
	 */
	private String couponId,usableRangeType,couponName,couponTitle,couponTotal,userLimit,couponMoney,requestMinAmount,getMinAmount,remark;
	private CouponPresenter couponPresenter;
	/**
	 * rangeType and voucherRangeType use 0 for all, 1 category, 2 brand and 3 goods. actType
	 * starts at -1, is set from promotion_type in initViews, and is replaced by the discount
	 * setting result or the detail's act_type.
	 */
	private int rangeType=0,voucherRangeType=0,actType=-1,giftNum,entryType,couponIdExtra=0;//entrytype=1是编辑，0是新建
	/**
	 * couponType is set only in initViews and is sent with every save; on a loaded coupon
	 * notFreeshipArea holds the comma-joined region ids.
	 */
	private String savedRankId,couponType,promotionType,notFreeshipArea;
	private ConfirmDialog confirmDialog;//确认更改信息弹出框
	private boolean visibilityFlag;//公共控制部分显示隐藏
	/** Code of the date pick this form opened DateActivity for, 0 when none is pending. */
	private int dateCode;
	/**
	 * These fields are filled by the generated view binder during ButterKnife.bind in onCreate,
	 * which is why they are package-visible rather than private.
	 */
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
	TextView tv_have_choose;//“重新选择”字眼
	@BindView(R.id.ll_add_goods)
	LinearLayout ll_add_goods;
	@BindView(R.id.add_ciopon_name)
	EditText add_ciopon_name;
	@BindView(R.id.add_ciopon_title)
	EditText add_ciopon_title;
	@BindView(R.id.add_ciopon_Number)
	EditText add_ciopon_Number;
	@BindView(R.id.add_ciopon_limit)
	EditText add_ciopon_limit;
	@BindView(R.id.add_ciopon_facevalue)
	EditText add_ciopon_facevalue;
	@BindView(R.id.add_ciopon_threshold)
	EditText add_ciopon_threshold;
	@BindView(R.id.add_ciopon_min_amount)
	EditText add_ciopon_min_amount;
	@BindView(R.id.ll_add_ciopon_remarks)
	LinearLayout ll_add_ciopon_remarks;
	/**
	 * Shows the remark text, which comes from the detail reply or the remark chooser and is read
	 * back on save.
	 */
	@BindView(R.id.add_ciopon_remarks)
	TextView add_ciopon_remarks;
    @BindView(R.id.ll_option_goods_voucher)
    LinearLayout ll_option_goods_voucher;//优惠范围
    @BindView(R.id.tv_option_goods_voucher)
    TextView tv_option_goods_voucher;//券的优惠范围
    @BindView(R.id.tv_choice_num_voucher)
    TextView tv_choice_num_voucher;//已选几个优惠范围
    @BindView(R.id.ll_range_num_voucher)
    LinearLayout ll_range_num_voucher;//已选几个优惠范围
    @BindView(R.id.tv_choice_range_voucher)
    TextView tv_choice_range_voucher;//已选范围类型
	@BindView(R.id.ll_level_lin)
	LinearLayout ll_level_lin;
	@BindView(R.id.add_ciopon_min_amount_lin)
	LinearLayout add_ciopon_min_amount_lin;
	@BindView(R.id.ll_option_goods_voucher_lin)
	LinearLayout ll_option_goods_voucher_lin;
	@BindView(R.id.tv_tips_vip)
	TextView tv_tips_vip;
	@BindView(R.id.ll_address_lin)
	LinearLayout ll_address_lin;
    /**
     * Bound from the layout id tv_address_w; shows how many regions are excluded.
     */
    @BindView(R.id.tv_address_w)
    TextView tv_address;
    /**
     * gifts, brands, goodsList and categories back the usable range and its counts,
     * voucherCategories and voucherGoods back the voucher range, and notFreeshipList holds the
     * excluded regions.
     */
    private ArrayList<Goods> gifts = new ArrayList<>();
    private ArrayList<Brand> brands=new ArrayList<>();
    private ArrayList<GOODS> goodsList=new ArrayList<>();
    private ArrayList<CATEGORY> categories=new ArrayList<>();
    private ArrayList<CATEGORY> voucherCategories=new ArrayList<>();
    private ArrayList<GOODS> voucherGoods=new ArrayList<>();
    private ArrayList<ACT> notFreeshipList =new ArrayList<>();

	

	/**
	 * 同步品牌
	 */
	private void syncBrands(int type){
		// Type 0 writes the brands list into brandsJson as an object with a "brands" array, type 1
		// rebuilds the list from brandsJson; any other value, such as the 10 passed from the
		// voucher range click, changes nothing.
		if (type==0) {
			// An empty list leaves brandsJson as it was rather than writing an empty array.
			if(brands.size()>0){
				JSONObject json = new JSONObject();
				try {
					JSONArray array = new JSONArray();
					for (int i=0;i<brands.size();i++){
						array.put(brands.get(i).toJson());
					}
					json.put("brands", array);
				} catch (JSONException e) {

				}
				// A JSONException while building is swallowed, and brandsJson then takes whatever
				// the object holds so far, for example the text of an empty object.
				brandsJson = json.toString();
			}
		} else if (type == 1) {
			// A null or empty brandsJson keeps the current list.
			if(!TextUtils.isEmpty(brandsJson)){
				try {
					JSONArray array= new JSONObject(brandsJson).optJSONArray("brands");
					// The list is cleared only after the outer object parses, so malformed text
					// keeps the old entries, while a missing "brands" key leaves the list empty. A
					// bad element partway through leaves the entries read before it.
					brands.clear();
					if (array != null && array.length() > 0){
						for (int i=0; i<array.length(); i++){
							Brand brand = Brand.fromJson(array.getJSONObject(i));
							brands.add(brand);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same round trip as syncBrands under the key "category": 0 and 1 write and read the usable
	 * list, 10 and 11 the voucher list. Both pairs use categoryJson, so the string holds whichever
	 * list was written last or the text a chooser returned last.
	 */
	private void syncCategories(int type) {
		if (type == 0) {
			if(categories.size()>0){
				JSONObject json = new JSONObject();
				try {
					JSONArray array = new JSONArray();
					for (int i=0;i<categories.size();i++){
						array.put(categories.get(i).toJson());
					}
					json.put("category", array);
				} catch (JSONException e) {
				}
				categoryJson = json.toString();
			}
		} else if (type == 1) {
			if(!TextUtils.isEmpty(categoryJson)){
				try {
					JSONArray array= new JSONObject(categoryJson).optJSONArray("category");
					categories.clear();
					if (array != null && array.length() > 0){
						for (int i=0; i<array.length(); i++){
							CATEGORY category = CATEGORY.fromJson(array.getJSONObject(i));
							categories.add(category);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (type == 10) {
			// Writes voucherCategories into the same categoryJson, replacing any usable-range text
			// it held.
			if(voucherCategories.size()>0){
				JSONObject json = new JSONObject();
				try {
					JSONArray array = new JSONArray();
					for (int i=0;i<voucherCategories.size();i++){
						array.put(voucherCategories.get(i).toJson());
					}
					json.put("category", array);
				} catch (JSONException e) {
				}
				categoryJson = json.toString();
			}
		} else if (type == 11) {
			if(!TextUtils.isEmpty(categoryJson)){
				try {
					JSONArray array= new JSONObject(categoryJson).optJSONArray("category");
					// Fills only the voucher list; the usable categories list is left as it was.
					voucherCategories.clear();
					if (array != null && array.length() > 0){
						for (int i=0; i<array.length(); i++){
							CATEGORY category = CATEGORY.fromJson(array.getJSONObject(i));
							voucherCategories.add(category);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Type 0 writes gifts into giftJson under "gift", type 1 rebuilds gifts from it. The detail
	 * reply calls 0 after loading gift items, and save calls 1 for a gift-type coupon.
	 */
	private void syncGifts(int type) {
		if (type == 0) {
			if(gifts.size()>0){
				JSONObject json = new JSONObject();
				try {
					JSONArray array = new JSONArray();
					for (int i=0;i<gifts.size();i++){
						array.put(gifts.get(i).toJson());
					}
					json.put("gift", array);
				} catch (JSONException e) {
				}
				giftJson = json.toString();
			}
		} else if (type == 1) {
			// A null or empty giftJson keeps the current gifts.
			if(!TextUtils.isEmpty(giftJson)){
				try {
					JSONArray array= new JSONObject(giftJson).optJSONArray("gift");
					gifts.clear();
					if (array != null && array.length() > 0){
						for (int i=0; i<array.length(); i++){
							Goods gift = Goods.fromJson(array.getJSONObject(i));
							gifts.add(gift);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same pattern under the key "goods": 0 and 1 for goodsList, 10 and 11 for voucherGoods, all
	 * through the shared goodsJson.
	 */
	private void syncGoods(int type) {
		if (type == 0) {
			if(goodsList.size()>0){
				JSONObject json = new JSONObject();
				try {
					JSONArray array = new JSONArray();
					for (int i=0;i<goodsList.size();i++){
						array.put(goodsList.get(i).toJson());
					}
					json.put("goods", array);
				} catch (JSONException e) {
				}
				goodsJson = json.toString();
			}
		} else if (type == 1) {
			if(!TextUtils.isEmpty(goodsJson)){
				try {
					JSONArray array= new JSONObject(goodsJson).optJSONArray("goods");
					goodsList.clear();
					if (array != null && array.length() > 0){
						for (int i=0; i<array.length(); i++){
							GOODS gift = GOODS.fromJson(array.getJSONObject(i));
							goodsList.add(gift);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else if (type == 10) {
			// Writes voucherGoods into goodsJson, replacing any usable-range text.
			if(voucherGoods.size()>0){
				JSONObject json = new JSONObject();
				try {
					JSONArray array = new JSONArray();
					for (int i=0;i<voucherGoods.size();i++){
						array.put(voucherGoods.get(i).toJson());
					}
					json.put("goods", array);
				} catch (JSONException e) {
				}
				goodsJson = json.toString();
			}
		} else if (type == 11) {
			if(!TextUtils.isEmpty(goodsJson)){
				try {
					JSONArray array= new JSONObject(goodsJson).optJSONArray("goods");
					voucherGoods.clear();
					if (array != null && array.length() > 0){
						for (int i=0; i<array.length(); i++){
							GOODS gift = GOODS.fromJson(array.getJSONObject(i));
							voucherGoods.add(gift);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	/**
	 * Every branch needs resultCode 100, so a chooser closed any other way changes nothing. The
	 * request codes pair with the startActivityForResult calls in onClick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.logDebug("======11="+requestCode);
		// Excluded regions: the area string is stored as returned, the list is replaced by the
		// returned list, and its size feeds the label.
		if (requestCode == 828929 && resultCode == 100) {
			notFreeshipArea = data.getStringExtra("notfreeship_area");
			notFreeshipList.clear();
			notFreeshipList=(ArrayList<ACT>) data.getSerializableExtra("not_freeship_list");
			LogUtils.logDebug("===freeship_list=1="+notFreeshipList.size());
			// replaceFirst reads "%s" as a pattern that matches that literal text, so only the
			// first %s gets the count; with 3 regions the template's %s becomes 3.
			String str=resources.getString(R.string.selected_some_regions).replaceFirst("%s", notFreeshipList.size()+"");
			tv_address.setText(str);
		} else if (requestCode == 1011 && resultCode == 100) {
			// The rank names are shown, and the rank ids are kept for save.
			levelView.setText(data.getStringExtra("rank"));
			userRankId=data.getStringExtra("rank_id");
		} else if (requestCode == 101 && resultCode == 100) {
			LogUtils.logDebug("======00="+requestCode);
			// A giftnum of 2 shows the count row with 2 and the reset label; 0 or a missing extra
			// hides the row and blanks the reset text.
			giftJson=data.getStringExtra("gift");
			giftNum=data.getIntExtra("giftnum", 0);
			if (giftNum>0) {
				ll_goods_num.setVisibility(View.VISIBLE);
				String str=resources.getString(R.string.selected_some_goods).replaceFirst("%s", giftNum+"");
				tv_goods_num.setText(str);
				tv_have_choose.setText(resources.getString(R.string.gift_reset));
			} else {
				ll_goods_num.setVisibility(View.GONE);
				String str=resources.getString(R.string.selected_some_goods).replaceFirst("%s", "0");
				tv_goods_num.setText(str);
				tv_have_choose.setText("");
			}
		} else if (requestCode == 1013 && resultCode == 100) {
			add_ciopon_remarks.setText(data.getStringExtra("remark"));
		} else if (requestCode == 102 && resultCode == 100) {
			// An act_type of -1 only clears the label and keeps the earlier amounts and gifts; any
			// other value takes all five extras and relabels the setting.
			actType=data.getIntExtra("act_type", -1);
			if (actType==-1) {
				discountSettingView.setText("");
			} else {
				minAmount=data.getStringExtra("min_amount");
				maxAmount=data.getStringExtra("max_amount");
				actTypeExt=data.getStringExtra("act_type_ext");
				giftNum=data.getIntExtra("giftnum", 0);
				giftJson = data.getStringExtra("gift");
				refreshSettingLabel();
			}
			LogUtils.logDebug("===add=2="+actType);
			LogUtils.logDebug("===add=2="+giftNum);
			LogUtils.logDebug("===add=2="+giftJson);
			LogUtils.logDebug("===add=2="+minAmount);
			LogUtils.logDebug("===add=2="+maxAmount);
			LogUtils.logDebug("===add=2="+actTypeExt);
		} else if (requestCode == 121 && resultCode == 100) {
			// Category range: the returned JSON is parsed into categories and their cat ids are
			// joined; ids 5, 9 and 12 build ",5,9,12", and dropping the first character leaves
			// "5,9,12".
			rangeType=1;
			usableRangeType="bycategory";
			rangeNumLayout.setVisibility(View.VISIBLE);
			choiceRangeView.setText(resources.getString(R.string.selected_category));
			categoryJson = data.getStringExtra("category");
			int categoryNum=data.getIntExtra("categorynum", 0);
			String str=resources.getString(R.string.selected_some_category).replaceFirst("%s", categoryNum+"");
			choiceNumView.setText(str);
			optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
			// Must run before the join below, which reads the list this call rebuilds from
			// categoryJson.
			syncCategories(1);
			
			StringBuffer buf=new StringBuffer();
			
			for (int i = 0; i < categories.size(); i++) {
				buf.append(","+categories.get(i).getCat_id());
			}
			// The leading comma is stripped only when something was appended; deleteCharAt(0) on
			// an empty buffer would throw, so an empty selection yields "".
			if (!TextUtils.isEmpty(buf.toString())) {
				buf.deleteCharAt(0);
			}		
			usableRangeIds=buf.toString();
		} else if (requestCode == 122 && resultCode == 100) {
			// Brand range: same steps as the category branch, using brandsJson and each brand's
			// id.
			rangeType=2;
			usableRangeType="bybrand";
			rangeNumLayout.setVisibility(View.VISIBLE);
			choiceRangeView.setText(resources.getString(R.string.selected_brands));
			brandsJson = data.getStringExtra("brands");
			
			int brandNum=data.getIntExtra("brandsnum", 0);
			String str=resources.getString(R.string.selected_some_brands).replaceFirst("%s", brandNum+"");
			choiceNumView.setText(str);
			optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
			syncBrands(1);		
			
			StringBuffer buf=new StringBuffer();
			for (int i = 0; i < brands.size(); i++) {
				buf.append(","+brands.get(i).getBrandId());
			}
			if (!TextUtils.isEmpty(buf.toString())) {
				buf.deleteCharAt(0);
			}		
			usableRangeIds=buf.toString(); 
		} else if (requestCode == 123 && resultCode == 100) {
			
			// Goods range: same steps, with goodsJson parsed into goodsList and goods ids joined.
			rangeType=3;
			usableRangeType="bygoods";
			rangeNumLayout.setVisibility(View.VISIBLE);
			choiceRangeView.setText(resources.getString(R.string.selected_goods));
			goodsJson = data.getStringExtra("goods");
			
			int goodsNum=data.getIntExtra("goodsnum", 0);
			String str=resources.getString(R.string.selected_some_goods).replaceFirst("%s", goodsNum+"");
			choiceNumView.setText(str);
			optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
			syncGoods(1);
			
			StringBuffer buf=new StringBuffer();
			for (int i = 0; i < goodsList.size(); i++) {
				buf.append(","+goodsList.get(i).getId());
			}
			if (!TextUtils.isEmpty(buf.toString())) {
				buf.deleteCharAt(0);
			}		
			usableRangeIds=buf.toString();
		} else if (requestCode == 1211 && resultCode == 100) {
			// Voucher range by category: the shared categoryJson is overwritten, and
			// syncCategories(11) refills only voucherCategories, whose ids go to voucherRangeIds.
			voucherRangeType=1;
			voucherRangeKind="bycategory";
			ll_range_num_voucher.setVisibility(View.VISIBLE);
			tv_choice_range_voucher.setText(resources.getString(R.string.selected_category));
			categoryJson = data.getStringExtra("category");
			int categoryNum=data.getIntExtra("categorynum", 0);
			String str=resources.getString(R.string.selected_some_category).replaceFirst("%s", categoryNum+"");
			tv_choice_num_voucher.setText(str);
			tv_option_goods_voucher.setText(resources.getString(R.string.reset_discount_range));
			syncCategories(11);
			
			StringBuffer buf=new StringBuffer();
			
			for (int i = 0; i < voucherCategories.size(); i++) {
				buf.append(","+voucherCategories.get(i).getCat_id());
			}
			if (!TextUtils.isEmpty(buf.toString())) {
				buf.deleteCharAt(0);
			}		
			voucherRangeIds=buf.toString();
		}else if (requestCode == 1213 && resultCode == 100) {
			
			// Voucher range by goods: goodsJson is overwritten and syncGoods(11) refills
			// voucherGoods, leaving goodsList as it was.
			voucherRangeType=3;
			voucherRangeKind="bygoods";
			ll_range_num_voucher.setVisibility(View.VISIBLE);
			tv_choice_range_voucher.setText(resources.getString(R.string.selected_goods));
			goodsJson = data.getStringExtra("goods");
			
			int goodsNum=data.getIntExtra("goodsnum", 0);
			String str=resources.getString(R.string.selected_some_goods).replaceFirst("%s", goodsNum+"");
			tv_choice_num_voucher.setText(str);
			tv_option_goods_voucher.setText(resources.getString(R.string.reset_discount_range));
			syncGoods(11);
			
			StringBuffer buf=new StringBuffer();
			for (int i = 0; i < voucherGoods.size(); i++) {
				buf.append(","+voucherGoods.get(i).getId());
			}
			if (!TextUtils.isEmpty(buf.toString())) {
				buf.deleteCharAt(0);
			}		
			voucherRangeIds=buf.toString();
		}else if (requestCode == 10100 && resultCode == 100) {
			setResult(100);
			finish();
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife.bind must follow setContentView, since the binder looks the views up in the
		// inflated layout and fails on a missing id.
		this.setContentView(R.layout.act_add_coupon);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));
        // Paired with the unregister in onDestroy; while registered, date picks reach onEvent.
        EventBus.getDefault().register(this);
		Intent intent=getIntent();
		// TYPE 0 starts a new coupon, while 1 and 2 load an existing one. promotion_type must be
		// read before initViews, which switches on it.
		entryType=intent.getIntExtra("TYPE", 0);
		promotionType = getIntent().getStringExtra("promotion_type");
		couponPresenter=new CouponPresenter(this);
		// The listener is added before getCouponDetail, so replies to that request can reach
		// onPromotionResult.
		couponPresenter.addListener(this);
		optionLabels.add(resources.getString(R.string.add_discount_all_goods));//适用全部商品
		optionLabels.add(resources.getString(R.string.add_discount_part_category));//部分分类
		optionLabels.add(resources.getString(R.string.add_discount_part_goods));//部分商品
		// Needs entryType and promotionType from above; sets actType and couponType and wires all
		// click handlers.
		initViews();
		if (entryType==1||entryType==2) {//编辑 或者复制
			// The copy is saved as a new coupon, so this form offers no Delete of the source.
			couponIdExtra=intent.getIntExtra("coupon_id", 0);
			// The form is filled later, in the detail branch of onPromotionResult.
			couponPresenter.getCouponDetail(couponIdExtra);
		}
		// Hides or shows rows by promotionType; the detail branch runs it again once the fields
		// are filled.
		applyVisibility(visibilityFlag);
	}

	
	

	@Override
	protected void onDestroy() {
		// Unregisters before the base teardown so no further events reach this screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}



	/**
	 * EventBus calls this for each MessageEvent2 post. Code 110 sets the start date and 111 the
	 * end date; a pick that would put the start after the end is refused with a toast.
	 */
	public void onEvent(MessageEvent2 event) {
		// Only the pick this form asked for; other open forms ask for the same codes.
		if (event.getCode() != dateCode) {
			return;
		}
		// Cleared before handling, so a repeated post with the same code is ignored until a picker
		// is opened again.
		dateCode = 0;
		if (110 == event.getCode()) {// 开始时间编辑
			if (!TextUtils.isEmpty(endTimeView.getText().toString())) {
				// compareDate returning 1 is treated as start after end; when the other date is
				// still empty the pick is taken without a check.
				if (DateUtil.compareDate(event.getMessage(),endTimeView
						.getText().toString()) == 1) {
					CustomToast customToast = new CustomToast(this, resources.getString(R.string.wrong_sdate));
					customToast.setGravity(Gravity.CENTER, 0, 0);
					customToast.setDuration(200);
					customToast.show();
				} else {
					startTimeView.setText(event.getMessage());
				}
			} else {
				startTimeView.setText(event.getMessage());
			}
		} else if (111 == event.getCode()) {// 结束时间编辑
			if (!TextUtils.isEmpty(startTimeView.getText().toString())) {
				if (DateUtil.compareDate(startTimeView
						.getText().toString(),event.getMessage()) == 1) {
					CustomToast customToast = new CustomToast(this, resources.getString(R.string.wrong_edate));
					customToast.setGravity(Gravity.CENTER, 0, 0);
					customToast.setDuration(200);
					customToast.show();
				} else {
					endTimeView.setText(event.getMessage());
				}
			} else {
				endTimeView.setText(event.getMessage());
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back uses the same exit check as the toolbar arrow; returning true stops the default
		// finish.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Stores name, dates and rank ids into the fields, then decides whether to leave at once or
	 * ask first.
	 */
	private void confirmExit() {
		actName=nameEdit.getText().toString();
		startDate=startTimeView.getText().toString();
		endDate=endTimeView.getText().toString();
		savedRankId=userRankId;
		// Leaves at once only when name, both dates and the rank ids are empty and actType is -1.
		// Once initViews has set actType for a known promotion_type, the dialog shows even on an
		// untouched form.
		if (TextUtils.isEmpty(startDate)&&TextUtils.isEmpty(endDate)&&TextUtils.isEmpty(actName)&&TextUtils.isEmpty(savedRankId)&&actType==-1) {
			finish();
		} else {
			String title=resources.getString(R.string.tip);
			String content="";
			// TYPE 0 gets the add wording, 1 and 2 the edit wording; any other TYPE shows an empty
			// message.
			if (entryType==0) {
				content=resources.getString(R.string.add_discount_back_tips);
			} else if (entryType==1 || entryType==2) {
				content=resources.getString(R.string.edit_discount_back_tips);
			}
			// A new dialog is built on each call and kept in the field so the button listeners can
			// reach it.
			confirmDialog=new ConfirmDialog(this, title, content);
			confirmDialog.showDialog();
			confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					confirmDialog.dismissDialog();
				}
			});
			confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					confirmDialog.dismissDialog();
					finish();
				}
			});
		}
	}

	/**
	 * Looks up the views not bound by ButterKnife and wires their clicks.
	 */
	private void initViews() {
		
		titleView=(TextView) findViewById(R.id.top_view_text);
		rightTitleView=(TextView) findViewById(R.id.top_right_tv);
		LogUtils.logDebug("===add_type==="+promotionType);
		// Sets the title, actType and couponType from promotionType; an unknown or missing value
		// leaves the title unset, actType at -1 and couponType null.
		if ("all".equals(promotionType)) {//全场券
			rightTitleView.setVisibility(View.GONE);
			titleView.setText(resources.getString(R.string.magic_cwhole_voucher_copy));
			actType=0;
			couponType="all";
		} else if ("freeship".equals(promotionType)) {//免邮券
			rightTitleView.setVisibility(View.GONE);
			titleView.setText(resources.getString(R.string.magic_exempting_voucher_copy));
			actType=1;
			couponType="freeship";
		} else if ("shopping".equals(promotionType)) {//购物优惠券
			rightTitleView.setVisibility(View.GONE);
			titleView.setText(resources.getString(R.string.magic_shopping_voucher_copy));
			actType=2;
			couponType="shopping";
		}  else if ("member".equals(promotionType)) {//会员优惠券
			rightTitleView.setVisibility(View.GONE);
			titleView.setText(resources.getString(R.string.magic_vip_voucher_copy));
			actType=3;
			couponType="member";
		} else if ("register".equals(promotionType)) {//注册优惠券
			rightTitleView.setVisibility(View.GONE);
			titleView.setText(resources.getString(R.string.magic_register_voucher_copy));
			actType=4;
			couponType="register";
		}
		backButton=(ImageView) findViewById(R.id.top_view_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
		nameEdit=(EditText) findViewById(R.id.et_discount_name);
		startTimeView=(TextView) findViewById(R.id.tv_start_time);
		endTimeView=(TextView) findViewById(R.id.tv_end_time);
		levelView=(TextView) findViewById(R.id.tv_level);
		delTipsView=(TextView) findViewById(R.id.tv_del_tips);
		discountSettingView=(TextView) findViewById(R.id.tv_discount_setting);
		optionGoodsView=(TextView) findViewById(R.id.tv_option_goods);
		choiceRangeView=(TextView) findViewById(R.id.tv_choice_range);
		choiceNumView=(TextView) findViewById(R.id.tv_choice_num);
		// Only TYPE 2 shows the delete tip.
		if (entryType==2) {//显示删除提示
			delTipsView.setVisibility(View.VISIBLE);
		}
		levelLayout=(LinearLayout) findViewById(R.id.ll_level);
		discountSettingLayout=(LinearLayout) findViewById(R.id.ll_discount_setting);
		optionGoodsLayout=(LinearLayout) findViewById(R.id.ll_option_goods);
		rangeNumLayout=(LinearLayout) findViewById(R.id.ll_range_num);
		saveButton=(Button) findViewById(R.id.btn_discount_save);
		deleteButton=(Button) findViewById(R.id.btn_discount_del);
		// Every click below goes to this activity's onClick, which switches on the view id.
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		discountSettingLayout.setOnClickListener(this);
		optionGoodsLayout.setOnClickListener(this);
		rangeNumLayout.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		ll_add_goods.setOnClickListener(this);
		ll_add_ciopon_remarks.setOnClickListener(this);
		ll_option_goods_voucher.setOnClickListener(this);
		ll_range_num_voucher.setOnClickListener(this);
		ll_address_lin.setOnClickListener(this);
		
	}
	/**
	 * Labels the discount setting for actType 0, 1 or 2; any other value, including -1, 3 and 4,
	 * leaves the label as it was.
	 */
	private void refreshSettingLabel() {
		switch (actType) {
		case 0:
			discountSettingView.setText(resources.getString(R.string.discount_setting_gift));//赠品
			break;
		case 1:
			discountSettingView.setText(resources.getString(R.string.discount_setting_cash));//现金
			break;
		case 2:
			discountSettingView.setText(resources.getString(R.string.discount_setting_discount));//折扣
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Asks first, then deletes by couponId, which only the detail reply sets; the delete reply
		// is handled in onPromotionResult.
		case R.id.btn_discount_del://删除按钮
			confirmDialog=new ConfirmDialog(this, resources.getString(R.string.tip), resources.getString(R.string.tips_content_del2));
			confirmDialog.showDialog();
			confirmDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					confirmDialog.dismissDialog();
				}
			});
			confirmDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					confirmDialog.dismissDialog();
					couponPresenter.deleteCoupon(couponId);
				}
			});
			break;
		case R.id.btn_discount_save://保存按钮
			// Every value is read back from the views first, so what the user now sees replaces
			// anything the detail reply or the discount setting stored.
			actName=nameEdit.getText().toString();
			startDate=startTimeView.getText().toString();
			endDate=endTimeView.getText().toString();
			
			savedRankId=userRankId;
			minAmount = et_one.getText().toString();
			maxAmount = et_two.getText().toString();
			actTypeExt = et_three.getText().toString();
			couponName=add_ciopon_name.getText().toString();
			couponTitle=add_ciopon_title.getText().toString();
			couponTotal=add_ciopon_Number.getText().toString();
			userLimit=add_ciopon_limit.getText().toString();
			couponMoney=add_ciopon_facevalue.getText().toString();
			requestMinAmount=add_ciopon_threshold.getText().toString();
			getMinAmount=add_ciopon_min_amount.getText().toString();
			remark=add_ciopon_remarks.getText().toString();
		
			// Checks stop at the first failure and show one toast, in this order: dates, name,
			// title, total, per-user limit, face value, threshold. The min amount for receiving
			// and the remark may be empty.
			if (TextUtils.isEmpty(startDate)||TextUtils.isEmpty(endDate)) {
				CustomToast customToast = new CustomToast(this, resources.getString(R.string.add_discount_time_toast));
				customToast.setGravity(Gravity.CENTER, 0, 0);
				customToast.show();
			} else {
				if (TextUtils.isEmpty(couponName)) {//名称
					CustomToast customToast = new CustomToast(this, resources.getString(R.string.add_discount_name_toast));
					customToast.setGravity(Gravity.CENTER, 0, 0);
					customToast.show();
					
				} else if (TextUtils.isEmpty(couponTitle)) {
					CustomToast customToast = new CustomToast(this, resources.getString(R.string.add_discount_title_toasts));
					customToast.setGravity(Gravity.CENTER, 0, 0);
					customToast.show();
				} else if (TextUtils.isEmpty(couponTotal)) {
					CustomToast customToast = new CustomToast(this, resources.getString(R.string.add_discount_Number_toasts));
					customToast.setGravity(Gravity.CENTER, 0, 0);
					customToast.show();
				} else if (TextUtils.isEmpty(userLimit)) {
					CustomToast customToast = new CustomToast(this, resources.getString(R.string.add_discount_limit_toasts));
					customToast.setGravity(Gravity.CENTER, 0, 0);
					customToast.show();
				} else if (TextUtils.isEmpty(couponMoney)) {
					CustomToast customToast = new CustomToast(this, resources.getString(R.string.add_discount_facevalue_toasts));
					customToast.setGravity(Gravity.CENTER, 0, 0);
					customToast.show();
				} else if (TextUtils.isEmpty(requestMinAmount)) {
					CustomToast customToast = new CustomToast(this, resources.getString(R.string.add_discount_threshold_toasts));
					customToast.setGravity(Gravity.CENTER, 0, 0);
					customToast.show();
				} else {
					//type 0 是赠品,1是现金，2是折扣
					if (actType == 0) {//赠品
						// Rebuilds gifts from giftJson, which comes from the gift chooser, the
						// discount setting or the detail load.
						syncGifts(1);
					}
					// The range kinds and ids come from the choosers or the detail reply and are
					// not checked here; on a new coupon any range never chosen is still null. The
					// reply is handled in onPromotionResult.
					couponPresenter.saveCoupon(couponType,couponName,couponTitle,couponTotal,userLimit,couponMoney,requestMinAmount,startDate,endDate,usableRangeType,usableRangeIds
					,getMinAmount,voucherRangeKind,voucherRangeIds,savedRankId,notFreeshipArea,remark);
				}
			}
			break;
		case R.id.tv_start_time://开始时间
			// DateActivity is started without a result; the pick comes back as an EventBus event
			// with code 110.
			intent=new Intent(this, DateActivity.class);
			intent.putExtra("date", startTimeView.getText().toString());
			intent.putExtra("code", 110); 
			dateCode = 110;
			startActivity(intent);
			overridePendingTransition(R.anim.push_share_in, R.anim.push_buttom_out);
			break;
		case R.id.tv_end_time://结束时间
			intent=new Intent(this, DateActivity.class);
			// The end-date picker opens at the current end date, or at the start date while no
			// end date is set.
			intent.putExtra("date", TextUtils.isEmpty(endTimeView.getText().toString())
					? startTimeView.getText().toString() : endTimeView.getText().toString());
			// The end pick comes back as an event with code 111.
			intent.putExtra("code", 111); 
			dateCode = 111;
			startActivity(intent);
			overridePendingTransition(R.anim.push_share_in, R.anim.push_buttom_out);
			break;
		case R.id.ll_level://会员等级
			// The current rank names are passed only when the label is not empty.
			intent=new Intent(this, SelectRankActivity.class);
			if (!TextUtils.isEmpty(levelView.getText().toString())) {
				intent.putExtra("rank", levelView.getText().toString());
			}
			intent.putExtra("type", "1");
			startActivityForResult(intent,1011);
			break;
		case R.id.ll_discount_setting://优惠设置
			LogUtils.logDebug("===add=="+actType);
			LogUtils.logDebug("===add=="+giftNum);
			LogUtils.logDebug("===add=="+giftJson);
			LogUtils.logDebug("===add=="+minAmount);
			LogUtils.logDebug("===add=="+maxAmount);
			LogUtils.logDebug("===add=="+actTypeExt);
			
			intent=new Intent(this, DiscountSettingActivity.class);
			intent.putExtra("act_type", actType);
			// With actType -1 the setting screen gets only the type; otherwise it also gets the
			// current gift and amount values.
			if (actType!=-1) {
				intent.putExtra("giftnum", giftNum);
				intent.putExtra("gift", giftJson);
				intent.putExtra("min_amount", minAmount);
				intent.putExtra("max_amount", maxAmount);
				intent.putExtra("act_type_ext", actTypeExt);
			}
			startActivityForResult(intent, 102);
			break;
		case R.id.ll_option_goods://可选商品
			// A fresh popup each time: position 0 applies at once, while 1 and 2 open a chooser
			// whose result, 121 or 123, sets the range in onActivityResult.
			optionPopup=new LoadingDialog(this, optionLabels);
			optionPopup.titleText.setText(R.string.please_choose_goods); //选择优惠商品范围
			optionPopup.optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					switch (position) {
					case 0:
						optionGoodsView.setText(optionLabels.get(position));
						// All goods clears the ids and hides the count row.
						rangeType=0; 
						usableRangeIds="";
						rangeNumLayout.setVisibility(View.GONE);
						usableRangeType="all";
						break; 
					case 1:
						Intent intent=new Intent(AddCopyCouponActivity.this, CategoryChooseActivity.class);
						intent.putExtra("type", "coupon");
						startActivityForResult(intent, 121);
						break;
					case 2:
						intent=new Intent(AddCopyCouponActivity.this, GoodsChooseActivity.class);
						startActivityForResult(intent, 123);
						break;

					default:
						break;
					}
					// Dismisses after any position, including the ones that open a chooser.
					optionPopup.dismissDialog();
				}
			});
			optionPopup.cancelView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					optionPopup.dismissDialog();
				}
			});
			optionPopup.showDialog();
			break;
		case R.id.ll_option_goods_voucher://券的优惠范围
			// Same popup for the voucher range; its choosers answer with 1211 or 1213.
			optionPopup=new LoadingDialog(this, optionLabels);
			optionPopup.titleText.setText(R.string.please_choose_goods); //选择优惠商品范围
			optionPopup.optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					switch (position) {
					case 0:
						tv_option_goods_voucher.setText(optionLabels.get(position));
						// All goods for the voucher range clears its ids and hides its count row.
						voucherRangeType=0; 
						voucherRangeIds="";
						ll_range_num_voucher.setVisibility(View.GONE);
						voucherRangeKind="all";
						break; 
					case 1:
						Intent intent=new Intent(AddCopyCouponActivity.this, CategoryChooseActivity.class);
						intent.putExtra("type", "coupon");
						startActivityForResult(intent, 1211);
						break;
					case 2:
						intent=new Intent(AddCopyCouponActivity.this, GoodsChooseActivity.class);
						startActivityForResult(intent, 1213);
						break;
					default:
						break;
					}
					optionPopup.dismissDialog();
				}
			});
			optionPopup.cancelView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					optionPopup.dismissDialog();
				}
			});
			optionPopup.showDialog();
			break;
		case R.id.ll_range_num://已选几个xx
			LogUtils.logDebug("===ll_range_num_voucher=0="+rangeType);
			// Each case first writes its list into the JSON string so the viewer gets the current
			// selection; rangeType 0 does nothing.
			switch (rangeType) {
			case 1://所选分类
				intent=new Intent(this, SelectedCategoryActivity.class);
				syncCategories(0);
				intent.putExtra("category", categoryJson);
				startActivity(intent);
				break;
			case 2://所选品牌
				intent=new Intent(this, SelectedBrandsActivity.class);
				syncBrands(0);
				intent.putExtra("brands", brandsJson);
				startActivity(intent);
				break;
			case 3://所选商品
				intent=new Intent(this, SelectedGoodsActivity.class);
				syncGoods(0);
				intent.putExtra("goods", goodsJson);
				startActivity(intent);
				break;

			default:
				break;
			}
			break;
		case R.id.ll_range_num_voucher://已选几个xxvoucher
			LogUtils.logDebug("===ll_range_num_voucher=1="+voucherRangeType);
			// Uses the voucher lists through types 10; syncBrands has no case 10, so brandsJson is
			// sent as it stands.
			switch (voucherRangeType) {
			case 1://所选分类
				intent=new Intent(this, SelectedCategoryActivity.class);
				syncCategories(10);
				intent.putExtra("category", categoryJson);
				startActivity(intent);
				break;
			case 2://所选品牌
				intent=new Intent(this, SelectedBrandsActivity.class);
				syncBrands(10);
				intent.putExtra("brands", brandsJson);
				startActivity(intent);
				break;
			case 3://所选商品
				intent=new Intent(this, SelectedGoodsActivity.class);
				syncGoods(10);
				intent.putExtra("goods", goodsJson);
				startActivity(intent);
				break;

			default:
				break;
			}
			break;
		case R.id.ll_add_goods://添加赠品
			intent=new Intent(this,GiftChooseActivity.class);
			startActivityForResult(intent, 101);
			break;
		case R.id.ll_address_lin:
			// A new coupon opens the region picker with TYPE 0 and an empty area; edit or copy
			// passes TYPE and the region list loaded from the detail.
			if (entryType == 0) {//添加
				intent = new Intent(this, NoAddressActivity.class);
				intent.putExtra("TYPE", 0);
				intent.putExtra("notfreeship_area", "");
				startActivityForResult(intent, 828929);
			} else {//编辑
				// Reads the presenter's detail, so this branch expects the detail reply to have
				// arrived.
				LogUtils.logDebug("===notfreeshipArray=0=" + couponPresenter.couponDetail.getNot_freeship_list().size());
				intent = new Intent(this, NoAddressActivity.class);
				intent.putExtra("TYPE", entryType);
				intent.putExtra("notfreeship_area", notFreeshipList);
				startActivityForResult(intent, 828929);
			}
			break;
		case R.id.ll_add_ciopon_remarks:
			intent = new Intent(this, RemarkChooseActivity.class);
			// The current remark goes to the chooser, and its answer returns with 1013.
			intent.putExtra("remark", add_ciopon_remarks.getText().toString());
			startActivityForResult(intent, 1013);
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches replies by API path: success on add, update or delete toasts, returns result 100
	 * and closes; failure shows the server's error text and leaves the form open.
	 */
	@Override
	public void onPromotionResult(String url, String urlStr, ApiResult result) {
		if (url.equals("admin/coupon/add")) {
			if (result.getSucceed() == 1) {//正确
				CustomToast customToast = new CustomToast(this, resources.getString(R.string.add_discount_success));
				customToast.setGravity(Gravity.CENTER, 0, 0);
				customToast.show();
				setResult(100);
				finish();
			} else {//错误
				CustomToast customToast = new CustomToast(this, result.getErrorDesc());
				customToast.setGravity(Gravity.CENTER, 0, 0);
				customToast.show();
			}
		} else if (url.equals("admin/coupon/update")) {//编辑
			if (result.getSucceed() == 1) {//正确
				CustomToast customToast = new CustomToast(this, resources.getString(R.string.edit_discount_success));
				customToast.setGravity(Gravity.CENTER, 0, 0);
				customToast.show();
				setResult(100);
				finish();
			} else {//错误
				CustomToast customToast = new CustomToast(this, result.getErrorDesc());
				customToast.setGravity(Gravity.CENTER, 0, 0);
				customToast.show();
			}
		} else if (url.equals("admin/coupon/delete")) {//删除
			if (result.getSucceed() == 1) {//正确
				CustomToast customToast = new CustomToast(this, resources.getString(R.string.del_discount_success));
				customToast.setGravity(Gravity.CENTER, 0, 0);
				customToast.show();
				setResult(100);
				finish();
			} else {//错误
				CustomToast customToast = new CustomToast(this, result.getErrorDesc());
				customToast.setGravity(Gravity.CENTER, 0, 0);
				customToast.show();
			}
		} else if (url.equals("admin/coupon/detail")) {
			// Only a successful detail reply fills the form; every value below comes from
			// couponPresenter.couponDetail.
			if (result.getSucceed() == 1) {//正确
				actName = couponPresenter.couponDetail.getAct_name();
				startDate=couponPresenter.couponDetail.getStart_date();
				endDate=couponPresenter.couponDetail.getEnd_date();
				minAmount=couponPresenter.couponDetail.getMin_amount();
				maxAmount=couponPresenter.couponDetail.getMax_amount();
				couponName = couponPresenter.couponDetail.getCoupon_name();
				couponTitle = couponPresenter.couponDetail.getCoupon_title();
				couponTotal = couponPresenter.couponDetail.getCoupon_total();
				userLimit = couponPresenter.couponDetail.getUser_limit();
				couponMoney = couponPresenter.couponDetail.getCoupon_money();
				requestMinAmount = couponPresenter.couponDetail.getRequest_min_amount();
				getMinAmount = couponPresenter.couponDetail.getGet_min_amount();
				remark = couponPresenter.couponDetail.getRemark();
				couponId = couponPresenter.couponDetail.getCoupon_id();
				// An empty act_type means no setting, -1; a value that is not a number makes
				// parseInt throw.
				if (!TextUtils.isEmpty(couponPresenter.couponDetail.getAct_type())) {
					actType = Integer.parseInt(couponPresenter.couponDetail.getAct_type());
				} else {
					actType = -1;
				}
				actTypeExt=couponPresenter.couponDetail.getAct_type_ext();
				// Both the ids and the type start as the raw usable_range value. Each branch below
				// then replaces the ids with the id list rebuilt from the presenter's lists.
				usableRangeIds=couponPresenter.couponDetail.getUsable_range();
				// A usable_range other than all, bycategory or bygoods keeps the previous
				// rangeType and layout state, with the raw value left as the ids.
				usableRangeType=couponPresenter.couponDetail.getUsable_range();
				//优惠范围
				if (usableRangeType.equals("all")) {
					// All goods: no ids and the count row hidden.
					rangeType = 0;
					usableRangeIds = "";
					rangeNumLayout.setVisibility(View.GONE);
					optionGoodsView.setText(R.string.add_discount_all_goods);
				} else if (usableRangeType.equals("bycategory")) {//分类id
					rangeType = 1;
					categories.clear();
					// The presenter's entries are added to this screen's own list, whose ids are
					// then joined as in onActivityResult.
					categories.addAll(couponPresenter.usableCategoryList);
					choiceRangeView.setText(resources.getString(R.string.selected_category));
					optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
					String str=resources.getString(R.string.selected_some_category).replaceFirst("%s", categories.size()+"");
					choiceNumView.setText(str);
					
					StringBuffer buf=new StringBuffer();
					for (int i = 0; i < categories.size(); i++) {
						buf.append(","+categories.get(i).getCat_id());
					}
					if (!TextUtils.isEmpty(buf.toString())) {
						buf.deleteCharAt(0);
					}		
					usableRangeIds=buf.toString(); 
					
					rangeNumLayout.setVisibility(View.VISIBLE);
				} else if (usableRangeType.equals("bygoods")) {
					rangeType = 3;//商品id
					goodsList.clear();
					goodsList.addAll(couponPresenter.usableGoodsList);
					choiceRangeView.setText(resources.getString(R.string.selected_goods));
					optionGoodsView.setText(resources.getString(R.string.reset_discount_range));
					String str=resources.getString(R.string.selected_some_goods).replaceFirst("%s", goodsList.size()+"");
					choiceNumView.setText(str);
					
					StringBuffer buf=new StringBuffer();
					for (int i = 0; i < goodsList.size(); i++) {
						buf.append(","+goodsList.get(i).getId());
					}
					if (!TextUtils.isEmpty(buf.toString())) {
						buf.deleteCharAt(0);
					}		
					usableRangeIds=buf.toString();
					
					rangeNumLayout.setVisibility(View.VISIBLE);
				}
				//券的领取范围
				voucherRangeKind=couponPresenter.couponDetail.getGet_range();
				// Same three cases for the voucher range, using the presenter's voucher lists;
				// other values leave the voucher state as it was.
				if (voucherRangeKind.equals("all")) {
					voucherRangeType = 0;
					voucherRangeIds = "";
					ll_range_num_voucher.setVisibility(View.GONE);
					tv_option_goods_voucher.setText(R.string.add_discount_all_goods);
				} else if (voucherRangeKind.equals("bycategory")) {//分类id
					voucherRangeType = 1;
					voucherCategories.clear();
					// Refills only the voucher category list, leaving the usable range's
					// categories alone.
					voucherCategories.addAll(couponPresenter.voucherCategoryList);
					tv_choice_range_voucher.setText(resources.getString(R.string.selected_category));
					tv_option_goods_voucher.setText(resources.getString(R.string.reset_discount_range));
					String str=resources.getString(R.string.selected_some_category).replaceFirst("%s", voucherCategories.size()+"");
					tv_choice_num_voucher.setText(str);
					
					StringBuffer buf=new StringBuffer();
					for (int i = 0; i < voucherCategories.size(); i++) {
						buf.append(","+voucherCategories.get(i).getCat_id());
					}
					if (!TextUtils.isEmpty(buf.toString())) {
						buf.deleteCharAt(0);
					}		
					voucherRangeIds=buf.toString(); 
					
					ll_range_num_voucher.setVisibility(View.VISIBLE);
				} else if (voucherRangeKind.equals("bygoods")) {
					voucherRangeType = 3;//商品id
					LogUtils.logDebug("===get_range=="+3+"="+couponPresenter.voucherGoodsList.size());
					voucherGoods.clear();
					voucherGoods.addAll(couponPresenter.voucherGoodsList);
					tv_choice_range_voucher.setText(resources.getString(R.string.selected_goods));
					tv_option_goods_voucher.setText(resources.getString(R.string.reset_discount_range));
					String str=resources.getString(R.string.selected_some_goods).replaceFirst("%s", voucherGoods.size()+"");
					tv_choice_num_voucher.setText(str);
					
					StringBuffer buf=new StringBuffer();
					for (int i = 0; i < voucherGoods.size(); i++) {
						buf.append(","+voucherGoods.get(i).getId());
					}
					if (!TextUtils.isEmpty(buf.toString())) {
						buf.deleteCharAt(0);
					}		
					voucherRangeIds=buf.toString();
					
					ll_range_num_voucher.setVisibility(View.VISIBLE);
				}
				//会员等级列表
				LogUtils.logDebug("===user_rank_list=="+3+"="+couponPresenter.couponDetail.getUser_rank_list().size());
				// Names and ids of the ranks with is_checked "1" are joined in parallel; checked
				// ranks A with id 2 and C with id 5 give "A,C" and "2,5".
				ArrayList<USERRANK> user_rank_list = couponPresenter.couponDetail.getUser_rank_list();
				StringBuffer buf=new StringBuffer();
				StringBuffer buffer=new StringBuffer();
				for (int i = 0; i < user_rank_list.size(); i++) {
					if (user_rank_list.get(i).getIs_checked().equals("1")) {
						buf.append(","+user_rank_list.get(i).getRank_name());
						buffer.append(","+user_rank_list.get(i).getRank_id());
					}
				}
				// Both buffers grow together, so this only guards the empty case before both
				// leading commas are stripped.
				if (!TextUtils.isEmpty(buf.toString())&&!TextUtils.isEmpty(buffer.toString())) {
					buf.deleteCharAt(0);
					buffer.deleteCharAt(0);
				}
				// The ids feed save; the names go to levelView below.
				userRankId=buffer.toString();
				
				// Runs after actType is set from the detail.
				refreshSettingLabel();
				
				if (actType == 0) {//赠品
					// Loads the detail's gift items, counts them, and writes them to giftJson; an
					// empty gift list leaves giftJson as it was.
					gifts = couponPresenter.couponDetail.getGift_items();
					giftNum=gifts.size();
					syncGifts(0);
				}
				// actName must be non-null here, since its length places the cursor below.
				nameEdit.setText(actName);
				// The cursor is placed at the end of the name.
				nameEdit.setSelection(actName.length());
				startTimeView.setText(startDate);
				endTimeView.setText(endDate);
				levelView.setText(buf);
				add_ciopon_name.setText(couponName);
				// The cursor goes to the end of the coupon name only when there is one.
				if (!TextUtils.isEmpty(couponName))
					add_ciopon_name.setSelection(couponName.length());
				add_ciopon_title.setText(couponTitle);
				add_ciopon_Number.setText(couponTotal);
				add_ciopon_limit.setText(userLimit);
				add_ciopon_facevalue.setText(couponMoney);
				add_ciopon_threshold.setText(requestMinAmount);
				add_ciopon_min_amount.setText(getMinAmount);
				add_ciopon_remarks.setText(remark);
				//不包邮区域
                notFreeshipList.clear();
                // The detail's regions are copied into this screen's list, whose ids are joined
                // below; regions 11 and 14 give "11,14".
                notFreeshipList.addAll(couponPresenter.couponDetail.getNot_freeship_list());
				// The copy keeps the source's regions unless they are picked again.
				StringBuffer regionIds=new StringBuffer();
				for (int i = 0; i < notFreeshipList.size(); i++) {
					regionIds.append(","+notFreeshipList.get(i).getRegion_id());
				}
				// Strips the leading comma only when at least one region was added.
				if (regionIds.length()>0) {
					regionIds.deleteCharAt(0);
				}
				notFreeshipArea=regionIds.toString();
				LogUtils.logDebug("===freeship_list=0="+notFreeshipList.size());
				// The label shows the region count, filled the same way as in onActivityResult.
				String str=resources.getString(R.string.selected_some_regions).replaceFirst("%s", notFreeshipList.size()+"");
				tv_address.setText(str);
				// Runs again now that the detail's fields are in place.
				applyVisibility(visibilityFlag);
			} else {//错误
				CustomToast customToast = new CustomToast(this, result.getErrorDesc());
				customToast.setGravity(Gravity.CENTER, 0, 0);
				customToast.show();
				// A failed detail load shows the error and closes the form.
				finish();
			}
		}
	}
	
	/**
	 * Shows or hides the rank, receive-minimum, voucher range, member tip and excluded-region rows
	 * by promotionType. Unknown types leave every row as the layout defines it.
	 */
	private void applyVisibility(boolean visibilityFlag) {
	    if ("all".equals(promotionType)) {//全场券
		    ll_level_lin.setVisibility(View.GONE);
		    add_ciopon_min_amount_lin.setVisibility(View.GONE);
		    ll_option_goods_voucher_lin.setVisibility(View.GONE);
		    tv_tips_vip.setVisibility(View.GONE);
			ll_address_lin.setVisibility(View.GONE);//不是免邮券就没有不包邮地区
        } else if ("freeship".equals(promotionType)) {//免邮券
		    // Freeship leaves the rank and region rows untouched, so they keep the layout's
		    // settings.
		    add_ciopon_min_amount_lin.setVisibility(View.GONE);
		    ll_option_goods_voucher_lin.setVisibility(View.GONE);
		    tv_tips_vip.setVisibility(View.GONE);
        }else if ("shopping".equals(promotionType)) {//购物优惠券
		    ll_level_lin.setVisibility(View.VISIBLE);
		    add_ciopon_min_amount_lin.setVisibility(View.VISIBLE);
		    ll_option_goods_voucher_lin.setVisibility(View.VISIBLE);
		    tv_tips_vip.setVisibility(View.VISIBLE);
			ll_address_lin.setVisibility(View.GONE);
        }else if ("member".equals(promotionType)) {//会员优惠券
		    ll_level_lin.setVisibility(View.VISIBLE);
		    add_ciopon_min_amount_lin.setVisibility(View.GONE);
		    ll_option_goods_voucher_lin.setVisibility(View.GONE);
		    tv_tips_vip.setVisibility(View.GONE);
			ll_address_lin.setVisibility(View.GONE);
        } else if ("register".equals(promotionType)) {//注册优惠券
		    ll_level_lin.setVisibility(View.GONE);
		    add_ciopon_min_amount_lin.setVisibility(View.GONE);
		    ll_option_goods_voucher_lin.setVisibility(View.GONE);
			tv_tips_vip.setVisibility(View.GONE);
			ll_address_lin.setVisibility(View.GONE);
        }
	}

}
