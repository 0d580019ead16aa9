/*
 * Finds the activity's four sort buttons, its category label and its list in the inflated layout,
 * stores them in the activity's fields, and sends clicks on eight views to the activity's single
 * onClick. While bind wires each listener it records that view in a
 * NewGoodsFilterActivityUnbinder. Later, unbind uses those records to detach the listeners and
 * null the activity's fields. One bind supports exactly one unbind; a second unbind call fails.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class NewGoodsFilterActivity$$ViewBinder<T extends NewGoodsFilterActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created first so that each view given a listener can be recorded as it is wired;
        // subclasses can supply their own unbinder through createUnbinder.
        NewGoodsFilterActivityUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when source has no view with this id, so every view below must
        // exist in the layout; the description string is used only in that error message.
        view = finder.findRequiredView(source, R.id.tv_filter_price_desc, "field 'tvFilterPriceDesc' and method 'onClick'");
        target.tvFilterPriceDesc = finder.castView(view, R.id.tv_filter_price_desc, "field 'tvFilterPriceDesc'");
        unbinder.priceDescView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // reaches onClick once; all eight listeners forward to the same onClick, which branches on
        // the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_filter_price_asc, "field 'tvFilterPriceAsc' and method 'onClick'");
        target.tvFilterPriceAsc = finder.castView(view, R.id.tv_filter_price_asc, "field 'tvFilterPriceAsc'");
        unbinder.priceAscView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_filter_click_desc, "field 'tvFilterClickDesc' and method 'onClick'");
        target.tvFilterClickDesc = finder.castView(view, R.id.tv_filter_click_desc, "field 'tvFilterClickDesc'");
        unbinder.clickDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_filter_click_asc, "field 'tvFilterClickAsc' and method 'onClick'");
        target.tvFilterClickAsc = finder.castView(view, R.id.tv_filter_click_asc, "field 'tvFilterClickAsc'");
        unbinder.clickAscView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The name label and the list get fields but no listener, so the unbinder does not record
        // them.
        view = finder.findRequiredView(source, R.id.tv_filter_name, "field 'tvFilterName'");
        target.tvFilterName = finder.castView(view, R.id.tv_filter_name, "field 'tvFilterName'");
        view = finder.findRequiredView(source, R.id.filter_list, "field 'filterList'");
        target.filterList = finder.castView(view, R.id.filter_list, "field 'filterList'");
        // The remaining four views get a click handler but no field; the unbinder keeps them only
        // to clear that listener.
        view = finder.findRequiredView(source, R.id.ll_top_back, "method 'onClick'");
        unbinder.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_top_null, "method 'onClick'");
        unbinder.topNullView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_filter_clean, "method 'onClick'");
        unbinder.cleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_filter_sure, "method 'onClick'");
        unbinder.sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        return unbinder;
    }

    protected NewGoodsFilterActivityUnbinder<T> createUnbinder(T target) {
        return new NewGoodsFilterActivityUnbinder<>(target);
    }

    protected static class NewGoodsFilterActivityUnbinder<T extends NewGoodsFilterActivity> implements Unbinder {
        /**
         * Set to null by unbind; a null value marks the bindings as already cleared.
         */
        private T target;

        /**
         * These views are kept only so their click listeners can be removed on unbind.
         */
        View priceDescView;
        View priceAscView;
        View clickDescView;
        View clickAscView;
        View backView;
        View topNullView;
        View cleanView;
        View sureView;

        protected NewGoodsFilterActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null){
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(target);
            target = null;
        }

        /**
         * Removing the listeners drops the views' references to the activity, and every field set
         * by bind is nulled; it assumes bind finished, since a recorded view left null would throw
         * here.
         */
        protected void unbindViews(T target) {
            priceDescView.setOnClickListener(null);
            target.tvFilterPriceDesc = null;
            priceAscView.setOnClickListener(null);
            target.tvFilterPriceAsc = null;
            clickDescView.setOnClickListener(null);
            target.tvFilterClickDesc = null;
            clickAscView.setOnClickListener(null);
            target.tvFilterClickAsc = null;
            target.tvFilterName = null;
            target.filterList = null;
            backView.setOnClickListener(null);
            topNullView.setOnClickListener(null);
            cleanView.setOnClickListener(null);
            sureView.setOnClickListener(null);
        }
    }
}
