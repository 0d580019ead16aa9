/*
 * Binds the five views NoAddressActivity reads from its layout into that activity's fields and
 * returns an Unbinder that later sets them back to null. bind looks up each id in source through
 * the Finder and requires it to exist. It then casts the view to the field's type and assigns it.
 * The unbinder is made first by createUnbinder and keeps the target until unbind is called, which
 * can happen only once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class NoAddressActivity$$ViewBinder<T extends NoAddressActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so it already holds the target; the quoted
        // field name in each lookup is what the Finder reports if that id is absent from the
        // layout.
        NoAddressViewBinderUnbinder<T> unbinder = createUnbinder(target);
        target.no_address_topview =finder.castView(finder.findRequiredView(source,R.id.no_address_topview,"field 'no_address_topview'"), R.id.no_address_topview,"field 'no_address_topview'");
        target.noaddress_list =finder.castView(finder.findRequiredView(source,R.id.noaddress_list,"field 'noaddress_list'"), R.id.noaddress_list,"field 'noaddress_list'");
        target.no_address_img =finder.castView(finder.findRequiredView(source,R.id.no_address_img,"field 'no_address_img'"), R.id.no_address_img,"field 'no_address_img'");
        target.no_address_text =finder.castView(finder.findRequiredView(source,R.id.no_address_text,"field 'no_address_text'"), R.id.no_address_text,"field 'no_address_text'");
        target.no_address_yes =finder.castView(finder.findRequiredView(source,R.id.no_address_yes,"field 'no_address_yes'"), R.id.no_address_yes,"field 'no_address_yes'");
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own unbinder that also clears extra fields.
     */
    protected NoAddressViewBinderUnbinder<T> createUnbinder(T target) {
        return new NoAddressViewBinderUnbinder<T>(target);
    }

    protected static class NoAddressViewBinderUnbinder<T extends NoAddressActivity> implements Unbinder {
        private T target;

        protected NoAddressViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind()  {
            // unbind works only once: target is nulled after clearing, so a second call throws
            // IllegalStateException instead of touching the activity again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        /**
         * Nulls exactly the five fields that bind assigned, leaving the activity with no view
         * references after unbinding.
         */
        protected void unbindViews(T target) {
            target.no_address_topview =null;
            target.noaddress_list =null;
            target.no_address_img =null;
            target.no_address_text =null;
            target.no_address_yes =null;
        }
    }
}
