/*
 * Reads and writes typed settings through a content provider's call method, and notifies
 * registered observers when a setting changes. Each static put packs the value under "value" and a
 * type code under "value_type", then sends "set" with the setting name. Each get sends "get" with
 * the type code and the caller's default under "def_value", then reads "value" from the reply. The
 * singleton subscribes to SettingsChanged messages from the "Message" service while resumed and
 * passes each one to the observers whose keys include the changed key.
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

public class Preferences {
    private static final String TAG = "Preferences";

    public static final int SettingChangedId = 0;

    /**
     * Every static get and put targets this authority through ContentResolver.call. When the call
     * throws, the exception is logged and gets fall back to their defaults.
     */
    public static final Uri URI = Uri.parse("content://com.galmero.services.provider.preferences");

    public static final String CallSetCmd = "set";
    public static final String CallGetCmd = "get";

    public static final String KValueInBundle = "value";
    public static final String KValueType = "value_type";
    public static final String KDefValue = "def_value";

    /**
     * Type code stored under KValueType in every set and get request; each put and its matching
     * get use the same code, for example putInt and getInt both send 0.
     */
    public static final int ValueType_Int = 0;
    public static final int ValueType_String = 1;
    public static final int ValueType_Bool = 2;
    public static final int ValueType_Double = 3;
    public static final int ValueType_Bundle = 4;

    /**
     * Writes the type code into the caller's Bundle and sends it with the "set" command and name.
     * Any exception is only logged, so a failed write is invisible to the caller.
     */
    private static void putValue(ContentResolver cr, String name, Bundle bundle, int valueType) {
        bundle.putInt(KValueType, valueType);
        try {
            cr.call(URI, CallSetCmd, name, bundle);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Builds the argument Bundle for a get request: the type code plus the caller's default under
     * KDefValue.
     */
    private static Bundle buildDefValue(int defValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(KValueType, ValueType_Int);
        bundle.putInt(KDefValue, defValue);
        return bundle;
    }

    private static Bundle buildDefValue(boolean defValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(KValueType, ValueType_Bool);
        bundle.putBoolean(KDefValue, defValue);
        return bundle;
    }


    private static Bundle buildDefValue(String defValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(KValueType, ValueType_String);
        bundle.putString(KDefValue, defValue);
        return bundle;
    }

    /**
     * Takes a boxed Double. getDouble's primitive argument reaches it through boxing, since no
     * overload takes double directly.
     */
    private static Bundle buildDefValue(Double defValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(KValueType, ValueType_Double);
        bundle.putDouble(KDefValue, defValue);
        return bundle;
    }


    /**
     * A null default must be cast to Bundle at the call site, because a bare null would match the
     * String, Double and Bundle overloads alike and not compile.
     */
    private static Bundle buildDefValue(Bundle defValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(KValueType, ValueType_Bundle);
        bundle.putBundle(KDefValue, defValue);
        return bundle;
    }

    /**
     * Returns the provider's reply, or null when the call throws. Every typed getter treats a null
     * reply as a reason to use the default.
     */
    private static Bundle getValue(ContentResolver cr, String name, Bundle arg) {
        try {
            return cr.call(URI, CallGetCmd, name, arg);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    public static void putInt(ContentResolver cr, String name, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(KValueInBundle, value);
        putValue(cr, name, bundle, ValueType_Int);
    }

    public static void putString(ContentResolver cr, String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KValueInBundle, value);
        putValue(cr, name, bundle, ValueType_String);
    }

    public static void putBoolean(ContentResolver cr, String name, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KValueInBundle, value);
        putValue(cr, name, bundle, ValueType_Bool);
    }

    public static void putDouble(ContentResolver cr, String name, double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble(KValueInBundle, value);
        putValue(cr, name, bundle, ValueType_Double);
    }

    public static void putBundle(ContentResolver cr, String name, Bundle value) {
        Bundle bundle = new Bundle();
        bundle.putBundle(KValueInBundle, value);
        putValue(cr, name, bundle, ValueType_Bundle);
    }

    /**
     * Falls back to defValue in two cases: when the call failed, and when the reply holds no int
     * under KValueInBundle.
     */
    public static int getInt(ContentResolver cr, String name, int defValue) {
        Bundle bundle = getValue(cr, name, buildDefValue(defValue));
        if (bundle == null)
            return defValue;
        return bundle.getInt(KValueInBundle, defValue);
    }

    public static String getString(ContentResolver cr, String name, String defValue) {
        Bundle bundle = getValue(cr, name, buildDefValue(defValue));
        if (bundle == null)
            return defValue;
        return bundle.getString(KValueInBundle, defValue);
    }

    public static boolean getBoolean(ContentResolver cr, String name, boolean defValue) {
        Bundle bundle = getValue(cr, name, buildDefValue(defValue));
        if (bundle == null)
            return defValue;
        return bundle.getBoolean(KValueInBundle, defValue);
    }

    public static double getDouble(ContentResolver cr, String name, double defValue) {
        Bundle bundle = getValue(cr, name, buildDefValue(defValue));
        if (bundle == null)
            return defValue;
        return bundle.getDouble(KValueInBundle, defValue);
    }

    /**
     * Takes no caller default and returns null when the call failed or the reply holds no Bundle
     * value.
     */
    public static Bundle getBundle(ContentResolver cr, String name) {
        Bundle bundle = getValue(cr, name, buildDefValue((Bundle) null));
        if (bundle == null)
            return null;
        return bundle.getBundle(KValueInBundle);
    }

    /**
     * The Context overloads repeat the ContentResolver ones, taking the resolver from the context
     * on each call.
     */
    public static void putInt(Context context, String name, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(KValueInBundle, value);
        putValue(context.getContentResolver(), name, bundle, ValueType_Int);
    }

    public static void putString(Context context, String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(KValueInBundle, value);
        putValue(context.getContentResolver(), name, bundle, ValueType_String);
    }

    public static void putBoolean(Context context, String name, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KValueInBundle, value);
        putValue(context.getContentResolver(), name, bundle, ValueType_Bool);
    }

    public static void putDouble(Context context, String name, double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble(KValueInBundle, value);
        putValue(context.getContentResolver(), name, bundle, ValueType_Double);
    }

    public static void putBundle(Context context, String name, Bundle value) {
        Bundle bundle = new Bundle();
        bundle.putBundle(KValueInBundle, value);
        putValue(context.getContentResolver(), name, bundle, ValueType_Bundle);
    }

    public static int getInt(Context context, String name, int defValue) {
        Bundle bundle = getValue(context.getContentResolver(), name, buildDefValue(defValue));
        if (bundle == null)
            return defValue;
        return bundle.getInt(KValueInBundle, defValue);
    }

    public static String getString(Context context, String name, String defValue) {
        Bundle bundle = getValue(context.getContentResolver(), name, buildDefValue(defValue));
        if (bundle == null)
            return defValue;
        return bundle.getString(KValueInBundle, defValue);
    }

    public static boolean getBoolean(Context context, String name, boolean defValue) {
        Bundle bundle = getValue(context.getContentResolver(), name, buildDefValue(defValue));
        if (bundle == null)
            return defValue;
        return bundle.getBoolean(KValueInBundle, defValue);
    }

    public static double getDouble(Context context, String name, double defValue) {
        Bundle bundle = getValue(context.getContentResolver(), name, buildDefValue(defValue));
        if (bundle == null)
            return defValue;
        return bundle.getDouble(KValueInBundle, defValue);
    }

    public static Bundle getBundle(Context context, String name) {
        Bundle bundle = getValue(context.getContentResolver(), name, buildDefValue((Bundle) null));
        if (bundle == null)
            return null;
        return bundle.getBundle(KValueInBundle);
    }

    private Context context;
    /**
     * Created on the first getInstance call and never reset in this class.
     */
    private static Preferences singleton = null;
    /**
     * Guards callback, messageService and messageClient, which registerMessageCallback and
     * unregisterMessageCallback change.
     */
    private Object locker = new Object();

    /**
     * The application context of the first context passed is kept for every later caller.
     */
    public static Preferences getInstance(Context context) {
        if (singleton == null)
            singleton = new Preferences(context);
        return singleton;
    }

    private Preferences(Context context) {
        this.context = context.getApplicationContext();
    }

    private Callback callback;
    private IMessageService messageService;
    private IMessageClient messageClient;

    /**
     * For SettingsChanged, the string parameter is the changed key; PreferenceHelper sends its
     * section name there. Each observer whose keys contain that key gets dispatchOnChange with it.
     * Other message codes and a null key are ignored.
     */
    class Callback extends IMessageCallback.Stub {

        @Override
        public void handleMessage(Message msg) throws RemoteException {
            if (msg.what() == Broadcast.SettingsChanged) {
                String key = msg.paramString();
                if (key != null) {
                    // Dispatch runs while holding the observers lock, so registration and removal
                    // on other threads wait until it finishes.
                    synchronized (observers) {
                        for (ContentObserver observer : observers) {
                            if (observer != null && observer.containsKey(key))
                                observer.dispatchOnChange(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Idempotent while messageClient is set. Returns false if the droid service, the "Message"
     * service or the client is unavailable; a later call retries. Only Broadcast.SettingsChanged is
     * subscribed.
     */
    boolean registerMessageCallback() {
        synchronized (locker) {
            // Created once and reused, so unregisterCallback later passes the same stub that was
            // registered.
            if (callback == null)
                callback = new Callback();

            if (messageClient == null) {
                try {
                    if (ServiceManager.getDroidService() == null)
                        return false;
                    messageService = IMessageService.Stub.asInterface(ServiceManager.getDroidService().getService("Message"));
                    if (messageService == null)
                        return false;
                    messageClient = messageService.registerCallback(callback);
                    if (messageClient == null)
                        return false;
                    // For a package "com.x" the client id becomes "com.x-PreferencesObserver".
                    messageClient.setId(context.getPackageName() + "-PreferencesObserver");
                    messageClient.subscribe(new int[]{Broadcast.SettingsChanged});
                    return true;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return true;
        }
    }

    void unregisterMessageCallback() {
        synchronized (locker) {
            // The fields are cleared even when the remote call fails, so the next
            // registerMessageCallback makes a fresh registration. The callback object is kept for
            // reuse.
            if (messageClient != null && messageService != null) {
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

    public void onResume() {
        registerMessageCallback();
    }

    /**
     * Observers stay in the list across a pause but receive no changes until the next onResume
     * subscribes again.
     */
    public void onPause() {
        unregisterMessageCallback();
    }

    public void onCreate() {

    }

    /**
     * Drops every observer after unsubscribing, whoever registered it.
     */
    public void onDestroy() {
        unregisterMessageCallback();
        synchronized (observers) {
            observers.clear();
        }
    }

    /**
     * Callback reads this list during message service calls, and register and unregister change
     * it, so every access locks on the list itself.
     */
    private ArrayList<ContentObserver> observers = new ArrayList<>();

    public void registerContentObserver(String key, ContentObserver observer) {
        // Subscribes first, so an observer registered while paused receives changes at once. A
        // null observer is ignored, but the subscription still happens.
        onResume();
        synchronized (observers) {
            if (observer != null) {
                // setKey replaces whatever key the observer held. Adding the same observer twice
                // lists it twice, and it is then notified twice per change.
                observer.setKey(key);
                observers.add(observer);
            }
        }
    }

    public void registerContentObserver(String[] key, ContentObserver observer) {
        onResume();
        synchronized (observers) {
            if (observer != null) {
                observer.setKey(key);
                observers.add(observer);
            }
        }
    }

    public void unregisterContentObserver(ContentObserver observer) {
        synchronized (observers) {
            if (observer != null) {
                final int N = observers.size();
                // Walks from the end so removing an entry does not skip the next one. Every copy
                // of the same instance is removed, matched by identity.
                for (int i = N - 1; i >= 0; i--) {
                    if (observers.get(i) == observer) {
                        observers.remove(i);
                    }
                }
            }
        }
    }
}
