/*
 * Binds the four layout views of the shipping list screen to the activity's fields, and returns an
 * unbinder that clears them again. bind finds each view by id through the Finder, casts it to the
 * field's type and assigns it. The unbinder later nulls the same four fields and can run only
 * once.
 */
package com.telnotix.hamster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class ShippingListActivity$$ViewBinder<T extends com.telnotix.hamster.activity.ShippingListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so it holds the same target whose fields are filled below.
    ActivityUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.shipping_list_topview, "field 'shippingListTopview'");
    target.shippingListTopview = finder.castView(view, R.id.shipping_list_topview, "field 'shippingListTopview'");
    view = finder.findRequiredView(source, R.id.lv_shipping_list, "field 'lvShippingList'");
    target.lvShippingList = finder.castView(view, R.id.lv_shipping_list, "field 'lvShippingList'");
    view = finder.findRequiredView(source, R.id.ll_notnull, "field 'llNotnull'");
    target.llNotnull = finder.castView(view, R.id.ll_notnull, "field 'llNotnull'");
    view = finder.findRequiredView(source, R.id.fl_null, "field 'flNull'");
    target.flNull = finder.castView(view, R.id.fl_null, "field 'flNull'");
    return viewBinding;
  }

  /**
   * Subclasses can override this to supply an unbinder that also clears extra fields.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.telnotix.hamster.activity.ShippingListActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The first unbind nulls target, so any second call fails here instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.shippingListTopview = null;
      target.lvShippingList = null;
      target.llNotnull = null;
      target.flNull = null;
    }
  }
}
