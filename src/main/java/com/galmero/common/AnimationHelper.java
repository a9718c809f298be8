/*
 * Static factories that return unstarted ValueAnimators, each animating one layout field of a
 * View: a top, left, right or bottom margin, or the width or height. Each three-argument method
 * animates an int from a given start to a target and, on every frame, writes the value into the
 * view's current MarginLayoutParams and requests layout; each two-argument overload reads the
 * field's present value as the start and delegates. Every method first requires the view's params
 * to be MarginLayoutParams. The caller sets duration and listeners and calls start().
 */
package com.galmero.common;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

/**
 * 动画辅助类
 */
public class AnimationHelper {

    /**
     * No-op implementation of all four AnimatorListener callbacks, so a caller can subclass it and
     * override only the ones it needs, for example onAnimationEnd on an animator from this class.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Top间距动态变化
     *
     * @param view       动画针对的View
     * @param topFromPix 上间距起始值
     * @param topToPix   上间距目标值
     * @return Animator
     */
    public static Animator topMarginAnimator(final View view, int topFromPix, int topToPix) {
        // The type check runs only here, when the animator is built; the update listener casts
        // again on every frame, so params swapped in later must still be MarginLayoutParams.
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        // Example: topMarginAnimator(v, 0, 100) started with the platform defaults runs 300 ms
        // with accelerate-decelerate easing; when the eased fraction reaches 0.5 the listener sets
        // topMargin to 50, and the last frame sets exactly 100.
        ValueAnimator animator = ValueAnimator.ofInt(topFromPix, topToPix);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt makes getAnimatedValue return an Integer, which the cast unboxes.
                int value = (int) animation.getAnimatedValue();
                // Params are fetched fresh each frame instead of captured once, so the change
                // lands on whatever object the view holds at that moment.
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                lp.topMargin = value;
                // Changing the field alone does not move the view; requestLayout schedules a new
                // measure and layout pass for it.
                view.requestLayout();
            }
        });
        // Returned as Animator, so callers that need ValueAnimator-only calls must cast.
        return animator;
    }

    /**
     * Top间距动态变化
     *
     * @param view     动画针对的View
     * @param topToPix 上间距目标值
     * @return Animator
     */
    public static Animator topMarginAnimator(View view, int topToPix) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        // The start value is the margin at the moment this is called, not when the animator
        // starts; if the margin changes in between, the first frame jumps back to the captured
        // value.
        return topMarginAnimator(view, lp.topMargin, topToPix);
    }

    /**
     * 左间距动态变化
     *
     * @param view         动画针对的View
     * @param leftFromPix  左间距初始值
     * @param leftMarginTo 左间距目标值
     * @return Animator
     */
    public static Animator leftMarginAnimator(final View view, int leftFromPix, int leftMarginTo) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        // Same pattern as topMarginAnimator, writing leftMargin; with start 40 and target 0 the
        // margin shrinks, giving 20 at the halfway eased fraction.
        ValueAnimator animator = ValueAnimator.ofInt(leftFromPix, leftMarginTo);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                lp.leftMargin = value;
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * 左间距动态变化
     *
     * @param view       动画针对的View
     * @param leftToPix 左间距目标值
     * @return Animator
     */
    public static Animator leftMarginAnimator(final View view, int leftToPix) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        // As with the top variant, the start value is captured now, not at start().
        return leftMarginAnimator(view, lp.leftMargin, leftToPix);
    }

    /**
     * 右间距动态变化
     *
     * @param view          动画针对的View
     * @param rightFromPix  右间距起始值
     * @param rightMarginTo 右间距目标值
     * @return Animator
     */
    public static Animator rightMarginAnimator(final View view, int rightFromPix, int rightMarginTo) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        // Writes rightMargin each frame; start and target may come in either order, since ofInt
        // counts down as well as up.
        ValueAnimator animator = ValueAnimator.ofInt(rightFromPix, rightMarginTo);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                lp.rightMargin = value;
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * 右间距动态变化
     *
     * @param view         动画针对的View
     * @param rightToPix 右间距目标值
     * @return Animator
     */
    public static Animator rightMarginAnimator(final View view, int rightToPix) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        // Captures rightMargin now as the start value.
        return rightMarginAnimator(view, lp.rightMargin, rightToPix);
    }

    /**
     * 底部间距值动态变化
     *
     * @param view            动画针对的View
     * @param bottomFromPix   底部间距起始值
     * @param bottomMarginTo  底部间距目标值
     * @return Animator
     */
    public static Animator bottomMarginAnimator(final View view, int bottomFromPix, int bottomMarginTo) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        // Writes bottomMargin each frame; equal start and target still produce frames, each
        // writing the same value and requesting layout.
        ValueAnimator animator = ValueAnimator.ofInt(bottomFromPix, bottomMarginTo);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                lp.bottomMargin = value;
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * 底部间距值动态变化
     *
     * @param view            动画针对的View
     * @param bottomToPix     底部目标值
     * @return Animator
     */
    public static Animator bottomMarginAnimator(final View view, int bottomToPix) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        return bottomMarginAnimator(view, lp.bottomMargin, bottomToPix);
    }

    /**
     * 宽度动态变化
     *
     * @param view     动画针对的View
     * @param fromPix  初始宽度
     * @param toPix    目标宽度
     * @return Animator
     */
    public static Animator layoutWidthAnimator(final View view, int fromPix, int toPix) {
        // Width lives on the base LayoutParams, yet this method still demands MarginLayoutParams
        // like the margin methods.
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        ValueAnimator animator = ValueAnimator.ofInt(fromPix, toPix);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                // Writes a pixel width each frame, replacing any MATCH_PARENT or WRAP_CONTENT
                // setting with a fixed size from the first frame on.
                lp.width = value;
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * 宽度动态变化
     *
     * @param view         动画针对的View
     * @param widthToPix 目标宽度
     * @return Animator
     */
    public static Animator layoutWidthAnimator(final View view, int widthToPix) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        // If the width is MATCH_PARENT (-1) or WRAP_CONTENT (-2), that constant becomes the start
        // value, so the first frame writes it back and the animation eases from there rather than
        // from the measured width.
        return layoutWidthAnimator(view, lp.width, widthToPix);
    }

    /**
     * 高度动态变化
     *
     * @param view     动画针对的View
     * @param fromPix  初始高度
     * @param toPix    目标高度
     * @return Animator
     */
    public static Animator layoutHeightAnimator(final View view, int fromPix, int toPix) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        ValueAnimator animator = ValueAnimator.ofInt(fromPix, toPix);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                // Writes height each frame; the same fixed-size and start-value rules as the width
                // methods apply.
                lp.height = value;
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * 高度动态变化
     *
     * @param view     动画针对的View
     * @param heightToPix 目标高度
     * @return Animator
     */
    public static Animator layoutHeightAnimator(final View view, int heightToPix) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        // A negative start from MATCH_PARENT or WRAP_CONTENT is passed through unchanged, as for
        // width.
        return layoutHeightAnimator(view, lp.height, heightToPix);
    }
}
