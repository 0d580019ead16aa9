package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.f;
import org.json.h;

/**
 * 退货单实体类
 */
public class OrderReturn {

    public void setReturnNumber(int returnNumber) {
        this.returnNumber = returnNumber;
    }


    public String getFormattedRefundPrice() {
        return formattedRefundPrice;
    }

    public void setLabelReturnStatus(String labelReturnStatus) {
        this.labelReturnStatus = labelReturnStatus;
    }

    public String getLabelReturnStatus() {
        return labelReturnStatus;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSn() {
        return this.orderSn;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public String getReturnId() {
        return this.returnId;
    }

    public String getReturnSn() {
        return returnSn;
    }

    public int getReturnNumber() {
        return this.returnNumber;
    }


    /**
     * 店铺ID
     */
    private String sellerId;
    /**
     * 店铺名称
     */
    private String sellerName;
    /**
     * 退货单ID
     */
    private String returnId;
    /**
     * 退货单编号
     */
    private String returnSn;
    /**
     * 订单编号
     */
    private String orderSn;
    /**
     * 退货数量
     */
    private int returnNumber;
    /**
     * 退货类型
     */
    private String returnType;
    /**
     * 退货状态
     */
    private String returnStatus;
    /**
     * 退货状态文本
     */
    private String labelReturnStatus;
    /**
     * 申请时间
     */
    private String applyTime;
    /**
     * 下单时间
     */
    private String orderTime;
    /**
     * 联系电话
     */
    private String mobile;
    /**
     * 退款金额
     */
    private String refundPrice;
    /**
     * 退款金额文本
     */
    private String formattedRefundPrice;

    private ReturnGoods goods;


    /**
     * Goods starts as an empty object, so toJson on a new instance writes goods_items. fromJson
     * replaces it with whatever ReturnGoods.fromJson returns, so after parsing getGoods can be
     * null.
     */
    public OrderReturn() {
        goods = new ReturnGoods();
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSellerId() {
        return this.sellerId;
    }

    public String getSellerName() {
        return this.sellerName;
    }

    /**
     * The keys written here must match the keys read in fromJson so that a round trip restores
     * every field. Rename a key in both places or neither.
     */
    public h toJson() throws JSONException {
        h json = new h();
        f arr = new f();
        json.c("return_id", returnId);
        json.c("return_sn", returnSn);
        json.c("order_sn", orderSn);
        json.c("seller_id", sellerId);
        json.c("seller_name", sellerName);
        json.b("return_number", returnNumber);
        json.c("return_type", returnType);
        json.c("return_status", returnStatus);
        json.c("label_return_status", labelReturnStatus);
        json.c("apply_time", applyTime);
        json.c("order_time", orderTime);
        json.c("mobile", mobile);
        json.c("refund_price", refundPrice);
        json.c("formatted_refund_price", formattedRefundPrice);
        // Goods can be null after setGoods(null) or after parsing input without goods_items. In
        // that case the key is left out instead of written.
        if (goods != null) {
            json.c("goods_items", goods.toJson());
        }
        return json;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setFormattedRefundPrice(String formattedRefundPrice) {
        this.formattedRefundPrice = formattedRefundPrice;
    }

    public ReturnGoods getGoods() {
        return this.goods;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setRefundPrice(String refundPrice) {
        this.refundPrice = refundPrice;
    }

    public String getRefundPrice() {
        return this.refundPrice;
    }

    public void setReturnSn(String returnSn) {
        this.returnSn = returnSn;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getReturnStatus() {
        return this.returnStatus;
    }

    public String getReturnType() {
        return this.returnType;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setGoods(ReturnGoods goods) {
        this.goods = goods;
    }

    /**
     * A null input gives null, not an empty object. Each field is read from the same key name that
     * toJson writes.
     */
    public static OrderReturn fromJson(h json) throws JSONException {
        if (json == null) {
            return null;
        } else {
            OrderReturn orderReturn = new OrderReturn();
            orderReturn.sellerId = json.r("seller_id");
            orderReturn.sellerName = json.r("seller_name");
            orderReturn.returnId = json.r("return_id");
            orderReturn.returnSn = json.r("return_sn");
            orderReturn.orderSn = json.r("order_sn");
            orderReturn.returnType = json.r("return_type");
            // The return quantity is the only numeric field here. Every other value, prices
            // included, is kept as a string.
            orderReturn.returnNumber = json.n("return_number");
            orderReturn.applyTime = json.r("apply_time");
            orderReturn.orderTime = json.r("order_time");
            orderReturn.returnStatus = json.r("return_status");
            orderReturn.labelReturnStatus = json.r("label_return_status");
            orderReturn.mobile = json.r("mobile");
            orderReturn.refundPrice = json.r("refund_price");
            orderReturn.formattedRefundPrice = json.r("formatted_refund_price");
            // The nested goods object is parsed by ReturnGoods.fromJson. A null argument there
            // yields null goods, not an empty ReturnGoods.
            orderReturn.goods = ReturnGoods.fromJson(json.p("goods_items"));
            return orderReturn;
        }
    }


    /**
     * This holds a single goods line. The order-level goods_items key maps to one object of this
     * type, not to a list.
     */
    public static class ReturnGoods {
        /**
         * 商品ID
         */
        private String goodsId;
        /**
         * 商品退货数量
         */
        private int returnNumber;

        private String goodsName;

        private String goodsPrice;

        private String formattedShopPrice;

        private PHOTO image;

        public void setReturnNumber(int returnNumber) {
            this.returnNumber = returnNumber;
        }

        public String getGoodsId() {
            return this.goodsId;
        }

        public String getGoodsName() {
            return this.goodsName;
        }

        public String getGoodsPrice() {
            return this.goodsPrice;
        }

        public PHOTO getImage() {
            return this.image;
        }

        public int getReturnNumber() {
            return this.returnNumber;
        }

        public ReturnGoods() {
        }

        /**
         * These keys mirror ReturnGoods.fromJson. The return quantity is written as a number and
         * the prices as strings.
         */
        public h toJson() throws JSONException {
            h json = new h();
            json.c("goods_id", goodsId);
            json.b("return_number", returnNumber);
            json.c("goods_name", goodsName);
            json.c("goods_price", goodsPrice);
            json.c("formatted_shop_price", formattedShopPrice);
            // The img key is written only when an image is set, so a null image leaves it out.
            if (image != null) {
                json.c("img", image.toJson());
            }
            return json;
        }

        public String getFormattedShopPrice() {
            return formattedShopPrice;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setFormattedShopPrice(String formattedShopPrice) {
            this.formattedShopPrice = formattedShopPrice;
        }

        public void setImage(PHOTO image) {
            this.image = image;
        }

        /**
         * A null input gives null. The caller in OrderReturn.fromJson stores that null as the
         * goods.
         */
        public static ReturnGoods fromJson(h json) throws JSONException {
            if (json == null) {
                return null;
            } else {
                ReturnGoods goods = new ReturnGoods();
                goods.goodsId = json.r("goods_id");
                goods.returnNumber = json.n("return_number");
                goods.goodsName = json.r("goods_name");
                goods.goodsPrice = json.r("goods_price");
                goods.formattedShopPrice = json.r("formatted_shop_price");
                // The image is parsed by PHOTO.fromJson from the img entry.
                goods.image = PHOTO.fromJson(json.p("img"));
                return goods;
            }

        }
    }


}
