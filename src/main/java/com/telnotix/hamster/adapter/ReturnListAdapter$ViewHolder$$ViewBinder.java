/*
 * Binds and unbinds the view fields of ReturnListAdapter.ViewHolder for one order-return row. bind
 * looks up each of the fourteen views by resource id in the source, casts each one to its field's
 * type and stores it on the target. It then returns an unbinder that holds that same target.
 * Calling unbind on that object sets all fourteen fields back to null and drops its own reference,
 * so it can run only once per bind.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class ReturnListAdapter$ViewHolder$$ViewBinder<T extends ReturnListAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * bind calls this protected factory before it sets any field. A subclass can override it to
   * supply a different ReturnUnbinder.
   */
  protected ReturnUnbinder<T> createUnbinder(T target) {
    return new ReturnUnbinder<T>(target);
  }

  /**
   * Every view here is required: findRequiredView fails when the id is not found in source, and
   * the quoted field text names the field in that error. castView likewise fails when the view is
   * not the field's declared type. firstView skips the cast because its field is a plain View.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ReturnUnbinder<T> unbinder = createUnbinder(target);
    target.firstView = finder.findRequiredView(source, R.id.first_view, "field 'firstView'");
    target.tvOrderlistContact = finder.castView(finder.findRequiredView(source, R.id.tv_orderlist_contact, "field 'tvOrderlistContact'"), R.id.tv_orderlist_contact, "field 'tvOrderlistContact'");
    target.ivOrderlistDeal = finder.castView(finder.findRequiredView(source, R.id.iv_orderlist_deal, "field 'ivOrderlistDeal'"), R.id.iv_orderlist_deal, "field 'ivOrderlistDeal'");
    target.tvOrderlistStatus = finder.castView(finder.findRequiredView(source, R.id.tv_orderlist_status, "field 'tvOrderlistStatus'"), R.id.tv_orderlist_status, "field 'tvOrderlistStatus'");
    target.tvOrderlistTime = finder.castView(finder.findRequiredView(source, R.id.tv_orderlist_time, "field 'tvOrderlistTime'"), R.id.tv_orderlist_time, "field 'tvOrderlistTime'");
    target.tvOrderlistSn = finder.castView(finder.findRequiredView(source, R.id.tv_orderlist_sn, "field 'tvOrderlistSn'"), R.id.tv_orderlist_sn, "field 'tvOrderlistSn'");
    target.ivSingleOrderlistGoods = finder.castView(finder.findRequiredView(source, R.id.iv_single_orderlist_goods, "field 'ivSingleOrderlistGoods'"), R.id.iv_single_orderlist_goods, "field 'ivSingleOrderlistGoods'");
    target.tvTradeOrderlistName = finder.castView(finder.findRequiredView(source, R.id.tv_trade_orderlist_name, "field 'tvTradeOrderlistName'"), R.id.tv_trade_orderlist_name, "field 'tvTradeOrderlistName'");
    target.llSingleOrderlistGoods = finder.castView(finder.findRequiredView(source, R.id.ll_single_orderlist_goods, "field 'llSingleOrderlistGoods'"), R.id.ll_single_orderlist_goods, "field 'llSingleOrderlistGoods'");
    target.rlvOrderlistGoods = finder.castView(finder.findRequiredView(source, R.id.rlv_orderlist_goods, "field 'rlvOrderlistGoods'"), R.id.rlv_orderlist_goods, "field 'rlvOrderlistGoods'");
    target.llMultipleOrderlistGoods = finder.castView(finder.findRequiredView(source, R.id.ll_multiple_orderlist_goods, "field 'llMultipleOrderlistGoods'"), R.id.ll_multiple_orderlist_goods, "field 'llMultipleOrderlistGoods'");
    target.tvOrderlistNumCost = finder.castView(finder.findRequiredView(source, R.id.tv_orderlist_num_cost, "field 'tvOrderlistNumCost'"), R.id.tv_orderlist_num_cost, "field 'tvOrderlistNumCost'");
    target.ivOrderlistMore = finder.castView(finder.findRequiredView(source, R.id.iv_orderlist_more, "field 'ivOrderlistMore'"), R.id.iv_orderlist_more, "field 'ivOrderlistMore'");
    target.llOrderlistItem = finder.castView(finder.findRequiredView(source, R.id.ll_orderlist_item, "field 'llOrderlistItem'"), R.id.ll_orderlist_item, "field 'llOrderlistItem'");
    return unbinder;
  }

  /**
   * Holds the bound target until unbind. A null target means the bindings were already cleared.
   */
  protected static class ReturnUnbinder<T extends ReturnListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected ReturnUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulls exactly the fourteen fields that bind sets. A view added to bind must also be cleared
     * here, or the holder keeps a reference to it after unbind.
     */
    protected void clearFields(T target) {
      target.firstView = null;
      target.tvOrderlistContact = null;
      target.ivOrderlistDeal = null;
      target.tvOrderlistStatus = null;
      target.tvOrderlistTime = null;
      target.tvOrderlistSn = null;
      target.ivSingleOrderlistGoods = null;
      target.tvTradeOrderlistName = null;
      target.llSingleOrderlistGoods = null;
      target.rlvOrderlistGoods = null;
      target.llMultipleOrderlistGoods = null;
      target.tvOrderlistNumCost = null;
      target.ivOrderlistMore = null;
      target.llOrderlistItem = null;
    }

    /**
     * Final, so subclasses cannot bypass the once-only check. The fields are cleared before the
     * reference is dropped. A second call finds null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }
  }
}
