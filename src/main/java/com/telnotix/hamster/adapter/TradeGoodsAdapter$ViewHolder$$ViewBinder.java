/*
 * Implements ButterKnife's ViewBinder for TradeGoodsAdapter.ViewHolder. It looks up the holder's
 * four view fields by id in a source view and returns an Unbinder that nulls them again. Each
 * lookup uses findRequiredView, so a missing id fails when binding, with a message that names the
 * field.
 */
package com.telnotix.hamster.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;

public class TradeGoodsAdapter$ViewHolder$$ViewBinder<T extends TradeGoodsAdapter.ViewHolder>
        implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        ViewHolderUnbinder<T> viewHolderUnbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.iv_trade_goods, "field 'ivTradeGoods'");
        // castView checks the found view against the field's type, ImageView, and names the field
        // if the check fails.
        target.ivTradeGoods = (ImageView) finder.castView(view, R.id.iv_trade_goods, "field 'ivTradeGoods'");
        view = finder.findRequiredView(source, R.id.first_side, "field 'firstSide'");
        // firstSide is a plain View field, so no cast is needed.
        target.firstSide = view;
        view = finder.findRequiredView(source, R.id.last_side, "field 'lastSide'");
        target.lastSide = view;
        view = finder.findRequiredView(source, R.id.trade_goods_item, "field 'tradeGoodsItem'");
        target.tradeGoodsItem = (FrameLayout) finder.castView(view, R.id.trade_goods_item, "field 'tradeGoodsItem'");
        return viewHolderUnbinder;
    }

    /**
     * Kept separate so a subclass can return its own unbinder.
     */
    protected ViewHolderUnbinder<T> createUnbinder(T target) {
        return new ViewHolderUnbinder<>(target);
    }

    protected static class ViewHolderUnbinder<T extends TradeGoodsAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected ViewHolderUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // unbind works once: the first call nulls target, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindViews(target);

            // Drops the holder reference after its fields are cleared.
            target = null;
        }

        protected void unbindViews(T target) {
            target.ivTradeGoods = null;
            target.firstSide = null;
            target.lastSide = null;
            target.tradeGoodsItem = null;
        }
    }
}
