package com.galmero.services;

import android.content.ComponentName;
import android.graphics.Rect;

/**
 * Stand-in for the platform's "nav_bar" service. Visibility is kept as set; the display-limit
 * rect and the focused window are set by the run.
 */
public class NavBarService extends INavBarService.Stub {
    public Rect displayLimitRect = new Rect();
    public String focusWindow;
    public ComponentName lastApp;
    private boolean visible;

    @Override
    public Rect getDisplayLimitRect() {
        return displayLimitRect;
    }

    @Override
    public boolean isNavBarVisible() {
        return visible;
    }

    @Override
    public void setNavBarVisibility(boolean visible, ComponentName app) {
        this.visible = visible;
        lastApp = app;
    }

    @Override
    public String getFocusWindow() {
        return focusWindow;
    }
}
