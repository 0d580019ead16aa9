/*
 * Edits the price, promotional price and stock of one product, meaning one combination of
 * attribute values of a goods item. onCreate reads the ids, images, current attribute values and
 * all products from the intent, asks GoodsController for the product detail, and shows the
 * attributes in a grid backed by specList. When the detail arrives, the fields are filled and
 * selectedAttrIds records the chosen value id for each attribute. Picking a value rebuilds a
 * comma-joined id key and switches to the product whose attribute ids give the same key. Confirm
 * sends the typed values for the current productId.
 */
package com.telnotix.hamster.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.GoodsController;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyGridView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.adapter.GoodsDetailSpecAdater;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.VOLUME;
import com.telnotix.util.DefaultImageDisplayer;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

/**
 * 商品编辑规格
 */
public class GoodsModifySpecificationsActivity extends BaseActivity implements PromotionListener {
    @BindView(R.id.iv_goods_modify_main)
    ImageView iv_goods_preview_main;
    @BindView(R.id.spec_goods_basicinfo_price)
    EditText spec_goods_basicinfo_price;
    @BindView(R.id.spec_goods_promote_price)
    EditText spec_goods_promote_price;
    @BindView(R.id.spec_goods_basicinfo_stock)
    EditText spec_goods_basicinfo_stock;
    @BindView(R.id.spec_goods_basicinfo_preview)
    Button spec_goods_basicinfo_preview;
    @BindView(R.id.mgv_quick)
    MyGridView mgv_quick;
    @BindView(R.id.goods_spc_detail_topview)
    TelnoTixTopView goods_spc_detail_topview;

    /**
     * Backed by specList by reference, which is refilled in place.
     */
    private GoodsDetailSpecAdater     specAdapter;
    private GoodsController goodsController;
    /**
     * Current attribute values from the intent. Each one's attr_type is matched against an
     * attribute name of the loaded goods.
     */
    private ArrayList<VOLUME> attrValues;
    private String goodsId;
    private String           productId;
    /**
     * One chosen value id per attribute, in attribute order. Null until the detail response
     * succeeds.
     */
    private String[]         selectedAttrIds;
    /**
     * Every product of the goods, each carrying its own attribute list. Replaced in onCreate by
     * the intent value.
     */
    private ArrayList<VOLUME> products = new ArrayList<>();
    /**
     * imagePath is shown when the first attribute is matched on load. imageUrl is the fallback
     * when a first-attribute value has no image.
     */
    private String           imagePath, imageUrl;
    private ArrayList<VOLUME> pendingVolumes = new ArrayList<>();

    @Override
    public void onPromotionResult(String code, String message, ApiResult result) {
        switch (code) {
            case "admin/goods/product/detail": //规格详情
                if (result.getSucceed() == 1) {
                    // Sized to the attribute count, so spec clicks index it by attribute position.
                    selectedAttrIds = new String[goodsController.goods.getAttr().size()];

                    spec_goods_basicinfo_price.setText(goodsController.goods.getShop_price());
                    spec_goods_basicinfo_stock.setText(goodsController.goods.getProduct_number());
                    // Puts the cursor at the end of the stock text.
                    spec_goods_basicinfo_stock.setSelection(spec_goods_basicinfo_stock.getText().length());
                    spec_goods_promote_price.setText(goodsController.goods.getPromote_price());
                    for (int i = 0; i < goodsController.goods.getAttr().size(); i++) {
                        for (int j = 0; j < attrValues.size(); j++) {

                            // Only the first attribute shows the image on load. Each matched value
                            // is recorded as the attribute's value and chosen id, and if several
                            // values share a type, the last match wins.
                            if (attrValues.get(j).getAttr_type().equals(goodsController.goods.getAttr().get(i).getAttr_name())) {
                                if (i==0) {
                                    LogUtils.logDebug("===position=12==" +imagePath);
                                    DefaultImageDisplayer.getInstance().displayImage3(iv_goods_preview_main, imagePath);
                                }
                                //选择
                                LogUtils.logDebug("strs2===" + attrValues.get(j).getAttr_value());
                                LogUtils.logDebug("strs2===" + attrValues.get(j).getAttr_id());
                                LogUtils.logDebug("strs2===" + j);
                                goodsController.goods.getAttr().get(i).setAttr_value(attrValues.get(j).getAttr_value());
                                setSelectedAttr(i, attrValues.get(j).getAttr_id());
                            }
                        }
                    }
                    // The list is refilled in place so the adapter sees the attributes it was
                    // created with.
                    specList.clear();
                    specList.addAll(goodsController.goods.getAttr());
                    specAdapter.notifyDataSetChanged();

                }
                break;
            case "admin/goods/product/update": // 更新商品规格

                if (result.getSucceed() == 1) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    CustomToast toast = new CustomToast(GoodsModifySpecificationsActivity.this, result.getErrorDesc());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
        }
    }

    /**
     * Writes only when an index equals position, so a position outside the array is ignored rather
     * than throwing.
     */
    private void setSelectedAttr(int position, String attrId) {
        for (int i = 0; i < selectedAttrIds.length; i++) {
            if (i == position) {
                selectedAttrIds[position] = attrId;
            }
        }
    }

