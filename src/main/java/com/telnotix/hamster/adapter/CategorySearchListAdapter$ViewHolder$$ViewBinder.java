/*
 * Binds each view field of the category row holder to its child view in the row, and returns an
 * object that later clears those fields. bind looks up each id with findRequiredView, passes typed
 * fields through castView, and stores the result on the target. The returned unbinder keeps the
 * target until unbind nulls the same seven fields and drops its reference, so each bind allows
 * exactly one unbind.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class CategorySearchListAdapter$ViewHolder$$ViewBinder<T extends CategorySearchListAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Because this is protected, a subclass can override it to supply another unbinder type, and
   * bind uses whatever it returns.
   */
  protected CategorySearchListAdapter$ViewHolder$$ViewBinder.CategoryViewHolderUnbinder<T> createUnbinder(T target) {
    return new CategorySearchListAdapter$ViewHolder$$ViewBinder.CategoryViewHolderUnbinder(target);
  }

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    CategorySearchListAdapter$ViewHolder$$ViewBinder.CategoryViewHolderUnbinder unbinder = this.createUnbinder(target);
    target.tvCategoryName = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_category_name, "field 'tvCategoryName'"), R.id.tv_category_name, "field 'tvCategoryName'"));
    target.itemLeft = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.item_left, "field 'itemLeft'"), R.id.item_left, "field 'itemLeft'"));
    // The two divider lines are stored as plain View fields, so they need no castView step.
    target.bottomShortLine = (View)finder.findRequiredView(source, R.id.bottom_short_line, "field 'bottomShortLine'");
    target.bottomLongLine = (View)finder.findRequiredView(source, R.id.bottom_long_line, "field 'bottomLongLine'");
    target.llCategoryEdit = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_category_edit, "field 'llCategoryEdit'"), R.id.ll_category_edit, "field 'llCategoryEdit'"));
    target.llCategoryDelete = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_category_delete, "field 'llCategoryDelete'"), R.id.ll_category_delete, "field 'llCategoryDelete'"));
    target.itemRight = (LinearLayout)((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.item_right, "field 'itemRight'"), R.id.item_right, "field 'itemRight'"));
    return unbinder;
  }

  protected static class CategoryViewHolderUnbinder<T extends CategorySearchListAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected CategoryViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind on the same object lands here, because the first call set target to null.
      if(this.target == null) throw new IllegalStateException("Bindings already cleared.");
      else {
        this.releaseFields(this.target);
        this.target = null;
      }
    }

    /**
     * Nulls exactly the fields that bind assigned, so the holder stops referring to the row's
     * views.
     */
    protected void releaseFields(T target) {
      target.tvCategoryName = null;
      target.itemLeft = null;
      target.bottomShortLine = null;
      target.bottomLongLine = null;
      target.llCategoryEdit = null;
      target.llCategoryDelete = null;
      target.itemRight = null;
    }
  }
}
