/*
 * Static helpers that reach the system "nav_bar" binder service to read the display limit
 * rectangle and navigation bar visibility, show or hide the bar for a given component, and read
 * the focused window string. The focused package name is derived from that window string. Each
 * helper gets the service through getNavBarService and prints, then swallows, any RemoteException.
 * When the service is absent or the call fails, the helpers fall back to an empty Rect, false,
 * null or doing nothing.
 */
package com.galmero.common;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galmero.services.INavBarService;

public class NavBarManager {

    static INavBarService iNavBarService = null;

    /**
     * Returns the static field when it is set. Otherwise it looks "nav_bar" up in ServiceManager
     * on every call and wraps the binder, or returns null when no such service is registered.
     */
    public static INavBarService getNavBarService(Context context) {
        if (iNavBarService != null)
            return iNavBarService;

        if (ServiceManager.checkService("nav_bar") != null) {
            return INavBarService.Stub.asInterface(ServiceManager.getService("nav_bar"));
        }
        return null;
    }


    /**
     * Returns the service's display limit rectangle. On a missing service or a remote failure it
     * returns a new Rect with all sides zero, never null.
     */
    public static Rect getNavBarHeight(Context context) {
        INavBarService service = getNavBarService(context);
        if (service != null) {
            try {
                return service.getDisplayLimitRect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return new Rect();
    }

    /**
     * 判断导航栏是否显示
     */
    public static boolean isNavBarVisible(Context context) {
        INavBarService service = getNavBarService(context);
        if (service != null) {
            try {
                return service.isNavBarVisible();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void showNavBar(Context context, ComponentName app) {
        INavBarService service = getNavBarService(context);
        if (service != null) {
            try {
                service.setNavBarVisibility(true, app);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void hideNavBar(Context context, ComponentName app) {
        INavBarService service = getNavBarService(context);
        if (service != null) {
            try {
                service.setNavBarVisibility(false, app);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取当前焦点应用窗口
     */
    public static String getFocusWindow(Context context) {
        INavBarService service = getNavBarService(context);
        if (service != null) {
            try {
                return service.getFocusWindow();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 取当前焦点应用的包名
     */
    public static String getFocusAppPackage(Context context) {
        // Parses a flattened "package/class" string with ComponentName.unflattenFromString, so
        // "com.a/.Main" gives "com.a". A string without a slash makes unflatten return null,
        // getPackageName then throws, and the catch returns the raw string, so "com.a" comes back
        // as is.
        String window = getFocusWindow(context);
        if (TextUtils.isEmpty(window))
            return "";
        try {
            ComponentName componentName = ComponentName.unflattenFromString(window);
            return componentName.getPackageName();
        } catch (Exception ex) {
            return window;
        }
    }

    /**
     * Same lookup as getFocusWindow, but a null or empty window becomes an empty string.
     */
    public static String getFocusApp(Context context) {
        String window = getFocusWindow(context);
        if (TextUtils.isEmpty(window))
            return "";
        return window;
    }

    /**
     * Check App is foreground
     *
     * @param appPackage, check app package name (Example: com.galmero.cmcc)
     */
    public static boolean isAppPackageForeground(Context context, String appPackage) {
        // appPackage must not be null. When no focus window is known, the comparison is against an
        // empty string.
        return appPackage.equals(getFocusAppPackage(context));
    }

}
