/*
 * Holds two status bar helpers. One turns off status bar features by calling the hidden
 * StatusBarManager.disable(int) through reflection, with the class and method looked up once in a
 * static block. The other makes the status and navigation bars translucent and places a colored
 * tint view under the status bar. A later setTitle call can style that view as a centered white
 * title.
 */
package com.galmero.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public class StatusBar {
    // 可用值
    public static final int STATUS_BAR_DISABLE_HOME = 0x00200000;
    public static final int STATUS_BAR_DISABLE_BACK = 0x00400000;

    static Class<?> statusbarManager;
    static Object statusBarService = null;
    static Method disableMethod = null;

    static {
        try{
            statusbarManager = Class.forName("android.app.StatusBarManager");
            disableMethod = statusbarManager.getMethod("disable", int.class);
            disableMethod.setAccessible(true);
        }catch (Exception e){
            LogUtil.LOGE("StatusBar", e.toString());
        }
    }

    /**
     * The service object is fetched from the first context passed and cached for all later calls.
     * While both references are set, the method is looked up again and made accessible on each
     * call. Any exception from the reflective call is logged and not thrown.
     */
    public static void disable(Context context, int what) {
        try{
            LogUtil.LOGD("disable", "what:"+what);
            if (statusBarService == null) {
                statusBarService = context.getSystemService("statusbar");
            }
            if ((statusBarService != null) && (disableMethod != null)) {
                disableMethod = statusbarManager.getMethod("disable", int.class);
                disableMethod.setAccessible(true);
                disableMethod.invoke(statusBarService, what);
            } else {
                LogUtil.LOGE("disable", "未知错误");
            }
        }catch (Exception e){
            LogUtil.LOGE("disable", e.toString());
        }
    }
    /**
     * Static, so it holds the tint manager for the last activity passed to setStatusBarTintColor.
     */
    static SystemBarTintManager systemBarTintManager;
    /**
     * Returns null below KitKat and then leaves systemBarTintManager unset. setTitle reads that
     * static field, so it does nothing without a prior call here and affects the last activity
     * passed.
     */
    public static View setStatusBarTintColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            // Translucent status bar
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent navigation bar
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            systemBarTintManager = new SystemBarTintManager(activity);
            // enable status bar tint
            systemBarTintManager.setStatusBarTintEnabled(true);
            //Set the color
            systemBarTintManager.setStatusBarTintColor(color);
            systemBarTintManager.getConfig().getPixelInsetTop(false);
            return systemBarTintManager.getStatusBarTintView();
        } else {
            return null;
        }
    }

    /**
     * Styles the tint view only when it is a TextView: 22 sp text, opaque white (0xffffffff),
     * centered.
     */
    public static void setTitle(CharSequence title) {
        if (systemBarTintManager == null) {
            return;
        }
        View statusTitle = systemBarTintManager.getStatusBarTintView();
        if (statusTitle instanceof TextView) {
            TextView tv = (TextView) statusTitle;
            tv.setTextSize(22);
            tv.setTextColor(0xffffffff);
            tv.setGravity(Gravity.CENTER);
            tv.setText(title);
        }
    }

}
