/*
 * Wires the dispatch-orders screen's top view, store list and confirm text into the activity's
 * fields and routes taps on the confirm text to the activity's onClick. The returned unbinder
 * later undoes this by nulling those fields and detaching the click listener. Fields are only
 * usable after bind has returned, and unbind may be called only once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class DispatchOrdersActivity$$ViewBinder<T extends DispatchOrdersActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the clickable view can be recorded on it during
    // binding; releaseViews needs that reference to remove the listener.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.dispatchOrdersTopview = finder.castView((View) finder.findRequiredView(source, R.id.dispatch_orders_topview, "field 'dispatchOrdersTopview'"), R.id.dispatch_orders_topview, "field 'dispatchOrdersTopview'");
    target.lvDispatchOrders = finder.castView((View) finder.findRequiredView(source, R.id.lv_dispatch_orders, "field 'lvDispatchOrders'"), R.id.lv_dispatch_orders, "field 'lvDispatchOrders'");
    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names both the field and the method in that error.
    view = (View) finder.findRequiredView(source, R.id.tv_dispatch_sure, "field 'tvDispatchSure' and method 'onClick'");
    target.tvDispatchSure = finder.castView(view, R.id.tv_dispatch_sure, "field 'tvDispatchSure'");
    unbinder.clickTarget = view;
    // The debouncing listener filters rapid repeat taps before doClick runs, so a double tap does
    // not submit the dispatch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    return unbinder;
  }
  protected ViewUnbinder<T> createUnbinder(T target){
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends DispatchOrdersActivity> implements Unbinder {
    private T target;
    View clickTarget;
    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after release, so a second unbind reaches this check and throws instead
      // of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
    /**
     * clickTarget is assigned in bind, so this presumes bind completed; calling it on a partly
     * bound unbinder would fail at the listener removal.
     */
    protected void releaseViews(T target) {
      target.dispatchOrdersTopview = null;
      target.lvDispatchOrders = null;
      clickTarget.setOnClickListener(null);
      target.tvDispatchSure = null;
    }
  }
}
