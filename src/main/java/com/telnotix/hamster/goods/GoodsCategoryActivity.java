/*
 * Lets the user walk a category tree and pick one category for a product. The full category list
 * comes from CategoryRequest, and the screen shows the children of one parent at a time. The
 * walked path is kept in the parallel lists filter_name and filter_id, and the chosen id is held
 * in currectId. Tapping a row's name selects it, tapping its right side descends into it, and back
 * or the top-bar arrow climbs one level. Confirming either updates the product passed in the
 * intent or hands the chosen id to the next creation screen.
 */
package com.telnotix.hamster.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.presenter.CategoryRequest;
import app.presenter.GoodsApi;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.AppConfig;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.adapter.CategoryFilterAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.CATEGORY;
import com.telnotix.hamster.model.GOODSDETAIL;
import com.telnotix.util.AnimationUtil;
import com.telnotix.util.PriceUtils;

import java.util.ArrayList;

/**
 * 商品分类选择
 */
public class GoodsCategoryActivity extends BaseActivity implements PromotionListener {

    @BindView(R.id.goodscategory_topview)
    TelnoTixTopView goodscategoryTopview;

    private CategoryRequest categoryPresenter;

    /**
     * Parent whose children are listed when the category list first arrives; it is 0 unless the
     * product's own categories set it.
     */
    private int parentCategoryId;

    @BindView(R.id.lv_category)
    ListView lvCategory;

    @BindView(R.id.tv_filter_name)
    TextView tvFilterName;

    // 商品原有分类
    private ArrayList<CATEGORY> goodsCategories;

    // 用户可操作性的一级二级分类
    private ArrayList<CATEGORY> isShowCategorys = new ArrayList<>();

    // 文本路径
    private ArrayList<String> filter_name = new ArrayList<>();

    // id路径
    private ArrayList<Integer> filter_id = new ArrayList<>();

    /**
     * Adapter over isShowCategorys, so clearing and refilling that list and then calling
     * notifyDataSetChanged is how the visible level changes.
     */
    private CategoryFilterAdapter categoryAdapter;

    /**
     * Chosen category id; 0 means nothing is chosen, matching the root entry 0 in filter_id.
     */
    private int currectId;

