package com.galmero.services;

import android.content.ComponentName;
import android.graphics.Rect;

/** "nav_bar" in the service manager. */
interface INavBarService {
    Rect getDisplayLimitRect();
    boolean isNavBarVisible();
    void setNavBarVisibility(boolean visible, in ComponentName app);
    String getFocusWindow();
}
