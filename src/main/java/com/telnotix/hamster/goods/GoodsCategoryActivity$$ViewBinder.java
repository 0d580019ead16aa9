/*
 * Binds GoodsCategoryActivity's top bar, path label and category list from a layout source, and
 * routes the confirm button to the activity's no-argument onClick. The returned unbinder clears
 * those fields and the button listener, and throws if used twice.
 */
package com.telnotix.hamster.goods;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class GoodsCategoryActivity$$ViewBinder<T extends GoodsCategoryActivity> implements ViewBinder<T> {

    protected CategoryUnbinder<T> createUnbinder(T target) {
        return new CategoryUnbinder<T>(target);
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created before the lookups so the button can be recorded in it once its listener is set.
        CategoryUnbinder<T> unbinder = createUnbinder(target);
        target.goodscategoryTopview = finder.castView(finder.findRequiredView(source, R.id.goodscategory_topview, "field 'goodscategoryTopview'"), R.id.goodscategory_topview, "field 'goodscategoryTopview'");
        target.tvFilterName = finder.castView(finder.findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'"), R.id.tv_filter_name, "field 'tvFilterName'");
        target.lvCategory = finder.castView(finder.findRequiredView(source, R.id.lv_category, "field 'lvCategory'"), R.id.lv_category, "field 'lvCategory'");
        View view;
        // This layout's button also uses the id btn_goods_basicinfo_preview. It is bound only for
        // its click and kept in the unbinder so its listener can be removed.
        view = finder.findRequiredView(source, R.id.btn_goods_basicinfo_preview, "method 'onClick'");
        unbinder.categoryButton = view;
        // Debounced, so rapid repeat taps produce one confirmation call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        return unbinder;
    }

    protected static class CategoryUnbinder<T extends GoodsCategoryActivity> implements Unbinder {
        private T target;

        View categoryButton;

        protected CategoryUnbinder(T target) {
            this.target = target;
        }

        /**
         * Relies on bind having run to the end, since categoryButton is used without a null check.
         */
        protected void unbindViews(T target) {
            target.goodscategoryTopview = null;
            target.tvFilterName = null;
            target.lvCategory = null;
            categoryButton.setOnClickListener(null);
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A cleared target means unbind already ran.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            this.target = null;
        }

    }
}
