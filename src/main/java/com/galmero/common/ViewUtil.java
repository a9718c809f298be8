/*
 * Hit-tests points against views and edits a view's existing layout params in place: width, height
 * or one margin. Setters call requestLayout unless told not to, so several edits can be batched
 * with false and finished with one request. Every method except isRawPointInView rejects a null
 * view with IllegalArgumentException. Margin edits also require MarginLayoutParams and throw that
 * same exception otherwise.
 */
package com.galmero.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Selectors for setMargin's marginType; any other value changes no margin but still requests
     * layout when asked.
     */
    public static final int MARGIN_LEFT = 0;
    public static final int MARGIN_TOP = 1;
    public static final int MARGIN_RIGHT = 2;
    public static final int MARGIN_BOTTOM = 3;

    /**
     * x and y are in the parent's coordinates, matching the view's position plus translation.
     * Edges count as inside, scale and rotation are ignored, and translation is truncated to int.
     * Example: left 10, translationX 5.7, width 100 accepts x from 15 to 115.
     */
    public static boolean isPointInView(float x, float y, View view) {
        if (null == view) {
            throw new IllegalArgumentException("view is null!");
        }
        boolean isIn = false;

        int top = view.getTop() + (int) view.getTranslationY();
        int left = view.getLeft() + (int) view.getTranslationX();
        int width = view.getWidth();
        int height = view.getHeight();

        if (x >= left
                && x <= left + width
                && y >= top
                && y <= top + height) {
            isIn = true;
        }
        return isIn;
    }

    /**
     * Tests against the view's global visible rectangle, so a fully hidden view gives false.
     * Rect.contains excludes the right and bottom edges.
     */
    public static boolean isRawPointInView(int rawX, int rawY, View view) {
        Rect rect = new Rect();

        if (view.getGlobalVisibleRect(rect)
                && rect.contains(rawX, rawY)) {
            return true;
        }

        return false;
    }

    public static void setLayoutWidth(View view, int width, boolean requestLayout) {
        if (null == view) {
            throw new IllegalArgumentException("view is null!");
        }
        // The view must already have LayoutParams; the value is written into that object rather
        // than into a new one.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;

        if (requestLayout) {
            // Without this, the new size is only picked up on the view's next layout pass.
            view.requestLayout();
        }
    }

    public static void setLayoutWidth(View view, int width) {
        setLayoutWidth(view, width, true);
    }

    public static void setLayoutHeight(View view, int height, boolean requestLayout) {
        if (null == view) {
            throw new IllegalArgumentException("view is null!");
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;

        if (requestLayout) {
            view.requestLayout();
        }
    }

    public static void setLayoutHeight(View view, int height) {
        setLayoutHeight(view, height, true);
    }

    /**
     * Margin values are in pixels, and marginType must be one of the MARGIN_ constants.
     */
    public static void setMargin(View view, int margin, int marginType, boolean requestLayout) {
        ViewGroup.MarginLayoutParams layoutParams;
        layoutParams = getMarginLayoutParams(view);

        switch (marginType) {
            case MARGIN_LEFT:
                layoutParams.leftMargin = margin;
                break;
            case MARGIN_TOP:
                layoutParams.topMargin = margin;
                break;
            case MARGIN_RIGHT:
                layoutParams.rightMargin = margin;
                break;
            case MARGIN_BOTTOM:
                layoutParams.bottomMargin = margin;
                break;
        }

        if (requestLayout) {
            view.requestLayout();
        }
    }

    public static void setMargin(View view, int margin, int marginType) {
        setMargin(view, margin, marginType, true);
    }

    public static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        if (null == view) {
            throw new IllegalArgumentException("view is null!");
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            throw new IllegalArgumentException("view's layoutparams must be MarginLayoutParams!");
        }
        return (ViewGroup.MarginLayoutParams) layoutParams;
    }
}
