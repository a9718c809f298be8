/*
 * Client-side helpers for a preferences store served by a ContentProvider at URI and reached with
 * ContentResolver.call. A put wraps the value under the key value in a Bundle, adds a value_type
 * code, and calls the set method with the preference name as argument; a get sends get with the
 * name and type code and reads value back from the Bundle the provider returns. The Context
 * overloads behave the same, fetching the resolver from the Context first.
 */
package com.galmero.common;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class AppPreferences {
    public final static Uri URI = Uri.parse("content://com.galmero.services.provider.app_prefs");

    /**
     * These method names and the bundle keys below are the contract with the provider; both sides
     * must use the same strings.
     */
    public final static String CallSetCmd = "set";
    public final static String CallGetCmd = "get";

    public final static String KValueInBundle = "value";
    public final static String KValueType = "value_type";

    /**
     * Sent as value_type on every set and get; these numbers must equal the ones the provider
     * expects.
     */
    public final static int ValueType_Int = 0;
    public final static int ValueType_String = 1;
    public final static int ValueType_Bool = 2;
    public final static int ValueType_Double = 3;
    public final static int ValueType_Bundle = 4;

    public final static int SettingChangedId = 1;

    private static void putValue(ContentResolver cr, String name, Bundle bundle, int valueType) {
        // The type code is added to the caller's bundle itself, so it travels next to the value in
        // one call.
        bundle.putInt(KValueType, valueType);
        cr.call(URI, CallSetCmd, name, bundle);
    }

    private static Bundle getValue(ContentResolver cr, String name, int valueType) {
        Bundle b = new Bundle();
        b.putInt(KValueType, valueType);
        // The provider's reply is returned as is and may be null, which every getter turns into
        // its default.
        return cr.call(URI, CallGetCmd, name, b);
    }

    public static void putInt(ContentResolver cr, String name, int value) {
        Bundle b = new Bundle();
        b.putInt(KValueInBundle, value);
        putValue(cr, name, b, ValueType_Int);
    }

    public static void putString(ContentResolver cr, String name, String value) {
        Bundle b = new Bundle();
        b.putString(KValueInBundle, value);
        putValue(cr, name, b, ValueType_String);
    }

    public static void putBoolean(ContentResolver cr, String name, boolean value) {
        Bundle b = new Bundle();
        b.putBoolean(KValueInBundle, value);
        putValue(cr, name, b, ValueType_Bool);
    }

    public static void putDouble(ContentResolver cr, String name, double value) {
        Bundle b = new Bundle();
        b.putDouble(KValueInBundle, value);
        putValue(cr, name, b, ValueType_Double);
    }

    public static void putBundle(ContentResolver cr, String name, Bundle value) {
        Bundle b = new Bundle();
        b.putBundle(KValueInBundle, value);
        putValue(cr, name, b, ValueType_Bundle);
    }

    public static int getInt(ContentResolver cr, String name, int defValue){
        Bundle b = getValue(cr, name, ValueType_Int);
        if(null == b){
            return defValue;
        }

        // Bundle.getInt also falls back to defValue when the reply lacks the value key or holds
        // another type there; for example getInt(cr, "x", 5) gives 5 both for a null reply and for
        // a reply with no value entry.
        return b.getInt(KValueInBundle, defValue);
    }

    public static String getString(ContentResolver cr, String name, String defValue){
        Bundle b = getValue(cr, name, ValueType_String);
        if(null == b){
            return defValue;
        }

        // getString returns defValue also when value is mapped to null, so null can only come back
        // when defValue is null.
        return b.getString(KValueInBundle, defValue);
    }

    public static boolean getBoolean(ContentResolver cr, String name, boolean defValue){
        Bundle b = getValue(cr, name, ValueType_Bool);
        if(null == b){
            return defValue;
        }

        // Like getInt: a missing key, a wrong type or a null reply all give defValue.
        return b.getBoolean(KValueInBundle, defValue);
    }

    public static double getDouble(ContentResolver cr, String name, double defValue){
        Bundle b = getValue(cr, name, ValueType_Double);
        if(null == b){
            return defValue;
        }

        return b.getDouble(KValueInBundle, defValue);
    }

    /**
     * With no default to fall back on, null means either a null reply or no Bundle under value;
     * callers cannot tell these apart.
     */
    public static Bundle getBundle(ContentResolver cr, String name){
        Bundle b = getValue(cr, name, ValueType_Bundle);
        if(null == b){
            return null;
        }

        return b.getBundle(KValueInBundle);
    }

    /**
     * From here each method matches its ContentResolver overload above, calling
     * context.getContentResolver() on each use.
     */
    public static void putInt(Context context, String name, int value) {
        Bundle b = new Bundle();
        b.putInt(KValueInBundle, value);
        putValue(context.getContentResolver(), name, b, ValueType_Int);
    }

    public static void putString(Context context, String name, String value) {
        Bundle b = new Bundle();
        b.putString(KValueInBundle, value);
        putValue(context.getContentResolver(), name, b, ValueType_String);
    }

    public static void putBoolean(Context context, String name, boolean value) {
        Bundle b = new Bundle();
        b.putBoolean(KValueInBundle, value);
        putValue(context.getContentResolver(), name, b, ValueType_Bool);
    }

    public static void putDouble(Context context, String name, double value) {
        Bundle b = new Bundle();
        b.putDouble(KValueInBundle, value);
        putValue(context.getContentResolver(), name, b, ValueType_Double);
    }

    public static void putBundle(Context context, String name, Bundle value) {
        Bundle b = new Bundle();
        b.putBundle(KValueInBundle, value);
        putValue(context.getContentResolver(), name, b, ValueType_Bundle);
    }

    public static int getInt(Context context, String name, int defValue){
        Bundle b = getValue(context.getContentResolver(), name, ValueType_Int);
        if(null == b){
            return defValue;
        }

        return b.getInt(KValueInBundle, defValue);
    }

    public static String getString(Context context, String name, String defValue){
        Bundle b = getValue(context.getContentResolver(), name, ValueType_String);
        if(null == b){
            return defValue;
        }

        return b.getString(KValueInBundle, defValue);
    }

    public static boolean getBoolean(Context context, String name, boolean defValue){
        Bundle b = getValue(context.getContentResolver(), name, ValueType_Bool);
        if(null == b){
            return defValue;
        }

        return b.getBoolean(KValueInBundle, defValue);
    }

    public static double getDouble(Context context, String name, double defValue){
        Bundle b = getValue(context.getContentResolver(), name, ValueType_Double);
        if(null == b){
            return defValue;
        }

        return b.getDouble(KValueInBundle, defValue);
    }

    public static Bundle getBundle(Context context, String name){
        Bundle b = getValue(context.getContentResolver(), name, ValueType_Bundle);
        if(null == b){
            return null;
        }

        // Same null rule as the ContentResolver getBundle.
        return b.getBundle(KValueInBundle);
    }
}
