/*
 * Fills the icon, label and row-layout fields of a home grid holder from its view, and returns an
 * unbinder that sets them back to null. bind resolves each field by id through the Finder, which
 * reports the quoted field description when a view is missing or not of the cast type. unbind may
 * run only once; a second call throws IllegalStateException because target is already cleared.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class HomeDownAdapter$ViewHolder$$ViewBinder<T extends HomeDownAdapter.ViewHolder> implements ViewBinder<T> {

  protected HomeDownUnbinder<T> createUnbinder(T target) {
    return new HomeDownUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    HomeDownUnbinder<T> unbinder = createUnbinder(target);

    target.ivHomeDownItem = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_home_down_item, "field 'ivHomeDownItem'"), R.id.iv_home_down_item, "field 'ivHomeDownItem'");
    target.tvHomeDownItem = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_home_down_item, "field 'tvHomeDownItem'"), R.id.tv_home_down_item, "field 'tvHomeDownItem'");
    target.rlHomeDownItem = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_home_down_item, "field 'rlHomeDownItem'"), R.id.rl_home_down_item, "field 'rlHomeDownItem'");
    return unbinder;
  }

  protected static class HomeDownUnbinder<T extends HomeDownAdapter.ViewHolder> implements Unbinder {

    private T target;

    protected HomeDownUnbinder(T target) {
      this.target = target;
    }

    /**
     * Protected so a subclass can clear extra fields; unbind calls it before dropping its own
     * reference to the holder.
     */
    protected void releaseFields(T target) {
      target.ivHomeDownItem = null;
      target.tvHomeDownItem = null;
      target.rlHomeDownItem = null;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      target = null;
    }
  }
}
