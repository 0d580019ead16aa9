/*
 * Binds and unbinds the five view fields of ShippingListAdapter.ViewHolder for one shipping row.
 * bind looks up each view by id in source, casts every one except topShortLine to its field's
 * type, and returns an unbinder holding that target. unbind nulls the same five fields and works
 * only once per bind.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class ShippingListAdapter$ViewHolder$$ViewBinder<T extends ShippingListAdapter.ViewHolder> implements ViewBinder<T> {
  protected ShippingUnbinder<T> createUnbinder(T target) {
    return new ShippingUnbinder<T>(target);
  }

  /**
   * Every view is required. A missing id or a mismatched type fails the bind, and the quoted field
   * text identifies the field.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ShippingUnbinder<T> unbinder = createUnbinder(target);
    target.topShortLine = finder.findRequiredView(source, R.id.top_short_line, "field 'topShortLine'");
    target.ivShippingCheck = finder.castView(finder.findRequiredView(source, R.id.iv_shipping_check, "field 'ivShippingCheck'"), R.id.iv_shipping_check, "field 'ivShippingCheck'");
    target.tvShippingName = finder.castView(finder.findRequiredView(source, R.id.tv_shipping_name, "field 'tvShippingName'"), R.id.tv_shipping_name, "field 'tvShippingName'");
    target.tvShippingPrice = finder.castView(finder.findRequiredView(source, R.id.tv_shipping_price, "field 'tvShippingPrice'"), R.id.tv_shipping_price, "field 'tvShippingPrice'");
    target.llShippingListItem = finder.castView(finder.findRequiredView(source, R.id.ll_shipping_list_item, "field 'llShippingListItem'"), R.id.ll_shipping_list_item, "field 'llShippingListItem'");
    return unbinder;
  }

  protected static class ShippingUnbinder<T extends ShippingListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ShippingUnbinder(T target) {
      this.target = target;
    }

    /**
     * Must list the same fields as bind, or a view stays referenced after unbind.
     */
    protected void clearFields(T target) {
      target.topShortLine = null;
      target.ivShippingCheck = null;
      target.tvShippingName = null;
      target.tvShippingPrice = null;
      target.llShippingListItem = null;
    }

    /**
     * Clears the fields before dropping the target. Calling unbind again throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
  }
}
