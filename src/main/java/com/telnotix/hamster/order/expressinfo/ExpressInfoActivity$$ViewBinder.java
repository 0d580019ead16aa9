/*
 * Binds the express-info activity's view fields to their layout views and clears them again. bind
 * looks up each required id in the source through the Finder, casts the view to the field's type
 * and assigns it on the target. It returns an unbinder that keeps the target so unbind can null
 * the same eleven fields. Every field assigned in bind is cleared in unbindViews, so the two lists
 * must change together.
 */
package com.telnotix.hamster.order.expressinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixErrorView;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyListView;
import com.google.android.material.tabs.TabLayout;

public class ExpressInfoActivity$$ViewBinder<T extends ExpressInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected so a subclass can supply an unbinder that clears extra fields.
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is missing and names the field in its message. castView
    // then checks the type, so a view at actionlist_topview that is not a TelnoTixTopView is
    // reported against 'actionListTopview'.
    target.actionListTopview = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.actionlist_topview, "field 'actionListTopview'"), R.id.actionlist_topview, "field 'actionListTopview'");
    target.errorview = (TelnoTixErrorView) finder.castView((View) finder.findRequiredView(source, R.id.errorview, "field 'errorview'"), R.id.errorview, "field 'errorview'");
    target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    target.listviewLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.listview_ll, "field 'listviewLl'"), R.id.listview_ll, "field 'listviewLl'");
    target.expressTablayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.express_tablayout, "field 'expressTablayout'"), R.id.express_tablayout, "field 'expressTablayout'");
    target.goodsListview = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.goods_listview, "field 'goodsListview'"), R.id.goods_listview, "field 'goodsListview'");
    target.goodsNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_number, "field 'goodsNumber'"), R.id.goods_number, "field 'goodsNumber'");
    target.expressName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.express_name, "field 'expressName'"), R.id.express_name, "field 'expressName'");
    target.expressNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.express_number, "field 'expressNumber'"), R.id.express_number, "field 'expressNumber'");
    target.expressStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.express_status, "field 'expressStatus'"), R.id.express_status, "field 'expressStatus'");
    target.express_info_sc = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.express_info_sc, "field 'express_info_sc'"), R.id.express_info_sc, "field 'express_info_sc'");
    return unbinder;
  }

  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  /**
   * Holds the bound target until unbind. Being static, it keeps no reference to the binder
   * instance.
   */
  protected static class ViewBinderUnbinder<T extends ExpressInfoActivity> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.actionListTopview = null;
      target.errorview = null;
      target.listView = null;
      target.listviewLl = null;
      target.expressTablayout = null;
      target.goodsListview = null;
      target.goodsNumber = null;
      target.expressName = null;
      target.expressNumber = null;
      target.expressStatus = null;
      target.express_info_sc = null;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Dropping the reference marks the bindings as cleared and stops the unbinder from keeping
      // the activity alive.
      target = null;
    }
  }
}
