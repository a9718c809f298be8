/*
 * Adds a strip view to the activity's decor view, sized from the system status bar height and
 * hidden until tint is enabled. Callers then set its background colour or fetch the view itself.
 * The nested config reads the status bar and action bar heights once, at construction, and adds
 * them into a top inset.
 */
package com.galmero.common;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Lays a TextView of the status bar's height across the top of the activity's decor view, for
 * StatusBar to tint and to title.
 */
public class SystemBarTintManager {
    private final SystemBarConfig config;
    private final TextView statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity);
        statusBarTintView = new TextView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, config.statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Starts as GONE, so adding it to the decor view changes nothing visible until
        // setStatusBarTintEnabled(true).
        statusBarTintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public View getStatusBarTintView() {
        return statusBarTintView;
    }

    public static class SystemBarConfig {
        private final int statusBarHeight;
        private final int actionBarHeight;

        SystemBarConfig(Activity activity) {
            Resources res = activity.getResources();
            // getIdentifier returns 0 when the system dimen is not found, hence the id > 0 check.
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
            // Read from the theme attribute for the action bar size.
            actionBarHeight = ThemeHelper.getDimen(activity, android.R.attr.actionBarSize);
        }

        /**
         * The status bar's height, plus the action bar's when withActionBar is true.
         */
        public int getPixelInsetTop(boolean withActionBar) {
            // E.g. a 24 px status bar and a 56 px action bar give 80 with the action bar and 24
            // without it.
            return statusBarHeight + (withActionBar ? actionBarHeight : 0);
        }
    }
}
