/*
 * Fills the eight view fields of a CategoryListAdapter.ViewHolder from a row and clears them again
 * on unbind. bind looks up each id through the Finder, casts it to the field's type, and returns
 * an unbinder that holds the target. Calling unbind nulls every field and drops the target, so it
 * works only once.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class CategoryListAdapter$ViewHolder$$ViewBinder<T extends CategoryListAdapter.ViewHolder>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
      // Created before the lookups so it already holds the target whose fields are assigned below.
      ViewHolderUnbinder<T> unbinder = this.createUnbinder(target);
    // findRequiredView expects the id to be present in the source; the quoted field description
    // labels the failure when it isn't, and castView uses the same label for a wrong view type.
    target.tvCategoryName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_category_name, "field 'tvCategoryName'"), R.id.tv_category_name, "field 'tvCategoryName'"));
    target.llNextCategory = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_next_category, "field 'llNextCategory'"), R.id.ll_next_category, "field 'llNextCategory'"));
    target.itemLeft = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.item_left, "field 'itemLeft'"), R.id.item_left, "field 'itemLeft'"));
    // Fields typed as plain View need no castView step.
    target.bottomShortLine = ((View)finder.findRequiredView(source, R.id.bottom_short_line, "field 'bottomShortLine'"));
    target.bottomLongLine = ((View)finder.findRequiredView(source, R.id.bottom_long_line, "field 'bottomLongLine'"));
    target.llCategoryEdit = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_category_edit, "field 'llCategoryEdit'"), R.id.ll_category_edit, "field 'llCategoryEdit'"));
    target.llCategoryDelete = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_category_delete, "field 'llCategoryDelete'"), R.id.ll_category_delete, "field 'llCategoryDelete'"));
    target.itemRight = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.item_right, "field 'itemRight'"), R.id.item_right, "field 'itemRight'"));
    return unbinder;
  }
  
  /**
   * Protected so a subclass can supply its own unbinder.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target)
  {
    return new ViewHolderUnbinder<>(target);
  }
  
  protected static class ViewHolderUnbinder<T extends CategoryListAdapter.ViewHolder>
    implements Unbinder
  {
    private T target;
    
    protected ViewHolderUnbinder(T target)
    {
      this.target = target;
    }
    
    /**
     * Nulls exactly the fields that bind assigned.
     */
    protected void clearFields(T holder)
    {
      holder.tvCategoryName = null;
      holder.llNextCategory = null;
      holder.itemLeft = null;
      holder.bottomShortLine = null;
      holder.bottomLongLine = null;
      holder.llCategoryEdit = null;
      holder.llCategoryDelete = null;
      holder.itemRight = null;
    }
    
    @Override
    public final void unbind()
    {
      // A null target means unbind already ran, so a second call throws instead of clearing again.
      T current = this.target;
      if (current == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(current);
      this.target = null;
    }
  }
}
