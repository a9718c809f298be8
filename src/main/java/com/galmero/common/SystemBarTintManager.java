package com.galmero.common;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * The systembartint library's manager, with the status bar tint view that StatusBar reads.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {
    public SystemBarTintManager(Activity activity) {
        super(activity);
    }

    /**
     * The view that the library places under the status bar; null when it made none.
     */
    public View getStatusBarTintView() {
        try {
            Field field = com.readystatesoftware.systembartint.SystemBarTintManager.class
                    .getDeclaredField("mStatusBarTintView");
            field.setAccessible(true);
            return (View) field.get(this);
        } catch (Exception e) {
            LogUtil.LOGE("SystemBarTintManager", e.toString());
            return null;
        }
    }
}
