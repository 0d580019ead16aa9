/*
 * Wires ChangePriceActivity's view fields to views found by id in the given source. Clicks on the
 * goods price, shipping price and confirm views are routed to the activity's onClick through
 * DebouncingOnClickListener, which filters rapid repeated clicks. bind returns an unbinder that
 * remembers those three clickable views, so unbind can remove their listeners and clear every
 * bound field; a target can be unbound only once.
 */
package com.telnotix.hamster.order.changeprice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class ChangePriceActivity$$ViewBinder<T extends ChangePriceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so the clickable views can be stored on it as they are bound.
    ChangePriceUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws an exception naming the field if the id is absent, so every bound
    // view must exist in the layout.
    target.changepriceTopview = finder.castView(finder.findRequiredView(source, R.id.changeprice_topview, "field 'changepriceTopview'"), R.id.changeprice_topview, "field 'changepriceTopview'");
    target.totalPrice = finder.castView(finder.findRequiredView(source, R.id.total_price, "field 'totalPrice'"), R.id.total_price, "field 'totalPrice'");
    View view;
    // The same found view is cast into the field and also given the click listener.
    view = finder.findRequiredView(source, R.id.new_goods_price, "field 'newGoodsPrice' and method 'onClick'");
    target.newGoodsPrice = finder.castView(view, R.id.new_goods_price, "field 'newGoodsPrice'");
    unbinder.goodsPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.new_shipping_price, "field 'newShippingPrice' and method 'onClick'");
    target.newShippingPrice = finder.castView(view, R.id.new_shipping_price, "field 'newShippingPrice'");
    unbinder.shippingPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.newTotalPrice = finder.castView(finder.findRequiredView(source, R.id.new_total_price, "field 'newTotalPrice'"), R.id.new_total_price, "field 'newTotalPrice'");
    view = finder.findRequiredView(source, R.id.sure_change, "field 'sureChange' and method 'onClick'");
    target.sureChange = finder.castView(view, R.id.sure_change, "field 'sureChange'");
    unbinder.sureChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected ChangePriceUnbinder<T> createUnbinder(T target) {
    return new ChangePriceUnbinder<T>(target);
  }

  protected static class ChangePriceUnbinder<T extends ChangePriceActivity> implements Unbinder {
    private T target;

    View goodsPriceView;

    View shippingPriceView;

    View sureChangeView;

    protected ChangePriceUnbinder(T target) {
      this.target = target;
    }

    /**
     * Removes the three click listeners through the stored views and sets all six bound fields to
     * null.
     */
    protected void releaseViews(T target) {
      target.changepriceTopview = null;
      target.totalPrice = null;

      goodsPriceView.setOnClickListener(null);
      target.newGoodsPrice = null;

      shippingPriceView.setOnClickListener(null);
      target.newShippingPrice = null;

      target.newTotalPrice = null;

      sureChangeView.setOnClickListener(null);
      target.sureChange = null;

    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind throws, because target is set to null after the first release.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }
  }
}
