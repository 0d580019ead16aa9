/*
 * Binds the list, top view and relative_Layout of GoodsSpecificationsActivity to its fields and
 * returns an unbinder that later nulls them. No click listeners are attached, so the unbinder
 * keeps only the target.
 */
package com.telnotix.hamster.goods;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class GoodsSpecificationsActivity$$ViewBinder<T extends com.telnotix.hamster.goods.GoodsSpecificationsActivity>
		implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// Created before the lookups only to match the common binder pattern; it holds no views.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		target.goods_spec_list = finder.castView((View) finder.findRequiredView(source, R.id.goods_spec_list, "field 'goods_spec_list'"), R.id.goods_spec_list, "field 'goods_spec_list'");
		target.goods_spec_topview = finder.castView((View) finder.findRequiredView(source, R.id.goods_spec_topview, "field 'goods_spec_topview'"), R.id.goods_spec_topview, "field 'goods_spec_topview'");
		target.relative_Layout = finder.castView((View) finder.findRequiredView(source, R.id.relative_Layout, "field 'relative_Layout'"), R.id.relative_Layout, "field 'relative_Layout'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends com.telnotix.hamster.goods.GoodsSpecificationsActivity> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// After one unbind the target is null, so a second call throws instead of clearing
			// twice.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}

			unbindViews(target);
			target = null;
		}

		/**
		 * Clears the three fields so the activity's views can be released after unbind.
		 */
		protected void unbindViews(T target) {
			target.goods_spec_list = null;
			target.goods_spec_topview = null;
			target.relative_Layout = null;
		}
	}
}
