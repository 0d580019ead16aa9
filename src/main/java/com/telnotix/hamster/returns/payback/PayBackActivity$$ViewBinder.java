/*
 * Binds the pay-back screen's views to the activity's fields and routes three click targets to the
 * activity's onClick. It returns an unbinder that later nulls those fields and detaches the
 * listeners. bind looks up each view by id in source and casts it to the field's type. The three
 * clickable views are also stored on the unbinder, so their listeners can still be removed after
 * the fields are cleared. unbind may run only once on a given unbinder; a second call throws.
 */
package com.telnotix.hamster.returns.payback;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class PayBackActivity$$ViewBinder<T extends PayBackActivity> implements ViewBinder<T> {

    /**
     * Protected so a subclass can supply its own unbinder; bind only relies on it exposing the
     * three view slots.
     */
    protected PayBackUnbinder<T> createUnbinder(T target) {
        return new PayBackUnbinder<>(target);
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made first because the clickable views are recorded on it as they are
        // found.
        PayBackUnbinder<T> unbinder = createUnbinder(target);

        // ButterKnife's findRequiredView throws when the id is absent, and castView throws when
        // the view is not of the field's type. The quoted description names the field in that
        // error.
        target.topview = finder.castView((View) finder.findRequiredView(source, R.id.confirm_return_aciton_topview, "field 'topview'"), R.id.confirm_return_aciton_topview, "field 'topview'");
        target.orderAmount = finder.castView((View) finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'"), R.id.order_amount, "field 'orderAmount'");
        target.shipAmount = finder.castView((View) finder.findRequiredView(source, R.id.ship_amount, "field 'shipAmount'"), R.id.ship_amount, "field 'shipAmount'");
        target.remark = finder.castView((View) finder.findRequiredView(source, R.id.remark, "field 'remark'"), R.id.remark, "field 'remark'");
        View view;
        // This one view backs both a field and a click handler, so it is looked up once and reused
        // for both.
        view = finder.findRequiredView(source, R.id.sure_change, "field 'sureChange' and method 'onClick'");
        target.sureChange = finder.castView(view, R.id.sure_change, "field 'sureChange'");
        unbinder.sureChangeView = view;
        // The debouncing listener drops rapid repeat clicks before they reach the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.typeAcount = finder.castView((View) finder.findRequiredView(source, R.id.type_acount, "field 'typeAcount'"), R.id.type_acount, "field 'typeAcount'");
        target.typeOffline = finder.castView((View) finder.findRequiredView(source, R.id.type_offline, "field 'typeOffline'"), R.id.type_offline, "field 'typeOffline'");
        // The row container has no field, only a click handler, so the unbinder slot is its only
        // stored reference.
        view = finder.findRequiredView(source, R.id.type_acount_ll, "method 'onClick'");
        unbinder.typeAcountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.type_offline_ll, "method 'onClick'");
        unbinder.typeOfflineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * Holds the bound activity and the three clicked views, so bindings can be undone once.
     */
    protected static class PayBackUnbinder<T extends PayBackActivity> implements Unbinder {
        private T target;
        /**
         * These views are kept here because the activity either has no field for them or has that
         * field nulled during unbinding.
         */
        View sureChangeView;
        View typeAcountView;
        View typeOfflineView;

        protected PayBackUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clears every field set in bind and removes the three click listeners, so the views no
         * longer call back into the activity.
         */
        protected void unbindViews(T target) {
            target.topview = null;
            target.orderAmount = null;
            target.shipAmount = null;
            target.remark = null;
            sureChangeView.setOnClickListener(null);
            target.sureChange = null;
            target.typeAcount = null;
            target.typeOffline = null;
            typeAcountView.setOnClickListener(null);
            typeOfflineView.setOnClickListener(null);
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a repeat call fails here instead of
            // touching the views twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            // Dropping the target both marks the bindings as cleared and releases the activity.
            this.target = null;
        }
    }
}
