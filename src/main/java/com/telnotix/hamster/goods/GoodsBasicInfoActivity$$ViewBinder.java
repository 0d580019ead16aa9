/*
 * Wires GoodsBasicInfoActivity's views and click handling to a layout source, and returns an
 * unbinder that undoes it. bind looks up each required view by id and casts it into the activity's
 * field. It hooks the main image and the preview button to the activity's single onClick(View),
 * keeping both views in the unbinder. unbind clears those fields and listeners and may run only
 * once per bind.
 */
package com.telnotix.hamster.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

public class GoodsBasicInfoActivity$$ViewBinder<T extends GoodsBasicInfoActivity> implements ViewBinder<T> {

    /**
     * Protected hook; bind stores the clickable views in whatever unbinder this returns, and
     * returns that same object to the caller.
     */
    protected BasicInfoUnbinder<T> createUnbinder(T target) {
        return new BasicInfoUnbinder<>(target);
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be recorded in it as soon as
        // its listener is attached.
        BasicInfoUnbinder<T> unbinder = createUnbinder(target);
        target.goodsbasicinfoTopview = finder.castView(finder.findRequiredView(source, R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'"), R.id.goodsbasicinfo_topview, "field 'goodsbasicinfoTopview'");
        target.etGoodsBasicinfoName = finder.castView(finder.findRequiredView(source, R.id.et_goods_basicinfo_name, "field 'etGoodsBasicinfoName'"), R.id.et_goods_basicinfo_name, "field 'etGoodsBasicinfoName'");
        View view;
        // One lookup serves both the field and the click listener, so the same view is cast into
        // ivGoodsPreviewMain and also kept in the unbinder for later clearing.
        view = finder.findRequiredView(source, R.id.iv_goods_preview_main, "field 'ivGoodsPreviewMain' and method 'onClick'");
        target.ivGoodsPreviewMain = finder.castView(view, R.id.iv_goods_preview_main, "field 'ivGoodsPreviewMain'");
        unbinder.imageClickView = view;
        // DebouncingOnClickListener drops clicks that follow too closely, and both clickable views
        // forward to the same onClick, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etGoodsBasicinfoPrice = finder.castView(finder.findRequiredView(source, R.id.et_goods_basicinfo_price, "field 'etGoodsBasicinfoPrice'"), R.id.et_goods_basicinfo_price, "field 'etGoodsBasicinfoPrice'");
        target.etGoodsBasicinfoStock = finder.castView(finder.findRequiredView(source, R.id.et_goods_basicinfo_stock, "field 'etGoodsBasicinfoStock'"), R.id.et_goods_basicinfo_stock, "field 'etGoodsBasicinfoStock'");
        // The preview button is bound only for its click, so no activity field is set for it.
        view = finder.findRequiredView(source, R.id.btn_goods_basicinfo_preview, "method 'onClick'");
        unbinder.previewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    protected static class BasicInfoUnbinder<T extends GoodsBasicInfoActivity> implements Unbinder {
        private T target;

        View imageClickView;

        View previewButton;

        protected BasicInfoUnbinder(T target) {
            this.target = target;
        }

        /**
         * Nulls every field bind set and removes both listeners; the stored views must be
         * non-null, which holds once bind has run to the end.
         */
        protected void unbindViews(T target) {
            target.goodsbasicinfoTopview = null;
            target.etGoodsBasicinfoName = null;
            imageClickView.setOnClickListener(null);
            target.ivGoodsPreviewMain = null;
            target.etGoodsBasicinfoPrice = null;
            target.etGoodsBasicinfoStock = null;
            previewButton.setOnClickListener(null);
        }

        @Override
        public final void unbind() {
            // A null target marks an already-used unbinder, so a second unbind throws instead of
            // clearing twice.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);
            this.target = null;
        }

    }
}