    /**
     * Product being edited, if any; when it is set, confirm sends an update instead of moving to
     * the next screen.
     */
    private GOODSDETAIL goods;
    private GoodsApi goodsPresenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_goods_basicinfo_preview)
    public void onClick() {

        // Confirming with no choice shows a hint and changes nothing.
        if (currectId == 0) {
            new CustomToast(GoodsCategoryActivity.this, R.string.sk_goods_category_null).show();
            return;
        }

        // Edit mode resends the product's existing fields with only the category id changed. The
        // price passes through PriceUtils.stripCurrency, and the image path is empty, so no new
        // image is sent.
        if (goods != null) {
            goodsPresenter.updateGoods(goods.getGoods_id(), goods.getName(), String.valueOf(currectId), goods.getMerchant_categroy_id(),
                    PriceUtils.stripCurrency(goods.getShop_price()), goods.getStock(), "goods_image", "");
        } else {

            // In merchant mode the id goes on as an int extra to the merchant-category step;
            // otherwise it goes as a String, which is how GoodsBasicInfoActivity reads
            // category_id. finish only schedules the close, so the new screen still starts.
            if (AppConfig.merchantMode == 1){
                finish();
                Intent intent = new Intent(this, GoodsMerchantCategoryActivity.class);
                intent.putExtra("category_id", currectId);
                startActivity(intent);
            }else {
                finish();
                Intent intent = new Intent(this, GoodsBasicInfoActivity.class);
                intent.putExtra("category_id", String.valueOf(currectId));
                startActivity(intent);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_category);
        ButterKnife.bind(this);
        initTopView();
        // Must follow ButterKnife.bind, since it sets the adapter on lvCategory.
        initCategoryList();

        goodsPresenter = new GoodsApi(this);
        goodsPresenter.addResponseListener(this);

        categoryPresenter = new CategoryRequest(this);
        categoryPresenter.addResponseListener(this);
        // The reply arrives in onPromotionResult under admin/goods/category and fills
        // categoryPresenter.categories, which every level change filters.
        categoryPresenter.requestCategories(session, token);
    }

    private void initCategoryList() {
        // 设置第一个选项为全部
        filter_name.add(AppResources.getString(R.string.filter_all));
        filter_id.add(0);
        // The product's categories are read as a path from the top level down to the chosen one.
        // All but the last become the filter path, and the last becomes the selection. For [Food
        // 5, Fruit 12 under 5], the path is All>Food with ids [0,5], parentCategoryId is 5 and
        // currectId is 12.
        if (goodsCategories != null && goodsCategories.size() > 0) {
            for (int i = 0; i < goodsCategories.size() - 1; i++) {
                filter_name.add(goodsCategories.get(i).getCat_name());
                filter_id.add(goodsCategories.get(i).getCat_id());
            }
            parentCategoryId = goodsCategories.get(goodsCategories.size() - 1).getParent_id();
            currectId = goodsCategories.get(goodsCategories.size() - 1).getCat_id();
        }
        categoryAdapter = new CategoryFilterAdapter(isShowCategorys, this);
        lvCategory.setAdapter(categoryAdapter);
        lvCategory.setLayoutAnimation(AnimationUtil.createLayoutAnimation(this, 1001));

        categoryAdapter.setOnItemClickListener(new CategoryFilterAdapter.CategoryClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                CATEGORY selectCategory = categoryAdapter.getItem(position);

                switch (v.getId()) {

                case R.id.filter_name:
                    // Selecting only changes currectId, the marks and the label; the path and the
                    // listed level stay the same.
                    currectId = selectCategory.getCat_id();
                    // 适配数据
                    markSelectedCategory();
                    categoryAdapter.notifyDataSetChanged();

                    break;

                case R.id.ll_right_filter:

                    // Descending pushes the tapped category onto the path and lists its children,
                    // keeping the current choice marked if it appears among them.
                    filter_id.add(selectCategory.getCat_id());
                    filter_name.add(selectCategory.getCat_name());

                    tvFilterName.setText(buildFilterPath());

                    isShowCategorys.clear();
                    for (int j = 0; j < categoryPresenter.categories.size(); j++) {
                        if (categoryPresenter.categories.get(j).getParent_id() == selectCategory.getCat_id()) {
                            categoryPresenter.categories.get(j).setChoose(categoryPresenter.categories.get(j).getCat_id() == currectId);
                            isShowCategorys.add(categoryPresenter.categories.get(j));
                        }
                    }

                    lvCategory.setLayoutAnimation(AnimationUtil.createLayoutAnimation(GoodsCategoryActivity.this, 1001));
                    categoryAdapter.notifyDataSetChanged();

                    break;

                }
            }

        });
    }

    /**
     * Back is consumed and steps up one level instead of closing at once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            popFilter();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void popFilter() {

        // With only the root entry left, the top level is showing, so back leaves the screen.
        if (filter_id.size() == 1) {
            finish();
        } else {
            // 移除一级标题
            filter_name.remove(filter_name.size() - 1);
            filter_id.remove(filter_id.size() - 1);
            // 适配数据
            tvFilterName.setText(buildFilterPath());

            isShowCategorys.clear();
            for (int i = 0; i < categoryPresenter.categories.size(); i++) {
                // After the pop, the new last id is the parent whose children are shown; for
                // example, path ids [0,5,12] become [0,5] and the children of 5 are listed.
                if (categoryPresenter.categories.get(i).getParent_id() == filter_id.get(filter_id.size() - 1).intValue()) {
                    categoryPresenter.categories.get(i).setChoose(categoryPresenter.categories.get(i).getCat_id() == currectId);
                    isShowCategorys.add(categoryPresenter.categories.get(i));
                }
            }

            lvCategory.setLayoutAnimation(AnimationUtil.createLayoutAnimation(this, 1002));
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the names with '>' and drops the trailing one, so [All, Food] gives All>Food; an empty
     * list gives an empty string.
     */
    private String buildFilterPath() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < filter_name.size(); i++) {
            sb.append(filter_name.get(i)).append(">");
        }
        if (filter_name.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Marks only the row whose id equals currectId and shows the path plus that row's name. If no
     * row matches, all rows are unmarked and the label is left as it was.
     */
    private void markSelectedCategory() {
        for (int i = 0; i < isShowCategorys.size(); i++) {
            if (isShowCategorys.get(i).getCat_id() == currectId) {
                String str = buildFilterPath() + ">" + isShowCategorys.get(i).getCat_name();
                tvFilterName.setText(str);
                isShowCategorys.get(i).setChoose(true);
            } else {
                isShowCategorys.get(i).setChoose(false);
            }
        }

    }

    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        goods = (GOODSDETAIL) intent.getSerializableExtra("goods");
        if (goods != null) {
            // goodsCategories must be set before initCategoryList runs in onCreate for the
            // product's path to be restored.
            goodsCategories = goods.getCategory();
        }

    }

    @Override
    public void initTopView() {
        super.initTopView();

        goodscategoryTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popFilter();
            }
        });
        goodscategoryTopview.setTitleText(R.string.sk_goods_category);
    }

    @Override
    public void onPromotionResult(String code, String url, ApiResult result) {
        switch (code) {
        case "admin/goods/category":
            // The first load lists the children of parentCategoryId; with no product that is
            // parent 0, the same root id that filter_id starts with.
            if (result.getSucceed() == 1) {
                isShowCategorys.clear();
                for (int i = 0; i < categoryPresenter.categories.size(); i++) {
                    if (categoryPresenter.categories.get(i).getParent_id() == parentCategoryId) {
                        isShowCategorys.add(categoryPresenter.categories.get(i));
                    }
                }

                markSelectedCategory();

                categoryAdapter.notifyDataSetChanged();
            } else {
                new CustomToast(GoodsCategoryActivity.this, result.getErrorDesc()).show();
            }
            break;

        case "admin/goods/update":
            switch (result.getSucceed()) {

            case 1:
                // A successful category update returns RESULT_OK to the caller and closes this
                // screen.
                setResult(RESULT_OK);
                finish();
                break;

            default:
                new CustomToast(GoodsCategoryActivity.this, result.getErrorDesc()).show();
                break;
            }
            break;
        }
    }

}
