/*
 * Stores typed values in a shared key-value store behind a content provider, and tells registered
 * observers when a key changes. Every put wraps the value in a Bundle under one fixed key, adds a
 * type tag, and sends it with the provider's "set" call. Every get sends only the type tag with a
 * "get" call and unwraps the reply, falling back to the caller's default. Change notice goes
 * through one process-wide instance. It registers a Binder callback with a message service, and
 * the callback forwards each changed key to every observer that holds it. Registering an observer
 * starts that subscription; onPause and onDestroy end it.
 */
package com.galmero.common;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.galmero.parcel.Message;
import com.galmero.services.IMessageCallback;
import com.galmero.services.IMessageClient;
import com.galmero.services.IMessageService;

import java.util.ArrayList;

public class SharedVar {
    private final static String TAG = "SharedVar";
    /**
     * Every read and write goes through ContentResolver.call on this provider URI, so no rows or
     * cursors are involved.
     */
    final public static Uri URI = Uri.parse("content://com.galmero.services.provider.sharedvar");
    final public static String CallSetCmd = "set";
    final public static String CallGetCmd = "get";
    /**
     * Key inside the wrapper Bundle that holds the value itself, on the way out and on the way
     * back.
     */
    final public static String KValueInBundle = "value";
    /**
     * Key of the int type tag that tells the provider which of the ValueType_ codes below the
     * value uses.
     */
    final public static String KValueType ="value_type";
    final public static int ValueType_Int = 0;
    final public static int ValueType_String = 1;
    final public static int ValueType_Bool = 2;
    final public static int ValueType_Double = 3;
    final public static int ValueType_Bundle = 4;

    final public static String KEY_BROADCAST_MSG = "broad.msg";
    final public static String KEY_ACC = "car.acc";
    final public static String KEY_REVERSE = "car.reverse";
    final public static String KEY_PARK_BRAKE = "car.park_brake";
    final public static String KEY_GEAR = "car.gear";
    final public static String KEY_LAMP = "car.lamp";
    final public static String KEY_ILL = "car.ill";

    /**
     * Puts the int under KValueInBundle. putValue adds the type tag to this same Bundle, so the
     * provider gets both entries in one call.
     */
    public static void putInt(ContentResolver cr, String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(KValueInBundle, value);
        putValue(cr, key, bundle, ValueType_Int);
    }

