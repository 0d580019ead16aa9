/*
 * Attaches one list row's four views to the row holder's fields and returns an unbinder that nulls
 * them again. It works like the activity binder but searches the row view passed as source. The
 * divider is stored without a cast because its field is a plain View.
 */
package com.telnotix.hamster.returns.actionlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class ActionListActivity$ActionListAdapter$ViewHolder$$ViewBinder<T extends ActionListActivity.ActionListAdapter.ViewHolder>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    HolderUnbinder<T> unbinder = createUnbinder(target);
    target.tvPostion = finder.castView(finder.findRequiredView(source, R.id.tv_postion, "field 'tvPostion'"),  R.id.tv_postion, "field 'tvPostion'");
    target.tvActionTime = finder.castView(finder.findRequiredView(source, R.id.tv_action_time, "field 'tvActionTime'"),  R.id.tv_action_time, "field 'tvActionTime'");
    target.tvActionLog = finder.castView(finder.findRequiredView(source, R.id.tv_action_log, "field 'tvActionLog'"),  R.id.tv_action_log, "field 'tvActionLog'");
    // No castView call here: bottomLine is declared as View, so the found view is assigned as is.
    target.bottomLine = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<>(target);
  }

  protected static class HolderUnbinder<T extends ActionListActivity.ActionListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Only one unbind is allowed; target is nulled after the first release, so a repeated call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Clears the same four row fields that bind filled in.
     */
    protected void releaseViews(T target) {
      target.tvPostion = null;
      target.tvActionTime = null;
      target.tvActionLog = null;
      target.bottomLine = null;
    }
  }
}
