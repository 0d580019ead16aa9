/*
 * Callbacks a host implements to carry out actions chosen in the goods action dialog, each
 * receiving the goods item. Refresh arrives through onGoodsDetail, which comes from the extended
 * GoodsDetailCallback.
 */
package com.telnotix.hamster.goods.dialog;

import app.dialog.callback.GoodsDetailCallback;

import com.telnotix.hamster.model.GOODSDETAIL;

public interface GoodsActionListener extends GoodsDetailCallback{

    /**
     * 相册
     */
    void onPhoto(GOODSDETAIL goods);

    /**
     * 描述
     */
    void onDesc(GOODSDETAIL goods);

    /**
     * 上架
     */
    void onOnSale(GOODSDETAIL goods);

    /**
     * 下架
     */
    void onOffSale(GOODSDETAIL goods);

    /**
     * 推广
     */
    void onPromote(GOODSDETAIL goods);

    /**
     * 重置
     */
    void onReset(GOODSDETAIL goods);

    /**
     * 删除
     */
    void onDelete(GOODSDETAIL goods);

}
