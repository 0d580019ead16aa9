/*
 * Offers a choice of scope, either all goods, by category, by goods, or by brand for type "3"
 * only, and reports the choice to its caller through result codes. The "type" string extra selects
 * both the request codes used for child screens and the codes returned. Types "1" and "3" use
 * requests 121 and 123, and type "2" uses 1211 and 1213 with results 1010, 1020 and 1030. Choosing
 * all returns at once. The other rows start CategoryChooseActivity, GoodsChooseActivity or
 * BrandChooseActivity for a result, and onActivityResult forwards the child's extras under a new
 * result code and finishes.
 */
package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.util.StatusBarUtil;

public class OptionGoodsActivity extends BaseActivity {

    @BindView(R.id.ll_all)LinearLayout ll_all;
    @BindView(R.id.ll_category) LinearLayout ll_category;
    @BindView(R.id.ll_goods) LinearLayout ll_goods;
    @BindView(R.id.img_goods) ImageView img_goods;
    @BindView(R.id.img_category) ImageView img_category;
    @BindView(R.id.img_all) ImageView img_all;
    @BindView(R.id.goodsop_topview) TelnoTixTopView goodsop_topview;
    @BindView(R.id.ll_brand) LinearLayout ll_brand;
    /**
     * Expected to be "1", "2" or "3"; with any other value the all, category and goods rows only
     * change their checkbox images.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_option_goods);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarColor(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));
        type = getIntent().getStringExtra("type");

        goodsop_topview.setLeftBackImage(R.drawable.header_back_arrow,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goodsop_topview.setTitleText("优惠范围");

        //只有类型3可按品牌选择
        if (type.equals("3")) {
            ll_brand.setVisibility(View.VISIBLE);
        }else {
            ll_brand.setVisibility(View.GONE);
        }

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Images are switched first so the row shows as chosen; with an unmatched type the
                // screen stays open showing that choice.
                img_all.setImageResource(R.drawable.goods_cb_checked);
                img_category.setImageResource(R.drawable.goods_cb_unchecked);
                img_goods.setImageResource(R.drawable.goods_cb_unchecked);

                // Returns an empty intent: code 101 for types "1" and "3", 1010 for type "2".
                if (type.equals("1")){
                    Intent intent = new Intent();
                    setResult(101, intent);
                    finish();
                }else if (type.equals("2")){
                    Intent intent = new Intent();
                    setResult(1010, intent);
                    finish();
                }else if (type.equals("3")){
                    Intent intent = new Intent();
                    setResult(101, intent);
                    finish();
                }

            }
        });

        ll_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_all.setImageResource(R.drawable.goods_cb_unchecked);
                img_category.setImageResource(R.drawable.goods_cb_checked);
                img_goods.setImageResource(R.drawable.goods_cb_unchecked);

                //下一步跳到类别选择页面
                if (type.equals("1")){
                    Intent intent = new Intent(OptionGoodsActivity.this,CategoryChooseActivity.class);
                    // Types "1" and "2" pass "coupon" and type "3" passes "discount" to the
                    // category screen; type "2" uses request code 1211 so onActivityResult can
                    // return its own result codes.
                    intent.putExtra("type","coupon");
                    startActivityForResult(intent,121);
                }else if (type.equals("2")){
                    Intent intent = new Intent(OptionGoodsActivity.this,CategoryChooseActivity.class);
                    intent.putExtra("type","coupon");
                    startActivityForResult(intent,1211);
                }else if (type.equals("3")){
                    Intent intent = new Intent(OptionGoodsActivity.this,CategoryChooseActivity.class);
                    intent.putExtra("type","discount");
                    startActivityForResult(intent,121);
                }

            }
        });

        ll_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, this leaves the checkbox images alone and always uses
                // request code 122, whatever the type.
                Intent intent = new Intent(OptionGoodsActivity.this,BrandChooseActivity.class);
                startActivityForResult(intent,122);
            }
        });

        ll_goods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                img_all.setImageResource(R.drawable.goods_cb_unchecked);
                img_category.setImageResource(R.drawable.goods_cb_unchecked);
                img_goods.setImageResource(R.drawable.goods_cb_checked);

                //下一步跳到商品选择页面
                if (type.equals("1")){
                    // Types "1" and "3" ask with request code 123, type "2" with 1213.
                    Intent intent = new Intent(OptionGoodsActivity.this,GoodsChooseActivity.class);
                    startActivityForResult(intent,123);
                }else if (type.equals("2")){
                    Intent intent = new Intent(OptionGoodsActivity.this,GoodsChooseActivity.class);
                    startActivityForResult(intent,1213);
                }else if (type.equals("3")){
                    Intent intent = new Intent(OptionGoodsActivity.this,GoodsChooseActivity.class);
                    startActivityForResult(intent,123);
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child's reply counts only with result code 100; any other code, such as a cancelled
        // child, leaves this screen open with nothing returned.
        super.onActivityResult(requestCode, resultCode, data);
        //返回所选类别的数据
        if (requestCode == 121 && resultCode == 100){
            Intent intent = new Intent();
            // Extras are copied unchanged under a new result code: a type "1" or "3" category pick
            // returns 102, while a type "2" pick arrives on 1211 and returns 1020; categorynum is
            // 0 when the child sent none.
            intent.putExtra("category",data.getStringExtra("category"));
            intent.putExtra("categorynum",data.getIntExtra("categorynum", 0));
            setResult(102, intent);
            finish();
            //返回所选商品的数据
        }else if (requestCode == 123 && resultCode == 100){
            Intent intent = new Intent();
            // goodsnum defaults to 0 when absent; types "1" and "3" return 103 here.
            intent.putExtra("goods",data.getStringExtra("goods"));
            intent.putExtra("goodsnum",data.getIntExtra("goodsnum", 0));
            setResult(103, intent);
            finish();
        }else if (requestCode == 1211 && resultCode == 100){
            Intent intent = new Intent();
            intent.putExtra("category",data.getStringExtra("category"));
            intent.putExtra("categorynum",data.getIntExtra("categorynum", 0));
            setResult(1020, intent);
            finish();
            //返回所选商品的数据
        }else if (requestCode == 1213 && resultCode == 100){
            Intent intent = new Intent();
            // The type "2" goods pick returns the same extras under 1030.
            intent.putExtra("goods",data.getStringExtra("goods"));
            intent.putExtra("goodsnum",data.getIntExtra("goodsnum", 0));
            setResult(1030, intent);
            finish();
            //返回所选品牌的数据
        }else if (requestCode == 122 && resultCode == 100){
            Intent intent = new Intent();
            // Brand picks return 104 for every type, with brandsnum 0 when absent.
            intent.putExtra("brands",data.getStringExtra("brands"));
            intent.putExtra("brandsnum",data.getIntExtra("brandsnum", 0));
            setResult(104, intent);
            finish();
        }
    }

}
