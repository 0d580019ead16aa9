/*
 * Binds three views of a CategoryParentActivity by resource ID through Butter Knife's Finder and
 * returns an unbinder that later sets those same fields back to null. Every binding is required,
 * so bind fails when a view is missing from the source object, and the returned unbinder can be
 * used only once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class CategoryParentActivity$$ViewBinder<T extends CategoryParentActivity> implements ViewBinder<T> {

    /**
     * Protected and overridable, so a subclass can supply its own unbinder. bind calls it before
     * any view lookup.
     */
    protected CategoryParentUnbinder<T> createUnbinder(T categoryParentActivity) {
        return new CategoryParentUnbinder<T>(categoryParentActivity);
    }

    @Override
    public Unbinder bind(Finder finder, T t, Object o) {
        CategoryParentUnbinder<T> unbinder = createUnbinder(t);

        // The field-name string only appears in the error message when the view is missing or has
        // the wrong type.
        t.goodscategoryTopview = (TelnoTixTopView) finder.castView((View) finder.findRequiredView(o, R.id.goodscategory_topview, "field 'goodscategoryTopview'"), R.id.goodscategory_topview, "field 'goodscategoryTopview'");

        t.tvFilterName = (TextView) finder.castView((View) finder.findRequiredView(o, R.id.tv_filter_name, "field 'tvFilterName'"), R.id.tv_filter_name, "field 'tvFilterName'");

        t.lvCategory = (ListView) finder.castView((View) finder.findRequiredView(o, R.id.lv_category, "field 'lvCategory'"), R.id.lv_category, "field 'lvCategory'");

        return unbinder;
    }

    protected static class CategoryParentUnbinder<T extends CategoryParentActivity> implements Unbinder {
        private T target;

        protected CategoryParentUnbinder(T target) {
            this.target = target;
        }

        protected void releaseViews(T target) {

            target.goodscategoryTopview = null;

            target.tvFilterName = null;

            target.lvCategory = null;

        }

        @Override
        public final void unbind() {
            T t = target;
            // A second unbind finds target already null and throws, so each binding is cleared
            // exactly once.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                releaseViews(t);

                target = null;
            }
        }
    }
}