    /**
     * Updates the chosen id for one attribute and joins all chosen ids in attribute order. For
     * example, ["5","9"] with position 1 and id "11" becomes "5,11," and then "5,11". An entry
     * never set appears as "null".
     */
    private void onSpecSelected(int position, String attrId) {
        LogUtils.logDebug("position1===" +position);
        String key = "";
        for (int i = 0; i < selectedAttrIds.length; i++) {
            if (i == position) {
                selectedAttrIds[position] = attrId;
            }
            key += selectedAttrIds[i] + ",";
        }
        LogUtils.logDebug("position1===" +key);
        // Drops the trailing comma. The key is empty only when there are no attributes.
        if (key.length() > 0) {
            key = key.substring(0, key.length() - 1);
        }
        LogUtils.logDebug("position2===" +key);
        LogUtils.logDebug("position6===" +products.size());
        // 根据当前选择的spec更新价格等信息
        for (int i = 0; i < products.size(); i++) {
            LogUtils.logDebug("position3===" +products.get(i).getAttr().size());
            String key2 = "";
            // Builds each product's key the same way, so a match needs both the same ids and the
            // same order.
            for (int j = 0; j < products.get(i).getAttr().size(); j++) {
                key2 += products.get(i).getAttr().get(j).getAttr_id() + ",";

            }
            if (key2.length() > 0) {
                key2 = key2.substring(0, key2.length() - 1);
            }
            LogUtils.logDebug("position4===" +key2);
            LogUtils.logDebug("position5===" +key);
            // The first match wins. With no match, productId and the fields keep their previous
            // values.
            if (key.equals(key2)) {
                LogUtils.logDebug("position7===" +key2);
                productId = products.get(i).getProduct_id();

                LogUtils.logDebug("position7===" +productId);
                spec_goods_basicinfo_price.setText(products.get(i).getShop_price());
                spec_goods_basicinfo_stock.setText(products.get(i).getProduct_number());
                spec_goods_basicinfo_stock.setSelection(spec_goods_basicinfo_stock.getText().length());
                spec_goods_promote_price.setText(products.get(i).getPromote_price());

                break;
            }
        }
    }

    /**
     * Shared with specAdapter, and refilled after the detail loads.
     */
    private ArrayList<VOLUME> specList = new ArrayList<>();


    @Override
    public void initTopView() {
        // The back arrow closes the screen without saving.
        goods_spc_detail_topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoodsModifySpecificationsActivity.this.finish();

            }
        });
        goods_spc_detail_topview.setTitleText(R.string.sk_goodsdetail_preview_modify_specifications);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_modify_specifications);
        ButterKnife.bind(this);
        goodsId = getIntent().getStringExtra("goods_id");
        productId = getIntent().getStringExtra("product_id");
        imagePath = getIntent().getStringExtra("img");
        imageUrl = getIntent().getStringExtra("imgUrl");
        attrValues = (ArrayList<VOLUME>) getIntent().getSerializableExtra("attr_value");
        // products is replaced by whatever the intent carries, which may be null if the extra is
        // absent.
        products = (ArrayList<VOLUME>) getIntent().getSerializableExtra("product");

        initTopView();

        goodsController = new GoodsController(this);
        goodsController.addResponseListener(this);
        goodsController.requestProductDetail(goodsId, productId);

        specAdapter = new GoodsDetailSpecAdater(this, specList);
        mgv_quick.setAdapter(specAdapter);

        specAdapter.setOnSpecClickListener(new GoodsDetailSpecAdater.OnSpecClickListener() {
            @Override
            public void onSpecClick(View view, int position, int parentPosition, String attrName, String attrId) {
                LogUtils.logDebug("position===" +position);
                LogUtils.logDebug("position===" +goodsController.goods.getAttr().size());
                LogUtils.logDebug("position===" +attrName);
                LogUtils.logDebug("position===" +attrId);
                if (parentPosition ==0) {
                    if (goodsController.goods.getAttr().get(0).getAttr_list().get(position).getAttr_img().length()>0) {
                        DefaultImageDisplayer.getInstance().displayImage3(iv_goods_preview_main, goodsController.goods.getAttr().get(0).getAttr_list().get(position).getAttr_img());
                    }else{
                        DefaultImageDisplayer.getInstance().displayImage3(iv_goods_preview_main, imageUrl);

                    }
                }
                // Records the pick and looks up the matching product, which may change productId.
                onSpecSelected(parentPosition, attrId);
            }
        });

        // 确定
        spec_goods_basicinfo_preview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String volume_price = spec_goods_basicinfo_price.getText().toString();
                String promote_pric = spec_goods_promote_price.getText().toString();
                String volume_number = spec_goods_basicinfo_stock.getText().toString();
                // Sends the field texts as typed together with the current productId, so the
                // update targets the combination shown on screen. The result is handled in
                // onPromotionResult.
                goodsController.updateProduct(goodsId, productId, volume_price, promote_pric, volume_number);

            }
        });

    }


}