    public static void putString(ContentResolver cr, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KValueInBundle, value);
        putValue(cr, key, bundle, ValueType_String);
    }

    public static void putBoolean(ContentResolver cr, String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KValueInBundle, value);
        putValue(cr, key, bundle, ValueType_Bool);
    }

    public static void putDouble(ContentResolver cr, String key, double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble(KValueInBundle, value);
        putValue(cr, key, bundle, ValueType_Double);
    }

    public static void putBundle(ContentResolver cr, String key, Bundle value) {
        Bundle bundle = new Bundle();
        bundle.putBundle(KValueInBundle, value);
        putValue(cr, key, bundle, ValueType_Bundle);
    }

    /**
     * Falls back to defaultValue twice: when getValue returns null because the call failed or the
     * provider replied null, and when the reply has no int under KValueInBundle.
     */
    public static int getInt(ContentResolver cr, String key, int defaultValue) {
        Bundle value = getValue(cr, key, ValueType_Int);
        if (value == null) {
            return defaultValue;
        }
        return value.getInt(KValueInBundle, defaultValue);
    }

    public static String getString(ContentResolver cr, String key, String defaultValue) {
        Bundle value = getValue(cr, key, ValueType_String);
        if (value == null) {
            return defaultValue;
        }
        return value.getString(KValueInBundle, defaultValue);
    }

    public static boolean getBoolean(ContentResolver cr, String key, boolean defaultValue) {
        Bundle value = getValue(cr, key, ValueType_Bool);
        if (value == null) {
            return defaultValue;
        }
        return value.getBoolean(KValueInBundle, defaultValue);
    }

    public static double getDouble(ContentResolver cr, String key, double defaultValue) {
        Bundle value = getValue(cr, key, ValueType_Double);
        if (value == null) {
            return defaultValue;
        }
        return value.getDouble(KValueInBundle, defaultValue);
    }

    /**
     * With no default to fall back on, both a failed call and a reply lacking the nested Bundle
     * give null.
     */
    public static Bundle getBundle(ContentResolver cr, String key) {
        Bundle value = getValue(cr, key, ValueType_Bundle);
        if (value == null) {
            return null;
        }
        return value.getBundle(KValueInBundle);
    }

    /**
     * The Context overloads only fetch the context's ContentResolver and pass it on, so both
     * families behave the same.
     */
    public static void putInt(Context context, String key, int value) {
        ContentResolver cr = context.getContentResolver();
        putInt(cr, key, value);
    }

    public static void putString(Context context, String key, String value) {
        ContentResolver cr = context.getContentResolver();
        putString(cr, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        ContentResolver cr = context.getContentResolver();
        putBoolean(cr, key, value);
    }

    public static void putDouble(Context context, String key, double value) {
        ContentResolver cr = context.getContentResolver();
        putDouble(cr, key, value);
    }

    public static void putBundle(Context context, String key, Bundle value) {
        ContentResolver cr = context.getContentResolver();
        putBundle(cr, key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        ContentResolver cr = context.getContentResolver();
        return getInt(cr, key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        ContentResolver cr = context.getContentResolver();
        return getString(cr, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        ContentResolver cr = context.getContentResolver();
        return getBoolean(cr, key, defaultValue);
    }

    public static double getDouble(Context context, String key, double defaultValue) {
        ContentResolver cr = context.getContentResolver();
        return getDouble(cr, key, defaultValue);
    }

    public static Bundle getBundle(Context context, String key) {
        ContentResolver cr = context.getContentResolver();
        return getBundle(cr, key);
    }

    /**
     * Changes the caller's Bundle by adding the type tag. Any exception from the call is logged
     * and swallowed, so a failed write looks the same to the caller as a good one.
     */
    private static void putValue(ContentResolver cr, String key, Bundle bundle, int type) {
        bundle.putInt(KValueType, type);
        try {
            cr.call(URI, CallSetCmd, key, bundle);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * The request Bundle carries only the type tag, and the key travels as the call's arg string.
     * The reply Bundle is returned as is, and null on any exception.
     */
    private static Bundle getValue(ContentResolver cr, String key, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KValueType, type);
        try {
            return cr.call(URI, CallGetCmd, key, bundle);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
    // 通知
    private static SharedVar singleton = null;
    /**
     * Guards callback, messageService and messageClient, so register and unregister from different
     * threads can't interleave.
     */
    private Object locker = new Object();
    private Callback callback;
    private IMessageService messageService;
    private IMessageClient messageClient;
    private Context context;
    /**
     * Guarded by its own monitor, not by locker, so dispatching a change never waits on service
     * registration.
     */
    private ArrayList<ContentObserver> observers = new ArrayList<ContentObserver>();
    /**
     * Keeps only the application context, so the singleton doesn't hold on to an Activity.
     */
    private SharedVar(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The application context of the first Context passed is kept for good, and later calls return
     * the same instance whatever context they pass.
     */
    public static SharedVar getInstance(Context context) {
        if (singleton == null) {
            singleton = new SharedVar(context);
        }
        return singleton;
    }
    /**
     * Does nothing and returns true while messageClient is already set, so repeat calls are cheap.
     * The same Callback object is reused for every registration, which lets unregisterCallback
     * match it. It returns false when the service manager, the "Message" service or the client is
     * null, or when a RemoteException occurs. In that case messageClient stays null, and the next
     * call tries again.
     */
    boolean registerMessageCallback() {
        synchronized (locker) {
            if (callback == null) {
                callback = new Callback();
            }
            if (messageClient == null) {
                try {
                    if (ServiceManager.getDroidService() == null) {
                        return false;
                    }
                    messageService = IMessageService.Stub.asInterface(ServiceManager.getDroidService().getService("Message"));
                    if (messageService == null) {
                        return false;
                    }
                    messageClient = messageService.registerCallback(callback);
                    if (messageClient == null) {
                        return false;
                    }
                    // The id joins the package name with a fixed suffix, for example
                    // "com.example.app-SharedVarObserver".
                    messageClient.setId(context.getPackageName() + "-SharedVarObserver");
                    // Subscribes only to SharedVarChanged, the same id Callback.handleMessage
                    // accepts.
                    messageClient.subscribe(new int[]{Broadcast.SharedVarChanged});
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Calls the service only when both references are set, but clears both in every case. The next
     * registerMessageCallback therefore looks up the service and registers afresh. The Callback
     * object is kept for reuse.
     */
    void unregisterMessageCallback() {
        synchronized (locker) {
            if ((messageClient != null) && (messageService != null)) {
                try {
                    messageService.unregisterCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            messageClient = null;
            messageService = null;
        }
    }
    /**
     * The success flag from registerMessageCallback is dropped, so a failed attempt here is
     * retried only by a later onResume or observer registration.
     */
    public void onResume() {
        registerMessageCallback();
    }

    public void onPause() {
        unregisterMessageCallback();
    }

    public void onCreate() {
    }

    /**
     * Unlike onPause, this also forgets every observer, so they must be registered again after a
     * new onResume.
     */
    public void onDestroy() {
        unregisterMessageCallback();
        synchronized (observers) {
            observers.clear();
        }
    }
    /**
     * Subscribes before adding, so the callback is in place once the observer is listed.
     * Registration runs even when observer is null. Adding the same observer twice lists it twice,
     * and it then gets each change twice.
     */
    public void registerContentObserver(String key, ContentObserver observer) {
        onResume();
        synchronized (observers) {
            if (observer != null) {
                observer.setKey(key);
                observers.add(observer);
            }
        }
    }

    /**
     * Same as the single-key form, but the observer answers to any key in the array.
     */
    public void registerContentObserver(String[] key, ContentObserver observer) {
        onResume();
        synchronized (observers) {
            if (observer != null) {
                observer.setKey(key);
                observers.add(observer);
            }
        }
    }

    /**
     * Walks backward so removing index i doesn't shift entries not yet visited. Matching is by
     * identity, so every duplicate of that observer goes. For example, in [A, B, A] removing A
     * checks 2, 1, 0 and leaves [B].
     */
    public void unregisterContentObserver(ContentObserver observer) {
        synchronized (observers) {
            if (observer != null) {
                int N = observers.size();
                for (int i = N - 1; i >= 0; i--) {
                    if (observers.get(i) == observer) {
                        observers.remove(i);
                    }
                }
            }
        }
    }
    /**
     * Receives messages from the message service. Messages other than SharedVarChanged, and ones
     * with a null key, are ignored. Dispatch runs while holding the observers lock, so a register
     * or unregister on another thread waits until every matching observer's dispatchOnChange has
     * returned.
     */
    class Callback extends IMessageCallback.Stub {
        @Override
        public void handleMessage(Message msg) throws RemoteException {
            if (msg.what() == Broadcast.SharedVarChanged) {
                String key = msg.paramString();
                if (key != null) {
                    synchronized (observers) {
                        for (ContentObserver observer : observers) {
                            if (observer != null) {
                                if (observer.containsKey(key)) {
                                    observer.dispatchOnChange(key);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
