/*
 * Wires the goods-selection screen to its layout. bind finds each required view by id, casts it to
 * the field's type and stores it in the activity. It then hooks three clickable views so their
 * clicks reach the activity's onClick. The returned unbinder keeps those three views so that
 * unbind can later detach their listeners and null every bound field. bind must run before the
 * activity touches any of these fields, and unbind may run only once.
 */
package com.telnotix.hamster.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.XListView;

public class CategoryMoveGoodsActivity$$ViewBinder<T extends CategoryMoveGoodsActivity> implements ViewBinder<T> {
    /**
     * Protected so that a subclass binder can override it and return its own unbinder type.
     */
    protected CategoryMoveGoodsActivity$$ViewBinder.GoodsActivityUnbinder<T> createUnbinder(T target) {
        return new CategoryMoveGoodsActivity$$ViewBinder.GoodsActivityUnbinder<>(target);
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first so that each clickable view can be recorded in it as soon
        // as it is found.
        CategoryMoveGoodsActivity$$ViewBinder.GoodsActivityUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView rejects an id that is missing from the layout, and castView checks the
        // view against the field's type; the quoted text names the field in any such error.
        target.goodscategoryTopview = (TelnoTixTopView)finder.castView((View)finder.findRequiredView(source, R.id.goodscategory_topview, "field 'goodscategoryTopview'"), R.id.goodscategory_topview, "field 'goodscategoryTopview'");
        target.flNull = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_null, "field 'flNull'"), R.id.fl_null, "field 'flNull'");
        target.lvMoveGoods = (XListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_move_goods, "field 'lvMoveGoods'"), R.id.lv_move_goods, "field 'lvMoveGoods'");
        target.flNotnull = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_notnull, "field 'flNotnull'"), R.id.fl_notnull, "field 'flNotnull'");
        // The same view serves as both a bound field and a click source, so it is looked up once
        // and reused for both.
        View view = (View)finder.findRequiredView(source, R.id.iv_goods_check, "field 'ivGoodsCheck' and method 'onClick'");
        target.ivGoodsCheck = (ImageView)finder.castView(view, R.id.iv_goods_check, "field 'ivGoodsCheck'");
        unbinder.checkView = view;
        // Clicks go through the library's debouncing listener into doClick and on to the
        // activity's single onClick, where the view id chooses the action.
        unbinder.checkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvChooseNum = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_choose_num, "field 'tvChooseNum'"), R.id.tv_choose_num, "field 'tvChooseNum'");
        view = (View)finder.findRequiredView(source, R.id.ll_choose_part, "field 'llChoosePart' and method 'onClick'");
        target.llChoosePart = (LinearLayout)finder.castView(view, R.id.ll_choose_part, "field 'llChoosePart'");
        unbinder.chooseView = view;
        unbinder.chooseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This button has no field in the activity, so the unbinder's reference is the only one
        // kept, and it is needed to clear the listener later.
        view = (View)finder.findRequiredView(source, R.id.btn_add_choice, "method 'onClick'");
        unbinder.addChoiceView = view;
        unbinder.addChoiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * Holds the target and the three click views between bind and unbind; target becomes null once
     * unbound, which marks the bindings as cleared.
     */
    protected static class GoodsActivityUnbinder<T extends CategoryMoveGoodsActivity> implements Unbinder {
        private T target;
        View checkView;
        View chooseView;
        View addChoiceView;

        protected GoodsActivityUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws instead of repeating the release.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.releaseViews(this.target);
                this.target = null;
            }
        }

        /**
         * Each listener is cleared so the views no longer call back into the activity, and each
         * bound field is set to null; a subclass can override this to release more.
         */
        protected void releaseViews(T target) {
            target.goodscategoryTopview = null;
            target.flNull = null;
            target.lvMoveGoods = null;
            target.flNotnull = null;
            this.checkView.setOnClickListener(null);
            target.ivGoodsCheck = null;
            target.tvChooseNum = null;
            this.chooseView.setOnClickListener(null);
            target.llChoosePart = null;
            this.addChoiceView.setOnClickListener(null);
        }
    }
}
