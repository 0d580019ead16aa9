/*
 * Lists the product variants of one goods item named by the "goods_id" extra. onCreate requests
 * the products through GoodsController, and onPromotionResult builds the adapter from
 * specPresenter.goods, showing relative_Layout only when the list is empty. Tapping a row packs
 * that product's attributes and the full product list into an intent for
 * GoodsModifySpecificationsActivity with request code 100. Returning from that request loads the
 * list again.
 */
package com.telnotix.hamster.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.presenter.GoodsController;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.adapter.GoodsSpecAdapter;
import com.telnotix.hamster.model.VOLUME;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.util.LogUtils;

import java.util.ArrayList;

public class GoodsSpecificationsActivity extends BaseActivity implements PromotionListener {

    @BindView(R.id.goods_spec_list)
    ListView goods_spec_list;
    @BindView(R.id.goods_spec_topview)
    TelnoTixTopView goods_spec_topview;
    @BindView(R.id.relative_Layout)
    RelativeLayout relative_Layout;

    /**
     * Its goods field is filled by the product request and read by both the result callback and
     * the row listener, so rows are only valid after a reply.
     */
    private GoodsController specPresenter;

    private GoodsSpecAdapter specAdapter;

    private String goodsId;

    /**
     * Scratch lists refilled on each tap and cleared right after the intent is sent.
     */
    private ArrayList<VOLUME> selectedAttrs = new ArrayList<>();
    private ArrayList<VOLUME> selectedProducts = new ArrayList<>();;

    @Override
    public void initTopView() {
        goods_spec_topview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goods_spec_topview.setTitleText(R.string.sk_goodsdetail_preview_specifications);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from request 100 reloads the list, whatever the result code.
        if (requestCode == 100) {
            specPresenter.requestProducts(goodsId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_specifications);
        ButterKnife.bind(this);

        initTopView();

        goodsId = getIntent().getStringExtra("goods_id");

        specPresenter = new GoodsController(this);
        specPresenter.addResponseListener(this);
        // The list stays empty until the reply arrives in onPromotionResult.
        specPresenter.requestProducts(goodsId);

        goods_spec_list.setDividerHeight(0);
        goods_spec_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.logDebug("size===" + specPresenter.goods.getProduct().get(position).getAttr().size());

                // Each attribute of the tapped product becomes a VOLUME; note that attr_name is
                // stored as attr_type.
                for (int i = 0; i < specPresenter.goods.getProduct().get(position).getAttr().size(); i++) {
                    VOLUME volume = new VOLUME();
                    volume.setAttr_value(specPresenter.goods.getProduct().get(position).getAttr().get(i).getAttr_value());
                    volume.setAttr_type(specPresenter.goods.getProduct().get(position).getAttr().get(i).getAttr_name());
                    volume.setAttr_id(specPresenter.goods.getProduct().get(position).getAttr().get(i).getAttr_id());
                    selectedAttrs.add(volume);
                }

                // All products of the goods are sent, not only the one tapped.
                selectedProducts.addAll(specPresenter.goods.getProduct());

                Intent intent1 = new Intent(GoodsSpecificationsActivity.this, GoodsModifySpecificationsActivity.class);
                intent1.putExtra("goods_id", goodsId);
                intent1.putExtra("product_id", specPresenter.goods.getProduct().get(position).getProduct_id());
                intent1.putExtra("attr_value", selectedAttrs);
                intent1.putExtra("product", selectedProducts);
                intent1.putExtra("imgUrl", specPresenter.goods.getImg().getSmall());
                // The first attribute's image is used when non-empty, else the goods' small image;
                // the tapped product must have at least one attribute.
                if (specPresenter.goods.getProduct().get(position).getAttr().get(0).getAttr_img().length() > 0) {
                    intent1.putExtra("img", specPresenter.goods.getProduct().get(position).getAttr().get(0).getAttr_img());
                } else {
                    intent1.putExtra("img", specPresenter.goods.getImg().getSmall());
                }
                // 100 is the code onActivityResult waits for to reload.
                startActivityForResult(intent1, 100);

                // Clearing keeps entries from earlier taps from piling up in the next intent.
                selectedAttrs.clear();
                selectedProducts.clear();
            }
        });
    }

    @Override
    public void onPromotionResult(String ID, String code, ApiResult result) {
        // Only the product list reply is handled; other IDs are ignored.
        switch (ID) {
            case "admin/goods/product/list":
                LogUtils.logDebug("===" + specPresenter.goods.getImg().getThumb());
                // A new adapter is built on every reply, including the reload after editing, so
                // the list shows the latest products.
                specAdapter = new GoodsSpecAdapter(GoodsSpecificationsActivity.this, specPresenter.goods.getProduct(), specPresenter.goods.getImg().getSmall());
                goods_spec_list.setAdapter(specAdapter);


                // A null or empty product list shows relative_Layout in place of the list.
                if (specPresenter.goods.getProduct() != null && specPresenter.goods.getProduct().size() > 0) {
                    LogUtils.logDebug("===relative_Layout1");
                    relative_Layout.setVisibility(View.GONE);
                } else {
                    LogUtils.logDebug("===relative_Layout2");
                    relative_Layout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
