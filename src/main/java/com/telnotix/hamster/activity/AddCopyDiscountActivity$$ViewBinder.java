/*
 * Binds ten views of an AddCopyDiscountActivity by resource id into its package-visible fields,
 * and returns an Unbinder that later sets those same fields back to null. bind looks up each id
 * with findRequiredView and casts it with castView. The returned ViewsUnbinder holds the target
 * until unbind, which can succeed only once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

// Generated code from Butter Knife. Do not modify!
public class AddCopyDiscountActivity$$ViewBinder<T extends AddCopyDiscountActivity> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids fails during binding
   * rather than leaving a null field. The unbinder is created first and returned only after all
   * ten fields are set.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ViewsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_one, "field 'et_one'");
    target.et_one = finder.castView(view, R.id.et_one, "field 'et_one'");
    view = finder.findRequiredView(source, R.id.et_two, "field 'et_two'");
    target.et_two = finder.castView(view, R.id.et_two, "field 'et_two'");
    view = finder.findRequiredView(source, R.id.et_three, "field 'et_three'");
    target.et_three = finder.castView(view, R.id.et_three, "field 'et_three'");
    view = finder.findRequiredView(source, R.id.tv_three, "field 'tv_three'");
    target.tv_three = finder.castView(view, R.id.tv_three, "field 'tv_three'");
    view = finder.findRequiredView(source, R.id.tv_tips_two, "field 'tv_tips_two'");
    target.tv_tips_two = finder.castView(view, R.id.tv_tips_two, "field 'tv_tips_two'");
    view = finder.findRequiredView(source, R.id.ll_gift_area, "field 'll_gift_area'");
    target.ll_gift_area = finder.castView(view, R.id.ll_gift_area, "field 'll_gift_area'");
    view = finder.findRequiredView(source, R.id.ll_goods_num, "field 'll_goods_num'");
    target.ll_goods_num = finder.castView(view, R.id.ll_goods_num, "field 'll_goods_num'");
    view = finder.findRequiredView(source, R.id.tv_goods_num, "field 'tv_goods_num'");
    target.tv_goods_num = finder.castView(view, R.id.tv_goods_num, "field 'tv_goods_num'");
    view = finder.findRequiredView(source, R.id.tv_have_choose, "field 'tv_have_choose'");
    target.tv_have_choose = finder.castView(view, R.id.tv_have_choose, "field 'tv_have_choose'");
    view = finder.findRequiredView(source, R.id.ll_add_goods, "field 'll_add_goods'");
    target.ll_add_goods = finder.castView(view, R.id.ll_add_goods, "field 'll_add_goods'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can supply its own ViewsUnbinder that also clears its own
   * fields.
   */
  protected ViewsUnbinder<T> createUnbinder(T target) {
    return new ViewsUnbinder<T>(target);
  }

  protected static class ViewsUnbinder<T extends AddCopyDiscountActivity> implements Unbinder {
    private T target;

    protected ViewsUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears exactly the ten fields that bind sets, so a new binding needs an entry both here and
     * in bind.
     */
    protected void releaseViews(T target) {
      target.et_one = null;
      target.et_two = null;
      target.et_three = null;
      target.tv_three = null;
      target.tv_tips_two = null;
      target.ll_gift_area = null;
      target.ll_goods_num = null;
      target.tv_goods_num = null;
      target.tv_have_choose = null;
      target.ll_add_goods = null;
    }

    /**
     * Final, so a subclass changes what is cleared through releaseViews and cannot bypass the
     * single-use check.
     */
    @Override public final void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }
  }
}
