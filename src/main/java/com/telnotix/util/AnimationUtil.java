/*
 * Static helpers that run one-shot translate animations on views and build staggered layout
 * animations for list items. Slide offsets are fractions of the view's own size. The two
 * left-drawer methods also replace layout params, so the laid-out position matches the animated
 * one.
 */
package com.telnotix.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.telnotix.b2b2c.shopkeeper.R;

/**
 * 动画工具类
 */
public class AnimationUtil {
    /**
     * Type codes for createLayoutAnimation; any other value behaves like ANIM_TYPE_RIGHT.
     */
    public static final int ANIM_TYPE_RIGHT = 1001;
    public static final int ANIM_TYPE_LEFT = 1002;

    /**
     * 向下滑出效果
     *
     * @param viewToHide 需要隐藏的view
     */
    public static void slideOutToBottom(View viewToHide) {
        AnimationSet as = new AnimationSet(true);
        // Moves down by one full own height over 400 ms without fill-after and without changing
        // visibility, so the view draws in place again at the end unless the caller hides it.
        TranslateAnimation traslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        traslateAnimation.setDuration(400);
        as.addAnimation(traslateAnimation);
        viewToHide.startAnimation(as);

    }

    /**
     * 从右向左，改变大小抽屉
     *
     * @param viewToShow   展示的view
     * @param parentToSize 参照大小的view(隐藏了的)
     */
    public static void slideInFromRightAndResize(View viewToShow, View parentToSize) {
        AnimationSet as = new AnimationSet(true);
        // 平移
        TranslateAnimation traslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        // Starts one full own width to the right and slides into place over 300 ms.
        traslateAnimation.setDuration(300);
        as.addAnimation(traslateAnimation);

        viewToShow.startAnimation(as);

        // 宽度重置为参照view的一半
        ViewGroup.LayoutParams p = viewToShow.getLayoutParams();
        // Integer half of the reference view's width, e.g. 1081 px gives 540; that view reports 0
        // until it has been laid out.
        p.width = parentToSize.getWidth() / 2;
        viewToShow.setLayoutParams(p);
    }

    /**
     * 从左向右隐藏
     *
     * @param viewToHide 隐藏的view
     */
    public static void slideOutToRight(View viewToHide) {
        AnimationSet as = new AnimationSet(true);
        // 平移
        TranslateAnimation traslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        // Moves right by one full own width over 300 ms without fill-after, so the caller must
        // hide the view.
        traslateAnimation.setDuration(300);

        as.addAnimation(traslateAnimation);
        viewToHide.startAnimation(as);
    }

    /**
     * 向上推出来效果
     *
     * @param viewToShow 需要显示的view
     */
    public static void slideInFromBottom(View viewToShow) {
        AnimationSet as = new AnimationSet(true);
        TranslateAnimation traslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        // Starts one full own height below its place and rises into it over 400 ms.
        traslateAnimation.setDuration(400);
        as.addAnimation(traslateAnimation);
        viewToShow.startAnimation(as);
    }

    /**
     * Slides left by half its own width and keeps that offset with fill-after. At the end it swaps
     * the transform for a real negative left margin, so layout and touch areas follow. Assumes a
     * LinearLayout parent; the new params keep only width, height and this margin.
     */
    public static void slideOutLeftAndStick(final View viewToHide, final View parentToSize) {
        AnimationSet as = new AnimationSet(true);
        // 平移
        TranslateAnimation traslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        traslateAnimation.setDuration(300);
        traslateAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                viewToHide.clearAnimation();
                // 动画结束后用左边距把view固定在左移后的位置
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewToHide.getWidth(),
                        viewToHide.getHeight());
                // The shift is half the parent's width, not the half own width the animation used;
                // e.g. a 1080 px parent gives a margin of -540.
                lp.setMargins(-parentToSize.getWidth() / 2, 0, 0, 0);
                viewToHide.setLayoutParams(lp);

            }
        });
        as.setFillAfter(true);
        as.addAnimation(traslateAnimation);
        viewToHide.startAnimation(as);

    }

    /**
     * 从左侧滑入，并清除边距
     */
    public static void slideInFromLeft(View viewToShow) {
        AnimationSet as = new AnimationSet(true);
        // 平移
        TranslateAnimation traslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        traslateAnimation.setDuration(300);
        as.setFillAfter(true);
        as.addAnimation(traslateAnimation);
        viewToShow.startAnimation(as);

        // Margins are cleared at once, not after the animation, undoing the negative margin from
        // slideOutLeftAndStick with fresh LinearLayout params of the current size.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewToShow.getWidth(), viewToShow.getHeight());
        lp.setMargins(0, 0, 0, 0);
        viewToShow.setLayoutParams(lp);

    }

    /**
     * 返回列表项进入的动画控制器
     */
    public static LayoutAnimationController getLayoutAnimation(Context context, int type) {
        // getLayoutAnimation and createAnimation both delegate to createLayoutAnimation.
        return createLayoutAnimation(context, type);
    }

    public static LayoutAnimationController createAnimation(Context context, int type) {
        return createLayoutAnimation(context, type);
    }

    public static LayoutAnimationController createLayoutAnimation(Context context, int type) {
        Animation animation;
        switch (type) {
            case ANIM_TYPE_RIGHT:
                animation = AnimationUtils.loadAnimation(context, R.anim.push_item_right_in);
                break;
            case ANIM_TYPE_LEFT:
                animation = AnimationUtils.loadAnimation(context, R.anim.push_item_left_in);
                break;
            default:
                animation = AnimationUtils.loadAnimation(context, R.anim.push_item_right_in);
                break;
        }
        // A delay of 0.1 starts each child a tenth of the animation's duration after the previous
        // one; with a 300 ms animation, child 3 starts at 90 ms. ORDER_NORMAL begins with the
        // first child.
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
