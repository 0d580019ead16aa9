/*
 * Butter Knife binder for ActionListActivity. bind looks up each of the four required views by
 * resource id in the source, casts it to the field's type and stores it on the activity. It then
 * returns an unbinder that nulls those same fields. findRequiredView throws when an id is absent
 * from the layout, and the quoted description names the field in that error.
 */
package com.telnotix.hamster.order.actionlist;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixTopView;

public class ActionListActivity$$ViewBinder<T extends ActionListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is built first but returned only after every lookup succeeds; a failed lookup
    // throws, so no unbinder escapes for a partly bound activity.
    ViewBinderUnbinder<T> viewBinderUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionlist_topview, "field 'actionListTopview'");
    target.actionListTopview = finder.castView(view, R.id.actionlist_topview, "field 'actionListTopview'");
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorview'");
    target.errorview = finder.castView(view, R.id.errorview, "field 'errorview'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.listview_ll, "field 'listviewLl'");
    target.listviewLl = finder.castView(view, R.id.listview_ll, "field 'listviewLl'");
    return viewBinderUnbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends ActionListActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Must clear exactly the fields bind assigns; a field bound above but left out here would keep
     * its view after unbind.
     */
    protected void clearFields(T target) {
      target.actionListTopview = null;
      target.errorview = null;
      target.listView = null;
      target.listviewLl = null;
    }

    @Override
    public final void unbind() {
      // Unbinding happens once: target is nulled after clearing, so a second unbind call throws
      // IllegalStateException instead of clearing again.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
  }
}
