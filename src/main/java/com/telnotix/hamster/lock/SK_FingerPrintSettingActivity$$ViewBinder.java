/*
 * Binds the three view fields of SK_FingerPrintSettingActivity by resource id and clears them
 * again through the returned Unbinder. bind looks up each required view in the source, casts it to
 * the field type and assigns it to the target. It then returns the unbinder created for that
 * target, whose unbind nulls the same three fields.
 */
package com.telnotix.hamster.lock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class SK_FingerPrintSettingActivity$$ViewBinder<T extends com.telnotix.hamster.lock.SK_FingerPrintSettingActivity> implements ViewBinder<T> {
  /**
   * Overridable hook, so a subclass can supply its own unbinder for the same target.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView reports a missing id using the field description passed here, so the layout
    // must contain all three ids.
    target.topviewFingerprint = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.topview_fingerprint, "field 'topviewFingerprint'"), R.id.topview_fingerprint, "field 'topviewFingerprint'");
    target.tvLock = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_lock, "field 'tvLock'"), R.id.tv_lock, "field 'tvLock'");
    target.cbLock = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_lock, "field 'cbLock'"), R.id.cb_lock, "field 'cbLock'");
    return unbinder;
  }

  protected static class ActivityUnbinder<T extends com.telnotix.hamster.lock.SK_FingerPrintSettingActivity>
          implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.topviewFingerprint = null;
      target.tvLock = null;
      target.cbLock = null;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so a second call throws instead of clearing the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      this.target = null;
    }
  }
}
