/*
 * Binds the six view fields of the dispatch-orders row holder to the children of a row and returns
 * an unbinder for them. bind finds each id with findRequiredView, casts typed fields through
 * castView, and assigns them on the target. The unbinder keeps the target until unbind nulls the
 * same six fields, and it refuses a second call.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class DispatchOrdersAdapter$ViewHolder$$ViewBinder<T extends DispatchOrdersAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Overriding this protected method lets a subclass change the unbinder that bind returns.
   */
  protected DispatchOrdersAdapter$ViewHolder$$ViewBinder.DispatchOrdersViewHolderUnbinder<T> createUnbinder(T target) {
    return new DispatchOrdersAdapter$ViewHolder$$ViewBinder.DispatchOrdersViewHolderUnbinder(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    DispatchOrdersAdapter$ViewHolder$$ViewBinder.DispatchOrdersViewHolderUnbinder unbinder = this.createUnbinder(target);
    // The divider is a plain View field, so it skips the castView step.
    target.topShortLine = (View)finder.findRequiredView(source, R.id.top_short_line, "field 'topShortLine'");
    target.ivDispatchOrdersCheck = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_dispatch_orders_check, "field 'ivDispatchOrdersCheck'"), R.id.iv_dispatch_orders_check, "field 'ivDispatchOrdersCheck'"));
    target.tvShopName = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'"), R.id.tv_shop_name, "field 'tvShopName'"));
    target.tvShopMobile = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_shop_mobile, "field 'tvShopMobile'"), R.id.tv_shop_mobile, "field 'tvShopMobile'"));
    target.tvShopAddress = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_shop_address, "field 'tvShopAddress'"), R.id.tv_shop_address, "field 'tvShopAddress'"));
    target.llDispatchOrdersListItem = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_dispatch_orders_list_item, "field 'llDispatchOrdersListItem'"), R.id.ll_dispatch_orders_list_item, "field 'llDispatchOrdersListItem'"));
    return unbinder;
  }

  protected static class DispatchOrdersViewHolderUnbinder<T extends DispatchOrdersAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected DispatchOrdersViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind sets target to null, so any later call throws here.
      if(this.target == null) throw new IllegalStateException("Bindings already cleared.");
      else {
        this.releaseFields(this.target);
        this.target = null;
      }
    }

    /**
     * Nulls exactly the six fields bind filled in.
     */
    protected void releaseFields(T target) {
      target.topShortLine = null;
      target.ivDispatchOrdersCheck = null;
      target.tvShopName = null;
      target.tvShopMobile = null;
      target.tvShopAddress = null;
      target.llDispatchOrdersListItem = null;
    }
  }
}
