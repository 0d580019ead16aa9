package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

/**
 * Connects CustomerAddressEditActivity's annotated fields to its layout. Each required view is
 * found by id, cast and stored on the target. The area row and the submit button also get
 * debounced click listeners that forward to the target's onClick. Those two views are also kept in
 * the returned unbinder, which later clears the listeners and nulls every field, and may be used
 * only once.
 */
public class CustomerAddressEditActivity$$ViewBinder<T extends CustomerAddressEditActivity> implements ViewBinder<T> {

    /**
     * Overridable hook so a subclass can supply its own unbinder type.
     */
    protected AddressEditUnbinder<T> createUnbinder(T target) {
        return new AddressEditUnbinder<T>(target);
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        AddressEditUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView throws when the id is missing from the layout. The description string
        // names the field in that error.
        target.addressEditTopview = finder.castView(finder.findRequiredView(
                source, R.id.address_edit_topview, "field 'addressEditTopview'"),
                R.id.address_edit_topview, "field 'addressEditTopview'");
        target.tvAddressArea = finder.castView(finder.findRequiredView(
                source, R.id.tv_address_area, "field 'tvAddressArea'"),
                R.id.tv_address_area, "field 'tvAddressArea'");

        View view;

        view = finder.findRequiredView(source, R.id.ll_address_area, "field 'llAddressArea' and method 'onClick'");
        target.llAddressArea = finder.castView(view, R.id.ll_address_area, "field 'llAddressArea'");
        // The unbinder keeps its own reference because releaseViews nulls the target's field but
        // still needs the view to remove the listener.
        unbinder.addressAreaView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot open the area
        // chooser or submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etAddressDetail = finder.castView(finder.findRequiredView(
                source, R.id.et_address_detail, "field 'etAddressDetail'"),
                R.id.et_address_detail, "field 'etAddressDetail'");
        target.etConsignee = finder.castView(finder.findRequiredView(
                source, R.id.et_consignee, "field 'etConsignee'"),
                R.id.et_consignee, "field 'etConsignee'");
        target.etMobile = finder.castView(finder.findRequiredView(
                source, R.id.et_mobile, "field 'etMobile'"),
                R.id.et_mobile, "field 'etMobile'");

        // Same pattern as the area row: field, unbinder reference and forwarding listener.
        view = finder.findRequiredView(source, R.id.tv_edit_submit, "field 'tvEditSubmit' and method 'onClick'");
        target.tvEditSubmit = finder.castView(view, R.id.tv_edit_submit, "field 'tvEditSubmit'");
        unbinder.submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        return unbinder;
    }

    protected static class AddressEditUnbinder<T extends CustomerAddressEditActivity> implements Unbinder {

        /**
         * Set to null after unbind and used as the once-only flag.
         */
        private T target;

        View addressAreaView;
        View submitView;

        protected AddressEditUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A second unbind fails loudly instead of running with cleared references.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            releaseViews(target);

            this.target = null;
        }

        /**
         * Removing the click listeners drops the anonymous classes' reference to the activity, and
         * nulling the fields releases its views.
         */
        protected void releaseViews(T target) {

            target.addressEditTopview = null;
            target.tvAddressArea = null;
            addressAreaView.setOnClickListener(null);
            target.llAddressArea = null;
            target.etAddressDetail = null;
            target.etConsignee = null;
            target.etMobile = null;
            submitView.setOnClickListener(null);
            target.tvEditSubmit = null;
        }
    }
}
