/*
 * Binds the eight views OptionGoodsActivity uses, the four option rows, their three checkbox
 * images and the top bar, from its layout into the activity's fields. bind looks up each id in
 * source through the Finder and requires it to be present. It then casts the view to the field's
 * type and returns an Unbinder that later nulls the same fields. The unbinder is built first by
 * createUnbinder and holds the target until its single allowed unbind call.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class OptionGoodsActivity$$ViewBinder<T extends OptionGoodsActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created before the lookups so it already references the target; the quoted field name in
        // each lookup is what the Finder reports when that id is missing.
        OptionGoodsViewBinderUnbinder<T> unbinder = createUnbinder(target);
        target.ll_all =finder.castView(finder.findRequiredView(source,R.id.ll_all,"field 'll_all'"), R.id.ll_all,"field 'll_all'");
        target.ll_category =finder.castView(finder.findRequiredView(source,R.id.ll_category,"field 'll_category'"), R.id.ll_category,"field 'll_category'");
        target.ll_goods =finder.castView(finder.findRequiredView(source,R.id.ll_goods,"field 'll_goods'"), R.id.ll_goods,"field 'll_goods'");
        target.img_goods =finder.castView(finder.findRequiredView(source,R.id.img_goods,"field 'img_goods'"), R.id.img_goods,"field 'img_goods'");
        target.img_category =finder.castView(finder.findRequiredView(source,R.id.img_category,"field 'img_category'"), R.id.img_category,"field 'img_category'");
        target.img_all =finder.castView(finder.findRequiredView(source,R.id.img_all,"field 'img_all'"), R.id.img_all,"field 'img_all'");
        target.goodsop_topview =finder.castView(finder.findRequiredView(source,R.id.goodsop_topview,"field 'goodsop_topview'"), R.id.goodsop_topview,"field 'goodsop_topview'");
        target.ll_brand =finder.castView(finder.findRequiredView(source,R.id.ll_brand,"field 'll_brand'"), R.id.ll_brand,"field 'll_brand'");
        return unbinder;
    }

    /**
     * Protected so a subclass binder can substitute an unbinder that clears further fields.
     */
    protected OptionGoodsViewBinderUnbinder<T> createUnbinder(T target) {
        return new OptionGoodsViewBinderUnbinder<T>(target);
    }

    protected static class OptionGoodsViewBinderUnbinder<T extends OptionGoodsActivity> implements Unbinder {
        private T target;

        protected OptionGoodsViewBinderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind()  {
            // A second unbind finds target already null and throws IllegalStateException instead
            // of clearing the activity again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            target = null;
        }

        /**
         * Resets exactly the eight fields bind assigned, including ll_brand, so the activity keeps
         * no view references after unbinding.
         */
        protected void unbindViews(T target) {
            target.ll_all =null;
            target.ll_category =null;
            target.ll_goods =null;
            target.img_goods =null;
            target.img_category =null;
            target.img_all =null;
            target.goodsop_topview =null;
            target.ll_brand =null;
        }
    }
}
