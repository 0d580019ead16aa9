/*
 * Connects the merchant category screen to its layout. bind looks up three required views by id,
 * casts each to its field type and stores it on the activity. It also hooks the preview button to
 * the activity's onClick() through a debounced listener. The returned unbinder keeps the activity
 * and the button, so unbind can null the fields and detach the listener. Unbind works once; a
 * second call throws IllegalStateException.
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

public class GoodsMerchantCategoryActivity$$ViewBinder<T extends com.telnotix.hamster.goods.GoodsMerchantCategoryActivity> implements ViewBinder<T> {
    protected GoodsMerchantCategoryActivity$$ViewBinder.GoodsMerchantCategoryUnbinder<T> createUnbinder(T target) {
        return new GoodsMerchantCategoryActivity$$ViewBinder.GoodsMerchantCategoryUnbinder<>(target);
    }

    public Unbinder bind(Finder finder, final T target, Object source) {
        GoodsMerchantCategoryActivity$$ViewBinder.GoodsMerchantCategoryUnbinder<T> unbinder = this.createUnbinder(target);
        // The quoted text names the field being bound and is the description the finder uses when
        // the id is absent or the view has the wrong type.
        target.goodscategoryTopview = (TelnoTixTopView)((TelnoTixTopView)finder.castView((View)finder.findRequiredView(source, R.id.goodscategory_topview, "field \'goodscategoryTopview\'"), R.id.goodscategory_topview, "field \'goodscategoryTopview\'"));
        target.tvFilterName = (TextView)((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_filter_name, "field \'tvFilterName\'"), R.id.tv_filter_name, "field \'tvFilterName\'"));
        target.lvCategory = (ListView)((ListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_category, "field \'lvCategory\'"), R.id.lv_category, "field \'lvCategory\'"));
        // The button is kept on the unbinder only so releaseViews can remove its listener later.
        unbinder.previewButton = (View)finder.findRequiredView(source, R.id.btn_goods_basicinfo_preview, "method \'onClick\'");
        // The debouncing base class filters rapid repeat clicks, so doClick runs at most once per
        // burst.
        unbinder.previewButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick();
            }
        });
        return unbinder;
    }

    protected static class GoodsMerchantCategoryUnbinder<T extends com.telnotix.hamster.goods.GoodsMerchantCategoryActivity> implements Unbinder {
        private T target;
        View previewButton;

        protected GoodsMerchantCategoryUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clearing target afterwards is what makes unbinding one-shot.
         */
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        protected void releaseViews(T target) {
            target.goodscategoryTopview = null;
            target.tvFilterName = null;
            target.lvCategory = null;
            // The button reference itself stays. Removing the listener drops the anonymous
            // listener that holds the activity.
            this.previewButton.setOnClickListener(null);
        }
    }
}
