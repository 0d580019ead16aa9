/*
 * Wires the preview screen's layout views into the activity's fields and click handling, in the
 * Butter Knife generated style. bind looks up each required view id through the Finder and casts
 * it into the matching target field. For eleven click targets it also installs a debouncing
 * listener that forwards to target.onClick, and it records those views in a ViewUnbinder. That
 * unbinder is the only state shared between the two phases: unbind is meant to be called once,
 * after bind, and it nulls the target's fields and removes the listeners from the saved views.
 */
package com.telnotix.hamster.goods;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;

/**
 * Generic over T so a subclass of GoodsPreviewActivity can be bound by the same code; T only needs
 * the fields and the onClick method that the activity declares.
 */
public class GoodsPreviewActivity$$ViewBinder<T extends GoodsPreviewActivity> implements ViewBinder<T> {
  /**
   * Holds the target and the click-target views between bind and unbind. The View fields are
   * written by bind, not by the constructor, so they stay null until bind has run.
   */
  protected static class ViewUnbinder<T extends GoodsPreviewActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind; setting it to null afterwards is how a
     * second unbind is detected.
     */
    private T activity;

    /**
     * References to the eleven views that got click listeners in bind. Four of them are also
     * stored in activity fields. The category, shop category, desc, hot, new, best and more views
     * are reachable only from here, so this is the only way to clear their listeners.
     */
    View mainImageView;
    View albumView;
    View specificationsView;
    View freightView;
    View categoryView;
    View shopCategoryView;
    View descView;
    View hotView;
    View newView;
    View bestView;
    View moreView;

    protected ViewUnbinder(T activity) {
      this.activity = activity;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind: the second call fails here instead of dereferencing null
      // inside unbindViews.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      // Receives the activity while the field is still set, so an override of unbindViews in a
      // subclass can reach it too.
      unbindViews(activity);

      // Dropping the reference lets the activity be collected even if this unbinder object
      // outlives it.
      activity = null;
    }

