/*
 * Binds SurePayActivity's view fields by id and sends clicks on the sure_pay button to the
 * activity's onClick through a debouncing listener. bind looks up each required view in source,
 * casts it into the matching target field, and returns an unbinder that holds the target and the
 * pay button. Calling unbind nulls every bound field and detaches the click listener. A second
 * unbind call throws, because the target has already been cleared.
 */
package com.telnotix.hamster.order.surepay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class SurePayActivity$$ViewBinder<T extends SurePayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any view is looked up so that the pay button can be stored on
    // it as soon as it is bound.
    SurePayUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in source, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.surepay_topview, "field 'surepayTopview'");
    target.surepayTopview = finder.castView(view, R.id.surepay_topview, "field 'surepayTopview'");
    view = finder.findRequiredView(source, R.id.consignee_mobile, "field 'consigneeMobile'");
    target.consigneeMobile = finder.castView(view, R.id.consignee_mobile, "field 'consigneeMobile'");
    view = finder.findRequiredView(source, R.id.pay_status, "field 'payStatus'");
    target.payStatus = finder.castView(view, R.id.pay_status, "field 'payStatus'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.order_sn, "field 'orderSn'");
    target.orderSn = finder.castView(view, R.id.order_sn, "field 'orderSn'");
    view = finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
    target.goodsList = finder.castView(view, R.id.goods_list, "field 'goodsList'");
    view = finder.findRequiredView(source, R.id.goods_number, "field 'goodsNumber'");
    target.goodsNumber = finder.castView(view, R.id.goods_number, "field 'goodsNumber'");
    view = finder.findRequiredView(source, R.id.order_fee, "field 'orderFee'");
    target.orderFee = finder.castView(view, R.id.order_fee, "field 'orderFee'");
    view = finder.findRequiredView(source, R.id.edit_remind, "field 'editRemind'");
    target.editRemind = finder.castView(view, R.id.edit_remind, "field 'editRemind'");
    view = finder.findRequiredView(source, R.id.sure_pay, "field 'surePay' and method 'onClick'");
    target.surePay = finder.castView(view, R.id.sure_pay, "field 'surePay'");
    // The button is kept on the unbinder because clearFields needs it later to remove the click
    // listener.
    unbinder.surePayView = view;
    // The debouncing listener filters rapid repeat taps before forwarding them to target.onClick,
    // so a quick double tap does not submit the payment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  /**
   * Holds the target until unbind is called; a null target marks the bindings as already cleared.
   */
  protected static class SurePayUnbinder<T extends com.telnotix.hamster.order.surepay.SurePayActivity> implements Unbinder {
    private T target;

    View surePayView;

    protected SurePayUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls every bound field so the activity stops referencing its views. surePayView must have
     * been set by bind, because it is dereferenced here.
     */
    protected void clearFields(T target) {
      target.surepayTopview = null;
      target.consigneeMobile = null;
      target.payStatus = null;
      target.createTime = null;
      target.orderSn = null;
      target.goodsList = null;
      target.goodsNumber = null;
      target.orderFee = null;
      target.editRemind = null;

      surePayView.setOnClickListener(null);
      target.surePay = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A repeated unbind finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);

      this.target = null;
    }
  }

  /**
   * A factory hook, so a subclass of the binder can return its own unbinder type.
   */
  protected SurePayUnbinder<T> createUnbinder(T target) {
    return new SurePayUnbinder<>(target);
  }
}
