/*
 * Reaches the hidden android.os.ServiceManager through reflection to get, check and add binders by
 * name. It also has helpers that turn the binder named "reglink.droid" into an IDroidService. Any
 * failure to find or invoke a method is logged and becomes null, so callers cannot tell a missing
 * service from a failed lookup.
 */
package com.galmero.common;

import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NonNls;

public class ServiceManager {
    public static IBinder getService(@NonNls String svc_name) {
        try {
            // The class is looked up on every call, with no cached Method.
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method getService = sm.getMethod("getService", String.class);

            // getService is static, so invoke takes no receiver object.
            return (IBinder) getService.invoke(null, svc_name);
        } catch (Exception e) {
            Log.e("ServiceManager", e.toString());
            return null;
        }
    }

    /**
     * Same pattern as getService, but it calls the platform checkService; the local Method
     * variable is still named getService.
     */
    public static @NonNls  IBinder checkService(@NonNls String svc_name) {
        try {
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method getService = sm.getMethod("checkService", String.class);

            return (IBinder) getService.invoke(null, svc_name);
        } catch (Exception e) {
            Log.e("ServiceManager", e.toString());
            return null;
        }
    }

    /**
     * The platform addService returns void and Method.invoke yields null for void methods, so this
     * returns null both on success and on failure.
     */
    public static @NonNls IBinder addService(@NonNls String svc_name, IBinder svc) {
        try {
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method addService = sm.getMethod("addService", String.class, IBinder.class);

            return (IBinder) addService.invoke(null, svc_name, svc);
        } catch (Exception e) {
            Log.e("ServiceManager", e.toString());
            return null;
        }
    }

    /**
     * Returns null when nothing is registered under "reglink.droid"; ServiceMonitor polls this
     * method until a value appears.
     */
    public static com.galmero.services.IDroidService getDroidService() {
        IBinder binder = getService("reglink.droid");
        if (binder != null) {
            return com.galmero.services.IDroidService.Stub.asInterface(binder);
        }
        return null;
    }

    public static com.galmero.services.IDroidService checkDroidService() {
        IBinder binder = checkService("reglink.droid");
        if (binder != null) {
            return com.galmero.services.IDroidService.Stub.asInterface(binder);
        }
        return null;
    }

}
