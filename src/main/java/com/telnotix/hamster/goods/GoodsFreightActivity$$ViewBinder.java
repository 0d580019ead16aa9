/*
 * Fills the three view fields of GoodsFreightActivity from the given source and returns an
 * Unbinder that sets them back to null. bind must run before the activity touches those fields,
 * and each Unbinder can clear them only once.
 */
package com.telnotix.hamster.goods;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class GoodsFreightActivity$$ViewBinder<T extends GoodsFreightActivity> implements ViewBinder<T> {

  protected Unbinder2<T> createUnbinder(T target) {
    return new Unbinder2<>(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder2<T> unbinder = createUnbinder(target);

    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that error; castView converts the view to the field's declared type.
    target.ll_goods_fixed = finder.castView(finder.findRequiredView(source, R.id.ll_goods_fixed, "field 'll_goods_fixed'"), R.id.ll_goods_fixed, "field 'll_goods_fixed'");

    target.ll_goods_freight = finder.castView(finder.findRequiredView(source, R.id.ll_goods_freight, "field 'll_goods_freight'"), R.id.ll_goods_freight, "field 'll_goods_freight'");

    target.goodsfreight_topview = finder.castView(finder.findRequiredView(source, R.id.goodsfreight_topview, "field 'goodsfreight_topview'"), R.id.goodsfreight_topview, "field 'goodsfreight_topview'");

    return unbinder;
  }

  protected static class Unbinder2<T extends GoodsFreightActivity> implements Unbinder {
    private T target;

    protected Unbinder2(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A second unbind call throws, because target was set to null by the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);

      this.target = null;
    }

    /**
     * Protected so a subclass can clear additional fields as well.
     */
    protected void clearFields(T target) {
      target.ll_goods_fixed = null;
      target.ll_goods_freight = null;
      target.goodsfreight_topview = null;
    }
  }
}
