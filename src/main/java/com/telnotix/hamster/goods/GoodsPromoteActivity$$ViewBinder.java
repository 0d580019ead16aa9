/*
 * Binds the views of GoodsPromoteActivity to its fields and routes clicks on both date labels and
 * the preview button to the activity's single onClick method. bind looks up each required view,
 * assigns it and attaches the listeners. It returns an InnerUnbinder that keeps the three
 * clickable views, so unbind can detach their listeners later, and nulls the activity's fields.
 */
package com.telnotix.hamster.goods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class GoodsPromoteActivity$$ViewBinder<T extends com.telnotix.hamster.goods.GoodsPromoteActivity>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created first so that each clickable view can be stored on it as soon as
		// its listener is attached.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		// In ButterKnife, findRequiredView fails with the given description when the id is not in
		// the layout, so a missing view stops binding here rather than leaving a null field.
		target.goodspromoteTopview = finder.castView((View) finder.findRequiredView(source, R.id.goodspromote_topview, "field 'goodspromoteTopview'"), R.id.goodspromote_topview, "field 'goodspromoteTopview'");
		target.ivGoodsPromote = finder.castView((View) finder.findRequiredView(source, R.id.iv_goods_promote, "field 'ivGoodsPromote'"), R.id.iv_goods_promote, "field 'ivGoodsPromote'");
		target.tvGoodsPromoteName = finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_promote_name, "field 'tvGoodsPromoteName'"), R.id.tv_goods_promote_name, "field 'tvGoodsPromoteName'");
		target.tvGoodsPromotePrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_promote_price, "field 'tvGoodsPromotePrice'"), R.id.tv_goods_promote_price, "field 'tvGoodsPromotePrice'");
		target.etGoodsPromotePrice = finder.castView((View) finder.findRequiredView(source, R.id.et_goods_promote_price, "field 'etGoodsPromotePrice'"), R.id.et_goods_promote_price, "field 'etGoodsPromotePrice'");

		View view;
		// One lookup serves both the field and the click listener, which is why the description
		// names the field and the method.
		view = (View) finder.findRequiredView(source, R.id.tv_goods_promote_start_date, "field 'tvGoodsPromoteStartDate' and method 'onClick'");
		target.tvGoodsPromoteStartDate = finder.castView(view, R.id.tv_goods_promote_start_date, "field 'tvGoodsPromoteStartDate'");
		// Kept only so unbindViews can remove this listener again.
		unbinder.startDateView = view;
		// ButterKnife's debouncing listener drops clicks that arrive while an earlier click is
		// still being handled, so a double tap does not open two date screens.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = (View) finder.findRequiredView(source, R.id.tv_goods_promote_end_date, "field 'tvGoodsPromoteEndDate' and method 'onClick'");
		target.tvGoodsPromoteEndDate = finder.castView(view, R.id.tv_goods_promote_end_date, "field 'tvGoodsPromoteEndDate'");
		unbinder.endDateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		// The preview button has no field on the activity, so the unbinder's reference is the only
		// way to reach it on unbind.
		view = (View) finder.findRequiredView(source, R.id.btn_goods_basicinfo_preview, "method 'onClick'");
		unbinder.previewView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends com.telnotix.hamster.goods.GoodsPromoteActivity> implements Unbinder {
		View startDateView;
		View endDateView;
		View previewView;
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind throws instead of passing silently, because target is set to null
			// below after the first one.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}

			unbindViews(target);
			target = null;
		}

		protected void unbindViews(T target) {
			target.goodspromoteTopview = null;
			target.ivGoodsPromote = null;
			target.tvGoodsPromoteName = null;
			target.tvGoodsPromotePrice = null;
			target.etGoodsPromotePrice = null;
			// Removing the listeners drops the anonymous classes that capture target, so the views
			// no longer point back at the activity.
			startDateView.setOnClickListener(null);
			target.tvGoodsPromoteStartDate = null;
			endDateView.setOnClickListener(null);
			target.tvGoodsPromoteEndDate = null;
			previewView.setOnClickListener(null);
		}
	}
}
