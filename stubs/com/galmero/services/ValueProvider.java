/*
 * Each provider's values live only in that instance's map, and each call is served under that
 * map's lock.
 */
package com.galmero.services;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.galmero.parcel.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform services app's value providers. Each keeps the values set by key and
 * answers ContentResolver.call("set" / "get", key, extras) with the value under "value", as
 * AppPreferences (this class), Preferences, SharedVar and DeviceProfile write and read them.
 */
public class ValueProvider extends ContentProvider {
    public final Map<String, Object> values = new HashMap<>();

    @Override
    public Bundle call(String method, String key, Bundle extras) {
        synchronized (values) {
            if ("set".equals(method)) {
                set(key, extras);
            } else if ("get".equals(method)) {
                Bundle reply = new Bundle();
                // def_value is used only for a key that was never set. A key set to null stays
                // null, and put then writes no "value" at all.
                put(reply, values.containsKey(key) ? values.get(key) : extras.get("def_value"));
                return reply;
            }
        }
        return null;
    }

    void set(String key, Bundle extras) {
        values.put(key, extras.get("value"));
    }

    static void put(Bundle bundle, Object value) {
        if (value instanceof Integer) {
            bundle.putInt("value", (Integer) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean("value", (Boolean) value);
        } else if (value instanceof Double) {
            bundle.putDouble("value", (Double) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle("value", (Bundle) value);
        } else if (value != null) {
            bundle.putString("value", value.toString());
        }
    }

    /**
     * Preferences; its get carries def_value. A set is announced on the bus as message 201.
     */
    public static class Preferences extends ValueProvider {
        @Override
        void set(String key, Bundle extras) {
            super.set(key, extras);
            announce(201, key);
        }
    }

    /**
     * SharedVar; a set is announced on the bus as message 202.
     */
    public static class SharedVar extends ValueProvider {
        @Override
        void set(String key, Bundle extras) {
            super.set(key, extras);
            announce(202, key);
        }
    }

    static void announce(int what, String key) {
        try {
            PlatformServices.current.message.sendMessage(Message.obtain(what, key));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * DeviceProfile: type codes 1 to 5 store the value; the commands 10 to 16 (inc, dec, delete,
     * max, min, addToSet, push) are applied to the stored value, push and addToSet to a JSON array.
     */
    public static class DeviceProfile extends ValueProvider {
        @Override
        void set(String key, Bundle extras) {
            Object stored = values.get(key);
            int current = stored instanceof Integer ? (Integer) stored : 0;
            int operand = extras.getInt("value");
            int type = extras.getInt("value_type");
            switch (type) {
                case 10:
                    values.put(key, current + 1);
                    break;
                case 11:
                    values.put(key, current - 1);
                    break;
                case 12:
                    values.remove(key);
                    break;
                case 13:
                    values.put(key, stored == null ? operand : Math.max(current, operand));
                    break;
                case 14:
                    values.put(key, stored == null ? operand : Math.min(current, operand));
                    break;
                case 15:
                case 16:
                    try {
                        JSONArray array = new JSONArray(stored == null ? "[]" : stored.toString());
                        Object item = new JSONTokener(extras.getString("value")).nextValue();
                        boolean present = false;
                        for (int i = 0; i < array.length(); i++) {
                            // Items are compared as text. With "[1,2]" stored and "2" sent,
                            // addToSet (15) leaves "[1,2]" while push (16) gives "[1,2,2]".
                            present |= String.valueOf(array.get(i)).equals(String.valueOf(item));
                        }
                        if (type == 16 || !present) {
                            array.put(item);
                        }
                        values.put(key, array.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.set(key, extras);
                    break;
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
