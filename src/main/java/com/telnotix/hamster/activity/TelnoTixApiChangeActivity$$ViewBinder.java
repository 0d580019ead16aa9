/*
 * Runs once per bind, looking up both required views and the change button in the given source and
 * failing if any id is missing. The button is remembered only on the unbinder, whose release step
 * clears both fields and removes the button's listener.
 */
package com.telnotix.hamster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyListView;

/**
 * Binds the top view and list of TelnoTixApiChangeActivity and routes btn_change clicks to
 * onViewClicked. btn_change is not stored in a field; only its listener is bound.
 */
public class TelnoTixApiChangeActivity$$ViewBinder<T extends TelnoTixApiChangeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.topviewApiChange = finder.castView((View) finder.findRequiredView(source, R.id.topview_api_change, "field 'topviewApiChange'"), R.id.topview_api_change, "field 'topviewApiChange'");
    target.lvApi = finder.castView((View) finder.findRequiredView(source, R.id.lv_api, "field 'lvApi'"), R.id.lv_api, "field 'lvApi'");
    View view;
    // The description names only the method, since no field receives this view.
    view = (View) finder.findRequiredView(source, R.id.btn_change, "method 'onViewClicked'");
    // This is the only reference to the button that is kept, and unbind needs it to detach the
    // listener.
    unbinder.clickTarget = view;
    // Debouncing filters rapid repeat taps, so a double tap does not trigger two sign-outs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }
  protected ViewUnbinder<T> createUnbinder(T target){
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends TelnoTixApiChangeActivity> implements Unbinder {
    private T target;
    View clickTarget;
    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here because target was nulled by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
    /**
     * clickTarget is set during bind, so this runs correctly only after bind has completed.
     */
    protected void releaseViews(T target) {
      target.topviewApiChange = null;
      target.lvApi = null;
      clickTarget.setOnClickListener(null);
    }
  }
}
