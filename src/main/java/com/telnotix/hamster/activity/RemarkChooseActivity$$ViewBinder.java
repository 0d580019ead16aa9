/*
 * Fills RemarkChooseActivity's two view fields, the remark EditText and the save Button, from the
 * views found by their ids. It returns an unbinder that clears the fields again. findRequiredView
 * uses the field name in its error when a view is missing. Unbinding sets both fields to null; a
 * second unbind throws IllegalStateException because the target reference is already gone.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class RemarkChooseActivity$$ViewBinder<T extends com.telnotix.hamster.activity.RemarkChooseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.add_ciopon_remark = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.add_ciopon_remark, "field 'add_ciopon_remark'"), R.id.add_ciopon_remark, "field 'add_ciopon_remark'");
    target.btn_ciopon_save = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_ciopon_save, "field 'btn_ciopon_save'"), R.id.btn_ciopon_save, "field 'btn_ciopon_save'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the target only until unbind, which drops the reference after clearing the fields.
   */
  protected static class ViewUnbinder<T extends com.telnotix.hamster.activity.RemarkChooseActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.add_ciopon_remark = null;
      target.btn_ciopon_save = null;
    }
  }
}
