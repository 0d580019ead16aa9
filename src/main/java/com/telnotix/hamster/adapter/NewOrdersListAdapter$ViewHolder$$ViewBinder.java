/*
 * Assigns the fourteen view fields of an order row holder from the inflated row, and returns an
 * unbinder that sets the same fourteen fields back to null. bind must run before the adapter
 * touches any holder field. Every id must exist in the layout, because each lookup is required and
 * the Finder fails with the quoted field description otherwise. The unbinder keeps a reference to
 * the holder until unbind releases it.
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

public class NewOrdersListAdapter$ViewHolder$$ViewBinder<T extends NewOrdersListAdapter.ViewHolder> implements ViewBinder<T> {

  /**
   * Protected factory; a subclass can return its own unbinder type that clears extra fields.
   */
  protected NewOrdersUnbinder<T> createUnbinder(T target) {
    return new NewOrdersUnbinder<T>(target);
  }

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    NewOrdersUnbinder<T> unbinder = createUnbinder(target);

    // firstView is declared as a plain View, so it skips the castView step that the typed fields
    // go through.
    target.firstView = (View) finder.findRequiredView(source, R.id.first_view, "field 'firstView'");
    target.tvOrderlistContact = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_orderlist_contact, "field 'tvOrderlistContact'"), R.id.tv_orderlist_contact, "field 'tvOrderlistContact'");
    target.ivOrderlistDeal = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_orderlist_deal, "field 'ivOrderlistDeal'"), R.id.iv_orderlist_deal, "field 'ivOrderlistDeal'");
    target.tvOrderlistStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_orderlist_status, "field 'tvOrderlistStatus'"), R.id.tv_orderlist_status, "field 'tvOrderlistStatus'");
    target.tvOrderlistTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_orderlist_time, "field 'tvOrderlistTime'"), R.id.tv_orderlist_time, "field 'tvOrderlistTime'");
    target.tvOrderlistSn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_orderlist_sn, "field 'tvOrderlistSn'"), R.id.tv_orderlist_sn, "field 'tvOrderlistSn'");
    target.ivSingleOrderlistGoods = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_single_orderlist_goods, "field 'ivSingleOrderlistGoods'"), R.id.iv_single_orderlist_goods, "field 'ivSingleOrderlistGoods'");
    target.tvTradeOrderlistName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_trade_orderlist_name, "field 'tvTradeOrderlistName'"), R.id.tv_trade_orderlist_name, "field 'tvTradeOrderlistName'");
    target.llSingleOrderlistGoods = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_single_orderlist_goods, "field 'llSingleOrderlistGoods'"), R.id.ll_single_orderlist_goods, "field 'llSingleOrderlistGoods'");
    // The RecyclerView for multi-product orders is only bound here; the list adapter gives it a
    // layout manager and adapter per row.
    target.rlvOrderlistGoods = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rlv_orderlist_goods, "field 'rlvOrderlistGoods'"), R.id.rlv_orderlist_goods, "field 'rlvOrderlistGoods'");
    target.llMultipleOrderlistGoods = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_multiple_orderlist_goods, "field 'llMultipleOrderlistGoods'"), R.id.ll_multiple_orderlist_goods, "field 'llMultipleOrderlistGoods'");
    target.tvOrderlistNumCost = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_orderlist_num_cost, "field 'tvOrderlistNumCost'"), R.id.tv_orderlist_num_cost, "field 'tvOrderlistNumCost'");
    target.ivOrderlistMore = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_orderlist_more, "field 'ivOrderlistMore'"), R.id.iv_orderlist_more, "field 'ivOrderlistMore'");
    target.llOrderlistItem = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_orderlist_item, "field 'llOrderlistItem'"), R.id.ll_orderlist_item, "field 'llOrderlistItem'");
    return unbinder;
  }

  protected static class NewOrdersUnbinder<T extends NewOrdersListAdapter.ViewHolder> implements Unbinder {

    /**
     * The holder whose fields this unbinder clears; it becomes null once unbind has run.
     */
    private T target;

    protected NewOrdersUnbinder(T target) {
      this.target = target;
    }

    /**
     * Must null the same fields that bind assigned; any field added to bind but left out here
     * stays referenced after unbind.
     */
    protected void releaseFields(T target) {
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

    @Override
    public final void unbind() {
      // Unbinding twice throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseFields(target);
      // Dropping the reference lets the holder and its views be collected even while the unbinder
      // object is still held.
      target = null;
    }
  }
}
