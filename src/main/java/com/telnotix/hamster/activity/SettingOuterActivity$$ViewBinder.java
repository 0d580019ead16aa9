/*
 * Wires SettingOuterActivity's views and clicks from its layout. bind looks up five required views
 * by ID, casts each to its field type and assigns it on the target. It then finds four clickable
 * rows and gives each a DebouncingOnClickListener that forwards the clicked view to
 * target.onViewClicked. The returned ViewUnbinder keeps those four row views so unbind can null
 * the target's fields and detach the listeners. It may be called only once, since a second call
 * throws.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class SettingOuterActivity$$ViewBinder<T extends com.telnotix.hamster.activity.SettingOuterActivity> implements ViewBinder<T> {
  /**
   * Overridable hook that makes the unbinder; bind calls it first so the row views can be stored
   * on it as they are found.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the ID is absent from source and names the quoted field in its
    // error, so each of these IDs must exist in the layout passed in.
    target.topviewSetting = (TelnoTixTopView) finder.castView(
        (View)finder.findRequiredView(source, R.id.topview_setting, "field 'topviewSetting'")
            , R.id.topview_setting, "field 'topviewSetting'");
    target.tvCurrentApi = (TextView) finder.castView(
        (View)finder.findRequiredView(source, R.id.tv_current_api, "field 'tvCurrentApi'")
            , R.id.tv_current_api, "field 'tvCurrentApi'");
    target.tvCache = (TextView) finder.castView(
        (View)finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'")
            , R.id.tv_cache, "field 'tvCache'");
    target.tvVersion = (TextView) finder.castView(
        (View)finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'")
            , R.id.tv_version, "field 'tvVersion'");
    target.llApiChangeArea = (LinearLayout) finder.castView(
        (View)finder.findRequiredView(source, R.id.ll_api_change_area, "field 'llApiChangeArea'")
            , R.id.ll_api_change_area, "field 'llApiChangeArea'");
    // All four rows share one handler, and onViewClicked tells them apart by view ID, so these IDs
    // must match its switch cases.
    unbinder.apiChangeView = (View)finder.findRequiredView(source, R.id.ll_api_change, "method 'onViewClicked'");
    unbinder.apiChangeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    unbinder.clearCacheView = (View)finder.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
    unbinder.clearCacheView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    unbinder.appInfoView = (View)finder.findRequiredView(source, R.id.ll_app_info, "method 'onViewClicked'");
    unbinder.appInfoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    unbinder.privacyView = (View)finder.findRequiredView(source, R.id.ll_setting_privacy, "method 'onViewClicked'");
    unbinder.privacyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected static class ViewUnbinder<T extends com.telnotix.hamster.activity.SettingOuterActivity> implements Unbinder {
    private T target;

    /**
     * These row views are kept only so unbindViews can clear their click listeners.
     */
    View apiChangeView;

    View clearCacheView;

    View appInfoView;

    View privacyView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.topviewSetting = null;
      target.tvCurrentApi = null;
      target.tvCache = null;
      target.tvVersion = null;
      target.llApiChangeArea = null;

        apiChangeView.setOnClickListener(null);
        clearCacheView.setOnClickListener(null);
        appInfoView.setOnClickListener(null);
        privacyView.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag. It is set to null after the first unbind, so a second
      // call throws instead of touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
