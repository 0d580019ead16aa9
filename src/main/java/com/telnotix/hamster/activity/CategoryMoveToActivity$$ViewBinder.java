/*
 * Binds the category picker's three views by id into the activity's fields and returns an unbinder
 * that nulls them again. Unlike the goods screen's binder it attaches no click listeners; the
 * activity handles taps through its adapter and top bar.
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

public class CategoryMoveToActivity$$ViewBinder<T extends CategoryMoveToActivity> implements ViewBinder<T> {
    protected CategoryMoveToActivity$$ViewBinder.MoveActivityUnbinder<T> createUnbinder(T target) {
        return new CategoryMoveToActivity$$ViewBinder.MoveActivityUnbinder<>(target);
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        CategoryMoveToActivity$$ViewBinder.MoveActivityUnbinder<T> unbinder = this.createUnbinder(target);
        target.goodscategoryTopview = (TelnoTixTopView)finder.castView((View)finder.findRequiredView(source, R.id.goodscategory_topview, "field 'goodscategoryTopview'"), R.id.goodscategory_topview, "field 'goodscategoryTopview'");
        target.tvFilterName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'"), R.id.tv_filter_name, "field 'tvFilterName'");
        // Each lookup fails if the id is missing from the layout or the view has another type.
        target.lvCategory = (ListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_category, "field 'lvCategory'"), R.id.lv_category, "field 'lvCategory'");
        return unbinder;
    }

    protected static class MoveActivityUnbinder<T extends CategoryMoveToActivity> implements Unbinder {
        private T target;

        protected MoveActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding twice throws; setting target to null marks the bindings as cleared.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        /**
         * Only fields need releasing, because bind attached no listeners.
         */
        protected void releaseViews(T target) {
            target.goodscategoryTopview = null;
            target.tvFilterName = null;
            target.lvCategory = null;
        }
    }
}
