/*
 * Binds the eight view fields of the customer-address row holder to the children of a row, and
 * returns an unbinder that later clears them. bind resolves each id through findRequiredView and,
 * for typed fields, castView, then writes it onto the target. The unbinder holds the target until
 * its single allowed unbind call, which nulls the same fields and forgets the target.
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

public class CustomerAddressListAdapter$ViewHolder$$ViewBinder<T extends CustomerAddressListAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Being protected, this can be overridden to return a different unbinder, and bind keeps
   * whatever comes back.
   */
  protected CustomerAddressListAdapter$ViewHolder$$ViewBinder.CustomerAddressViewHolderUnbinder<T> createUnbinder(T target) {
    return new CustomerAddressListAdapter$ViewHolder$$ViewBinder.CustomerAddressViewHolderUnbinder(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CustomerAddressListAdapter$ViewHolder$$ViewBinder.CustomerAddressViewHolderUnbinder unbinder = this.createUnbinder(target);
    target.llTopArea = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_top_area, "field 'llTopArea'"), R.id.ll_top_area, "field 'llTopArea'"));
    target.ivAddressCheck = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_address_check, "field 'ivAddressCheck'"), R.id.iv_address_check, "field 'ivAddressCheck'"));
    target.tvConsignee = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_consignee, "field 'tvConsignee'"), R.id.tv_consignee, "field 'tvConsignee'"));
    target.tvMobile = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'"), R.id.tv_mobile, "field 'tvMobile'"));
    target.tvAddress = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'"));
    target.llCustomerAddressItem = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_customer_address_item, "field 'llCustomerAddressItem'"), R.id.ll_customer_address_item, "field 'llCustomerAddressItem'"));
    target.llEditAddress = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_edit_address, "field 'llEditAddress'"), R.id.ll_edit_address, "field 'llEditAddress'"));
    // topShortLine is kept as a plain View, so it needs no cast through castView.
    target.topShortLine = (View)finder.findRequiredView(source, R.id.top_short_line, "field 'topShortLine'");
    return unbinder;
  }

  protected static class CustomerAddressViewHolderUnbinder<T extends CustomerAddressListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected CustomerAddressViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after a previous unbind, so calling unbind twice throws instead of
      // clearing again.
      if(this.target == null) throw new IllegalStateException("Bindings already cleared.");
      else {
        this.releaseFields(this.target);
        this.target = null;
      }
    }

    /**
     * Clears exactly the eight fields bind set, so the holder no longer refers to the row's views.
     */
    protected void releaseFields(T target) {
      target.llTopArea = null;
      target.ivAddressCheck = null;
      target.tvConsignee = null;
      target.tvMobile = null;
      target.tvAddress = null;
      target.llCustomerAddressItem = null;
      target.llEditAddress = null;
      target.topShortLine = null;
    }
  }
}