    /**
     * Clears every field that bind assigned and detaches the listener from each of the eleven
     * saved views. It assumes bind completed, because a saved view left null would make
     * setOnClickListener throw.
     */
    protected void unbindViews(T activity) {
      activity.goodsdetailTopview = null;
      activity.tvGoodsPreviewName = null;
      activity.tvGoodsPreviewPublished = null;
      // The listener holds the target, so removing it stops the view from keeping the activity
      // reachable.
      mainImageView.setOnClickListener(null);
      activity.ivGoodsPreviewMain = null;
      activity.ivGoodsPreviewPromotion = null;
      activity.tvGoodsPreviewPrice = null;
      activity.tvGoodsPreviewPromotinStartTime = null;
      activity.tvGoodsPreviewPromotinEndTime = null;
      activity.tvGoodsPreviewPromotionStatus = null;
      activity.llGoodsPreviewPromotionBottom = null;
      activity.tvGoodsPreviewShopPrice = null;
      activity.tvGoodsPreviewStock = null;
      activity.tvGoodsPreviewCategory = null;
      activity.tvGoodsPreviewShopCategory = null;
      activity.cbGoodsPreviewNormal = null;
      activity.cbGoodsPreviewFreePost = null;
      albumView.setOnClickListener(null);
      activity.rlv_goods_preview_album = null;
      activity.rlvGoodsPreviewPhoto = null;
      activity.rlv_goods_preview_Txt = null;
      activity.tvGoodsPreviewDesc = null;
      activity.ivGoodsPreviewHot = null;
      activity.tvGoodsPreviewHot = null;
      activity.ivGoodsPreviewNew = null;
      activity.tvGoodsPreviewNew = null;
      activity.ivGoodsPreviewBest = null;
      activity.tvGoodsPreviewBest = null;
      activity.llGoodsPreviewShopCategoryPart = null;
      specificationsView.setOnClickListener(null);
      activity.ll_goods_preview_specifications = null;
      freightView.setOnClickListener(null);
      activity.ll_goods_preview_freight = null;
      activity.tv_goods_preview_freight = null;
      categoryView.setOnClickListener(null);
      shopCategoryView.setOnClickListener(null);
      descView.setOnClickListener(null);
      hotView.setOnClickListener(null);
      newView.setOnClickListener(null);
      bestView.setOnClickListener(null);
      moreView.setOnClickListener(null);
    }
  }

  /**
   * Factory hook. bind always gets its unbinder from here, so a subclass binder can return an
   * extended ViewUnbinder that clears extra fields in its own unbindViews.
   */
  protected ViewUnbinder<T> createUnbinder(T activity) {
    return new ViewUnbinder<>(activity);
  }

  /**
   * The unbinder is created first so that each click view can be recorded in it as soon as its
   * listener is set. Any id missing from source makes findRequiredView fail, and the quoted
   * description names the field or method in the error.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);

    // Plain field binding. The view is looked up by id, then castView converts it to the field's
    // declared type and names the field in the error if the layout holds a different widget type.
    target.goodsdetailTopview = finder.castView(finder.findRequiredView(source, R.id.goodsdetail_topview, "field 'goodsdetailTopview'"), R.id.goodsdetail_topview, "field 'goodsdetailTopview'");
    target.tvGoodsPreviewName = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_name, "field 'tvGoodsPreviewName'"), R.id.tv_goods_preview_name, "field 'tvGoodsPreviewName'");
    target.tvGoodsPreviewPublished = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_published, "field 'tvGoodsPreviewPublished'"), R.id.tv_goods_preview_published, "field 'tvGoodsPreviewPublished'");
    // Reusable holder for views that need a click listener, because each of them must be both cast
    // into a field and remembered in the unbinder.
    View view;
    // The description mentions both the field and onClick, so a missing view is reported for both
    // of its uses.
    view = finder.findRequiredView(source, R.id.iv_goods_preview_main, "field 'ivGoodsPreviewMain' and method 'onClick'");
    target.ivGoodsPreviewMain = finder.castView(view, R.id.iv_goods_preview_main, "field 'ivGoodsPreviewMain'");
    // Saved before the listener is attached so that unbindViews can later clear exactly this
    // listener.
    unbinder.mainImageView = view;
    // The debouncing wrapper drops a repeat click that arrives before the first has been handled.
    // It then calls the activity's single onClick, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivGoodsPreviewPromotion = finder.castView(finder.findRequiredView(source, R.id.iv_goods_preview_promotion, "field 'ivGoodsPreviewPromotion'"), R.id.iv_goods_preview_promotion, "field 'ivGoodsPreviewPromotion'");
    target.tvGoodsPreviewPrice = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_price, "field 'tvGoodsPreviewPrice'"), R.id.tv_goods_preview_price, "field 'tvGoodsPreviewPrice'");
    target.tvGoodsPreviewPromotinStartTime = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_promotin_start_time, "field 'tvGoodsPreviewPromotinStartTime'"), R.id.tv_goods_preview_promotin_start_time, "field 'tvGoodsPreviewPromotinStartTime'");
    target.tvGoodsPreviewPromotinEndTime = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_promotin_end_time, "field 'tvGoodsPreviewPromotinEndTime'"), R.id.tv_goods_preview_promotin_end_time, "field 'tvGoodsPreviewPromotinEndTime'");
    target.tvGoodsPreviewPromotionStatus = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_promotion_status, "field 'tvGoodsPreviewPromotionStatus'"), R.id.tv_goods_preview_promotion_status, "field 'tvGoodsPreviewPromotionStatus'");
    target.llGoodsPreviewPromotionBottom = finder.castView(finder.findRequiredView(source, R.id.ll_goods_preview_promotion_bottom, "field 'llGoodsPreviewPromotionBottom'"), R.id.ll_goods_preview_promotion_bottom, "field 'llGoodsPreviewPromotionBottom'");
    target.tvGoodsPreviewShopPrice = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_shop_price, "field 'tvGoodsPreviewShopPrice'"), R.id.tv_goods_preview_shop_price, "field 'tvGoodsPreviewShopPrice'");
    target.tvGoodsPreviewStock = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_stock, "field 'tvGoodsPreviewStock'"), R.id.tv_goods_preview_stock, "field 'tvGoodsPreviewStock'");
    target.tvGoodsPreviewCategory = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_category, "field 'tvGoodsPreviewCategory'"), R.id.tv_goods_preview_category, "field 'tvGoodsPreviewCategory'");
    target.tvGoodsPreviewShopCategory = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_shop_category, "field 'tvGoodsPreviewShopCategory'"), R.id.tv_goods_preview_shop_category, "field 'tvGoodsPreviewShopCategory'");
    target.cbGoodsPreviewNormal = finder.castView(finder.findRequiredView(source, R.id.cb_goods_preview_normal, "field 'cbGoodsPreviewNormal'"), R.id.cb_goods_preview_normal, "field 'cbGoodsPreviewNormal'");
    target.cbGoodsPreviewFreePost = finder.castView(finder.findRequiredView(source, R.id.cb_goods_preview_free_post, "field 'cbGoodsPreviewFreePost'"), R.id.cb_goods_preview_free_post, "field 'cbGoodsPreviewFreePost'");
    // The album view is both stored as a field and routed to onClick, where its id opens the album
    // screen.
    view = finder.findRequiredView(source, R.id.rlv_goods_preview_album, "field 'rlv_goods_preview_album' and method 'onClick'");
    target.rlv_goods_preview_album = finder.castView(view, R.id.rlv_goods_preview_album, "field 'rlv_goods_preview_album'");
    unbinder.albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.rlvGoodsPreviewPhoto = finder.castView(finder.findRequiredView(source, R.id.rlv_goods_preview_photo, "field 'rlvGoodsPreviewPhoto'"), R.id.rlv_goods_preview_photo, "field 'rlvGoodsPreviewPhoto'");
    target.rlv_goods_preview_Txt = finder.castView(finder.findRequiredView(source, R.id.rlv_goods_preview_Txt, "field 'rlv_goods_preview_Txt'"), R.id.rlv_goods_preview_Txt, "field 'rlv_goods_preview_Txt'");
    target.tvGoodsPreviewDesc = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_desc, "field 'tvGoodsPreviewDesc'"), R.id.tv_goods_preview_desc, "field 'tvGoodsPreviewDesc'");
    target.ivGoodsPreviewHot = finder.castView(finder.findRequiredView(source, R.id.iv_goods_preview_hot, "field 'ivGoodsPreviewHot'"), R.id.iv_goods_preview_hot, "field 'ivGoodsPreviewHot'");
    target.tvGoodsPreviewHot = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_hot, "field 'tvGoodsPreviewHot'"), R.id.tv_goods_preview_hot, "field 'tvGoodsPreviewHot'");
    target.ivGoodsPreviewNew = finder.castView(finder.findRequiredView(source, R.id.iv_goods_preview_new, "field 'ivGoodsPreviewNew'"), R.id.iv_goods_preview_new, "field 'ivGoodsPreviewNew'");
    target.tvGoodsPreviewNew = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_new, "field 'tvGoodsPreviewNew'"), R.id.tv_goods_preview_new, "field 'tvGoodsPreviewNew'");
    target.ivGoodsPreviewBest = finder.castView(finder.findRequiredView(source, R.id.iv_goods_preview_best, "field 'ivGoodsPreviewBest'"), R.id.iv_goods_preview_best, "field 'ivGoodsPreviewBest'");
    target.tvGoodsPreviewBest = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_best, "field 'tvGoodsPreviewBest'"), R.id.tv_goods_preview_best, "field 'tvGoodsPreviewBest'");
    target.llGoodsPreviewShopCategoryPart = finder.castView(finder.findRequiredView(source, R.id.ll_goods_preview_shop_category_part, "field 'llGoodsPreviewShopCategoryPart'"), R.id.ll_goods_preview_shop_category_part, "field 'llGoodsPreviewShopCategoryPart'");
    view = finder.findRequiredView(source, R.id.ll_goods_preview_specifications, "field 'll_goods_preview_specifications' and method 'onClick'");
    target.ll_goods_preview_specifications = finder.castView(view, R.id.ll_goods_preview_specifications, "field 'll_goods_preview_specifications'");
    unbinder.specificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_goods_preview_freight, "field 'll_goods_preview_freight' and method 'onClick'");
    target.ll_goods_preview_freight = finder.castView(view, R.id.ll_goods_preview_freight, "field 'll_goods_preview_freight'");
    unbinder.freightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_goods_preview_freight = finder.castView(finder.findRequiredView(source, R.id.tv_goods_preview_freight, "field 'tv_goods_preview_freight'"), R.id.tv_goods_preview_freight, "field 'tv_goods_preview_freight'");
    // From here on the views are click-only: no activity field is assigned, so unbindViews reaches
    // each of them only through its unbinder field.
    view = finder.findRequiredView(source, R.id.ll_goods_preview_category, "method 'onClick'");
    unbinder.categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_goods_preview_shop_category, "method 'onClick'");
    unbinder.shopCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_goods_preview_desc, "method 'onClick'");
    unbinder.descView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_goods_preview_hot, "method 'onClick'");
    unbinder.hotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_goods_preview_new, "method 'onClick'");
    unbinder.newView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_goods_preview_best, "method 'onClick'");
    unbinder.bestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_goods_preview_more, "method 'onClick'");
    unbinder.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    // The caller keeps this to release the bindings later; if it is discarded, the listeners stay
    // attached.
    return unbinder;
  }
}
