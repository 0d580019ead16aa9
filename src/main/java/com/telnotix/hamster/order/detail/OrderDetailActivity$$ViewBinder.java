/*
 * Wires OrderDetailActivity to its layout. bind looks up each view the activity holds by resource
 * id, casts it to the field's type and stores it on the activity. It also attaches a debounced
 * click listener to the ship_status_ll row that calls the activity's no-argument onClick. The
 * returned ViewUnbinder keeps the activity and that clickable view, so unbind can later null every
 * field and detach the listener. bind runs once after the layout is set, and unbind at most once
 * after that; a second unbind throws.
 */
package com.telnotix.hamster.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyListView;

/**
 * Typed on T so one binder serves OrderDetailActivity and any subclass; the direct field
 * assignments work because the activity's view fields have package visibility.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder exists before any lookup so the click view can be recorded on it as soon as it
    // is found; createUnbinder is the hook a subclass can override to return its own ViewUnbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws with the quoted description when the id is absent from source, and
    // castView throws when the view is not of the field's type. A layout missing any of these ids
    // stops binding partway, with the earlier fields already set.
    target.shipStatus = finder.castView(finder.<View>findRequiredView(source, R.id.ship_status, "field 'shipStatus'"), R.id.ship_status, "field 'shipStatus'");
    target.shipStatusLable = finder.castView(finder.<View>findRequiredView(source, R.id.ship_status_lable, "field 'shipStatusLable'"), R.id.ship_status_lable, "field 'shipStatusLable'");
    View view;
    // One lookup serves both the field and the click handler, so its description names both; the
    // raw View is kept in view for the listener and the unbinder.
    view = finder.findRequiredView(source, R.id.ship_status_ll, "field 'shipStatusLl' and method 'onClick'");
    target.shipStatusLl = finder.castView(view, R.id.ship_status_ll, "field 'shipStatusLl'");
    // Recorded so clearFields can remove the listener; otherwise the listener would keep its
    // reference to target after unbind.
    unbinder.clickView = view;
    // DebouncingOnClickListener ignores a second tap that follows the first in quick succession,
    // so a double tap opens the express screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the parameterless onClick, not the View.OnClickListener overload; the clicked view
        // p0 is not passed on.
        target.onClick();
      }
    });
    target.orderDicountFee = finder.castView(finder.<View>findRequiredView(source, R.id.order_dicount_fee, "field 'orderDicountFee'"), R.id.order_dicount_fee, "field 'orderDicountFee'");
    target.realPayName = finder.castView(finder.<View>findRequiredView(source, R.id.real_pay_name, "field 'realPayName'"), R.id.real_pay_name, "field 'realPayName'");
    target.orderPayTimeLl = finder.castView(finder.<View>findRequiredView(source, R.id.order_pay_time_ll, "field 'orderPayTimeLl'"), R.id.order_pay_time_ll, "field 'orderPayTimeLl'");
    target.orderdetailSc = finder.castView(finder.<View>findRequiredView(source, R.id.orderdetail_sc, "field 'orderdetailSc'"), R.id.orderdetail_sc, "field 'orderdetailSc'");
    target.ivOrderDelivery = finder.castView(finder.<View>findRequiredView(source, R.id.iv_order_delivery, "field 'ivOrderDelivery'"), R.id.iv_order_delivery, "field 'ivOrderDelivery'");
    target.orderExpectTime = finder.castView(finder.<View>findRequiredView(source, R.id.order_expect_time, "field 'orderExpectTime'"), R.id.order_expect_time, "field 'orderExpectTime'");
    target.llOrderExpectTime = finder.castView(finder.<View>findRequiredView(source, R.id.ll_order_expect_time, "field 'llOrderExpectTime'"), R.id.ll_order_expect_time, "field 'llOrderExpectTime'");
    target.orderInvTitle = finder.castView(finder.<View>findRequiredView(source, R.id.order_inv_title, "field 'orderInvTitle'"), R.id.order_inv_title, "field 'orderInvTitle'");
    target.orderInvTaxNo = finder.castView(finder.<View>findRequiredView(source, R.id.order_inv_tax_no, "field 'orderInvTaxNo'"), R.id.order_inv_tax_no, "field 'orderInvTaxNo'");
    target.orderStatusImage = finder.castView(finder.<View>findRequiredView(source, R.id.order_status_image, "field 'orderStatusImage'"), R.id.order_status_image, "field 'orderStatusImage'");
    target.orderStatusText = finder.castView(finder.<View>findRequiredView(source, R.id.order_status_text, "field 'orderStatusText'"), R.id.order_status_text, "field 'orderStatusText'");
    target.closeReason = finder.castView(finder.<View>findRequiredView(source, R.id.close_reason, "field 'closeReason'"), R.id.close_reason, "field 'closeReason'");
    target.tvConsigneeName = finder.castView(finder.<View>findRequiredView(source, R.id.tv_consignee_name, "field 'tvConsigneeName'"), R.id.tv_consignee_name, "field 'tvConsigneeName'");
    target.tvConsigneePhone = finder.castView(finder.<View>findRequiredView(source, R.id.tv_consignee_phone, "field 'tvConsigneePhone'"), R.id.tv_consignee_phone, "field 'tvConsigneePhone'");
    target.tvConsigneeAddress = finder.castView(finder.<View>findRequiredView(source, R.id.tv_consignee_address, "field 'tvConsigneeAddress'"), R.id.tv_consignee_address, "field 'tvConsigneeAddress'");
    target.consigneePhone = finder.castView(finder.<View>findRequiredView(source, R.id.consignee_phone, "field 'consigneePhone'"), R.id.consignee_phone, "field 'consigneePhone'");
    target.llConsignee = finder.castView(finder.<View>findRequiredView(source, R.id.ll_consignee, "field 'llConsignee'"), R.id.ll_consignee, "field 'llConsignee'");
    target.orderGoodsListview = finder.castView(finder.<View>findRequiredView(source, R.id.order_goods_listview, "field 'orderGoodsListview'"), R.id.order_goods_listview, "field 'orderGoodsListview'");
    target.orderRemark = finder.castView(finder.<View>findRequiredView(source, R.id.order_remark, "field 'orderRemark'"), R.id.order_remark, "field 'orderRemark'");
    target.orderGoodsTotalFee = finder.castView(finder.<View>findRequiredView(source, R.id.order_goods_total_fee, "field 'orderGoodsTotalFee'"), R.id.order_goods_total_fee, "field 'orderGoodsTotalFee'");
    target.orderShippingFee = finder.castView(finder.<View>findRequiredView(source, R.id.order_shipping_fee, "field 'orderShippingFee'"), R.id.order_shipping_fee, "field 'orderShippingFee'");
    target.orderInvFee = finder.castView(finder.<View>findRequiredView(source, R.id.order_inv_fee, "field 'orderInvFee'"), R.id.order_inv_fee, "field 'orderInvFee'");
    target.orderIntegralFee = finder.castView(finder.<View>findRequiredView(source, R.id.order_integral_fee, "field 'orderIntegralFee'"), R.id.order_integral_fee, "field 'orderIntegralFee'");
    target.orderBonusFee = finder.castView(finder.<View>findRequiredView(source, R.id.order_bonus_fee, "field 'orderBonusFee'"), R.id.order_bonus_fee, "field 'orderBonusFee'");
    target.orderTotalFee = finder.castView(finder.<View>findRequiredView(source, R.id.order_total_fee, "field 'orderTotalFee'"), R.id.order_total_fee, "field 'orderTotalFee'");
    target.orderPaymentName = finder.castView(finder.<View>findRequiredView(source, R.id.order_payment_name, "field 'orderPaymentName'"), R.id.order_payment_name, "field 'orderPaymentName'");
    target.orderShippingName = finder.castView(finder.<View>findRequiredView(source, R.id.order_shipping_name, "field 'orderShippingName'"), R.id.order_shipping_name, "field 'orderShippingName'");
    target.orderNumber = finder.castView(finder.<View>findRequiredView(source, R.id.order_number, "field 'orderNumber'"), R.id.order_number, "field 'orderNumber'");
    target.orderFrom = finder.castView(finder.<View>findRequiredView(source, R.id.order_from, "field 'orderFrom'"), R.id.order_from, "field 'orderFrom'");
    target.orderCreateTime = finder.castView(finder.<View>findRequiredView(source, R.id.order_create_time, "field 'orderCreateTime'"), R.id.order_create_time, "field 'orderCreateTime'");
    target.orderPayTime = finder.castView(finder.<View>findRequiredView(source, R.id.order_pay_time, "field 'orderPayTime'"), R.id.order_pay_time, "field 'orderPayTime'");
    target.orderdetailTopview = finder.castView(finder.<View>findRequiredView(source, R.id.orderdetail_topview, "field 'orderdetailTopview'"), R.id.orderdetail_topview, "field 'orderdetailTopview'");
    // Last lookup; once it returns, every field that clearFields nulls holds a view.
    target.grab_status = finder.castView(finder.<View>findRequiredView(source, R.id.grab_status, "field 'grab_status'"), R.id.grab_status, "field 'grab_status'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the bound activity and the one clickable view; target becomes null once unbind has run,
   * which is how a repeat call is detected.
   */
  protected static class ViewUnbinder<T extends OrderDetailActivity> implements Unbinder {
    private T target;

    /**
     * Set directly by bind and non-null once bind returns; clearFields dereferences it without a
     * check.
     */
    View clickView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind ends here because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before target is dropped, so the overridable clearFields still receives
      // the activity.
      clearFields(target);
      this.target = null;
    }

    /**
     * Nulls each view field in the order bind assigned it and detaches the click listener next to
     * the shipStatusLl field it belongs to; an override that skips super leaves that listener
     * attached.
     */
    protected void clearFields(T target) {
      target.shipStatus = null;
      target.shipStatusLable = null;
      clickView.setOnClickListener(null);
      target.shipStatusLl = null;
      target.orderDicountFee = null;
      target.realPayName = null;
      target.orderPayTimeLl = null;
      target.orderdetailSc = null;
      target.ivOrderDelivery = null;
      target.orderExpectTime = null;
      target.llOrderExpectTime = null;
      target.orderInvTitle = null;
      target.orderInvTaxNo = null;
      target.orderStatusImage = null;
      target.orderStatusText = null;
      target.closeReason = null;
      target.tvConsigneeName = null;
      target.tvConsigneePhone = null;
      target.tvConsigneeAddress = null;
      target.consigneePhone = null;
      target.llConsignee = null;
      target.orderGoodsListview = null;
      target.orderRemark = null;
      target.orderGoodsTotalFee = null;
      target.orderShippingFee = null;
      target.orderInvFee = null;
      target.orderIntegralFee = null;
      target.orderBonusFee = null;
      target.orderTotalFee = null;
      target.orderPaymentName = null;
      target.orderShippingName = null;
      target.orderNumber = null;
      target.orderFrom = null;
      target.orderCreateTime = null;
      target.orderPayTime = null;
      target.orderdetailTopview = null;
      target.grab_status = null;
    }
  }
}
