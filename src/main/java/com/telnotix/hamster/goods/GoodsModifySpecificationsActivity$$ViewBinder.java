/*
 * Connects the specification editing screen to its layout. bind finds seven required views by id,
 * casts each to its declared type and stores it on the activity. It adds no listeners, because the
 * activity sets its own. The returned unbinder keeps only the activity; unbind nulls each of the
 * seven fields once and throws IllegalStateException if called again.
 */
package com.telnotix.hamster.goods;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.MyGridView;

public class GoodsModifySpecificationsActivity$$ViewBinder<T extends com.telnotix.hamster.goods.GoodsModifySpecificationsActivity> implements ViewBinder<T> {
    protected GoodsModifySpecificationsActivity$$ViewBinder.GoodsModifySpecificationsUnbinder<T> createUnbinder(T target) {
        return new GoodsModifySpecificationsActivity$$ViewBinder.GoodsModifySpecificationsUnbinder<>(target);
    }

    /**
     * Each lookup is required. A missing id or a view of the wrong type fails inside the finder,
     * using the quoted field name as the description.
     */
    public Unbinder bind(Finder finder, T target, Object source) {
        GoodsModifySpecificationsActivity$$ViewBinder.GoodsModifySpecificationsUnbinder<T> unbinder = this.createUnbinder(target);
        target.goods_spc_detail_topview = (TelnoTixTopView)((TelnoTixTopView)finder.castView((View)finder.findRequiredView(source, R.id.goods_spc_detail_topview, "field \'goods_spc_detail_topview\'"), R.id.goods_spc_detail_topview, "field \'goods_spc_detail_topview\'"));
        // The field name and the layout id differ here: iv_goods_preview_main is filled from
        // iv_goods_modify_main.
        target.iv_goods_preview_main = (ImageView)((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_goods_modify_main, "field \'iv_goods_preview_main\'"), R.id.iv_goods_modify_main, "field \'iv_goods_preview_main\'"));
        target.spec_goods_basicinfo_price = (EditText)((EditText)finder.castView((View)finder.findRequiredView(source, R.id.spec_goods_basicinfo_price, "field \'spec_goods_basicinfo_price\'"), R.id.spec_goods_basicinfo_price, "field \'spec_goods_basicinfo_price\'"));
        target.spec_goods_basicinfo_stock = (EditText)((EditText)finder.castView((View)finder.findRequiredView(source, R.id.spec_goods_basicinfo_stock, "field \'spec_goods_basicinfo_stock\'"), R.id.spec_goods_basicinfo_stock, "field \'spec_goods_basicinfo_stock\'"));
        target.spec_goods_basicinfo_preview = (Button)((Button)finder.castView((View)finder.findRequiredView(source, R.id.spec_goods_basicinfo_preview, "field \'spec_goods_basicinfo_preview\'"), R.id.spec_goods_basicinfo_preview, "field \'spec_goods_basicinfo_preview\'"));
        target.mgv_quick = (MyGridView)((MyGridView)finder.castView((View)finder.findRequiredView(source, R.id.mgv_quick, "field \'mgv_quick\'"), R.id.mgv_quick, "field \'mgv_quick\'"));
        target.spec_goods_promote_price = (EditText)((EditText)finder.castView((View)finder.findRequiredView(source, R.id.spec_goods_promote_price, "field \'spec_goods_promote_price\'"), R.id.spec_goods_promote_price, "field \'spec_goods_promote_price\'"));
        // No listener references are kept, because this binder installs none.
        return unbinder;
    }

    /**
     * Holds the activity only until unbind is called.
     */
    protected static class GoodsModifySpecificationsUnbinder<T extends com.telnotix.hamster.goods.GoodsModifySpecificationsActivity> implements Unbinder {
        private T target;

        protected GoodsModifySpecificationsUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clearing target after releasing is what makes a second unbind throw.
         */
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        /**
         * After this runs, the activity's view fields are null, so any later callback that touches
         * them throws NullPointerException.
         */
        protected void releaseViews(T target) {
            target.goods_spc_detail_topview = null;
            target.iv_goods_preview_main = null;
            target.spec_goods_basicinfo_price = null;
            target.spec_goods_basicinfo_stock = null;
            target.spec_goods_basicinfo_preview = null;
            target.mgv_quick = null;
            target.spec_goods_promote_price = null;
        }
    }
}
