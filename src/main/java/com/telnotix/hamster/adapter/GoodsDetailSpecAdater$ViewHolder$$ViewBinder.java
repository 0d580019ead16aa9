/*
 * Fills the two view fields of a spec row holder from its inflated row view, and returns an object
 * that later clears them. bind looks up each view by id through the Finder. The Finder fails with
 * the quoted field description if the view is missing or has the wrong type; otherwise the view is
 * cast and assigned. The returned unbinder keeps a reference to the holder until unbind sets both
 * fields to null.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.flowlayout.TagFlowLayout;

public class GoodsDetailSpecAdater$ViewHolder$$ViewBinder<T extends GoodsDetailSpecAdater.ViewHolder> implements ViewBinder<T> {

  protected SpecViewHolderUnbinder<T> createUnbinder(T target) {
    return new SpecViewHolderUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SpecViewHolderUnbinder<T> unbinder = createUnbinder(target);

    target.spec_type_one = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.spec_type_one, "field 'spec_type_one'"), R.id.spec_type_one, "field 'spec_type_one'");
    target.id_flowlayout = (TagFlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_flowlayout, "field 'id_flowlayout'"), R.id.id_flowlayout, "field 'id_flowlayout'");
    return unbinder;
  }

  protected static class SpecViewHolderUnbinder<T extends GoodsDetailSpecAdater.ViewHolder> implements Unbinder {

    private T target;

    protected SpecViewHolderUnbinder(T target) {
      this.target = target;
    }

    protected void releaseFields(T target) {
      target.spec_type_one = null;
      target.id_flowlayout = null;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws, so each unbinder clears its
      // holder only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      target = null;
    }
  }
}
