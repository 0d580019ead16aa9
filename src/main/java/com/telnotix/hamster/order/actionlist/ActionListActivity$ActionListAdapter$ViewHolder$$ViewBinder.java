/*
 * Butter Knife binder for the action list adapter's ViewHolder. bind finds the three TextViews and
 * the separator view inside one row view and assigns them to the holder. The returned unbinder
 * nulls the four fields again and refuses a second unbind.
 */
package com.telnotix.hamster.order.actionlist;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class ActionListActivity$ActionListAdapter$ViewHolder$$ViewBinder<T extends ActionListActivity.ActionListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HolderUnbinder<T> holderUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_postion, "field 'tvPostion'");
    target.tvPostion = finder.castView(view, R.id.tv_postion, "field 'tvPostion'");
    view = finder.findRequiredView(source, R.id.tv_action_time, "field 'tvActionTime'");
    target.tvActionTime = finder.castView(view, R.id.tv_action_time, "field 'tvActionTime'");
    view = finder.findRequiredView(source, R.id.tv_action_log, "field 'tvActionLog'");
    target.tvActionLog = finder.castView(view, R.id.tv_action_log, "field 'tvActionLog'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    // bottomLine is declared as a plain View, so the found view is assigned directly with no
    // castView step.
    target.bottomLine = view;
    return holderUnbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<>(target);
  }

  protected static class HolderUnbinder<T extends ActionListActivity.ActionListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Mirrors the assignments in bind, so it has to change whenever a holder field is bound or
     * removed.
     */
    protected void clearFields(T target) {
      target.tvPostion = null;
      target.tvActionTime = null;
      target.tvActionLog = null;
      target.bottomLine = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after clearing, so calling unbind twice throws IllegalStateException.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
  }
}
