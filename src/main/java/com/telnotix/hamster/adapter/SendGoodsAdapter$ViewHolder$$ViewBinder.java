/*
 * Binds and unbinds the six view fields of SendGoodsAdapter.ViewHolder for one goods row. bind
 * fetches each view by id from source, casts every one except topShortLine to its field's type,
 * and returns an unbinder tied to that target. unbind nulls the same six fields and may be called
 * only once.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class SendGoodsAdapter$ViewHolder$$ViewBinder<T extends SendGoodsAdapter.ViewHolder> implements ViewBinder<T> {
  protected SendGoodsUnbinder<T> createUnbinder(T target) {
    return new SendGoodsUnbinder<T>(target);
  }

  /**
   * A missing id or a view of the wrong type makes bind fail, and the quoted field text names the
   * field in the error. The unbinder is created before any field is set.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    SendGoodsUnbinder<T> unbinder = createUnbinder(target);
    target.topShortLine = finder.findRequiredView(source, R.id.top_short_line, "field 'topShortLine'");
    target.ivGoodCheck = finder.castView(finder.findRequiredView(source, R.id.iv_good_check, "field 'ivGoodCheck'"), R.id.iv_good_check, "field 'ivGoodCheck'");
    target.ivGoods = finder.castView(finder.findRequiredView(source, R.id.iv_goods, "field 'ivGoods'"), R.id.iv_goods, "field 'ivGoods'");
    target.tvGoodsName = finder.castView(finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'"), R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsPrice = finder.castView(finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'"), R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsNum = finder.castView(finder.findRequiredView(source, R.id.tv_goods_num, "field 'tvGoodsNum'"), R.id.tv_goods_num, "field 'tvGoodsNum'");
    return unbinder;
  }

  protected static class SendGoodsUnbinder<T extends SendGoodsAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected SendGoodsUnbinder(T target) {
      this.target = target;
    }

    /**
     * Mirrors bind field for field, so that no bound view stays referenced after unbind.
     */
    protected void clearFields(T target) {
      target.topShortLine = null;
      target.ivGoodCheck = null;
      target.ivGoods = null;
      target.tvGoodsName = null;
      target.tvGoodsPrice = null;
      target.tvGoodsNum = null;
    }

    /**
     * Clears the fields first and then drops the target. A second call sees null and throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
  }
}
