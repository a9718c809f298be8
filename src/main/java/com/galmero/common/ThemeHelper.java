/*
 * Reads values that the context's current theme assigns to an attribute id. getResourceId and
 * getDrawable resolve the attribute, following references, to a resource id. The other getters
 * read the attribute through a one-element TypedArray and recycle it before returning.
 */
package com.galmero.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class ThemeHelper {
    public static int getResourceId(Context context, int attrid) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrid, typedValue, true);
        // The boolean result of resolveAttribute is ignored; when the attribute is missing or
        // holds a literal value rather than a resource, this stays 0.
        return typedValue.resourceId;
    }

    public static Drawable getDrawable(Context context, int attrid) {
         return context.getResources().getDrawable(ThemeHelper.getResourceId(context, attrid));
    }

    public static int getColor(Context context, int attrid) {
        // Index 0 refers to attrid, the array's only entry; 0 comes back when the theme does not
        // set it.
        TypedArray ary = context.getTheme().obtainStyledAttributes(new int[]{attrid});
        int ret = ary.getColor(0, 0);
        ary.recycle();
        return ret;
    }

    public static ColorStateList getColorStateList(Context context, int attrid) {
        TypedArray ary = context.getTheme().obtainStyledAttributes(new int[]{attrid});
        ColorStateList ret = ary.getColorStateList(0);
        ary.recycle();
        return ret;
    }

    public static int getDimen(Context context, int attrid) {
        TypedArray ary = context.getTheme().obtainStyledAttributes(new int[]{attrid});
        int ret = ary.getDimensionPixelSize(0, 0);
        ary.recycle();
        return ret;
    }

    public static String getString(Context context, int attrid) {
        TypedArray ary = context.getTheme().obtainStyledAttributes(new int[]{attrid});
        String ret = ary.getString(0);
        ary.recycle();
        return ret;
    }

    public static boolean getBool(Context context, int attrid, boolean def) {
        TypedArray ary = context.getTheme().obtainStyledAttributes(new int[]{attrid});
        boolean ret = ary.getBoolean(0, def);
        ary.recycle();
        return ret;
    }
}
