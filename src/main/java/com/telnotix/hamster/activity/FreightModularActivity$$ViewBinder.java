/*
 * Binds the three view fields of FreightModularActivity to the views with matching ids, and clears
 * them again on unbind. bind looks up each required view in the source, casts it to the field's
 * type, and returns an unbinder that remembers the target.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class FreightModularActivity$$ViewBinder<T extends FreightModularActivity> implements ViewBinder<T> {
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws an exception naming the field if the id is absent from the layout,
    // and castView fails if the found view has a different type.
    target.freight_topview = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.freight_topview, "field 'freight_topview'"), R.id.freight_topview, "field 'freight_topview'");
    target.freight_login = (Button) finder.castView((View) finder.findRequiredView(source, R.id.freight_login, "field 'freight_login'"), R.id.freight_login, "field 'freight_login'");
    target.freight_list = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.freight_list, "field 'freight_list'"), R.id.freight_list, "field 'freight_list'");
    return unbinder;
  }

  protected static class ActivityUnbinder<T extends FreightModularActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.freight_topview = null;
      target.freight_login = null;
      target.freight_list = null;
    }

    @Override public final void unbind() {
      T target = this.target;
      // unbind works only once: it nulls the three fields and drops the target, so a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }
  }
}
