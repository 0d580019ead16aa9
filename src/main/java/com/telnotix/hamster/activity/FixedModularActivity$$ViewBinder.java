/*
 * Binds three views of a FixedModularActivity by resource id and returns an unbinder that can null
 * them again. For each field, bind finds the required view through the Finder, casts it to the
 * field's declared type and assigns it. The returned ViewBinderUnbinder keeps the target until
 * unbind clears the fields and drops the reference.
 */
package com.telnotix.hamster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class FixedModularActivity$$ViewBinder<T extends com.telnotix.hamster.activity.FixedModularActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBinderUnbinder<T> viewBinderUnbinder = createUnbinder(target);
    View view;
    // The quoted field description is what the Finder uses to name the field in its error if the
    // id is not found in the source.
    view = finder.findRequiredView(source, R.id.fixed_topview, "field 'fixed_topview'");
    target.fixed_topview = finder.castView(view, R.id.fixed_topview, "field 'fixed_topview'");
    view = finder.findRequiredView(source, R.id.fixed_modular_Edtxt, "field 'fixed_modular_Edtxt'");
    target.fixed_modular_Edtxt = finder.castView(view, R.id.fixed_modular_Edtxt, "field 'fixed_modular_Edtxt'");
    view = finder.findRequiredView(source, R.id.fixed_login, "field 'fixed_login'");
    target.fixed_login = finder.castView(view, R.id.fixed_login, "field 'fixed_login'");
    return viewBinderUnbinder;
  }

  /**
   * This is protected, so a subclass binder can return its own ViewBinderUnbinder subclass, for
   * example one that clears extra fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends com.telnotix.hamster.activity.FixedModularActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    protected void clearFields(T target) {
      target.fixed_topview = null;
      target.fixed_modular_Edtxt = null;
      target.fixed_login = null;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind finds the target already nulled and throws instead of clearing fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
  }
}
