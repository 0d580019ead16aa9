package com.telnotix.hamster.model;

import java.util.ArrayList;

/**
 * Preview built from shipping data: one shipping header, a list of trace steps, and
 * the shipped goods.
 */
public class OrderPreview {
    private int totalGoodsNumber;
    private ArrayList<ORDER_GOODS> goods_list = new ArrayList<>();
    private PreviewShipping shipping;
    private ArrayList<TraceStep> traces = new ArrayList();

    public void setTotalGoodsNumber(int totalGoodsNumber)
    {
        this.totalGoodsNumber = totalGoodsNumber;
    }

    /**
     * Always recomputes the total from goods_list and overwrites the stored value, so anything
     * passed to setTotalGoodsNumber is discarded on the next read. Example: lines with numbers 2
     * and 3 give 5; an empty list gives 0.
     */
    public int getTotalGoodsNumber()
    {
        int _count = 0;

        for (ORDER_GOODS _goods : goods_list)
        {
            _count += _goods.getGoods_number();
        }
        this.totalGoodsNumber = _count;
        return this.totalGoodsNumber;
    }

    /**
     * Same as getTotalGoodsNumber().
     */
    public int getGoodsCount()
    {
        return getTotalGoodsNumber();
    }

    public ArrayList<ORDER_GOODS> getGoodsList()
    {
        return this.goods_list;
    }

    public PreviewShipping getShipping()
    {
        return this.shipping;
    }

    /**
     * Same as getShipping().
     */
    public PreviewShipping getExpress()
    {
        return this.shipping;
    }

    public void setShipping(PreviewShipping shipping)
    {
        this.shipping = shipping;
    }

    public ArrayList<TraceStep> getTraces()
    {
        return this.traces;
    }

    public void setTraces(ArrayList<TraceStep> traces)
    {
        this.traces = traces;
    }

    /**
     * Copies a ShippingInfo into a new preview. Each trace becomes one TraceStep with its time,
     * context and location, and each goods item becomes an ORDER_GOODS with id, number, name and
     * image; both keep the source order. sh must not be null, and getTraces and getGoodsItems are
     * iterated directly, so they must not be null either.
     */
    public static OrderPreview fromShippingInfo(ShippingInfo sh)
    {
        OrderPreview preview = new OrderPreview();

        PreviewShipping shipping = new PreviewShipping();
        shipping.setShippingName(sh.getShippingName());
        shipping.setShippingNumber(sh.getShippingNumber());
        shipping.setLabelShippingStatus(sh.getLabelShippingStatus());

        preview.shipping = shipping;

        for (ShippingInfo.Trace shiptraces : sh.getTraces())
        {
            TraceStep step = new TraceStep();

            step.setTime(shiptraces.getTime());
            step.setContext(shiptraces.getContext());
            step.setLocation(shiptraces.getLocation());
            preview.traces.add(step);
        }

        for (ShippingInfo.GoodsItem good : sh.getGoodsItems())
        {
            ORDER_GOODS goods = new ORDER_GOODS();
            goods.setId(good.getId());
            goods.setGoods_number(good.getNumber());
            goods.setName(good.getName());
            goods.setImg(good.getImg());
            preview.goods_list.add(goods);
        }

        return preview;
    }

    /**
     * Same as fromShippingInfo(sh).
     */
    public static OrderPreview fromShipping(ShippingInfo sh)
    {
        return fromShippingInfo(sh);
    }

    public void setGoodsList(ArrayList<ORDER_GOODS> goodslist)
    {
        this.goods_list = goodslist;
    }

    /**
     * One shipping trace step: a time, a description and a location, all strings.
     */
    public static class TraceStep
    {
        private String time;
        private String context;
        private String location;

        public String getContext()
        {
            return this.context;
        }

        public String getLocation()
        {
            return this.location;
        }

        public String getTime()
        {
            return this.time;
        }

        public void setContext(String context)
        {
            this.context = context;
        }

        public void setLocation(String location)
        {
            this.location = location;
        }

        public void setTime(String time)
        {
            this.time = time;
        }
    }

    public static class PreviewShipping {
        private String shipping_name;
        private String shipping_number;
        private String label_shipping_status;

        public String getShippingName()
        {
            return this.shipping_name;
        }

        public String getShippingNumber()
        {
            return this.shipping_number;
        }

        public String getLabelShippingStatus()
        {
            return this.label_shipping_status;
        }

        public void setShippingName(String shippingName)
        {
            this.shipping_name = shippingName;
        }

        public void setShippingNumber(String shippingNumber)
        {
            this.shipping_number = shippingNumber;
        }

        public void setLabelShippingStatus(String labelShippingStatus)
        {
            this.label_shipping_status = labelShippingStatus;
        }
    }
}
