/*
 * Connects each view field of a ReturnDetailActivity to the view with the matching resource id
 * inside the given source, and hands back an Unbinder that later clears the same fields. bind
 * first wraps the target in a ViewUnbinder, then looks up, casts and assigns every field in turn.
 * The layout must already be in place, because each lookup is required and a single missing id
 * aborts the whole bind. The ViewUnbinder keeps the target only until unbind, which nulls the
 * fields and then drops its own reference.
 */
package com.telnotix.hamster.returns.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class ReturnDetailActivity$$ViewBinder<T extends ReturnDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only if every lookup below
    // succeeds; an exception part way through leaves some fields set and no unbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the source has no view with this id, and the quoted description
    // names the field in that error; castView then casts the view to the field's declared type and
    // uses the same description if the cast fails.
    target.ivOrder = finder.castView(finder.findRequiredView(source, R.id.iv_order, "field 'ivOrder'"), R.id.iv_order, "field 'ivOrder'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvAccount = finder.castView(finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'"), R.id.tv_account, "field 'tvAccount'");
    target.tvTheme = finder.castView(finder.findRequiredView(source, R.id.tv_theme, "field 'tvTheme'"), R.id.tv_theme, "field 'tvTheme'");
    target.tvNum = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'"), R.id.tv_num, "field 'tvNum'");
    target.returndetailTopview = finder.castView(finder.findRequiredView(source, R.id.returndetail_topview, "field 'returndetailTopview'"), R.id.returndetail_topview, "field 'returndetailTopview'");
    target.order_description_ll = finder.castView(finder.findRequiredView(source, R.id.order_description_ll, "field 'order_description_ll'"), R.id.order_description_ll, "field 'order_description_ll'");
    target.order_remark_ll = finder.castView(finder.findRequiredView(source, R.id.order_remark_ll, "field 'order_remark_ll'"), R.id.order_remark_ll, "field 'order_remark_ll'");
    target.imageLl = finder.castView(finder.findRequiredView(source, R.id.image_ll, "field 'imageLl'"), R.id.image_ll, "field 'imageLl'");
    target.returnImageLl = finder.castView(finder.findRequiredView(source, R.id.return_image_ll, "field 'returnImageLl'"), R.id.return_image_ll, "field 'returnImageLl'");
    target.orderStatusImage = finder.castView(finder.findRequiredView(source, R.id.order_status_image, "field 'orderStatusImage'"), R.id.order_status_image, "field 'orderStatusImage'");
    target.orderStatusText = finder.castView(finder.findRequiredView(source, R.id.order_status_text, "field 'orderStatusText'"), R.id.order_status_text, "field 'orderStatusText'");
    target.returnReason = finder.castView(finder.findRequiredView(source, R.id.return_reason, "field 'returnReason'"), R.id.return_reason, "field 'returnReason'");
    target.tvConsigneeName = finder.castView(finder.findRequiredView(source, R.id.tv_consignee_name, "field 'tvConsigneeName'"), R.id.tv_consignee_name, "field 'tvConsigneeName'");
    target.tvConsigneePhone = finder.castView(finder.findRequiredView(source, R.id.tv_consignee_phone, "field 'tvConsigneePhone'"), R.id.tv_consignee_phone, "field 'tvConsigneePhone'");
    target.tvConsigneeAddress = finder.castView(finder.findRequiredView(source, R.id.tv_consignee_address, "field 'tvConsigneeAddress'"), R.id.tv_consignee_address, "field 'tvConsigneeAddress'");
    target.consigneePhone = finder.castView(finder.findRequiredView(source, R.id.consignee_phone, "field 'consigneePhone'"), R.id.consignee_phone, "field 'consigneePhone'");
    target.llConsignee = finder.castView(finder.findRequiredView(source, R.id.ll_consignee, "field 'llConsignee'"), R.id.ll_consignee, "field 'llConsignee'");
    target.orderRemark = finder.castView(finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'"), R.id.order_remark, "field 'orderRemark'");
    target.orderGoodsTotalFee = finder.castView(finder.findRequiredView(source, R.id.order_goods_total_fee, "field 'orderGoodsTotalFee'"), R.id.order_goods_total_fee, "field 'orderGoodsTotalFee'");
    target.orderShippingFee = finder.castView(finder.findRequiredView(source, R.id.order_shipping_fee, "field 'orderShippingFee'"), R.id.order_shipping_fee, "field 'orderShippingFee'");
    target.orderInvFee = finder.castView(finder.findRequiredView(source, R.id.order_inv_fee, "field 'orderInvFee'"), R.id.order_inv_fee, "field 'orderInvFee'");
    target.orderIntengerFee = finder.castView(finder.findRequiredView(source, R.id.order_intenger_fee, "field 'orderIntengerFee'"), R.id.order_intenger_fee, "field 'orderIntengerFee'");
    target.orderBonusFee = finder.castView(finder.findRequiredView(source, R.id.order_bonus_fee, "field 'orderBonusFee'"), R.id.order_bonus_fee, "field 'orderBonusFee'");
    target.orderTotalFee = finder.castView(finder.findRequiredView(source, R.id.order_total_fee, "field 'orderTotalFee'"), R.id.order_total_fee, "field 'orderTotalFee'");
    target.orderPaymentName = finder.castView(finder.findRequiredView(source, R.id.order_payment_name, "field 'orderPaymentName'"), R.id.order_payment_name, "field 'orderPaymentName'");
    target.orderShippingName = finder.castView(finder.findRequiredView(source, R.id.order_shipping_name, "field 'orderShippingName'"), R.id.order_shipping_name, "field 'orderShippingName'");
    target.orderInvStatus = finder.castView(finder.findRequiredView(source, R.id.order_inv_status, "field 'orderInvStatus'"), R.id.order_inv_status, "field 'orderInvStatus'");
    target.orderNumber = finder.castView(finder.findRequiredView(source, R.id.order_number, "field 'orderNumber'"), R.id.order_number, "field 'orderNumber'");
    target.orderFrom = finder.castView(finder.findRequiredView(source, R.id.order_from, "field 'orderFrom'"), R.id.order_from, "field 'orderFrom'");
    target.orderCreateTime = finder.castView(finder.findRequiredView(source, R.id.order_create_time, "field 'orderCreateTime'"), R.id.order_create_time, "field 'orderCreateTime'");
    // The orderPayTime field is filled from the order_apply_time view, so any lookup or cast error
    // names orderPayTime rather than the id.
    target.orderPayTime = finder.castView(finder.findRequiredView(source, R.id.order_apply_time, "field 'orderPayTime'"), R.id.order_apply_time, "field 'orderPayTime'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass can return its own ViewUnbinder subclass, for example
   * one that clears additional fields in unbindViews.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the activity between bind and unbind; once unbind has run, target is null and the object
   * cannot be used again.
   */
  protected static class ViewUnbinder<T extends com.telnotix.hamster.returns.detail.ReturnDetailActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls exactly the fields that bind assigns. A field added to bind must be added here too, or
     * it keeps its view after unbind.
     */
    protected void unbindViews(T target) {
      target.ivOrder = null;
      target.tvName = null;
      target.tvAccount = null;
      target.tvTheme = null;
      target.tvNum = null;
      target.returndetailTopview = null;
      target.order_description_ll = null;
      target.order_remark_ll = null;
      target.imageLl = null;
      target.returnImageLl = null;
      target.orderStatusImage = null;
      target.orderStatusText = null;
      target.returnReason = null;
      target.tvConsigneeName = null;
      target.tvConsigneePhone = null;
      target.tvConsigneeAddress = null;
      target.consigneePhone = null;
      target.llConsignee = null;
      target.orderRemark = null;
      target.orderGoodsTotalFee = null;
      target.orderShippingFee = null;
      target.orderInvFee = null;
      target.orderIntengerFee = null;
      target.orderBonusFee = null;
      target.orderTotalFee = null;
      target.orderPaymentName = null;
      target.orderShippingName = null;
      target.orderInvStatus = null;
      target.orderNumber = null;
      target.orderFrom = null;
      target.orderCreateTime = null;
      target.orderPayTime = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // The reference is dropped only after unbindViews returns, so if clearing throws, the target
      // stays held and unbind can be called again.
      this.target = null;
    }
  }
}
