/*
 * Attaches ActionListActivity's four view fields to views from its layout and returns an unbinder
 * that later clears them. bind looks up each field's id in source, casts the view to the field's
 * type and stores it on the target. The unbinder keeps the target until unbind runs once, then
 * nulls the same fields.
 */
package com.telnotix.hamster.returns.actionlist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixTopView;

public class ActionListActivity$$ViewBinder<T extends ActionListActivity>
    implements ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails here, and the error names
   * the field in the given description.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.actionListTopview = finder.castView(finder.findRequiredView(source, R.id.actionlist_topview, "field 'actionListTopview'"),  R.id.actionlist_topview, "field 'actionListTopview'");
    target.errorview = finder.castView(finder.findRequiredView(source, R.id.errorview, "field 'errorview'"),  R.id.errorview, "field 'errorview'");
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"),  R.id.listView, "field 'listView'");
    target.listviewLl = finder.castView(finder.findRequiredView(source, R.id.listview_ll, "field 'listviewLl'"),  R.id.listview_ll, "field 'listviewLl'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends ActionListActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Clearing happens once: after the first call target is null, so a second unbind throws
      // instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulls exactly the four fields bind assigned, so the activity no longer holds the views.
     */
    protected void releaseViews(T target) {
      target.actionListTopview = null;
      target.errorview = null;
      target.listView = null;
      target.listviewLl = null;
    }
  }
}
