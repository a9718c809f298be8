/*
 * Reaches the hidden android.os.SystemProperties class through reflection. Its get, set and
 * getBoolean methods are resolved once in the static initializer and made accessible. Each wrapper
 * returns its default when reflection failed or the call throws; set does nothing in that case. On
 * a device whose "ro.rk.soc" property reads "rk3188", set runs a root "setprop" command through
 * ReglinkNativeService instead.
 */
package com.galmero.common;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemProperties {
	private static final String TAG = "SystemProperties";
	static Class<?> SystemPropertiesClass;
	static Method getMethod = null;
	static Method setMethod = null;
	static Method getBooleanMethod = null;

    /**
     * Computed last in the static initializer, after the getters exist; if any lookup above
     * throws, it stays false.
     */
    static boolean rk3188 = false;

	static {
		try {
			SystemPropertiesClass = Class.forName("android.os.SystemProperties");
			getMethod = SystemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
			getMethod.setAccessible(true);
			setMethod = SystemPropertiesClass.getDeclaredMethod("set", String.class, String.class);
			setMethod.setAccessible(true);
			getBooleanMethod = SystemPropertiesClass.getDeclaredMethod("getBoolean", String.class, boolean.class);
			getBooleanMethod.setAccessible(true);

            // The "null" string default only serves to give a non-null value to compare when the
            // key is unset.
            rk3188 = get("ro.rk.soc", "null").equals("rk3188");
		} catch (Exception e) {
			LogUtil.LOGE(TAG, e.toString());
		}
	}

	public static  String get(String key, String def) {
		if(SystemPropertiesClass != null && getMethod != null) {
			try {
				// The receiver is ignored because get is static; passing the class object is
				// harmless.
				return (String)getMethod.invoke(SystemPropertiesClass, key, def);
			} catch (IllegalAccessException e) {
				Log.e(TAG, e.toString());
			} catch (InvocationTargetException e) {
				Log.e(TAG, e.toString());
			}
		}

		return def;
	}
	
	/**
	 * An unset key returns def; get gives "" for it, never null. A non-numeric value returns 0.
	 */
	public static int getInt(String key, int def) {
		// Passing null as the default lets an unset key and a failed reflection call both fall
		// back to def. Example: "42" gives 42, "" gives def, "abc" gives 0.
		String r = get(key, null);
		if (r == null || r.length() < 1) {
			return def;
		}
		
		try {
			return Integer.parseInt(r);
		} catch (Exception e) {
			
		}
		
		return 0;
	}

    public static void set(String key, String value) {
        // Key and value are joined with single spaces into one command string.
        if(rk3188) {
            ReglinkNativeService.getInstance().su("setprop " + key + " " + value);
        } else if(SystemPropertiesClass != null && setMethod != null) {
            try {
                setMethod.invoke(SystemPropertiesClass, key, value);
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.toString());
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }
	
	public static boolean getBoolean(String key, boolean def) {
		if(SystemPropertiesClass != null && getBooleanMethod != null) {
			try {
				// Unboxes the reflected Boolean result.
				return (Boolean)getBooleanMethod.invoke(SystemPropertiesClass, key, def);
			} catch (IllegalAccessException e) {
				Log.e(TAG, e.toString());
			} catch (InvocationTargetException e) {
				Log.e(TAG, e.toString());
			}
		}

		return def;
	}
}
