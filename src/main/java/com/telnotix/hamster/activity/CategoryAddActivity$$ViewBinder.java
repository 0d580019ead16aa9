/*
 * Binds the views of CategoryAddActivity's layout to its fields and sends taps on four of them to
 * its onClick. bind looks up each view by id through the Finder and casts it into the matching
 * field. It gives each clickable view a listener that calls target.onClick, and records that view
 * in a ViewUnbinder. The returned ViewUnbinder reverses the binding: it nulls the fields, detaches
 * the listeners and drops its reference to the activity, so it can run only once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

/**
 * T may be any subclass of CategoryAddActivity, so the same binder serves subclasses that keep
 * these fields.
 */
public class CategoryAddActivity$$ViewBinder<T extends CategoryAddActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded in it
    // as soon as it is bound.
    CategoryAddActivity$$ViewBinder.ViewUnbinder<T> viewBinder = createUnbinder(target);
    target.goodscategoryTopview = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(source, R.id.goodscategory_topview, "field 'goodscategoryTopview'"), R.id.goodscategory_topview, "field 'goodscategoryTopview'");
    target.etCategoryName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_category_name, "field 'etCategoryName'"), R.id.et_category_name, "field 'etCategoryName'");
    // One local is reused for the four clickable views; each is copied into its own unbinder field
    // before being overwritten.
    View view;
    // The image view is both a bound field and a click target, so the same lookup feeds the cast
    // and the listener.
    view = (View) finder.findRequiredView(source, R.id.iv_category_main, "field 'ivCategoryMain' and method 'onClick'");
    target.ivCategoryMain = (ImageView) finder.castView(view, R.id.iv_category_main, "field 'ivCategoryMain'");
    viewBinder.imageView = view;
    // Butter Knife's debouncing listener drops taps that follow too closely after another, so a
    // quick double tap on the image opens one picker dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCategoryParent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_category_parent, "field 'tvCategoryParent'"), R.id.tv_category_parent, "field 'tvCategoryParent'");
    target.tvCategoryGoodsNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_category_goods_num, "field 'tvCategoryGoodsNum'"), R.id.tv_category_goods_num, "field 'tvCategoryGoodsNum'");
    target.llCategoryGoodsPart = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_category_goods_part, "field 'llCategoryGoodsPart'"), R.id.ll_category_goods_part, "field 'llCategoryGoodsPart'");
    target.tvCategoryParentTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_category_parent_title, "field 'tvCategoryParentTitle'"), R.id.tv_category_parent_title, "field 'tvCategoryParentTitle'");
    target.cbCategorySetParentTop = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_category_set_parent_top, "field 'cbCategorySetParentTop'"), R.id.cb_category_set_parent_top, "field 'cbCategorySetParentTop'");
    // The save button, parent row and goods row have no activity field; the unbinder's reference
    // is the only one kept.
    view = (View) finder.findRequiredView(source, R.id.btn_category_save, "method 'onClick'");
    viewBinder.saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_category_parent, "method 'onClick'");
    viewBinder.parentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_category_goods, "method 'onClick'");
    viewBinder.goodsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return viewBinder;
  }

  /**
   * Subclass binders can override this factory to return their own ViewUnbinder that clears extra
   * fields.
   */
  protected CategoryAddActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new CategoryAddActivity$$ViewBinder.ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends CategoryAddActivity> implements Unbinder {
    private T target;
    View imageView;
    View saveButton;

    View parentButton;

    View goodsButton;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching a
      // released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Clearing the reference lets the activity be collected even if the caller keeps the
      // unbinder.
      target = null;
    }

    /**
     * Listeners are removed through the views stored during bind, because three of those views
     * have no field on the target.
     */
    protected void unbindViews(T target) {
      target.goodscategoryTopview = null;
      target.etCategoryName = null;
      imageView.setOnClickListener(null);
      target.ivCategoryMain = null;
      target.tvCategoryParent = null;
      target.tvCategoryGoodsNum = null;
      target.llCategoryGoodsPart = null;
      target.tvCategoryParentTitle = null;
      target.cbCategorySetParentTop = null;
      saveButton.setOnClickListener(null);
      parentButton.setOnClickListener(null);
      goodsButton.setOnClickListener(null);
    }
  }
}
