/*
 * Models a return request and its single returned goods entry, and converts both to and from
 * org.json objects with snake_case keys. OrderReturn.fromJson reads the top-level fields and
 * passes the nested goods_items object to ReturnGoods.fromJson, which passes its img object on to
 * PHOTO.fromJson. The toJson methods walk the same chain, so the key names in each toJson/fromJson
 * pair must stay identical for a round trip to work. Apart from the JSON methods, both classes
 * expose plain getters and setters with no validation.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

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

    /**
     * The constructor sets this to an empty ReturnGoods, but fromJson replaces it with null when
     * goods_items is absent, and setGoods accepts null, so callers of getGoods must handle null.
     */
    private ReturnGoods goods;


    /**
     * Because goods is created up front, an OrderReturn built directly (not through fromJson)
     * always serialises with a goods_items object, even when every goods field is unset.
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
     * JSONObject.put drops a key whose value is null instead of writing JSON null, so a freshly
     * constructed OrderReturn produces only return_number 0 plus a goods_items object holding
     * return_number 0.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray arr = new JSONArray();
        json.put("return_id", returnId);
        json.put("return_sn", returnSn);
        json.put("order_sn", orderSn);
        json.put("seller_id", sellerId);
        json.put("seller_name", sellerName);
        json.put("return_number", returnNumber);
        json.put("return_type", returnType);
        json.put("return_status", returnStatus);
        json.put("label_return_status", labelReturnStatus);
        json.put("apply_time", applyTime);
        json.put("order_time", orderTime);
        json.put("mobile", mobile);
        json.put("refund_price", refundPrice);
        json.put("formatted_refund_price", formattedRefundPrice);
        // Skipping the nested call when goods is null keeps toJson from dereferencing null and
        // simply leaves goods_items out.
        if (goods != null) {
            json.put("goods_items", goods.toJson());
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
     * optString turns missing keys into empty strings rather than null, so a round trip changes
     * null fields: a null mobile is omitted by toJson and comes back here as an empty string.
     */
    public static OrderReturn fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        } else {
            OrderReturn orderReturn = new OrderReturn();
            orderReturn.sellerId = json.optString("seller_id");
            orderReturn.sellerName = json.optString("seller_name");
            orderReturn.returnId = json.optString("return_id");
            orderReturn.returnSn = json.optString("return_sn");
            orderReturn.orderSn = json.optString("order_sn");
            orderReturn.returnType = json.optString("return_type");
            // optInt yields 0 when return_number is missing or not numeric, so a real 0 cannot be
            // told apart from an absent value.
            orderReturn.returnNumber = json.optInt("return_number");
            orderReturn.applyTime = json.optString("apply_time");
            orderReturn.orderTime = json.optString("order_time");
            orderReturn.returnStatus = json.optString("return_status");
            orderReturn.labelReturnStatus = json.optString("label_return_status");
            orderReturn.mobile = json.optString("mobile");
            orderReturn.refundPrice = json.optString("refund_price");
            orderReturn.formattedRefundPrice = json.optString("formatted_refund_price");
            // optJSONObject gives null for a missing or non-object goods_items, and
            // ReturnGoods.fromJson passes that null through, overwriting the goods object the
            // constructor created.
            orderReturn.goods = ReturnGoods.fromJson(json.optJSONObject("goods_items"));
            return orderReturn;
        }
    }


    /**
     * One returned product inside an OrderReturn; its returnNumber is kept separately from the
     * order-level one, and the alias getters below return the same fields under other names.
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

        /**
         * Written under the key img by toJson and read from that same key by fromJson; both
         * directions hand the work to PHOTO.
         */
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

        /** Same as getReturnNumber(). */
        public int getGoodsNumber() {
            return this.returnNumber;
        }

        /** Same as getFormattedShopPrice(). */
        public String getFormattedPrice() {
            return formattedShopPrice;
        }

        /** Same as getImage(). */
        public PHOTO getImg() {
            return this.image;
        }

        public ReturnGoods() {
        }

        /**
         * As in OrderReturn.toJson, null string fields are left out by put, while returnNumber is
         * always written because an int cannot be null.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("goods_id", goodsId);
            json.put("return_number", returnNumber);
            json.put("goods_name", goodsName);
            json.put("goods_price", goodsPrice);
            json.put("formatted_shop_price", formattedShopPrice);
            // A null image leaves the img key out rather than calling toJson on null.
            if (image != null) {
                json.put("img", image.toJson());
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
         * Mirrors toJson key for key: missing strings become empty, a missing return_number
         * becomes 0, and a null argument returns null, so the enclosing OrderReturn ends up with
         * null goods.
         */
        public static ReturnGoods fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            } else {
                ReturnGoods goods = new ReturnGoods();
                goods.goodsId = json.optString("goods_id");
                goods.returnNumber = json.optInt("return_number");
                goods.goodsName = json.optString("goods_name");
                goods.goodsPrice = json.optString("goods_price");
                goods.formattedShopPrice = json.optString("formatted_shop_price");
                // The value comes from PHOTO.fromJson given the img object, which optJSONObject
                // supplies as null when the key is absent or not an object.
                goods.image = PHOTO.fromJson(json.optJSONObject("img"));
                return goods;
            }

        }
    }


}
