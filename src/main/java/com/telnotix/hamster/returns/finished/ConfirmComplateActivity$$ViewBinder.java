/*
 * Binds the views of ConfirmComplateActivity by id, wires the confirm button's click to the
 * activity's onClick, and undoes all of it on unbind. bind looks up each required view from the
 * source, casts it into the target's field, and returns a ViewUnbinder. The ViewUnbinder keeps the
 * target and the button view so that those links can be cleared later.
 */
package com.telnotix.hamster.returns.finished;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class ConfirmComplateActivity$$ViewBinder<T extends ConfirmComplateActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created first so the button view can be stored in it, which lets unbind remove its click
        // listener.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the given description when the id is not in the layout, so a
        // missing view stops binding at that point.
        view = finder.findRequiredView(source, R.id.confirm_return_aciton_topview, "field 'topview'");
        target.topview = finder.castView(view, R.id.confirm_return_aciton_topview, "field 'topview'");
        view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
        target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
        view = finder.findRequiredView(source, R.id.order_sn, "field 'orderSn'");
        target.orderSn = finder.castView(view, R.id.order_sn, "field 'orderSn'");
        view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
        target.remark = finder.castView(view, R.id.remark, "field 'remark'");
        view = finder.findRequiredView(source, R.id.sure_change, "field 'sureChange' and method 'onClick'");
        target.sureChange = finder.castView(view, R.id.sure_change, "field 'sureChange'");
        unbinder.sureChangeView = view;
        // The debouncing listener filters rapid repeated taps before forwarding to the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }
    /**
     * Overridable so that a subclass binder can return its own unbinder.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }
    protected static class ViewUnbinder<T extends ConfirmComplateActivity> implements Unbinder {
        private T target;
        View sureChangeView;
        protected ViewUnbinder(T target) {
            this.target = target;
        }
        @Override
        public final void unbind() {
            // A second unbind throws, because the first one sets the target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            this.target = null;
        }
        /**
         * Clears the button's listener before its field so the view no longer refers back to the
         * activity.
         */
        protected void unbindFields(T target) {
            target.topview = null;
            target.orderStatus = null;
            target.orderSn = null;
            target.remark = null;
            sureChangeView.setOnClickListener(null);
            target.sureChange = null;
        }
    }
}
