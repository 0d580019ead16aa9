/*
 * Callback interface through which a parsed goods detail model is delivered.
 */
package app.dialog.callback;

import com.telnotix.hamster.model.GOODSDETAIL;

/**
 * 商品详情回调
 */
public interface GoodsDetailCallback {
    public void onGoodsDetail(GOODSDETAIL goodsDetail);
}
